// Stand-in for the platform security services' exception for a policy that is not in the store.
package oracle.security.jps.service.policystore;

import oracle.security.jps.JpsException;

public class PolicyObjectNotFoundException extends JpsException {

    public PolicyObjectNotFoundException(String message) {
        super(message);
    }
}
