package com.bea.security.providers.authorization.asi.ARME.engine;

import com.bea.security.providers.authorization.asi.ARME.common.ArmeConfig;

/**
 * The engine's performance collector, built from its configuration. Nothing is measured here.
 */
public class ArmePerformanceCollector
{
	public ArmePerformanceCollector(ArmeConfig config)
	{
	}
}
