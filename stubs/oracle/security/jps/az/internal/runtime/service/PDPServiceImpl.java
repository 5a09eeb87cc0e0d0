// Stand-in for the platform security services' policy decision point service: it serves the
// application and advanced admin policies it was built with, by application name.
package oracle.security.jps.az.internal.runtime.service;

import java.util.HashMap;
import java.util.Map;

import oracle.security.jps.JpsException;
import oracle.security.jps.az.internal.runtime.monitor.PDPMonitor;
import oracle.security.jps.az.runtime.policy.ApplicationPolicy;
import oracle.security.jps.az.runtime.service.PDPServiceInternal;
import oracle.security.jps.az.service.PDPService;
import oracle.security.jps.service.policystore.PolicyObjectNotFoundException;

public class PDPServiceImpl implements PDPService, PDPServiceInternal {

    private final Map<String, ApplicationPolicy> applicationPolicies;
    private final Map<String, ApplicationPolicy> adminPolicies;
    private final PDPMonitor monitor = new PDPMonitor();

    public PDPServiceImpl(Map<String, ApplicationPolicy> applicationPolicies,
                          Map<String, ApplicationPolicy> adminPolicies) {
        this.applicationPolicies = new HashMap<>(applicationPolicies);
        this.adminPolicies = new HashMap<>(adminPolicies);
    }

    public ApplicationPolicy getApplicationPolicy(String appName) throws JpsException {
        return find(applicationPolicies, appName);
    }

    public ApplicationPolicy getAdvancedAdminPolicy(String appName) throws JpsException {
        return find(adminPolicies, appName);
    }

    private static ApplicationPolicy find(Map<String, ApplicationPolicy> policies, String appName)
        throws PolicyObjectNotFoundException {
        ApplicationPolicy policy = policies.get(appName);
        if (policy == null) {
            throw new PolicyObjectNotFoundException("no policy for application " + appName);
        }
        return policy;
    }

    public PDPMonitor getPDPMonitor() {
        return monitor;
    }
}
