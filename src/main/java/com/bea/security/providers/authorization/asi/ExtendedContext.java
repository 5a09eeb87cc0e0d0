package com.bea.security.providers.authorization.asi;

import oracle.security.jps.az.runtime.policy.ApplicationPolicy;

import weblogic.security.service.ContextHandler;

/**
 * The context of one authorization request: the server's context handler, and the application
 * policy once the engine looked it up.
 */
public class ExtendedContext
{
	public ContextHandler contextHandler;
	private ApplicationPolicy applicationPolicy;

	public ApplicationPolicy getApplicationPolicy()
	{
		return applicationPolicy;
	}

	public void setApplicationPolicy(ApplicationPolicy applicationPolicy)
	{
		this.applicationPolicy = applicationPolicy;
	}
}
