package com.bea.security.providers.authorization.asi.ARME.engine;

/**
 * A policy of the engine, known by its number.
 */
public class Policy
{
	public final int policyNumber;

	public Policy(int policyNumber)
	{
		this.policyNumber = policyNumber;
	}
}
