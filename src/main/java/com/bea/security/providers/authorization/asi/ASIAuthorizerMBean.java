package com.bea.security.providers.authorization.asi;

import weblogic.management.security.ProviderMBean;

/**
 * Configuration of the authorization provider, as the server hands it to the engine.
 */
public interface ASIAuthorizerMBean extends ProviderMBean
{
	/**
	 * One key=value line per element, read as properties; backslashes are kept literally.
	 */
	String[] getAdvancedConfigurationProperties();

	long getSessionExpirationSec();

	/**
	 * A bare name, or a name already starting with //app/policy.
	 */
	String getApplicationDeploymentParent();
}
