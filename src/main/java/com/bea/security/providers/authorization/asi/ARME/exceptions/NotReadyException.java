package com.bea.security.providers.authorization.asi.ARME.exceptions;

/**
 * The engine cannot answer yet: it is not started, has no policy, or is not active.
 */
public class NotReadyException extends Exception
{
	public NotReadyException(String message)
	{
		super(message);
	}
}
