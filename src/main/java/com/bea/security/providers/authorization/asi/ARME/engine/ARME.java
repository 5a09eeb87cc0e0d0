/*
 * Runs the ARME policy engine by wiring together a session server, a boolean evaluator, an
 * authorization server, an app guard and a configuration object. initialize calls initARME and
 * then startARME only while the synchronized initialization flag is false. initARME builds the
 * configuration from the mbean's advanced property lines and from localPDParams, and startARME
 * then creates the app guard and decides whether the engine is active. On the
 * authorization-provider path, initialize also sets up built-in attribute retrievers from the
 * PIPService instances and applies the mbean's session and deployment settings. shutdown reverses
 * startup and clears both policies.
 */
package com.bea.security.providers.authorization.asi.ARME.engine;

import com.bea.security.providers.authorization.asi.ARME.common.ArmeConfig;
import com.bea.security.providers.authorization.asi.ARME.evaluator.BoolEvaluator;
import com.bea.security.providers.authorization.asi.ARME.evaluator.MasterAttributeRetriever;
import com.bea.security.providers.authorization.asi.ARME.evaluator.MasterEvaluationFunction;
import com.bea.security.providers.authorization.asi.ARME.exceptions.ArmeRuntimeException;
import com.bea.security.providers.authorization.asi.ARME.exceptions.NotFoundException;
import com.bea.security.providers.authorization.asi.ARME.exceptions.NotReadyException;
import com.bea.security.providers.authorization.asi.ASIAuthorizerMBean;
import com.bea.security.providers.authorization.asi.ExtendedContext;
import com.bea.security.providers.authorization.asi.SubjectCredentialsMap;
import com.bea.security.providers.authorization.asi.Text;
import com.jalrazo.ASI;
import com.jalrazo.BadParameterException;
import com.jalrazo.BaseException;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.az.internal.common.monitor.collector.PIPInfoCollector;
import oracle.security.jps.az.internal.runtime.monitor.PDPMonitor;
import oracle.security.jps.az.internal.runtime.service.PDPServiceImpl;
import oracle.security.jps.az.runtime.policy.ApplicationPolicy;
import oracle.security.jps.az.runtime.service.PDPServiceInternal;
import oracle.security.jps.az.service.PDPService;
import oracle.security.jps.az.service.PIPService;
import oracle.security.jps.internal.policystore.OESLogger;
import oracle.security.jps.service.policystore.PolicyObjectNotFoundException;
import oracle.security.oes.CallbackRegistry;

import weblogic.management.security.ProviderMBean;

public class ARME
{
	//ARME engine instance
	//library includes methods of:
	//	-session server
	//	-authorization
	//	-application guard
	
	//Local variables
	//******************************************************************
	private static Logger LOGGER = OESLogger.getLogger(OESLogger.ATZ_PROVIDER,ARME.class);
  	/**
  	 * Key in localPDParams whose value must be a Properties; initARME merges it over the advanced
  	 * configuration properties.
  	 */
  	private static final String FIELD_ARME_PROPERTIES =
  	  "arme.properties";
    /**
     * Key for the CallbackRegistry in localPDParams, which is the registry class's fully qualified
     * name.
     */
    private static final String FIELD_NAME_CALLBACK_REGISTRY = CallbackRegistry.class.getName();
  	/**
  	 * Key in localPDParams for a Boolean; when the key is absent, isAnonymousRoleEnable keeps its
  	 * default of true.
  	 */
  	public static final String FIELD_NAME_PDP_ANONYMOUS_ROLE_ENABLE =
	  "oracle.security.jps.pdp.anonymousrole.enable";
  	public static final String FIELD_NAME_PDP_AUTHENTICATED_ROLE_ENABLE =
	  "oracle.security.jps.pdp.authenticatedrole.enable";
  	
	//TCP impl. service provider
	public int port;
	/**
	 * Starts as "localhost" and is replaced by an IP address only when startWebServices runs,
	 * which happens only when localPDParams is null.
	 */
	public String url;
	public boolean groupPluginInstalled;
	
	//couple of objects for each service method
	public SessionServer sessionServerInstance;//instance of the session server
	/**
	 * Set in startARME from the ActivateOnStartup property; when it is false, checkActivation
	 * throws NotReadyException even after a full startup.
	 */
	public boolean isActive;
	public boolean useUserAttributes;
	public BoolEvaluator boolEvaluatorInstance;
	public AppGuardInstanceii appGuardInstance;
	public AuthorizationServer atzServerInstance;
	public ArmeConfig armeConfigInstance;
	
