package com.bea.security.providers.authorization.asi.ARME.common;

import java.util.Properties;

/**
 * The engine's configuration, built from the merged ARME properties.
 */
public class ArmeConfig
{
	private final Properties armeProperties = new Properties();

	public ArmeConfig(Properties props)
	{
		armeProperties.putAll(props);
		// The engine is active by default; ARME reads this entry without a null check.
		if (armeProperties.getProperty("ActivateOnStartup") == null)
		{
			armeProperties.setProperty("ActivateOnStartup", "true");
		}
	}

	public Properties getArmeProperties()
	{
		return armeProperties;
	}
}
