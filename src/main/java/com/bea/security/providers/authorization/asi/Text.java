package com.bea.security.providers.authorization.asi;

/**
 * Constant texts of the provider.
 */
public class Text
{
	public static final String ASI_LOCATION_DEFAULT = "default";
}