	/**
	 * Read and written only through the synchronized isInitialized and setFlag, so threads calling
	 * checkActivation see startup and shutdown consistently.
	 */
	private boolean isInitialized;
	private boolean isAnonymousRoleEnable = true;
	private boolean isAuthenticatedRoleEnable = true;
	
  	/**
  	 * Milliseconds, derived from the mbean's session expiration in seconds; for example 60 seconds
  	 * gives 60000.
  	 */
  	private long decisionCacheTTL;
  	/**
  	 * Set only on the authorization-provider path of initialize, and normalized to start with
  	 * "//app/policy".
  	 */
  	private String deploymentParent;
  	private CallbackRegistry callbackRegistry = null;
	private ArmePerformanceCollector armePerformanceCollector = null;
  	private SubjectCredentialsMap credentialsMap = null; //<principal name, credential> map
	/**
	 * Used for application policy lookups; a monitor for attribute retrievers is taken from it
	 * only when it is a PDPServiceImpl.
	 */
	private final PDPServiceInternal pdpService;
	/**
	 * This class assigns activePolicy and updatePolicy only null, in the constructor and in
	 * shutdown.
	 */
	public Policy activePolicy;
	public Policy updatePolicy;
  
  	//initialization methods
  	public ARME (PDPServiceInternal pdp)
	{
    	this.url = "localhost";
    	// Default port, kept unless startWebServices parses a valid "port" property.
    	this.port = 666;
    	this.groupPluginInstalled = true;
    	this.isActive = true;
    	this.useUserAttributes=false;
    	this.activePolicy = null;
    	this.pdpService = pdp; 
    	// The engine starts uninitialized; only a completed startARME sets the flag to true.
    	setFlag(false);
  	}
  
  	private synchronized void setFlag(boolean result)
  	{
	 	//set initialization flag
	    this.isInitialized=result;
	}
  	
  	public synchronized boolean isInitialized()
  	{
	    	return isInitialized;
  	}
	
	public CallbackRegistry getCallbackRegistry()
  	{
  		//return reference to callback registry
  		return callbackRegistry;
  	}

  	public Policy getUpdatePolicy()
  	{
    	return updatePolicy;
  	}

	public Policy getActivePolicy()
  	{
    	return activePolicy;
  	}
  
	/**
	 * Checks run in a fixed order: the flag is tested first because appGuardInstance is null until
	 * startARME runs, so asking it for a policy number earlier would fail.
	 */
	public void checkActivation() throws NotReadyException, BadParameterException, BaseException, ArmeRuntimeException
	{
		if (!isInitialized())
		{
			throw new NotReadyException("Engine is not active");
		}
	  //throw not ready exception if engine is not active
		else if (this.appGuardInstance.getPolicyNumber()==ASI.NULL_POLICY_ID)
	  { 
	    throw new NotReadyException("Engine did not recieve initial policy");
	  }
	  else if (!isActive)
	  {
	    throw new NotReadyException("Engine is not active");
	  }
	}
	
	private void initConfig(Properties armeProps) throws ArmeRuntimeException
	{
		//init the config interface
		//could throw ArmeRuntimeException
		this.armeConfigInstance = new ArmeConfig(armeProps);
	}

