/*
 * Tests drive ARME through initialize, checkActivation, application policy lookup and shutdown,
 * with MonitoredPDP as the policy source. The helpers build mock MBeans and local parameters;
 * started creates and initializes an engine, and commit puts a numbered policy in force through
 * the app guard. ORDERS and ORDERS_ADMIN are shared instances, so assertSame can tell which policy
 * map a lookup used. The three test PIPs differ in type and case so that the PIP configuration can
 * be checked for which types it keeps.
 */
package com.bea.security.providers.authorization.asi.ARME.engine;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.bea.security.providers.authorization.asi.ARME.evaluator.MasterAttributeRetriever;
import com.bea.security.providers.authorization.asi.ARME.evaluator.MasterEvaluationFunction;
import com.bea.security.providers.authorization.asi.ARME.exceptions.ArmeRuntimeException;
import com.bea.security.providers.authorization.asi.ARME.exceptions.NotReadyException;
import com.bea.security.providers.authorization.asi.ASIAuthorizerMBean;
import com.bea.security.providers.authorization.asi.ExtendedContext;
import com.jalrazo.ASI;

import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.az.internal.runtime.monitor.PDPMonitor;
import oracle.security.jps.az.internal.runtime.service.PDPServiceImpl;
import oracle.security.jps.az.runtime.policy.ApplicationPolicy;
import oracle.security.jps.az.runtime.service.PDPServiceInternal;
import oracle.security.jps.az.service.PDPService;
import oracle.security.jps.az.service.PIPService;
import oracle.security.jps.service.policystore.PolicyObjectNotFoundException;
import oracle.security.oes.CallbackRegistry;

/**
 * The PIPs and the PDP service below are registered in src/test/resources/META-INF/services.
 */
class ARMETest {

    static final ApplicationPolicy ORDERS = new ApplicationPolicy("orders");
    static final ApplicationPolicy ORDERS_ADMIN = new ApplicationPolicy("orders-admin");

    /**
     * A public class with a public no-argument constructor, as required for registration in
     * META-INF/services. Its first map serves normal lookups and its second serves admin-policy
     * queries.
     */
    public static class MonitoredPDP extends PDPServiceImpl {
        public MonitoredPDP() {
            super(Map.of("orders", ORDERS), Map.of("orders", ORDERS_ADMIN));
        }
    }

    public abstract static class TestPIP implements PIPService {
        private final String name;
        private final String type;

        TestPIP(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() { return name; }
        public Map<String, String> getProperties() { return Map.of("type", type); }
        public Set<String> getAttributeNames() { return Set.of("attr"); }
        public Map<String, String> getAttributeProperties(String attr) { return new HashMap<>(Map.of("column", attr)); }
    }

    /**
     * The types mix case: RDBMS_PIP and ldap_pip both end up in the PIP configuration, while
     * CUSTOM_PIP is only seen by the monitor.
     */
    public static class RdbmsPIP extends TestPIP { public RdbmsPIP() { super("db", "RDBMS_PIP"); } }
    public static class LdapPIP extends TestPIP { public LdapPIP() { super("dir", "ldap_pip"); } }
    public static class CustomPIP extends TestPIP { public CustomPIP() { super("custom", "CUSTOM_PIP"); } }

    /**
     * Each advanced string is one key=value line, read as properties.
     */
    static ASIAuthorizerMBean mbean(String parent, long expirationSec, String... advanced) {
        return new ASIAuthorizerMBean() {
            public String[] getAdvancedConfigurationProperties() { return advanced; }
            public long getSessionExpirationSec() { return expirationSec; }
            public String getApplicationDeploymentParent() { return parent; }
        };
    }

    /**
     * Takes alternating keys and values, so ("port", "2", "b", "2") gives port=2 and b=2. An odd
     * count throws ArrayIndexOutOfBoundsException on the missing value.
     */
    static Map<String, Object> localParams(String... armeProperties) {
        Properties props = new Properties();
        for (int i = 0; i < armeProperties.length; i += 2)
            props.setProperty(armeProperties[i], armeProperties[i + 1]);
        Map<String, Object> params = new HashMap<>();
        params.put("arme.properties", props);
        return params;
    }

    /**
     * Uses deployment parent "orders", a 60-second session expiration and advanced property a=1,
     * plus the given role flag and local parameters.
     */
    static ARME started(boolean isATZ, Map<String, Object> params) throws Exception {
        ARME arme = new ARME(new MonitoredPDP());
        arme.initialize(mbean("orders", 60, "a=1"), new MasterAttributeRetriever() {}, new MasterEvaluationFunction() {}, isATZ, params);
        return arme;
    }

    /**
     * Sets the update policy directly before commit, since commit does nothing while the update
     * policy is null.
     */
    static void commit(ARME arme, int number) {
        arme.updatePolicy = new Policy(number);
        arme.appGuardInstance.commit();
    }

