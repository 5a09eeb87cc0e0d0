/*
 * Runs two independent demos in sequence. First it loads the properties file named by the first
 * argument into ASI and prints the entry point, the request timeout and the ARME servers for the
 * dotted domain given as the second argument. It then shuts ASI down. Next it builds an ARME over
 * a PDP service holding one application policy and initializes it as authorization provider. It
 * commits policy 1 between two activation checks and finally shuts the engine down.
 */
package example;

import com.bea.security.providers.authorization.asi.ARME.engine.ARME;
import com.bea.security.providers.authorization.asi.ARME.engine.Policy;
import com.bea.security.providers.authorization.asi.ARME.evaluator.MasterAttributeRetriever;
import com.bea.security.providers.authorization.asi.ARME.evaluator.MasterEvaluationFunction;
import com.bea.security.providers.authorization.asi.ASIAuthorizerMBean;
import com.jalrazo.ASI;
import com.jalrazo.ServiceNotFoundException;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.security.jps.az.internal.runtime.service.PDPServiceImpl;
import oracle.security.jps.az.runtime.policy.ApplicationPolicy;
import oracle.security.jps.az.service.PIPService;

/**
 * Configures ASI from a properties file and finds the ARME servers of a dotted domain, then runs
 * an ARME as the authorization provider on the stand-in PDP service.
 * Usage: Example PROPERTIES_FILE DOTTED_DOMAIN
 */
public class Example {

    /** the one PIP registered on the classpath, in META-INF/services */
    public static class SamplePIP implements PIPService {
        public String getName() { return "directory"; }
        /**
         * Returns a fresh mutable HashMap on each call rather than the immutable map from Map.of.
         */
        public Map<String, String> getProperties() { return new HashMap<>(Map.of("type", "LDAP_PIP")); }
        public Set<String> getAttributeNames() { return Set.of("mail"); }
        public Map<String, String> getAttributeProperties(String name) { return new HashMap<>(Map.of("ldap.attr", name)); }
    }

    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream(args[0])) {
            props.load(in);
        }
        ASI.init(props);
        System.out.println("entry point: " + ASI.getEntryPoint() + ":" + ASI.getEntryPointPort());
        System.out.println("request timeout: " + ASI.getRequestTimeout() + " ms");
        // split takes a regex, so the dot is escaped: "a.b.c" becomes [a, b, c]. An unescaped dot
        // would match every character and leave no parts at all.
        System.out.println("ARME servers for " + args[1] + ": " + ASI.getSoapServers(Arrays.asList(args[1].split("\\.")),
            ServiceNotFoundException.ServiceType.CredentialsMgr, ASI.getARMEAddresses(), ASI.getARMEsPerCredMgr()));
        ASI.shutdown();

        ApplicationPolicy orders = new ApplicationPolicy("orders");
        // The first map holds application policies by name and the second the admin policies; this
        // demo gives no admin policies.
        ARME arme = new ARME(new PDPServiceImpl(Map.of("orders", orders), Map.of()));
        ASIAuthorizerMBean mbean = new ASIAuthorizerMBean() {
            // The Java literal is C:\arme\logs; advanced properties keep backslashes literally, so
            // the logDir print below shows that exact path.
            public String[] getAdvancedConfigurationProperties() { return new String[] {"logDir=C:\\arme\\logs"}; }
            public long getSessionExpirationSec() { return 60; }
            public String getApplicationDeploymentParent() { return "orders"; }
        };
        Properties armeProps = new Properties();
        // The value must be exactly "true": the tests show that "TRUE" leaves the engine inactive
        // even after a commit.
        armeProps.setProperty("ActivateOnStartup", "true");
        // Passing true starts the engine as authorization provider, which, per the tests, also
        // sets the deployment parent and the PIP configuration.
        arme.initialize(mbean, new MasterAttributeRetriever() {}, new MasterEvaluationFunction() {},
            true, Map.of("arme.properties", armeProps));
        System.out.println("logDir: " + arme.getArmeConfigInstance().getArmeProperties().getProperty("logDir"));
        System.out.println("deployment parent: " + arme.getDeploymentParent());
        System.out.println("PIPs: " + arme.boolEvaluatorInstance.ootbPipConfig);
        // Before any commit the engine is started but has no policy, so this check prints the
        // missing-initial-policy message.
        checkActivation(arme);
        // commit makes the update policy the active one, so the next check prints policy 1.
        arme.updatePolicy = new Policy(1);
        arme.appGuardInstance.commit();
        checkActivation(arme);
        System.out.println("policy of orders: " + arme.getApplicationPolicyInternal("orders").getName());
        arme.shutdown();
        System.out.println("engine initialized after shutdown: " + arme.isInitialized());
    }

    /**
     * Reports readiness instead of failing: any exception from checkActivation, such as
     * NotReadyException, is printed by its message alone.
     */
    private static void checkActivation(ARME arme) {
        try {
            arme.checkActivation();
            System.out.println("checkActivation: ready, policy " + arme.getActivePolicy().policyNumber);
        }
        catch (Exception e) {
            System.out.println("checkActivation: " + e.getMessage());
        }
    }
}