	/**
	 * Steps must keep this order: properties are merged first, initConfig runs on the merged set,
	 * and only then are the session server, evaluator, authorization server and performance
	 * collector built on that config.
	 */
	private void initARME(MasterAttributeRetriever attrRetriever, MasterEvaluationFunction evalFunc, 
	    ASIAuthorizerMBean mbean, Map<?, ?> localPDParams) 
	throws BadParameterException, ArmeRuntimeException
	{
	    Properties armeProps = new Properties();
	    
	    // Each array element is expected to be one "key=value" line.
	    String[] propsArray = mbean.getAdvancedConfigurationProperties();
	    if (propsArray!=null)
	    {
	      try
	      {
	        StringBuffer propsString = new StringBuffer();
	        
	        // Appending a newline after each element makes Properties.load read every element as
	        // its own line.
	        for (int i=0; i<propsArray.length;i++)
	        {
	          //add a \n character to the end of each element
	          if (LOGGER.isLoggable(Level.FINE))
	          {
	            LOGGER.fine("adding property: " + propsArray[i]);
	          }
	          propsString.append(propsArray[i]);
	          propsString.append('\n');
	        }
	        
	        //go from length-1 to 0 looking for backslashes
	        int len = propsString.length();
	        // Walks backwards so that an inserted backslash sits at an index already passed; a
	        // forward walk would find the new backslash again and never finish. For example,
	        // C:\dir becomes C:\\dir, which load reads back as C:\dir.
	        for (int i=len-1;i>=0;--i)
	        {
	          //double each backslash so Properties.load keeps it literally
	          if (propsString.charAt(i)=='\\')
	          {
	            propsString.insert(i, '\\');
	          }
	        }
	      armeProps.load(new StringReader(propsString.toString()));
	      }
	      catch (IOException e)
	      {
	        // An IOException from load is logged and rethrown as BadParameterException, with the
	        // original kept as the cause.
	        LOGGER.log(Level.SEVERE, "JPS-03180",e.getLocalizedMessage());
	        BadParameterException bpe = new BadParameterException(e.getMessage());
	        bpe.initCause(e);
	        throw bpe;
	      }
	    }
	    
		// Without localPDParams the role flags keep their defaults and only the advanced
		// configuration properties are used; startARME then takes host and port from them.
		if (localPDParams != null) {
		// The value must be a Boolean, or the cast throws ClassCastException.
		Boolean isAnonymousRoleEnable = (Boolean) localPDParams.get(FIELD_NAME_PDP_ANONYMOUS_ROLE_ENABLE);
		    if (isAnonymousRoleEnable != null) {
		      this.isAnonymousRoleEnable = isAnonymousRoleEnable.booleanValue();
		    }
		 
		 Boolean isAuthenticatedRoleEnable = (Boolean) localPDParams.get(FIELD_NAME_PDP_AUTHENTICATED_ROLE_ENABLE);
		    if (isAuthenticatedRoleEnable != null) {
		      this.isAuthenticatedRoleEnable = isAuthenticatedRoleEnable.booleanValue();
		    }
	   
	    // Merged after the advanced properties, so a key present in both takes the localPDParams
	    // value.
	    armeProps.putAll((Properties)localPDParams.get(FIELD_ARME_PROPERTIES));
		}
	    // Called only after all sources are merged, because ArmeConfig is built once from the
	    // final Properties.
	    initConfig(armeProps);
	    
	    // The session server is created, initialized from the mbean and started before the
	    // evaluator and the authorization server exist.
	    this.sessionServerInstance = SessionServer.newInstance(this); //init the session server
	  	this.sessionServerInstance.init(mbean);
	  	this.sessionServerInstance.start();
	  	this.boolEvaluatorInstance = BoolEvaluator.newInstance(attrRetriever, evalFunc, mbean); //init the bool evaluator
	  	this.atzServerInstance = AuthorizationServer.newInstance(this); //init the authorization server
	  	this.decisionCacheTTL = mbean.getSessionExpirationSec()*1000; //convert seconds to milliseconds
	  	this.armePerformanceCollector = new ArmePerformanceCollector(this.armeConfigInstance);
	    
	    // Built last because it receives this engine, whose config and servers are by then in
	    // place.
	    this.credentialsMap = new SubjectCredentialsMap(mbean, null, Text.ASI_LOCATION_DEFAULT, this);
	}
  
	/**
	 * Passing a null context means no cached policy is used and the normal, non-admin policy is
	 * always fetched.
	 */
	public ApplicationPolicy getApplicationPolicyInternal(String appName) 
			throws NotFoundException, ArmeRuntimeException {
		return getApplicationPolicyInternal(appName, null);
	}
  	
	public PDPServiceInternal getPDPService()
        {
            return pdpService;
        }
	
