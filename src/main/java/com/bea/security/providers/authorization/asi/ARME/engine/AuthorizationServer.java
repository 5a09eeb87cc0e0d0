package com.bea.security.providers.authorization.asi.ARME.engine;

/**
 * The engine's authorization server. No request is handed to it here.
 */
public class AuthorizationServer
{
	public static AuthorizationServer newInstance(ARME arme)
	{
		return new AuthorizationServer();
	}
}
