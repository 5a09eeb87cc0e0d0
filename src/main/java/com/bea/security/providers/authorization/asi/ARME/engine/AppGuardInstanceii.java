package com.bea.security.providers.authorization.asi.ARME.engine;

import com.jalrazo.ASI;

/**
 * The engine's application guard: commit puts the engine's update policy in force as its active
 * policy. The policy number is ASI.NULL_POLICY_ID until a policy is committed and after shutdown.
 */
public class AppGuardInstanceii
{
	private final ARME arme;
	private int policyNumber = ASI.NULL_POLICY_ID;

	private AppGuardInstanceii(ARME arme)
	{
		this.arme = arme;
	}

	public static AppGuardInstanceii newInstance(ARME arme)
	{
		return new AppGuardInstanceii(arme);
	}

	/**
	 * Does nothing while the engine has no update policy.
	 */
	public synchronized void commit()
	{
		Policy update = arme.getUpdatePolicy();
		if (update != null)
		{
			arme.activePolicy = update;
			policyNumber = update.policyNumber;
		}
	}

	public synchronized int getPolicyNumber()
	{
		return policyNumber;
	}

	public synchronized void shutdown()
	{
		policyNumber = ASI.NULL_POLICY_ID;
	}
}