	/**
	 * Returns the policy cached in extendedContext when there is one; otherwise it fetches from
	 * the PDP service and caches the result in the context, so each context looks up its policy at
	 * most once.
	 */
	public ApplicationPolicy getApplicationPolicyInternal(String appName, ExtendedContext extendedContext) 
			throws NotFoundException, ArmeRuntimeException 
	{
		//get ApplicationPolicy reference given application name
		if (extendedContext != null) {
			final ApplicationPolicy applicationPolicy = extendedContext.getApplicationPolicy();
			if (applicationPolicy != null) {
				return applicationPolicy;
			}
		}
	
		try 
		{
		    // Any non-null value under the admin-query key selects the advanced admin policy; the
		    // value itself is not examined.
		    final boolean isAdminPolicy = extendedContext != null && extendedContext.contextHandler != null && extendedContext.contextHandler.getValue("com.bea.security.authorization.isAdminPolicyQuery") != null;
		    final ApplicationPolicy applicationPolicy;
		    if (isAdminPolicy) {
		        applicationPolicy = this.pdpService.getAdvancedAdminPolicy(appName);
		    } else {
		        applicationPolicy = this.pdpService.getApplicationPolicy(appName);
		    }
		    if (extendedContext != null) {
		    	extendedContext.setApplicationPolicy(applicationPolicy);
		    }
		    return applicationPolicy;
		}
		catch (PolicyObjectNotFoundException poe)
		{
			LOGGER.log(Level.FINE,"ApplicationPolicy for application name {0} cannot be retrieved. Message: {1}.",new String[]{appName, poe.getLocalizedMessage()});
	    ArmeRuntimeException are = new ArmeRuntimeException(poe.getMessage());
	    are.initCause(poe);
	    throw are;
		} 
		catch (JpsException e) 
		{
	    LOGGER.log(Level.SEVERE,e.getLocalizedMessage(),e);
			ArmeRuntimeException are = new ArmeRuntimeException(e.getMessage());
			are.initCause(e);
			throw are;
		}
	}
  
  	/**
  	 * Reads "port" and "host" from the merged ARME properties. A port that does not parse is
  	 * logged and leaves the current port, which starts at 666. A host that resolves is stored as
  	 * its IP address; if the host is absent or does not resolve, the local host address is used,
  	 * and if that also fails, url keeps its previous value.
  	 */
  	private void startWebServices()	throws ArmeRuntimeException
  	{
    //port number
   	Properties config = armeConfigInstance.getArmeProperties();
    String portString = config.getProperty("port");
    if (portString == null || portString.trim().length() == 0)
    {
      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.fine("port is not set in arme config file, use default value:666");
      }
    } else
    {
      try
      {
        this.port = Integer.parseInt(portString);
      } catch (NumberFormatException nfe)
      {
        LOGGER.log(Level.SEVERE, "JPS-03194");
      }
    }
    
