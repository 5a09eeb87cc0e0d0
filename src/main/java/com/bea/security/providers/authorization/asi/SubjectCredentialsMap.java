package com.bea.security.providers.authorization.asi;

import com.bea.security.providers.authorization.asi.ARME.engine.ARME;

import java.util.HashMap;

/**
 * The engine's map of principal name to credential, empty when built.
 */
public class SubjectCredentialsMap extends HashMap<String, Object>
{
	/**
	 * @param mbean the provider configuration
	 * @param credentials a source of credentials, null for none
	 * @param location the credentials location, Text.ASI_LOCATION_DEFAULT by default
	 * @param arme the engine the map belongs to
	 */
	public SubjectCredentialsMap(ASIAuthorizerMBean mbean, Object credentials, String location, ARME arme)
	{
	}
}
