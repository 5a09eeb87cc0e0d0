// Stand-in for the platform security services' internal view of the policy decision point
// service: the policies by application name.
package oracle.security.jps.az.runtime.service;

import oracle.security.jps.JpsException;
import oracle.security.jps.az.runtime.policy.ApplicationPolicy;

public interface PDPServiceInternal {

    ApplicationPolicy getApplicationPolicy(String appName) throws JpsException;

    ApplicationPolicy getAdvancedAdminPolicy(String appName) throws JpsException;
}
