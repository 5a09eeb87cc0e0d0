/*
 * Checked exception of the engine, carrying no message or state.
 */
package com.bea.security.providers.authorization.asi.ARME.exceptions;

public class NotFoundException extends Exception
{
}