    @Test
    void initializeAsAuthorizationProvider() throws Exception {
        PDPService pdp = JpsContextFactory.getContextFactory().getContext().getServiceInstance(PDPService.class);
        PDPMonitor monitor = ((PDPServiceImpl) pdp).getPDPMonitor();
        // The monitor comes from the shared PDP service, so it is emptied first to make the count
        // at the end reflect only this initialize.
        monitor.collectors.clear();
        // The local port=2 must override the MBean's port=1, while the MBean's a=1 is kept.
        Map<String, Object> params = localParams("port", "2", "b", "2");
        params.put(ARME.FIELD_NAME_PDP_ANONYMOUS_ROLE_ENABLE, Boolean.FALSE);
        CallbackRegistry registry = new CallbackRegistry();
        params.put(CallbackRegistry.class.getName(), registry);
        MasterAttributeRetriever retriever = new MasterAttributeRetriever() {};
        ARME arme = new ARME((PDPServiceInternal) pdp);

        // The Java literal is C:\logs\arme, and the assertion below checks that its backslashes
        // survive.
        arme.initialize(mbean("orders", 60, "a=1", "port=1", "dir=C:\\logs\\arme"), retriever,
                        new MasterEvaluationFunction() {}, true, params);

        Properties props = arme.getArmeConfigInstance().getArmeProperties();
        assertEquals("1", props.getProperty("a"));
        assertEquals("2", props.getProperty("port"));
        assertEquals("C:\\logs\\arme", props.getProperty("dir"));
        // ActivateOnStartup was given nowhere here; ArmeConfig defaults it to "true".
        assertEquals("true", props.getProperty("ActivateOnStartup"));
        assertFalse(arme.isAnonymousRoleEnable());
        assertTrue(arme.isAuthenticatedRoleEnable());
        // The 60-second session expiration becomes a decision cache TTL of 60 × 1000 = 60000 ms.
        assertEquals(60000, arme.getDecisionCacheTTL());
        // The bare name "orders" gains the //app/policy/ prefix.
        assertEquals("//app/policy/orders", arme.getDeploymentParent());
        assertTrue(arme.isInitialized());
        assertSame(registry, arme.getCallbackRegistry());
        assertTrue(arme.sessionServerInstance.isStarted);
        assertNotNull(arme.getSubjectCredentialsMap());
        assertSame(retriever, arme.boolEvaluatorInstance.attrRetriever);
        // No policy has been committed yet, so the guard still holds NULL_POLICY_ID.
        assertEquals(ASI.NULL_POLICY_ID, arme.appGuardInstance.getPolicyNumber());

        Map<String, Map<String, Object>> pips = arme.boolEvaluatorInstance.ootbPipConfig;
        assertEquals(Set.of("db", "dir"), pips.keySet());
        // Each attribute's properties gain "pip.name", naming the PIP that owns the attribute.
        assertEquals(Map.of("attr", Map.of("column", "attr", "pip.name", "dir")), pips.get("dir").get("pip.attributes"));
        assertSame(monitor, arme.boolEvaluatorInstance.pdpMonitor);
        assertEquals(1, monitor.collectors.size());
        // The monitor's collector sees all three PIPs, including the custom one that the PIP
        // configuration leaves out.
        assertEquals(3, monitor.collectors.get(0).pips.size());
    }

    @Test
    void roleMappingStartThenAuthorizationStart() throws Exception {
        // Started as role mapping, the engine has neither a deployment parent nor a PIP
        // configuration.
        ARME arme = started(false, localParams());
        assertNull(arme.getDeploymentParent());
        assertNull(arme.boolEvaluatorInstance.ootbPipConfig);

        MasterAttributeRetriever retriever = new MasterAttributeRetriever() {};
        MasterEvaluationFunction function = new MasterEvaluationFunction() {};
        // A second initialize as authorization provider must replace the master functions and the
        // session expiration. A parent already starting with //app/policy is kept unchanged.
        arme.initialize(mbean("//app/policy/billing", 30), retriever, function, true, localParams());

        assertSame(retriever, arme.boolEvaluatorInstance.attrRetriever);
        assertSame(function, arme.boolEvaluatorInstance.evalFunc);
        assertEquals(30, arme.sessionServerInstance.sessionExpirationSec);
        assertEquals("//app/policy/billing", arme.getDeploymentParent());
        assertEquals(Set.of("db", "dir"), arme.boolEvaluatorInstance.ootbPipConfig.keySet());
    }

