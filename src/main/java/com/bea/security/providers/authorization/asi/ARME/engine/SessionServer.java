package com.bea.security.providers.authorization.asi.ARME.engine;

import com.bea.security.providers.authorization.asi.ASIAuthorizerMBean;

/**
 * The engine's session server. It takes its session expiration from the provider MBean; no
 * session is handed to it, so it runs no thread of its own.
 */
public class SessionServer
{
	public long sessionExpirationSec;
	public boolean isStarted;

	public static SessionServer newInstance(ARME arme)
	{
		return new SessionServer();
	}

	public synchronized void init(ASIAuthorizerMBean mbean)
	{
		this.sessionExpirationSec = mbean.getSessionExpirationSec();
	}

	public synchronized void start()
	{
		this.isStarted = true;
	}

	/**
	 * Applies the authorization provider's MBean over the one the server was built with.
	 */
	public void initConfigFromATZMBean(ASIAuthorizerMBean mbean)
	{
		init(mbean);
	}

	public synchronized void clearQueueSessionThreads()
	{
		this.isStarted = false;
	}
}