    //host name
    boolean bSet = false;
    String hostnameString = config.getProperty("host");
    if (hostnameString != null && hostnameString.trim().length() != 0)
    {
      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.fine("host name is set in arme config file");
      }
      try
      {
        InetAddress ia = InetAddress.getByName(hostnameString);
        this.url = ia.getHostAddress();
        bSet = true;
      } catch (UnknownHostException uhe)
      {
        LOGGER.log(Level.SEVERE, "JPS-03195");
        LOGGER.log(Level.SEVERE, "JPS-03164", uhe);
      }
    }
    
    // This branch is reached both when no host is configured and when the configured host failed
    // to resolve.
    if (!bSet)
    {
      if (LOGGER.isLoggable(Level.FINE))
      {
        LOGGER.fine("host name is not set in arme config file or not right format, caculate now...");
      }
      try
      {
        InetAddress localhost = InetAddress.getLocalHost();
        this.url = localhost.getHostAddress();
      } catch (UnknownHostException uhe)
      {
        LOGGER.log(Level.SEVERE, "JPS-03196");
        LOGGER.log(Level.SEVERE, "JPS-03164", uhe);
      }
    }
    
    if (LOGGER.isLoggable(Level.FINE))
    {
      LOGGER.fine("port number is ["+this.port+ "]");
      LOGGER.fine("host name is ["+this.url+ "]");
    }
  }
  
  /**
   * Needs armeConfigInstance from initARME. The initialization flag is set only at the very end,
   * so isInitialized and checkActivation report ready only once the app guard exists and the
   * activity state is known.
   */
  private void startARME(Map<?, ?> localPDParams)  
         throws BadParameterException, BaseException, ArmeRuntimeException
  {
	  appGuardInstance = AppGuardInstanceii.newInstance(this); //init AG
	  // The app guard is committed here, before the flag is set, so checkActivation's
	  // policy-number test has an instance to query.
	  appGuardInstance.commit();
	
    String active = armeConfigInstance.getArmeProperties().getProperty("ActivateOnStartup");
    // Only the exact, case-sensitive value "true" activates the engine; any other value, such as
    // "TRUE", leaves it inactive.
    if (active.equals("true"))
    {
	      isActive = true;
    }
    else
    {
        isActive = false;
    }
    
    // Without localPDParams, the host and port come from the ARME properties. With localPDParams,
    // the callback registry is taken from the map instead, and a missing registry is only logged.
    if (localPDParams == null) {
    	startWebServices();
    } else {
    	this.callbackRegistry =
    	  (CallbackRegistry) localPDParams.get(FIELD_NAME_CALLBACK_REGISTRY);
    	if (this.callbackRegistry == null) {
    	  if (LOGGER.isLoggable(Level.FINE)) {
    	    LOGGER.fine("Callback registry is empty.");
    	  }
    	}
    }
    
        
        //init is complete
        setFlag(true);
        if (LOGGER.isLoggable(Level.FINE))
        {
          LOGGER.fine("ARME is started now");
        }      
  }
  
  /**
   * Does nothing unless the engine is initialized. An InterruptedException from the evaluator
   * skips clearing the session queue threads, but the app guard is still shut down and the flag
   * and policies are still reset.
   */
  public void shutdown()
  {
  	if (LOGGER.isLoggable(Level.FINEST)) {
      // Built only to log the caller's stack at FINEST and never thrown.
      Exception dumpException = new Exception("ARME shutdown stack");
      dumpException.fillInStackTrace();
      LOGGER.log(Level.FINEST, "SHUTTING DOWN ARME. This exception is created to show the stack trace for debugging purpose. It is not a real exception: ", dumpException);
  	}
  	if (isInitialized())
  	{
	    try 
		{
			boolEvaluatorInstance.shutdown();
			sessionServerInstance.clearQueueSessionThreads();
		} 
		catch (InterruptedException e) 
		{
			LOGGER.log(Level.SEVERE, "JPS-03197", e.toString());	
		}
		appGuardInstance.shutdown();
		
		setFlag(false);
		activePolicy = null;
		updatePolicy = null;
		
		if (LOGGER.isLoggable(Level.FINE))
      			LOGGER.fine("ARME is stopped now");
  	}
  }
  
  	/**
  	 * initARME and startARME run only on the first call. The authorization-provider steps below
  	 * run on every call with isATZ true, including calls made after another provider has already
  	 * initialized the engine.
  	 */
  	public void initialize(ProviderMBean providerMBean, 
  			MasterAttributeRetriever attrRetriever, MasterEvaluationFunction evalFunc, 
  			boolean isATZ, Map<?, ?> localPDParams) 
			throws BadParameterException, ArmeRuntimeException, BaseException
  	{
  		// True only when this same call performed the initialization with isATZ, because the
  		// evaluator was then already built with these attrRetriever and evalFunc.
  		boolean isMetadirectorySetForCustomFunc = false;
  		
  		if (!isInitialized())
  		{
			// providerMBean must be an ASIAuthorizerMBean, or the cast throws ClassCastException.
			initARME(attrRetriever, evalFunc, (ASIAuthorizerMBean)providerMBean, localPDParams);
			startARME(localPDParams);
			
			if (isATZ) {
				isMetadirectorySetForCustomFunc = true;
				if (LOGGER.isLoggable(Level.FINE))
					LOGGER.fine("ARME is initialized using Authorization Provider's configuration.");
			}
			else
			{
				if (LOGGER.isLoggable(Level.FINE))
					LOGGER.fine("ARME is initialized using Role Mapping Provider's configuration.");
			}
  		}
  		
  		if (isATZ)
  		{
  			//in case ATZ provider is used.  initialize the OOTB attribute retrievers
  			PDPMonitor pdpMonitor = null;
			// When the PDP service is not a PDPServiceImpl, a null monitor is passed to the
			// evaluator.
			if (this.pdpService!=null && this.pdpService instanceof PDPServiceImpl) {
			      PDPServiceImpl pdpServiceImpl = (PDPServiceImpl)this.pdpService;
			      pdpMonitor = pdpServiceImpl.getPDPMonitor();
			}	
			this.boolEvaluatorInstance.initOOTBAttributeRetrievers(getOotbPipConfig(), pdpMonitor);
  		}
  		
 		if (isATZ)
 		{
			//in case ATZ is used instead of Role Mapping, reuse the mbean
	  		//for setting up session server
		  	if (LOGGER.isLoggable(Level.FINE))
				LOGGER.fine("Apply ARME properties from Authorization provider.");
			  
		  	sessionServerInstance.initConfigFromATZMBean((ASIAuthorizerMBean) providerMBean);
		  	
		  	if (!isMetadirectorySetForCustomFunc) {
		  		// initialize custom attribute retriever and evaluation function,
		  		// if meta-directory is not already set 
		  		if (LOGGER.isLoggable(Level.FINE)) {
		  			LOGGER.fine("Initialize custom attribute retriever and evaluation function using ATZ provider's configuration.");
		  		}
		  		// Reached when the engine was initialized earlier by a non-authorization call, so
		  		// the functions given then are replaced with this provider's.
		  		boolEvaluatorInstance.reInitMasterFuncs(attrRetriever, evalFunc);
		  	}
		  	
		  	deploymentParent = ((ASIAuthorizerMBean)providerMBean).getApplicationDeploymentParent();
		  	// For example, "MyApp" becomes "//app/policy/MyApp", while "//app/policy/MyApp" is
		  	// kept unchanged.
		  	if (deploymentParent != null && !deploymentParent.startsWith("//app/policy")) {
		  		deploymentParent = "//app/policy/"+deploymentParent;
		  	}
		}	  	
   }
    
    /**
     * Returns a map keyed by PIP name. Each entry holds that PIP's properties plus
     * "pip.attributes", which maps each attribute name to its properties tagged with "pip.name".
     * Only PIPs whose type is RDBMS_PIP or LDAP_PIP, compared case-insensitively, are included.
     */
    private Map<String,Map<String, Object>> getOotbPipConfig() throws BadParameterException
		{
			try 
			{
				JpsContextFactory ctxFact = JpsContextFactory.getContextFactory();
				JpsContext ctx = ctxFact.getContext();
	
				//get collection of all the PIPService impls on the classpath
				Collection<PIPService> pips = ctx.getServiceInstances(PIPService.class);
				
				Map<String,Map<String, Object>> ootbPips = new HashMap<>();
				
        // The PIP monitoring collector is registered only when at least one PIPService exists and
        // the context's PDP service has a monitor.
        if (!pips.isEmpty()) {
          //register it with PDPMonitor
          PDPService pdpService = ctx.getServiceInstance(PDPService.class);

          if (pdpService != null && pdpService instanceof PDPServiceImpl) {
            PDPServiceImpl pdpServiceImpl = (PDPServiceImpl)pdpService;
            if (pdpServiceImpl.getPDPMonitor() != null) {
              PIPInfoCollector pipCollector = new PIPInfoCollector(pips);
              pdpServiceImpl.getPDPMonitor().registerMonitorCollector(pipCollector);
            }
          }
        }
	
				for (PIPService pip : pips) 
				{
					final Map<String, String> props = pip.getProperties();
					final String name = pip.getName();
					final String type = props.get("type");
					if ("RDBMS_PIP".equalsIgnoreCase(type) || "LDAP_PIP".equalsIgnoreCase(type)) {
						final Set<String> attributeNames = pip.getAttributeNames();
						
						final Map<String, Map<String, String>> attrMap = new HashMap<>();
						for (String attrName : attributeNames) {
							final Map<String, String> attrProps = pip.getAttributeProperties(attrName);
							// Each attribute's properties are tagged with its owning PIP so that
							// the PIP can be found from the attribute alone.
							attrProps.put("pip.name", name);
							attrMap.put(attrName, attrProps);
						}
						final Map<String, Object> pipProps = new HashMap<>();
						pipProps.putAll(props);
						pipProps.put("pip.attributes", attrMap);
						// If two PIPs share a name, the later one in iteration order replaces the
						// earlier.
						ootbPips.put(name, pipProps);
					}
				}
				
				return ootbPips;
			} 
			catch (JpsException e) 
			{
				// A JPS failure while reading services is rethrown as BadParameterException, with
				// the original kept as the cause.
				BadParameterException bpe = new BadParameterException(e.getLocalizedMessage());
				bpe.initCause(e);
				throw bpe;
			}
		}
    
    public String getDeploymentParent() {
    	return deploymentParent;
    }
    
    /**
     * Stays true unless localPDParams supplied a Boolean for the anonymous role key during
     * initialization.
     */
    public boolean isAnonymousRoleEnable() {
    	return isAnonymousRoleEnable;
	}

	public boolean isAuthenticatedRoleEnable() {
		return isAuthenticatedRoleEnable;
	}
	
	/**
	 * Zero until initARME has run.
	 */
	public long getDecisionCacheTTL() {
		return this.decisionCacheTTL;
	}

	public ArmeConfig getArmeConfigInstance() {
		return armeConfigInstance;
	}
	
	public ArmePerformanceCollector getArmePerformanceCollector() {
		return this.armePerformanceCollector;
	}
	
	public SubjectCredentialsMap getSubjectCredentialsMap() {
		return this.credentialsMap;
	}
}