    @Test
    void startWithoutLocalParamsTakesHostAndPortFromArmeProperties() throws Exception {
        ARME arme = new ARME(new MonitoredPDP());
        // With no local parameters, port and host come from the MBean's advanced properties; the
        // null retriever and function must be accepted.
        arme.initialize(mbean("orders", 60, "port=7777", "host=127.0.0.1"), null, null, false, null);
        assertEquals(7777, arme.port);
        assertEquals("127.0.0.1", arme.url);
        assertTrue(arme.isAnonymousRoleEnable());

        ARME defaults = new ARME(new MonitoredPDP());
        // A port that is not a number falls back to 666.
        defaults.initialize(mbean("orders", 60, "port=abc", "host=127.0.0.1"), null, null, false, null);
        assertEquals(666, defaults.port);
    }

    @Test
    void checkActivationNeedsStartPolicyAndActivation() throws Exception {
        ARME arme = new ARME(new MonitoredPDP());
        // An engine that was never initialized reports that it is not active.
        assertEquals("Engine is not active", assertThrows(NotReadyException.class, arme::checkActivation).getMessage());

        arme = started(false, localParams());
        assertEquals("Engine did not recieve initial policy",
                     assertThrows(NotReadyException.class, arme::checkActivation).getMessage());
        commit(arme, 7);
        arme.checkActivation();
        assertEquals(7, arme.getActivePolicy().policyNumber);

        // Only the exact text "true" activates the engine; "TRUE" leaves it inactive even after a
        // policy is committed.
        ARME inactive = started(false, localParams("ActivateOnStartup", "TRUE"));
        commit(inactive, 1);
        assertEquals("Engine is not active", assertThrows(NotReadyException.class, inactive::checkActivation).getMessage());
    }

    @Test
    void applicationPolicyIsLookedUpAndKeptOnTheContext() throws Exception {
        ARME arme = new ARME(new MonitoredPDP());
        assertSame(ORDERS, arme.getApplicationPolicyInternal("orders"));

        // The admin-query key in the context handler routes the lookup to the admin map.
        Map<String, Object> handled = new HashMap<>(Map.of("com.bea.security.authorization.isAdminPolicyQuery", "x"));
        ExtendedContext context = new ExtendedContext();
        context.contextHandler = handled::get;
        assertSame(ORDERS_ADMIN, arme.getApplicationPolicyInternal("orders", context));
        // With the handler emptied, the lookup still returns the admin policy, because the policy
        // found earlier is kept on the context and reused.
        handled.clear();
        assertSame(ORDERS_ADMIN, arme.getApplicationPolicyInternal("orders", context));
        // A fresh context with no handler falls back to the normal map.
        assertSame(ORDERS, arme.getApplicationPolicyInternal("orders", new ExtendedContext()));
    }

    @Test
    void lookupFailuresBecomeArmeRuntimeExceptionsWithTheirCause() {
        // An application missing from MonitoredPDP must surface as PolicyObjectNotFoundException
        // wrapped in ArmeRuntimeException.
        lookupFailureCause(new ARME(new MonitoredPDP()), PolicyObjectNotFoundException.class);

        JpsException failure = new JpsException("store down");
        ARME broken = new ARME(new PDPServiceInternal() {
            public ApplicationPolicy getApplicationPolicy(String appName) throws JpsException { throw failure; }
            public ApplicationPolicy getAdvancedAdminPolicy(String appName) throws JpsException { throw failure; }
        });
        // The store's own exception instance must be the cause, not a copy of it.
        assertSame(failure, lookupFailureCause(broken, JpsException.class));
    }

    static Throwable lookupFailureCause(ARME arme, Class<?> causeType) {
        ExtendedContext context = new ExtendedContext();
        Throwable cause = assertThrows(ArmeRuntimeException.class, () -> arme.getApplicationPolicyInternal("unknown", context)).getCause();
        assertInstanceOf(causeType, cause);
        // A failed lookup leaves no policy on the context.
        assertNull(context.getApplicationPolicy());
        return cause;
    }

    @Test
    void shutdownStopsTheEngineAndDropsItsPolicies() throws Exception {
        // Shutting down an engine that was never initialized must not throw.
        new ARME(new MonitoredPDP()).shutdown();

        ARME arme = started(true, localParams());
        commit(arme, 3);
        // After shutdown the engine drops both policies, resets the guard to NULL_POLICY_ID,
        // clears the evaluator's functions and stops the session server, so checkActivation fails
        // again.
        arme.shutdown();

        assertFalse(arme.isInitialized());
        assertNull(arme.getActivePolicy());
        assertNull(arme.getUpdatePolicy());
        assertEquals(ASI.NULL_POLICY_ID, arme.appGuardInstance.getPolicyNumber());
        assertNull(arme.boolEvaluatorInstance.attrRetriever);
        assertFalse(arme.sessionServerInstance.isStarted);
        assertThrows(NotReadyException.class, arme::checkActivation);
    }
}
