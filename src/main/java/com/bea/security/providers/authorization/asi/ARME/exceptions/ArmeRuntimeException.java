/*
 * Unchecked exception of the engine, built from a message only.
 */
package com.bea.security.providers.authorization.asi.ARME.exceptions;

public class ArmeRuntimeException extends RuntimeException
{
	public ArmeRuntimeException(String message)
	{
		super(message);
	}
}
