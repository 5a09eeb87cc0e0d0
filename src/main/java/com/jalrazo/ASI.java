package com.jalrazo;

import com.bea.security.utils.SimplePasswordValidator;
import com.jalrazo.util.Config;

import java.applet.Applet;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.StreamCorruptedException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The client API for ASI. This class contains configuration elements global to
 * the jvm.
 * 
 * <h3>Configuration</h3>
 * 
 * ASI provides access to basic configuration parameters. In the applet form of
 * the api, these parameters are read from the applet parameters, each name
 * prefixed with "ASI.". Otherwise they are passed in as properties.
 * 
 * 
 * <ul>
 * <li>{@link #setEntryPoint ASI.EntryPoint} identifies the default host which
 * the client connects to first.</li>
 * 
 * <li>{@link #setEntryPointPort ASI.EntryPointPort} identifies the port on the
 * host which the client connects to first.</li>
 * 
 * <li>{@link #setCacheEnabled ASI.CacheEnabled} identifies that the client uses
 * caching. When enabled, the cache is loaded from the cache file.</li>
 * 
 * <li>{@link #setCacheFileName ASI.CacheFileName} identifies the name of the
 * cache file to use. The default is "asi.cache".</li>
 * 
 * <li>{@link #setDbgOut ASI.DbgOut} is accepted for compatibility; its value
 * is ignored.</li>
 * 
 * </ul>
 * 
 * <h3>Examples</h3>
 * E.g., An example property file:
 * 
 * <pre>
 *   ASI.EntryPoint                     localhost
 *   ASI.EntryPointPort                 7001
 *   ASI.CacheEnabled                   false
 *   ASI.CacheFileName                  wljsdbg.caches
 *   ASI.AllowExternalAttributeNamesCaching	false
 *   ASI.AllowAccessAllowedCaching	false
 *   ASI.AllowBulkAccessAllowedCaching	true
 *   ASI.AllowQueryMatchingObjectsCaching	false
 *   ASI.AllowQueryPrivilegesCaching	false
 * </pre>
 * 
 * And E.g., An example applet tag within an html page:
 * 
 * <pre>
 * &lt;applet code=&quot;azc.AzApplet.class &quot; codebase=&quot;http://asi-host.example/jsmanager/applet&quot; name=&quot;azc&quot; width=300 height=20&gt;
 *   &lt;param name=&quot;ASI.EntryPoint&quot; value=&quot;asi-host.example&quot;&gt;
 *   &lt;param name=&quot;ASI.EntryPointPort&quot; value=&quot;7001&quot;&gt;
 *   &lt;param name=&quot;ASI.CacheEnabled&quot; value=&quot;true&quot;&gt;
 *   &lt;param name=&quot;ASI.CacheFileName&quot; value=&quot;BEA.wljsman.caches&quot;&gt;
 *   &lt;param name=&quot;ASI.AllowExternalAttributeNamesCaching&quot; value=&quot;true&quot;&gt; 
 *   &lt;param name=&quot;ASI.AllowAccessAllowedCaching&quot; value=&quot;true&quot;&gt; 
 *   &lt;param name=&quot;ASI.AllowBulkAccessAllowedCaching&quot; value=&quot;false&quot;&gt; 
 *   &lt;param name=&quot;ASI.AllowQueryMatchingObjectsCaching&quot; value=&quot;true&quot;&gt; 
 *   &lt;param name=&quot;ASI.AllowQueryPrivilegesCaching&quot; value=&quot;false&quot;&gt; 
 * &lt;/applet&gt;
 * </pre>
 */
public class ASI {

    /**
     * To be used when setting any parameter to the infinite value.
     */
    public static final long INFINITE = Long.MAX_VALUE;

    /**
     * Starting limit, and the value setMaxAttributeValueSize falls back to for negative sizes.
     */
    private static long MAX_ATTRIBUTE_VALUE_SIZE = Long.MAX_VALUE;

    /**
     * To be used when setting any parameter to the all value.
     */
    public static final int ALL = Integer.MAX_VALUE;


    public static final int NULL_POLICY_ID = -10000;
    
    /**
     * property name for DII request timeout
     */
    public static final String REQUEST_TIMEOUT = "wles.webservice.http.RequestTimeout";

    /**
     * not instantiable
     */
    protected ASI() {
        // The constructor is protected but always throws, so a subclass cannot be instantiated
        // either; everything is reached through static members.
        throw new InstantiationError();
    }    

    /**
     * call before using client Applets are allowed to call with parameters from
     * their environment
     * 
     * @serial internal
     */
    public static synchronized void init() {

        // Runs only when no initialization is active; nested init calls while the count is above
        // zero skip this block.
        if (_initCount == 0) { // first init

            if (getSSLTransportEnabled()) {

                try {

                    throw new RuntimeException("Unused code has been reached!");
                    
                }
                catch (Exception e) {

                    String err_msg = "Exception setting up SSL \n" + e;

                    if (ASI_LOGGER.isLoggable(Level.FINE)) {
                        ASI_LOGGER.throwing(CLASSNAME, "init", e);
                    }

                    throw new InternalException(err_msg);

                } // catch

            }
            else {

                if (ASI_LOGGER.isLoggable(Level.FINE))
                    ASI_LOGGER.fine("* SSL IS DISABLED *");

            }

        } // if:
        
        try {

            // Stored values are passed back through their setters to recheck them. A
            // BadParameterException from any of them becomes an InternalException below, and then
            // _initCount is not incremented.
            if (_entryPoint != null)
                setEntryPoint(_entryPoint);

            if (_entryPointPort != null)
                setEntryPointPort(_entryPointPort);

            setConnectTimeout(_connectTimeoutMs);

            // _initCount still holds the pre-increment value. The relocater is therefore created
            // only on an init that starts from zero, including the first init after a full
            // shutdown. It starts at the interval already set (INFINITE unless configured);
            // setAutoRelocateInterval passes any later interval to it.
            if (_initCount == 0) { // init auto threads for first call
                
                _autoRelocater =
                    new AutoRelocater(_autoRelocateInterval);

                // While this is null, setPolicyCacheInvalidatorPollingInterval only records the
                // interval and never sets _usePolicyCacheInvalidator to true.
                _policyCacheInvalidator = null;
            }

        }

        catch (BadParameterException e) {

            if (ASI_LOGGER.isLoggable(Level.FINE)) {

                String errmsg = "BadParameterException received during initialization\n" + e;
                ASI_LOGGER.fine(errmsg);

            }

            throw new InternalException
                ("Unexpected BadParameterException received during initialization");

        }

        // Incremented only after every step succeeded. Each successful init must be matched by one
        // shutdown, since only the shutdown that brings the count back to zero tears anything
        // down.
        _initCount++;

        _initialized = true;

    }

    public static boolean isInitialized() {
        return _initialized;
    }

    /**
     * call before using client. Applets are allowed to call with parameters
     * from their environment
     * 
     * @param applet
     *            applet container
     * 
     * @throws BadParameterException
     * @serial internal
     */
    public static synchronized void init(Applet applet)
        throws BadParameterException {

        _inApplet = true;
        _theApplet = applet;

        // Applet values are applied before the system init, so init() rechecks them along with the
        // other stored values.
        getValuesFromApplet();

        init();
    }

    /**
     * call before using client. Applets are allowed to call with parameters
     * from their environment Applet paramters take priority over the associated
     * property overrides passed in.
     * 
     * @param applet
     *            applet container
     * @param props
     *            default value overrides
     * 
     * @throws BadParameterException
     * @serial internal
     */
    public static synchronized void init(Applet applet, Properties props)
        throws BadParameterException {
        init(applet, props, true);
    }

    /**
     * call before using client. Applets are allowed to call with parameters
     * from their environment Applet paramters take priority over the associated
     * property overrides passed in.
     * 
     * @param applet
     *            null or applet container
     * @param props
     *            default value overrides
     * @param reportUnknowns
     *            if false any unknown parameters in the properties are ignored
     * 
     * @throws BadParameterException
     * @serial internal
     */
    public static synchronized void init(Applet applet, Properties props,
                                         boolean reportUnknowns)
        throws BadParameterException {
        // Set even when applet is null; getValuesFromApplet then reads nothing.
        _inApplet = true;
        _theApplet = applet;

        // Applet parameters are written to the fields first. They then become the defaults for the
        // property check in init(props, reportUnknowns).
        getValuesFromApplet();

        init(props, reportUnknowns);
    }

    /**
     * call before using client
     * 
     * @param props
     *            property containing parameters
     * 
     * @throws BadParameterException
     * @serial internal
     */
    public static synchronized void init(Properties props)
        throws BadParameterException {

        if (ASI_LOGGER.isLoggable(Level.FINE))
            ASI_LOGGER.fine("Checking config parameters");

        init(props, true);
    }

    /**
     * call before using client.
     * 
     * @param props
     *            property containing parameters
     * @param reportUnknowns
     *            if false any unknown parameters in the properties are ignored
     * 
     * @throws BadParameterException
     * @serial internal
     */
    public static synchronized void init(Properties props, boolean reportUnknowns)
        throws BadParameterException {

        if (ASI_LOGGER.isLoggable(Level.FINE))
            ASI_LOGGER.fine("Checking config parameters");

        Config config = new Config("ASI", "ASI", reportUnknowns);

        // Defaults come from the current field values, so keywords absent from props keep what
        // earlier setters or inits stored.
        addConfigKeywords(config);

        //
        // check parameters passed into property object
        //
        config.check(props);

        //
        // initialize config object and this API
        //
        init(config);
    }

    /**
     * Validates strings identifying a list of strings. Blank strings are
     * ignored.
     * 
     * @serial internal
     */
    public static class stringListValidator
        implements Config.Validator {
        /**
         * the singleton
         * 
         * @serial internal
         */
        public static final Config.Validator singleton =
            new stringListValidator();

        /**
         * splits the value into a list of whitespace separated strings
         * 
         * @serial internal
         */
        public Object validate(String value) throws BadParameterException {

            // StringTokenizer splits on whitespace: "a  b\tc" gives [a, b, c], and a blank string
            // gives an empty list. A null value fails inside the try and is reported as
            // BadParameterException.
            try {
                List bckEps = new ArrayList();
                StringTokenizer st = new StringTokenizer(value);

                while (st.hasMoreTokens())
                    bckEps.add(st.nextToken());

                return bckEps;
            }

            catch (Exception e) {
                throw
                    new BadParameterException("stringListValidator failed on "
                                              + value + "\n" + e);
            }
        }
    }

    /**
     * Validates the format of a list of IORs or URLs. Blank strings are ignored.
     * 
     * @serial internal
     */
    public static class addressesMapValidator
        implements Config.Validator {
        /**
         * the singleton for IOR
         * 
         * @serial internal
         */
        public static final Config.Validator IORsingleton =
            new addressesMapValidator("IOR:");

        /**
         * the singleton for SOAP
         * 
         * @serial internal
         */
        public static final Config.Validator SOAPsingleton =
            new addressesMapValidator("http");

        /**
         * The prefix identifying an address.
         * 
         * @serial internal
         */
        private String _addressPrefix;

        /**
         * only way to construct
         * 
         * @serial internal
         */
        public addressesMapValidator(String addressPrefix) {

            _addressPrefix = addressPrefix;
        }

        /**
         * parses the value into a map of keys to lists of addresses
         * 
         * @serial internal
         */
        public Object validate(String value) throws BadParameterException {

            try {

                // A null value means the keyword was not given. It yields null rather than an
                // empty map, so getValuesFromConfig leaves the stored map unchanged.
                if (value == null)
                    return null;

                Map addrs = new HashMap();

                String key = null;
                String token = null;
                List values = null;

                if (ASI_LOGGER.isLoggable(Level.FINE)) {
                    ASI_LOGGER.fine("handling " + value);
                }

                StringTokenizer st = new StringTokenizer(value);

                while (st.hasMoreTokens()) {

                    token = st.nextToken();

                    // a token starting with the address prefix is a value of
                    // the most recent key; any other token starts a new key

                    if (token.startsWith(_addressPrefix)) {

                        // An address before any key throws. The catch below wraps this
                        // BadParameterException again together with the whole value.
                        if (key == null) {
                            throw new BadParameterException("found value " +
                                token + " but no key");
                        }

                        values.add(token);

                    }
                    else {
                        if (key != null) {
                            if (ASI_LOGGER.isLoggable(Level.FINE)) {
                                ASI_LOGGER
                                    .fine("adding key=" + key + " value=" +
                                    values.toString());
                            }

                            // A key given twice keeps only the addresses of its last occurrence. A
                            // key followed by no addresses maps to an empty list.
                            addrs.put(key, values);
                        }
                        key = token;
                        // logical table to hold multiple URLs
                        values = new LinkedList();
                    }
                }

                if (key != null) {
                    //add the last key with its values
                    if (ASI_LOGGER.isLoggable(Level.FINE)) {
                        ASI_LOGGER
                            .fine("adding key=" + key + " value=" +
                            values.toString());
                    }
                    addrs.put(key, values);
                }

                return addrs;
            }

            catch (Exception e) {
                throw
                    new BadParameterException("addressesMapValidator failed on "
                                              + value + "\n" + e);
            }
        }
    }

    /**
     * Validates an ms time value, looks for the word "INFINITE" to identify the
     * infinite value.
     * 
     * @serial internal
     */
    public static class msTimeValidator
        implements Config.Validator {
        /**
         * the singleton
         * 
         * @serial internal
         */
        public static final Config.Validator singleton = new msTimeValidator();

        /**
         * converts the value to a Long
         * 
         * @serial internal
         */
        public Object validate(String msTime) throws BadParameterException {
            try {
                // "INFINITE" must match exactly, so "infinite" or "1s" fail with
                // BadParameterException. Negative numbers pass here and are rejected by the
                // setters.
                if (msTime.equals("INFINITE"))
                    return new Long(INFINITE);
                else
                    return Long.valueOf(msTime);
            }

            catch (Exception e) {
                throw
                    new BadParameterException("msTimeValidator failed on " +
                                              msTime + "\n" + e);
            }
        }
    }

    /**
     * Validates a count value, looks for the word "ALL" to identify the all
     * value.
     * 
     * @serial internal
     */
    public static class countValidator
        implements Config.Validator {
        /**
         * the singleton
         * 
         * @serial internal
         */
        public static final Config.Validator singleton = new countValidator();

        /**
         * converts the value to an Integer
         * 
         * @serial internal
         */
        public Object validate(String count) throws BadParameterException {
            try {
                // "ALL" must match exactly and becomes Integer.MAX_VALUE; negative numbers pass
                // here and are left to the setters.
                if (count.equals("ALL"))
                    return new Integer(ALL);
                else
                    return Integer.valueOf(count);
            }

            catch (Exception e) {
                throw
                  new BadParameterException("countValidator failed on " + count +
                                            "\n" + e);
            }
        }

    }

    /**
     * Validates a PrintStream value, looks for the words "stdout" and "stderr"
     * which identifies the standard streams. If neither word is found, then it
     * tries to open the stream against a file with append true.
     * 
     * @serial internal
     */
    public static class printStreamValidator
        implements Config.Validator {
        /**
         * the singleton
         * 
         * @serial internal
         */
        public static final Config.Validator singleton = new printStreamValidator();

        /**
         * converts the value to a PrintStream
         * 
         * @serial internal
         */
        public Object validate(String value) throws BadParameterException {
            try {
                // Any value other than "stdout" and "stderr" is a file path opened for append, so
                // validation creates the file if absent even though setDbgOut ignores the stream.
                if (value.equals("stdout"))
                    return System.out;
                else if (value.equals("stderr"))
                    return System.err;
                else
                    return new PrintStream(new FileOutputStream(value, true));
            }

            catch (Exception e) {
                throw
                    new BadParameterException("printStreamValidator failed on " +
                                              value + "\n" + e);
            }
        }

    }

    /**
     * initialize api from possibly changed config object. If no changes have
     * occurred, the defaults are used
     * 
     * @serial internal
     */
    public static synchronized void init(Config config)
        throws BadParameterException {

        //
        // copy the scoped config properties into the ASI properties
        //
        Properties props = config.getScopedProperties();
        Enumeration itr = props.propertyNames();

        getValuesFromConfig(config);

        // The copy runs after getValuesFromConfig. A scoped property with the REQUEST_TIMEOUT key
        // would replace the value setRequestTimeout just wrote there.
        while (itr.hasMoreElements()) {
            String key = (String) itr.nextElement();
            _properties.setProperty(key, props.getProperty(key));
        }


        //Debug output
        String reqTimeout = _properties.getProperty(REQUEST_TIMEOUT);
        if (ASI_LOGGER.isLoggable(Level.FINE)) {
            ASI_LOGGER.fine("INIT: " + REQUEST_TIMEOUT + "=" + reqTimeout);
        }
        
        //
        // run system init
        //
        init();
    }

    /**
     * add config keywords to the config instance so it contains applicable
     * parameters and default values.
     * 
     * @param config
     *            the subject of the update
     * 
     * @throws BadParameterException
     * @serial internal
     */
    public static synchronized void addConfigKeywords(Config config)
        throws BadParameterException {

        //add keywords which have default values from the field value.

        //
        // DbgOut
        config.addOptional("DbgOut", null, printStreamValidator.singleton);

        //
        // CacheEnabled
        config.addOptional("CacheEnabled", new Boolean(_useCache).toString(),
                           Config.BooleanValidator.singleton);
        
        //
        // AuthorizationCacheEnabled
        config.addOptional("AuthorizationCacheEnabled", 
                new Boolean(_authzCacheEnabled).toString(),
                Config.BooleanValidator.singleton);

        //
        // AllowFAFAuthorizationCaching
        config.addOptional("AllowFAFAuthorizationCaching", 
                           new Boolean(_fafAuthzCaching).toString(), 
                           Config.BooleanValidator.singleton);

        //
        // AllowExternalAttributeNamesCaching
        config.addOptional("AllowExternalAttributeNamesCaching", 
                           new Boolean(_externalAttributeNamesCaching).toString(), 
                           Config.BooleanValidator.singleton);

        //
        // AllowAccessAllowedCaching
        config.addOptional("AllowAccessAllowedCaching", 
                           new Boolean(_accessAllowedCaching).toString(), 
                           Config.BooleanValidator.singleton);

        //
        // AllowBulkAccessAllowedCaching
        config.addOptional("AllowBulkAccessAllowedCaching", 
                           new Boolean(_bulkAccessAllowedCaching).toString(), 
                           Config.BooleanValidator.singleton);

        //
        // AllowQueryObjectsCaching
        config.addOptional("AllowQueryObjectsCaching", 
                           new Boolean(_queryObjectsCaching).toString(), 
                           Config.BooleanValidator.singleton);

        //
        // AllowQueryMatchingObjectsCaching
        config.addOptional("AllowQueryMatchingObjectsCaching", 
                           new Boolean(_queryMatchingObjectsCaching).toString(), 
                           Config.BooleanValidator.singleton);

        //
        // AllowQueryPrivilegesCaching
        config.addOptional("AllowQueryPrivilegesCaching", 
                           new Boolean(_queryPrivilegesCaching).toString(), 
                           Config.BooleanValidator.singleton);

        //
        // AllowQueryRolesCaching
        config.addOptional("AllowQueryRolesCaching", 
                           new Boolean(_queryRolesCaching).toString(), 
                           Config.BooleanValidator.singleton);

        //
        // AuthorizationCacheLimit
        config.addOptional("AuthorizationCacheLimit",
                           Integer.toString(_authzCacheLimit),
                           Config.IntegerValidator.singleton);

        //
        // AuthorizationCacheDynamicAttributeLimit
        config.addOptional("AuthorizationCacheDynamicAttributeLimit",
                           Integer.toString(_authzCacheDynAttrLimit),
                           Config.IntegerValidator.singleton);

        //
        // RelocateOnError
        config.addOptional("RelocateOnError",
                           new Boolean(_useRelocateOnError).toString(),
                           Config.BooleanValidator.singleton);

        //
        // CacheFileName
        config.addOptional("CacheFileName", _cacheFileName, null);

        //
        // EntryPoint
        config.addOptional("EntryPoint", _entryPoint, null);

        //
        // EntryPointPort
        config.addOptional("EntryPointPort", _entryPointPort,
                           Config.IntegerValidator.singleton);

        //
        // RelocateRetries
        config.addOptional("RelocateRetries",
                           Integer.toString(_relocateRetries),
                           Config.IntegerValidator.singleton);

        //
        // ParallelCallsEnabled
        config.addOptional("ParallelCallsEnabled",
                           new Boolean(_parallelCallsEnabled).toString(),
                           Config.BooleanValidator.singleton);

        //
        // RelocateInterval
        config.addOptional("RelocateInterval",
                           Long.toString(_relocateInterval),
                           msTimeValidator.singleton);

        //
        // AutoRelocateInterval
        config.addOptional("AutoRelocateInterval",
                           Long.toString(_autoRelocateInterval),
                           msTimeValidator.singleton);
               
        //
        // Policy Cache Invalidator Polling Interval
        config.addOptional("PolicyCacheInvalidatorPollingInterval",
                           Long.toString(_policyCacheInvalidatorPollingInterval),
                           msTimeValidator.singleton);               

        //
        // ParallelCredentialsCount
        config.addOptional("ParallelCredentialsCount",
                           Integer.toString(_credsCount),
                           countValidator.singleton);

        //
        // ARMEsPerCredMgr
        config.addOptional("ARMEsPerCredMgr",
                           Integer.toString(_armesPerCM),
                           countValidator.singleton);

        //
        // MinBulkBlockSize
        config.addOptional("MinBulkBlockSize",
                           Integer.toString(_minBulkSize),
                           Config.IntegerValidator.singleton);

        //
        // ConnectTimeout
        config.addOptional("ConnectTimeout",
                           Long.toString(_connectTimeoutMs),
                           msTimeValidator.singleton);

        //
        // SendTimeout
        config.addOptional("SendTimeout",
                           Long.toString(_sendTimeoutMs),
                           msTimeValidator.singleton);

        //
        // ReconnectRetries
        config.addOptional("ReconnectRetries",
                           Integer.toString(_reconnectRetries),
                           Config.IntegerValidator.singleton);

        //
        // RequestTimeout
        config.addOptional("RequestTimeout",
                           Long.toString(_reqTimeout),
                           msTimeValidator.singleton);

        //
        // BackupEntryPoints
        config.addOptional("BackupEntryPoints", null,
                           stringListValidator.singleton);

        //
        // MaxRetries
        config.addOptional("MaxRetries", Integer.toString(_maxRetries),
                           Config.IntegerValidator.singleton);

        //
        // LazyActivationEnabled
        config.addOptional("LazyActivationEnabled",
                           new Boolean(_lazyActivation).toString(),
                           Config.BooleanValidator.singleton);

        //
        // SSLTransportEnabled
        config.addOptional("SSLTransportEnabled", 
                           new Boolean(_sslTransportEnabled).toString(), 
                           Config.BooleanValidator.singleton);

        //
        // SSLSemiSecureEnabled
        config.addOptional("SSLSemiSecureEnabled", 
                           new Boolean(_sslSemiSecureEnabled).toString(), 
                           Config.BooleanValidator.singleton);
        
        //
        // PasswordEncryptionEnabled
        config.addOptional("PasswordEncryptionEnabled", 
                           new Boolean(_enabled_encryption).toString(),
                           Config.BooleanValidator.singleton);

        //
        // MaxAttributeValueSize
        config.addOptional("MaxAttributeValueSize", Long.toString(_maxAttributeValueSize), Config.LongValidator.singleton);


        //
        // PasswordValidator -- Single identifier of a class object.
        ClassLoader[] loaders = new ClassLoader[2];

        loaders[0] = ASI.class.getClassLoader();
        loaders[1] = null;

        Config.ClassValidator classValidator = new Config.ClassValidator(loaders);

        //
        // set initial value
        //
        String className = null;

        // With no validator class set, the keyword gets a null default.
        if (_passwordValidator != null)
            className = _passwordValidator.getName();

        config.addOptional("PasswordValidator", className, classValidator);
        
        
        //
        // UseAdaptiveAttributeTracker
        ArrayList adaptEnum = new ArrayList(3);        
        
        // These names must match the ones setUseAdaptiveAttributeTracker accepts; the configured
        // text is checked here and again by that setter.
        adaptEnum.add("none");
        adaptEnum.add("private");
        adaptEnum.add("shared");

        config.addOptional("UseAdaptiveAttributeTracker",
                            _useAdaptiveAttributeTracker,
                            new Config.EnumValidator(adaptEnum));

        //
        // AdaptiveAttributeTrackerLimit
        config.addOptional("AdaptiveAttributeTrackerLimit",
                           new Integer(_adaptiveAttributeTrackerLimit).toString(),
                           Config.IntegerValidator.singleton);

        //
        // AdaptiveAttributeTrackerEvictPercentage
        config.addOptional("AdaptiveAttributeTrackerEvictPercentage",
                           new Integer(_adaptiveAttributeTrackerEvictPercentage).toString(),
                           Config.IntegerValidator.singleton);

        //
        // SSLClientInstanceName
        config.addOptional("SSLClientInstanceName", null, null);        
        config.setHidden("SSLClientInstanceName");

        //
        // ARMEAddresses
        config.addOptional("ARMEAddresses",null,addressesMapValidator.SOAPsingleton);

        //
        // BLMAddresses
        config.addOptional("BLMAddresses",null,addressesMapValidator.SOAPsingleton);

        //
        // PDAddresses
        config.addOptional("PDAddresses",null,addressesMapValidator.SOAPsingleton);

        // 
        // AuditWebserviceURL

        config.addOptional("AuditWebserviceURL", _auditWebserviceURL, null);


    }

    /**
     * extract values from a config object
     * 
     * @serial internal
     */
    private static void getValuesFromConfig(Config config)
        throws BadParameterException {
        // Keywords with a null default are applied only when present, because most of their
        // setters reject null or empty values.
        Object value = null;

        //
        // Keywords with null default entries
        //
        if ((value = config.getValue("DbgOut")) != null) {
            setDbgOut((PrintStream)value);
            // setDbgOut ignores the stream, so a file the validator opened is closed again.
            if (value != System.out && value != System.err)
                ((PrintStream)value).close();
        }
        if ((value = config.getValue("CacheFileName")) != null) {
            // Must run before setCacheEnabled below, because enabling the cache loads it from the
            // current file name. Moved later, the cache would be loaded from the previous name.
            setCacheFileName((String)value);
        }
        if ((value = config.getValue("EntryPoint")) != null) {
            setEntryPoint((String)value);
        }
        if ((value = config.getValue("EntryPointPort")) != null) {
            // The value passed EntryPointPort's IntegerValidator, so it is not a String. toString
            // turns it back into the digits setEntryPointPort stores.
            setEntryPointPort(value.toString());
        }
        if ((value = config.getValue("AuditWebserviceURL")) != null) {
            setAuditWebserviceURL((String)value);
        }

        //
        // Keywords with default entries
        //
        setCacheEnabled(config.getBooleanValue("CacheEnabled"));
        setLazyActivationEnabled(config.getBooleanValue("LazyActivationEnabled"));
        
        setAuthorizationCacheDynamicAttributeLimit(config.getIntValue("AuthorizationCacheDynamicAttributeLimit"));
        setAllowFAFAuthorizationCaching(config.getBooleanValue("AllowFAFAuthorizationCaching"));
        setAllowExternalAttributeNamesCaching(config.getBooleanValue("AllowExternalAttributeNamesCaching"));
        setAllowAccessAllowedCaching(config.getBooleanValue("AllowAccessAllowedCaching"));
        setAllowBulkAccessAllowedCaching(config.getBooleanValue("AllowBulkAccessAllowedCaching"));
        setAllowQueryObjectsCaching(config.getBooleanValue("AllowQueryObjectsCaching"));
        setAllowQueryMatchingObjectsCaching(config.getBooleanValue("AllowQueryMatchingObjectsCaching"));
        setAllowQueryPrivilegesCaching(config.getBooleanValue("AllowQueryPrivilegesCaching"));
        setAllowQueryRolesCaching(config.getBooleanValue("AllowQueryRolesCaching"));

        // When _passwordValidator was null the keyword has no default, so this can pass null,
        // which the setter stores unchanged.
        setPasswordValidator((Class)config.getValue("PasswordValidator"));

        // The setter rejects null and anything outside "none", "private" and "shared". The
        // keyword's default is the current field value, so an unset keyword keeps it.
        setUseAdaptiveAttributeTracker((String)config.getValue("UseAdaptiveAttributeTracker"));
        setAdaptiveAttributeTrackerLimit(config.getIntValue("AdaptiveAttributeTrackerLimit"));
        setAdaptiveAttributeTrackerEvictPercentage(config.getIntValue("AdaptiveAttributeTrackerEvictPercentage"));
		
        //
        // set policy cache limit
        //
        setAuthorizationCacheLimit(config.getIntValue("AuthorizationCacheLimit"));

        setRelocateOnError(config.getBooleanValue("RelocateOnError"));

        setRelocateRetries(config.getIntValue("RelocateRetries"));
        setParallelCallsEnabled(config.getBooleanValue("ParallelCallsEnabled"));
        setRelocateInterval(config.getLongValue("RelocateInterval"));
        setAutoRelocateInterval(config.getLongValue("AutoRelocateInterval"));
        
        setPolicyCacheInvalidatorPollingInterval
            (config.getLongValue("PolicyCacheInvalidatorPollingInterval"));
        
        // Runs after setPolicyCacheInvalidatorPollingInterval above, so enabling the authorization
        // cache while that interval is INFINITE replaces it with the 1000 ms default. A configured
        // PolicyCacheInvalidatorPollingInterval of INFINITE therefore does not survive
        // AuthorizationCacheEnabled=true.
        setAuthorizationCacheEnabled(config.getBooleanValue("AuthorizationCacheEnabled"));
        
        setParallelCredentialsCount(config.getIntValue("ParallelCredentialsCount"));
        setARMEsPerCredMgr(config.getIntValue("ARMEsPerCredMgr"));

        setMinBulkBlockSize(config.getIntValue("MinBulkBlockSize"));

        setConnectTimeout(config.getLongValue("ConnectTimeout"));
        setSendTimeout(config.getLongValue("SendTimeout"));
        setReconnectRetries(config.getIntValue("ReconnectRetries"));
        setRequestTimeout(config.getLongValue("RequestTimeout"));

        setMaxRetries(config.getIntValue("MaxRetries"));
        
        // SSL and password encryption are read only on the first initialization.
        // setSSLTransportEnabled rejects changes once ASI is initialized, and later init calls
        // keep the values from the first.
        if (_initCount == 0) {
            setSSLTransportEnabled(config.getBooleanValue("SSLTransportEnabled"));
            setSSLSemiSecureEnabled(config.getBooleanValue("SSLSemiSecureEnabled"));
            setPasswordEncryptionEnabled
                (config.getBooleanValue("PasswordEncryptionEnabled"));
        }

        // A negative MaxAttributeValueSize is not rejected; the setter resets it to
        // MAX_ATTRIBUTE_VALUE_SIZE.
        setMaxAttributeValueSize(config.getLongValue("MaxAttributeValueSize"));

        /**
         * ARMEAddresses
         */
        if ((value = config.getValue("ARMEAddresses")) != null) {
            // Each address map is replaced only when its keyword was given; otherwise the
            // previously set map is kept.
            setARMEAddresses((Map)value);
        }

        /**
         * BLMAddresses
         */
        if ((value = config.getValue("BLMAddresses")) != null) {
            setBLMAddresses((Map)value);
        }

        /**
         * PDAddresses
         */
        if ((value = config.getValue("PDAddresses")) != null) {
            setPDAddresses((Map)value);
        }



    }

    /**
     * extract values from any applet parameters
     * 
     * @serial internal
     */
    private static synchronized void getValuesFromApplet()
        throws BadParameterException {
        String value = null;

        // Runs only after one of the applet init variants set both fields.
        if (_inApplet && _theApplet != null) {
            //
            // create config object with applicable values and defaults
            //
            Config config = new Config("ASI");

            addConfigKeywords(config);

            //
            // extract values from applet and load
            // them into properties object
            //
            Properties props = new Properties();
            List keywords = config.getOptionalParams();

            // Required keywords are looked up as well as optional ones.
            keywords.addAll(config.getRequiredParams());

            for (Iterator itr = keywords.iterator(); itr.hasNext();) {
                //
                // add prefix to format keyword
                //
                String keyword = "ASI." + (String)itr.next();

                // Parameters are looked up with the "ASI." prefix, for example
                // "ASI.EntryPointPort". An absent parameter leaves the keyword at its default, the
                // current field value.
                if ((value = _theApplet.getParameter(keyword)) != null)
                    props.setProperty(keyword, value);
            }

            //
            // check property object
            //
            config.check(props);

            //
            // set this object from results
            //
            getValuesFromConfig(config);
        }
    }

    /**
     * counts down the initializations; on the last one saves the cache and
     * stops the auto relocater and the policy cache invalidator.
     * 
     * @throws InternalException
     *             if not initialized.
     * @serial internal
     */
    public static synchronized void shutdown() throws InternalException {

        // A shutdown without a matching init, or one after the count already reached zero, throws
        // instead of driving the count negative.
        if (!_initialized)
            throw
                new InternalException("ASI not initialized, or already shutdown");
        _initCount--; // count decreased

        // Only the shutdown that balances the last init tears anything down; earlier calls just
        // decrement.
        if (_initCount == 0) { // really shutdown after all init calls
            // are handled
            _initialized = false;
            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER.fine("ASI shutting down");

            //
            // save the cache before leaving
            //
            if (getCacheEnabled()) {
                // Saving is best-effort. A failure is logged at FINE and shutdown continues with
                // the remaining steps.
                try {
                    saveCache();
                }
                catch (Exception e) {
                    if (ASI_LOGGER.isLoggable(Level.FINE)) {
                        ASI_LOGGER.fine("unable to save cache");
                        ASI_LOGGER.log(Level.FINE, "shutdown", e);
                    }
                }
            }

            if (getAutoRelocateEnabled()) {
                try {
                    // INFINITE clears _useAutoRelocater and passes INFINITE to the relocater. The
                    // relocater object is kept, and the next first init replaces it.
                    setAutoRelocateInterval(INFINITE); // kill off auto relocater
                }

                catch (BadParameterException e) {
                    // can not occur setting to INFINITE
                }
            }

            if (getPolicyCacheInvalidatorEnabled()) {
                try {
                    // kill off policy cache invalidator
                    setPolicyCacheInvalidatorPollingInterval(INFINITE);
                }

                catch (BadParameterException e) {
                    // can not occur setting to INFINITE
                }
            }

            // init also sets this to null on a first init, so a restart begins without an
            // invalidator.
            _policyCacheInvalidator = null;

            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER.fine("ASI shutdown complete");
        }
    }

    /**
     * get auto relocate enable state. By default, automatic relocation is
     * disabled.
     * 
     * @return true if auto relocation to primary occurs automatically.
     * 
     * @see #setAutoRelocateInterval
     * @serial only
     */
    public static boolean getAutoRelocateEnabled() {
        return _useAutoRelocater;
    }

    /**
     * set auto relocate interval. The system will check for a primary
     * server at the identified interval. Setting the interval to INFINITE
     * disables relocation.
     * 
     * @param interval
     *            time between each retry, must be valid non-negative long or
     *            INFINITE
     * 
     * @throws BadParameterException
     *             if parameter is negative
     * 
     * @see #getAutoRelocateEnabled
     * @serial only
     */
    public static synchronized void setAutoRelocateInterval(long interval)
        throws BadParameterException {

        //
        // handle disable case
        //
        if (interval == INFINITE) {

            _useAutoRelocater = false;

            // Before the first init there is no relocater yet, so only the field and the flag
            // change.
            if (_autoRelocater != null)
                _autoRelocater.setInterval(INFINITE);

            _autoRelocateInterval = interval;
        }
        else {
            //
            // check parameter
            //
            _useAutoRelocater = true;
            // Zero is accepted; only negative values are rejected, and INFINITE is handled above
            // as the disable case.
            if (interval < 0)
                throw
                    new BadParameterException("auto relocate interval must be >= 0",
                                              1);

            if (_autoRelocater != null) {
                _autoRelocater.setInterval(interval);
            }

            _autoRelocateInterval = interval;
        }
    }

    /**
     * return the AutoRelocater thread.
     * 
     * @serial only
     */
    public static AutoRelocater getAutoRelocater() {
        // Null before the first init.
        if (_autoRelocater != null) {
            return _autoRelocater;
        }

        else {
            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER.fine("AutoRelocater thread has not been enabled.");

            return null;
        }
    }

    /**
     * Set relocate on error. Default is true if not set
     * 
     * @param use
     *            to allow relocation to primary on an error
     * @serial only
     */
    public static synchronized void setRelocateOnError(boolean use) {
        _useRelocateOnError = use;
    }

    /**
     * get relocate on error.
     * 
     * @return true is relocate to primary on an error.
     * 
     * @see #setRelocateOnError
     * @serial only
     */
    public static boolean getRelocateOnError() {
        return _useRelocateOnError;
    }

    /**
     * set Authorization Management Engine Addresses. The map key identifies
     * a domain, the value contains a Collection of URLs for that domain.
     * A copy of the map is kept.
     * 
     * @throws BadParameterException
     *             if the map is null
     * @serial only
     */
    public static synchronized void setARMEAddresses(Map armeAddresses)
        throws BadParameterException {
        if ( armeAddresses == null )
            throw new BadParameterException("ARMEAddresses cannot be null");
        // Shallow copy. Later changes to the caller's map do not reach this one, but the address
        // collections inside are shared.
        _armeAddresses = new HashMap(armeAddresses);
    }

    /**
     * get ARME addresses 
     * 
     * @return Map of addresses
     * 
     * @see #setARMEAddresses
     * @serial only
     */
    public static Map getARMEAddresses() {
        // Returns a shallow copy. Changes to the returned map are not seen here, though the
        // address collections are the stored ones.
        return new HashMap(_armeAddresses);
    }

    /**
     * set Bootstrap Librarian Manager Addresses. The map key identifies
     * a domain, the value contains a Collection of URLs for that domain.
     * A copy of the map is kept.
     *
     * @throws BadParameterException
     *             if the map is null
     */
    public static synchronized void setBLMAddresses(Map blmAddresses)
        throws BadParameterException {
        if ( blmAddresses == null )
            throw new BadParameterException("BLMAddresses cannot be null");
        // Shallow copy, as for the ARME addresses.
        _blmAddresses = new HashMap(blmAddresses);
    }

    /**
     * get Bootstrap Librarian Manager addresses list
     *
     * @return Map of addresses
     *
     * @see #setBLMAddresses
     */
    public static Map getBLMAddresses() {
        return new HashMap(_blmAddresses);
    }

    /**
     * set Pap Directory Librarian Addresses. The key is the same as for the
     * ARMEAddresses. A copy of the map is kept.
     *
     * @param pdAddresses Map of PD addresses
     *
     * @throws BadParameterException
     *             if the map is null
     *
     * @see #setARMEAddresses
     */
    public static synchronized void setPDAddresses(Map pdAddresses)
        throws BadParameterException {
        if ( pdAddresses == null )
            throw new BadParameterException("PDAddresses cannot be null");
        // Shallow copy, as for the ARME addresses.
        _pdAddresses = new HashMap(pdAddresses);
    }

    /**
     * get PAP Directory Librarian addresses list
     *
     * @return Map of addresses
     *
     * @see #setPDAddresses
     */
    public static Map getPDAddresses() {
        return new HashMap(_pdAddresses);
    }

    /**
     * set lazy activation on this jvm. By default this feature is disabled.
     * 
     * @param use
     *            to allow lazy activation
     * @serial only
     */
    public static synchronized void setLazyActivationEnabled(boolean use) {
        _lazyActivation = use;
    }

    /**
     * get the state of lazy activation
     * 
     * @return true if lazy activation enabled for this jvm
     * 
     * @see #setLazyActivationEnabled
     * @serial only
     */
    public static boolean getLazyActivationEnabled() {
        return _lazyActivation;
    }

    /**
     * enabled or disable cache usage. Enabling loads the cache from the cache
     * file, or starts an empty cache; disabling drops the cache.
     * 
     * @param use
     *            to enable cache usage
     * @serial only
     */
    public static synchronized void setCacheEnabled(boolean use) {
        _useCache = use;

        if (_useCache) {

            try {
                // Loads from the file name current at this moment. A missing file is not an error
                // and yields an empty cache. If loading fails for another reason, including a file
                // holding something other than a HashMap, _cache keeps what it held before.
                _cache = (HashMap)loadObject(_cacheFileName);
            }
            catch (FileNotFoundException e) {}
            catch (Exception e) {
                if (ASI_LOGGER.isLoggable(Level.FINE)) {
                    ASI_LOGGER.fine("unable to load cache file " +
                                    _cacheFileName + "\n" + e);
                }
            }

            // _cache is non-null whenever caching is enabled, and saveCache relies on this when it
            // locks on the map.
            if (_cache == null)
                _cache = new HashMap();
        }

        else {
            // Disabling drops the map without writing it to the file.
            _cache = null;
        }
    }

    /**
     * register a client api object as cacheable. Registered objects are asked
     * to update the cache before it is saved. Only a weak reference is kept.
     * 
     * @param c
     *            the cacheable object to register
     * @serial internal
     */
    public static synchronized void registerAsCacheable(Cacheable c) {
        if (c == null)
            return;
        synchronized (_cacheableObjs) {
            // Only a weak reference is kept, so registration does not keep the object alive.
            // Registering the same object twice adds two entries.
            _cacheableObjs.add(new WeakReference(c));

            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER.fine("cache size is increased to " + _cacheableObjs.size());

            // Cleared references are pruned on each registration, so the list does not keep
            // growing with collected objects.
            ListIterator itr = _cacheableObjs.listIterator();

            //
            //remove out of reachable
            //
            while (itr.hasNext()) {
                Reference cur = (Reference)itr.next();

                if (cur.get() == null)
                    itr.remove();
            }
        }
    }

    /**
     * unregister a client api object as cacheable.
     * 
     * @param c
     *            the cacheable object to unregister
     * @serial internal
     */
    public static synchronized void unregisterAsCacheable(Cacheable c) {
        if (c == null)
            return;
        synchronized (_cacheableObjs) {
            ListIterator itr = _cacheableObjs.listIterator();

            while (itr.hasNext()) {
                Reference cur = (Reference)itr.next();

                // Compares by identity and stops at the first match, so of duplicate registrations
                // only one entry is removed. Cleared references found before the match are pruned;
                // those after it are not.
                if (cur.get() == c) {
                    itr.remove();

                    break;
                }

                else if (cur.get() == null) {
                    itr.remove();
                }
            }

            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER.fine("cache size is decreased to " + _cacheableObjs.size());
        }
    }

    /**
     * called by top level sub api objects; not developer api.
     * 
     * @serial internal
     */
    public static synchronized void saveCache()
        throws FileNotFoundException, IOException {
        // Does nothing when caching is disabled, even if objects are still registered.
        if (!_useCache)
            return;
        synchronized (_cacheableObjs) {
            for (Iterator itr = _cacheableObjs.iterator(); itr.hasNext();) {
                Reference ref = (Reference)itr.next();
                Cacheable c = null;

                // Collected objects are skipped. Each live object writes its current state
                // into the cache before the map is written.
                if ((c = (Cacheable)ref.get()) == null)
                    continue;

                //
                // give object chance to insert current state
                //
                c.updateCache();
            }
        }
        // _cache is non-null here because caching is enabled; the lock keeps the map from changing
        // under other holders of the same lock while it is serialized.
        synchronized (_cache) {
            saveObject(_cache, _cacheFileName);
        }
    }

    /**
     * used to set the cache file name at single point
     * 
     * @param filename
     *            non-null string identifying cache file name
     * 
     * @serial only
     */
    public static synchronized void setCacheFileName(String filename)
        throws BadParameterException {

        if (filename == null || filename.length() == 0)
            throw
                new BadParameterException("filename must have a value",
                                          1);
        _cacheFileName = filename;
    }

    /**
     * return the current cache file name
     * 
     * @serial only
     */
    public static String getCacheFileName() {
        return _cacheFileName;
    }

    /**
     * get the state of the cache usage
     * 
     * @return true if cache enabled
     * 
     * @see #setCacheEnabled
     * @serial only
     */
    public static boolean getCacheEnabled() {
        return _useCache;
    }

    /**
     * save any object to a file. Used by client api objects to save state
     * 
     * @param obj
     *            any object
     * @param filename
     *            name of file to save object
     * 
     * @serial internal
     */
    static synchronized void saveObject(Object obj, String filename)
        throws FileNotFoundException, IOException {
        // Append is false, so each save replaces the whole file rather than adding a second
        // serialized object after the first.
        FileOutputStream file = new FileOutputStream(filename, false);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(file);

            oos.writeObject(obj);
            oos.close();
        }
        finally {
            // also reached when writing fails, so the file is never left open
            file.close();
        }
    }

    /**
     * load any object from a file. Used by client api objects to load state
     * 
     * @param filename
     *            name of file containing object
     * 
     * @serial internal
     */
    static synchronized Object loadObject(String filename)
        throws FileNotFoundException, IOException, StreamCorruptedException,
        ClassNotFoundException {
        // A missing file throws FileNotFoundException here, which setCacheEnabled treats as an
        // empty cache.
        FileInputStream file = new FileInputStream(filename);
        try {
            ObjectInputStream ois = new ObjectInputStream(file);
            Object obj = ois.readObject();

            ois.close();

            return obj;
        }
        finally {
            // also reached on a corrupt file or an unknown class
            file.close();
        }
    }

    /**
     * set the host used when contacting a web service or iiop.
     * 
     * @param entryPoint
     *            where the initial connection is established
     * 
     * @throws BadParameterException
     *             entryPoint is null or empty
     * 
     * @see #getEntryPoint
     * @serial only
     */
    public static synchronized void setEntryPoint(String entryPoint)
        throws BadParameterException {
        // Only null and empty are rejected; the host name's format is not checked.
        if (entryPoint == null || entryPoint.length() == 0)
            throw
                new BadParameterException("entryPoint must have a value",
                                          1);
        _entryPoint = entryPoint;
    }

    /**
     * Sets the URL of the auditing WebService used to dump audit events.
     */
    public static synchronized void setAuditWebserviceURL(String url)
        throws BadParameterException {

        if (url == null || url.length() == 0)
            throw
                new BadParameterException("AuditWebserviceURL must have a value",
                                          1);
        _auditWebserviceURL = url;
    }

    /**
     * return the entry point used by the client
     * 
     * @serial internal
     */
    public static String getEntryPoint() {
        return _entryPoint;
    }

    /**
     * set the port number of the host being contacted for a web service or
     * iiop.
     * 
     * @param entryPointPort
     *            where the initial connection is established
     * 
     * @throws BadParameterException
     *             entryPointPort is null, empty or not numeric
     * 
     * @see #getEntryPointPort
     * @serial only
     */
    public static synchronized void setEntryPointPort(String entryPointPort)
        throws BadParameterException {

        if (entryPointPort == null || entryPointPort.length()==0 )
            throw 
            new BadParameterException("entryPoint port must have a value",
                                      1);

        try {
            // Parsed only to check the format; the String itself is stored. The range is not
            // checked, so "0", "-1" or "70000" pass, while " 7001" with a leading space fails.
            Integer.parseInt(entryPointPort);
        }
        catch (NumberFormatException nfe) {
            throw
                new BadParameterException("entryPoint port must be a numeric value",
                                          1);
        }
        _entryPointPort = entryPointPort;
    }

    /**
     * return the entry point port used by the client
     * 
     * @serial only
     */
    public static String getEntryPointPort() {
        return _entryPointPort;
    }

    /**
     * get client retries for a failed call. 
     * 
     * @return retry count
     * 
     * @see #setRelocateRetries
     * @serial only
     */

    public static int getRelocateRetries() {
        return _relocateRetries;
    }

    /**
     * set number of client retries for a failed call. May need to retry at
     * other services.
     * 
     * @param r
     *            non-negative integer
     * 
     * @throws BadParameterException
     *             negative value
     * 
     * @see #getRelocateRetries
     * @serial only
     */
    public static synchronized void setRelocateRetries(int r)
        throws BadParameterException {
        
        // Zero is allowed; only negatives are rejected.
        if (r < 0)
            throw 
                new BadParameterException("relocate retries must be >= 0",
                                          1);
        _relocateRetries = r;
    }

    /**
     * get the number of ms before a relocate is retried
     * 
     * @return ms between each relocate request
     * 
     * @see #setRelocateInterval
     * @serial only
     */
    public static long getRelocateInterval() {
        return _relocateInterval;
    }

    /**
     * set number of ms before a relocate is retried
     * 
     * @param ms
     *            retry time
     * 
     * @throws BadParameterException
     *             invalid parameter
     * 
     * @see #getRelocateInterval
     * @serial only
     */
    public static synchronized void setRelocateInterval(long ms)
        throws BadParameterException {
        
        // Zero is allowed. INFINITE is accepted as Long.MAX_VALUE with no special meaning here.
        if (ms < 0)
            throw 
                new BadParameterException("relocate interval must be >= 0",
                                          1);

        _relocateInterval = ms;
    }

    /**
     * get client count of the number of target AVCs supporting the same
     * access control domain. The count is a hint on how many targets must be
     * created for a given security provider.
     * 
     * @return number of minimum credentials used by client
     * 
     * @see #setParallelCredentialsCount
     * @serial only
     */
    public static int getParallelCredentialsCount() {
        return _credsCount;
    }

    /**
     * sets the client count of the # of target AVCs supporting the same
     * adjudication domain. the count is a hint on how many targets must be
     * created for a given security provider.
     * 
     * @param c count used by client
     * 
     * @throws BadParameterException
     *             iff c < 1
     * 
     * @see #getParallelCredentialsCount
     * @serial only
     */
    public static synchronized void setParallelCredentialsCount(int c)
        throws BadParameterException {
        
        // Must be at least 1. countValidator maps "ALL" to Integer.MAX_VALUE, which passes.
        if (c < 1)
            throw
               new BadParameterException("ParallelCredentialsCount must be > 0",
                                         1);

        _credsCount = c;
    }

    /**
     * get client count of maximum ARMEs used by a Credentials Mgr. The count
     * is a hint on how many targets must be created for a given security
     * provider.
     * 
     * @return number of ARMEs per cred manager used by client
     * 
     * @see #setARMEsPerCredMgr
     * @serial only
     */
    public static int getARMEsPerCredMgr() {
        return _armesPerCM;
    }

    /**
     * sets the client count of ARMEs used by a Credentials Mgr. the
     * count is a hint on how many targets must be created for a given security
     * provider.
     * 
     * @param c count used by client
     * 
     * @throws BadParameterException
     *             iff c < 1
     * 
     * @see #getARMEsPerCredMgr
     * @serial only
     */
    public static synchronized void setARMEsPerCredMgr(int c)
        throws BadParameterException {

        // Must be at least 1. The default is ALL, Integer.MAX_VALUE.
        if (c < 1)
            throw
                new BadParameterException("ARMEsPerCredMgr must be > 0",
                                          1);

        _armesPerCM = c;
    }

    /**
     * sets client minimum block size for large security provider calls. the
     * count is a hint on when to break up large bulk requests.
     * 
     * @param c
     *            minimum block size
     * 
     * @throws BadParameterException
     *             iff c < 1
     * 
     * @see #getMinBulkBlockSize
     * @serial only
     */
    public static synchronized void setMinBulkBlockSize(int c)
        throws BadParameterException {
        
        // Zero is rejected as well as negatives.
        if (c < 1)
            throw 
                new BadParameterException("minBulkBlockSize must be > 0",
                                          1);

        _minBulkSize = c;
    }

    /**
     * returns the client minimum block size used in bulk requests to the
     * security provider.
     * 
     * @return minimum block size used by client
     * 
     * @see #setMinBulkBlockSize
     * @serial only
     */
    public static int getMinBulkBlockSize() {
        return _minBulkSize;
    }

    /**
     * set connection timeout for establishing a connection for a web
     * service or iiop. A value of 0 indicates timeout will never occur.
     * 
     * @param msTime
     *            ms time for timeout to occur
     * 
     * @throws BadParameterException
     *             negative value
     * 
     * @see #getConnectTimeout
     * @serial only
     */
    public static synchronized void setConnectTimeout(long msTime)
        throws BadParameterException {
        // INFINITE from msTimeValidator arrives as Long.MAX_VALUE and is stored unchanged, unlike
        // the request timeout, which is clamped.
        if (msTime < 0)
            throw
                new BadParameterException("connection timeout must be >=0",
                                          1);
        _connectTimeoutMs = msTime;
    }

    /**
     * return the connection timeout.
     * 
     * @serial only
     */
    public static long getConnectTimeout() {
        return _connectTimeoutMs;
    }

    /**
     * set send timeout for sending a message for a web service or iiop.
     * A value of 0 indicates timeout will never occur.
     * 
     * @param msTime
     *            ms time for timeout to occur
     * 
     * @throws BadParameterException
     *             negative value
     * 
     * @see #getSendTimeout
     * @serial only
     */
    public static synchronized void setSendTimeout(long msTime)
        throws BadParameterException {

        // As for the connect timeout: zero is accepted and INFINITE is stored as Long.MAX_VALUE.
        if (msTime < 0)
            throw
                new BadParameterException("send timeout must be >=0",
                                          1);

        _sendTimeoutMs = msTime;
    }

    /**
     * return the send timeout.
     * 
     * @serial only
     */
    public static long getSendTimeout() {
        return _sendTimeoutMs;
    }

    /**
     * enables the use of parallel bulk calls to multiple security provider
     * servers for large batches. By default, this is enabled.
     * 
     * @param enabled
     *            enables parallel calls for bulk processing. 
     * 
     * @see #getMinBulkBlockSize
     * @see #getParallelCallsEnabled
     * @serial only
     */
    public static synchronized void setParallelCallsEnabled(boolean enabled) {
        _parallelCallsEnabled = enabled;
    }

    /**
     * return the enabled state of parallel bulk calls.
     * 
     * @return true if client uses multiple servers for large calls.
     * 
     * @see #setParallelCallsEnabled
     * @serial only
     */
    public static boolean getParallelCallsEnabled() {
        return _parallelCallsEnabled;
    }

    /**
     * the number of times to retry a failed request before relocating.
     * Should not be overused.
     * 
     * @param retries
     *            the number of times to retry a failed request before
     *            relocating.
     * 
     * @throws BadParameterException
     *             invalid parameter
     * 
     * @see #getReconnectRetries
     * @serial only
     */
    public static synchronized void setReconnectRetries(int retries)
        throws BadParameterException {
        // Zero is allowed; only negatives are rejected.
        if (retries < 0)
            throw
                new BadParameterException("reconnect retries must be >=0",
                                          1);
        _reconnectRetries = retries;
    }

    /**
     * return the number of reconnect retries.
     * 
     * @return number of reconnect retries.
     * 
     * @see #setReconnectRetries
     * @serial only
     */
    public static int getReconnectRetries() {
        return _reconnectRetries;
    }

    /**
     * set request timeout for http, in ms. A value of 0 indicates timeout will
     * never occur.
     * 
     * @param msTime
     *            ms time for timeout to occur
     * 
     * @throws BadParameterException
     *             application throws this when it hits negative value
     * 
     * @see #getRequestTimeout
     * @serial only
     */
    public static synchronized void setRequestTimeout(long msTime)
        throws BadParameterException {
        // Negative values are rejected, but large ones are clamped rather than rejected. INFINITE
        // (Long.MAX_VALUE) and 3000000000 both become 2147483647 ms, about 24.8 days, so the
        // stored value and its property string fit in an int.
        if (msTime < 0)
            throw
                new BadParameterException("request timeout must be >=0",
                                          1);

        // values above the largest int are set to the largest int
        // rather than throwing an exception.
        if (msTime > Integer.MAX_VALUE)
          msTime = Integer.MAX_VALUE;

        _reqTimeout = msTime;
        // Mirrored into _properties under REQUEST_TIMEOUT, which init(Config) and getSoapServers
        // read back, so the property matches getRequestTimeout after this call.
        _properties.setProperty(REQUEST_TIMEOUT, String.valueOf(_reqTimeout));

        if (ASI_LOGGER.isLoggable(Level.FINE)) {
            ASI_LOGGER.fine("Setting " + REQUEST_TIMEOUT + "=" + _reqTimeout);
        }        
    }

    /**
     * return the request timeout.
     * 
     * @return the request timeout.
     * 
     * @see #setRequestTimeout
     * 
     * @serial only
     */
    public static long getRequestTimeout() {
        return _reqTimeout;
    }

    /**
     * set number of http retries on IOException
     * 
     * @param retries
     *            non-negative integer of http retries on IOException
     * 
     * @throws BadParameterException
     *             bad parameter
     * 
     * @see #getMaxRetries
     * @serial only
     */
    public static synchronized void setMaxRetries(int retries)
        throws BadParameterException {
        // Zero is allowed; only negatives are rejected.
        if (retries < 0)
            throw
                new BadParameterException("retries must be >=0",
                                          1);
        _maxRetries = retries;
    }

    /**
     * get number of http retries. Default is 10.
     * 
     * @return non-negative integer of http retries
     * 
     * @see #setMaxRetries
     * @serial only
     */
    public static int getMaxRetries() {
        return _maxRetries;
    }

    /**
     * accepted for compatibility; the stream is ignored.
     * 
     * @param outStream
     *            output stream
     * @serial only
     */
    public static synchronized void setDbgOut(PrintStream outStream) {
    }

    /**
     * accepted for compatibility; always returns null.
     * 
     * @return null
     * 
     * @see #setDbgOut
     * @serial only
     */
    public static PrintStream getDbgOut() {
        return null;
    }

    /**
     * enable encryption of password with the login method.
     * 
     * @param <code>aBoolean</code> boolean param to indicate if encryption
     *        is to be turned on or off.
     * 
     * @serial only
     */
    public static synchronized void setPasswordEncryptionEnabled(boolean aBoolean) {
        _enabled_encryption = aBoolean;
    }
    
    /**
     * check if the encryption of password id enabled.
     * 
     * @return <code>_enabled_encryption</code> boolean to indicate the
     *         encryption mode
     * 
     * @serial only
     */    
    public static boolean getPasswordEncryptionEnabled () {
        return _enabled_encryption;
    }    
    
    /**
     * enables the use of SSL for the transport layer. Must be called
     * before ASI is initialized.
     * 
     * @param enabled
     *            true to use SSL
     * 
     * @serial only
     */
    public synchronized static void setSSLTransportEnabled(boolean enabled) {
        
        // Rejects any change once ASI is initialized. getValuesFromConfig calls this only while
        // the count is zero, before _initialized is set.
        if (_initialized) {
            throw new BaseError
                ("SSL must be configured prior to calling ASI::init");
        }
        _sslTransportEnabled = enabled;
    }


    /**
     * Enables the semi-secure mode.
     * 
     * @serial only
     */
    public static void setSSLSemiSecureEnabled(boolean enabled) {
        // Not synchronized and not guarded by the init check. From configuration it is set only in
        // getValuesFromConfig's first-init block.
        _sslSemiSecureEnabled = enabled;
    }

    /**
     * returns true if the client uses SSL for the transport
     * layer; false otherwise.
     * 
     * @serial only
     */
    public static boolean getSSLTransportEnabled() {
        return _sslTransportEnabled;
    }

    /**
     * returns true if the client uses semisecure mode;
     * false otherwise.
     * 
     * @serial only
     */
    public static boolean getSSLSemiSecureEnabled() {
        return _sslSemiSecureEnabled;
    }
    
    /**
     * get the state of adaptive attribute tracker.
     * 
     * @return one of {"none", "private", "shared"}
     * 
     * @see #setUseAdaptiveAttributeTracker                    
     * @serial only
     */
    public static String getUseAdaptiveAttributeTracker() {                                                  
      
        return _useAdaptiveAttributeTracker;                                                
    }                                                                       
    /**                                                                     
     * if "shared" one adaptive attribute tracker map will be used for        
     * all the cacheable api objects.
     * if "private" each api object will have its own
     * adaptive attribute tracker; "none" disables tracking.
     *                                                                      
     * @param value shared, private or none
     * @serial only
     */                                             
    public static synchronized void setUseAdaptiveAttributeTracker(String value)
        throws BadParameterException {
                                                               
        // Exact, case-sensitive match, so "Shared" or null throws. This set must match the list
        // given to the EnumValidator in addConfigKeywords.
        if (value != null && (value.equals("shared")|| value.equals("private") || value.equals("none") )) 
            _useAdaptiveAttributeTracker = value;                          
        else  throw
                new BadParameterException("UseAdaptiveAttributeTracker must be shared private or none" );
    }   
                          
    /**
     * get the adaptive attribute tracker limit.
     * 
     * @return attribute tracker limit
     * 
     * @see #setAdaptiveAttributeTrackerLimit                    
     * @serial only
     */
    public static int getAdaptiveAttributeTrackerLimit() {                                                  
        return _adaptiveAttributeTrackerLimit;                                                
    }                                                                       
    /**                                                                     
     * the max number of attribute names in the tracker map.
     *
     * @param limit attribute tracker limit, greater than 0
     * @serial only
     */                                             
    public static synchronized void setAdaptiveAttributeTrackerLimit(int limit)
        throws BadParameterException {
                                                               
        // Zero and negative limits are rejected.
        if (limit > 0) 
            _adaptiveAttributeTrackerLimit = limit;                          
        else  throw
                new BadParameterException("AdaptiveAttributeTrackerLimit must be greater then 0" );
    }   
           
    /**
     * get the adaptive attribute tracker evict percentage.
     * 
     * @return attribute tracker evict percentage
     * 
     * @see #setAdaptiveAttributeTrackerEvictPercentage                    
     * @serial only
     */
    public static int getAdaptiveAttributeTrackerEvictPercentage() {                                                  
      
        return _adaptiveAttributeTrackerEvictPercentage;                                                
    }                                                                       
    /**                                                                     
     * the percentage of the attribute names to be evicted
     * from tracker map once the limit is reached.
     *
     * @param percentage attribute evict percentage, between 1 and 100
     * @serial only
     */                                             
    public static synchronized void setAdaptiveAttributeTrackerEvictPercentage(
                int percentage ) throws BadParameterException {
                                                               
        // Both ends are inclusive: 1 and 100 pass, 0 and 101 throw.
        if(percentage>=1 && percentage<=100)
             _adaptiveAttributeTrackerEvictPercentage = percentage;
        else throw
                new BadParameterException("AdaptiveAttributeTrackerEvictPercentage must be between 1 and 100" );
    }   

    /**
     * Controls Authorization cache.
     * @serial only
     */
    public static synchronized void setAuthorizationCacheEnabled(boolean use) {
        _authzCacheEnabled = use;
        // Enabling with an INFINITE polling interval switches it to the 1000 ms default, so the
        // recorded interval is finite whenever this cache is enabled.
        if ( use ) {
            // by caching the policy, we automatically enable the policy cache invalidator
            // by default.  if the interval was set to INF, then the interval will be
            // set to a default value
            if (_policyCacheInvalidatorPollingInterval == INFINITE) {
                _policyCacheInvalidatorPollingInterval = 
                    _defaultPolicyCacheInvalidatorPollingInterval;
            }

            try{ 
                // Re-applied through the setter so an existing invalidator receives the interval.
                setPolicyCacheInvalidatorPollingInterval( _policyCacheInvalidatorPollingInterval ); 
            }

            catch ( BadParameterException e ) {
                // can never happen
            }
        }
        else {
            // Disabling only stops an existing invalidator. The recorded polling interval and
            // _usePolicyCacheInvalidator are left as they were.
            if ( _policyCacheInvalidator != null ) { 
                _policyCacheInvalidator.setInterval( INFINITE ); 
            }
        }
    }   

    /**
     * get the state of the authorization cache usage
     * 
     * @see #setAuthorizationCacheEnabled
     * @serial only
     */
    public static boolean getAuthorizationCacheEnabled() {
        return _authzCacheEnabled;
    }
 
    /**
     * get the state of policy cache invalidator
     * @return true if PolicyCacheInvalidator enabled for this jvm
     * @serial only
     */
    public static boolean getPolicyCacheInvalidatorEnabled() {
        return _usePolicyCacheInvalidator;
    }
    
    /**
     *  get policy cache invalidator polling interval
     */
    public static long getPolicyCacheInvalidatorPollingInterval() {
        return _policyCacheInvalidatorPollingInterval;
    }

    /**
     * set Policy cache invalidator interval , set to INFINITE to disable.
     * @param interval in ms
     * @serial only
     */
    public static synchronized void setPolicyCacheInvalidatorPollingInterval
        (long interval) throws BadParameterException {

        //
        // handle disable case
        //
        if (interval == INFINITE) {

            _usePolicyCacheInvalidator = false;
            
            if (_policyCacheInvalidator != null) {

                if (ASI_LOGGER.isLoggable(Level.FINE))
                    ASI_LOGGER.fine("disabling policy cache invalidator");

                _policyCacheInvalidator.setInterval(INFINITE);
            }
            _policyCacheInvalidatorPollingInterval = interval;
        }
        else {

            // Zero is accepted; only negatives are rejected, and INFINITE is the disable case
            // above.
            if (interval < 0)
                throw new BadParameterException
                    ("PolicyInvalidator polling interval must be >= 0",
                    1);
  
            if (_policyCacheInvalidator != null) {

                if (ASI_LOGGER.isLoggable(Level.FINE))
                    ASI_LOGGER.fine("passing policy cache polling interval of " +
                                    interval + " to invalidator");

                // The flag is set only when an invalidator exists. Without one, a finite interval
                // is recorded but getPolicyCacheInvalidatorEnabled stays false.
                _usePolicyCacheInvalidator = true;
                _policyCacheInvalidator.setInterval(interval);
            }
           
            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER.fine("seting policy cache polling interval to " + interval);
            
            _policyCacheInvalidatorPollingInterval = interval;
           
        }
  
    }

    /**                                                                     
     * get policy cache invalidator.
     *                                                                      
     * @return policy cache invalidator                                                         
     */                                                                     
    private static synchronized PolicyCacheInvalidator getPolicyCacheInvalidator() {

        if (_policyCacheInvalidator != null) {
            return _policyCacheInvalidator;  
        }

        else {

            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER.fine("PolicyCacheInvalidator thread has not been enabled."); 

            return null;                                         
        }                                                        
    }

    /**
     * Limit for the number of dynamic attribute names processed as a group
     * when determining if a cached attribute value is valid
     * @serial
     */
    public static synchronized void setAuthorizationCacheDynamicAttributeLimit(int limit) throws BadParameterException {
        // Zero is allowed; only negatives are rejected.
        if (limit < 0) throw new BadParameterException("AuthorizationCacheDynamicAttributeLimit must be >= 0",1);
        _authzCacheDynAttrLimit = limit;
    }
    /**
     * Get the limit for the number of dynamic attribute names processed as a group
     * when determining if a cached attribute value is valid
     * @serial
     */
    public static int getAuthorizationCacheDynamicAttributeLimit() {
        return _authzCacheDynAttrLimit;
    }

    /**
     * Allows cache use on first and only calls
     * @serial
     */
    public static synchronized void setAllowFAFAuthorizationCaching(boolean allow) {
        _fafAuthzCaching = allow;
    }
    /**
     * Check if cache use on first and only calls is allowed
     * @serial
     */
    public static boolean getAllowFAFAuthorizationCaching() {
        return _fafAuthzCaching;
    }

    /**
     * Allows cache use on listExternalAttributeNames()
     * @serial
     */
    public static synchronized void setAllowExternalAttributeNamesCaching(boolean allow) {
        _externalAttributeNamesCaching = allow;
    }
    /**
     * Check if listExternalAttributeNames() caching is allowed
     * @serial
     */
    public static boolean getAllowExternalAttributeNamesCaching() {
        return _externalAttributeNamesCaching;
    }


    /**
     * Allows cache use on IsAccessAllowed
     * @serial
     */
    public static synchronized void setAllowAccessAllowedCaching(boolean allow) {
        _accessAllowedCaching = allow;
    }
    /**
     * Check if IsAccessAllowed caching is allowed
     * @serial
     */
    public static boolean getAllowAccessAllowedCaching() {
        return _accessAllowedCaching;
    }

    /**
     * Allows cache use on bulk isAccessAllowed
     * @serial
     */
    public static synchronized void setAllowBulkAccessAllowedCaching(boolean allow) {
        _bulkAccessAllowedCaching = allow;
    }
    /**
     * Check if bulk isAccessAllowed caching is allowed
     * @serial
     */
    public static boolean getAllowBulkAccessAllowedCaching() {
        return _bulkAccessAllowedCaching;
    }

    /**
     * Allows cache use on queryObjects()
     * @serial
     */
    public static synchronized void setAllowQueryObjectsCaching(boolean allow) {
        _queryObjectsCaching = allow;
    }
    /**
     * Check if queryObjects() caching is allowed
     * @serial
     */
    public static boolean getAllowQueryObjectsCaching() {
        return _queryObjectsCaching;
    }

    /**
     * Allows cache use on queryMatchingObjects()
     * @serial
     */
    public static synchronized void setAllowQueryMatchingObjectsCaching(boolean allow) {
        _queryMatchingObjectsCaching = allow;
    }
    /**
     * Check if queryMatchingObjects() caching is allowed
     * @serial
     */
    public static boolean getAllowQueryMatchingObjectsCaching() {
        return _queryMatchingObjectsCaching;
    }

    /**
     * Allows cache use on queryPrivileges() 
     * @serial
     */
    public static synchronized void setAllowQueryPrivilegesCaching(boolean allow) {
        _queryPrivilegesCaching = allow;
    }
    /**
     * Check if queryPrivileges caching is allowed
     * @serial
     */
    public static boolean getAllowQueryPrivilegesCaching() {
        return _queryPrivilegesCaching;
    }

    /**
     * Allows cache use on queryRoles()
     * @serial
     */
    public static synchronized void setAllowQueryRolesCaching(boolean allow) {
        _queryRolesCaching = allow;
    }
    /**
     * Check if queryRoles caching is allowed
     * @serial
     */
    public static boolean getAllowQueryRolesCaching() {
        return _queryRolesCaching;
    }


    /**
     * set authorization cache limit - default is 1000.
     * 
     * @param limit
     *            new limit
     */
    public static synchronized void setAuthorizationCacheLimit(int limit) throws BadParameterException {
        // Zero is allowed; only negatives are rejected.
        if (limit < 0) throw new BadParameterException("AuthorizationCacheLimit must be >= 0",1);
        _authzCacheLimit = limit;
    }
 
    /**
     * return authorization cache limit.
     * 
     * @return authorization cache limit.
     * 
     * @see #setAuthorizationCacheLimit
     * 
     * @serial only
     */
    public static int getAuthorizationCacheLimit() {
        return _authzCacheLimit;
    }

    /**
     * enables setting maximum size of attribute value; a negative size
     * resets it to the default
     * 
     * @param attrSize
     */
    public static synchronized void setMaxAttributeValueSize(long attrSize) {
        // Negative sizes are not an error; they reset the limit to MAX_ATTRIBUTE_VALUE_SIZE, which
        // is Long.MAX_VALUE. Zero is stored as is.
        if (attrSize < 0) {
            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER
                        .fine("MaxAttributeValueSize is less then 0, Hence setting it to safe default of "
                                + MAX_ATTRIBUTE_VALUE_SIZE);
            _maxAttributeValueSize = MAX_ATTRIBUTE_VALUE_SIZE;

        } else {
            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER.fine("MaxAttributeValueSize is set to " + attrSize);
            _maxAttributeValueSize = attrSize;
        }

    }

    /**
     * returns max attribute value size
     * 
     * @return max attribute value size
     */
    public static long getMaxAttributeValueSize() {
        return _maxAttributeValueSize;
    }

    /**
     * return list of addresses.
     *
     * @param source
     *            source hierarchy, empty for any
     * @param type
     *            the type of service being requested
     * @param addressesMap
     *            the address map
     * @param n
     *            the number requested
     * @return a list of servers, or null if none could be found.
     */
    public static List getSoapServers(List source,
                                      ServiceNotFoundException.ServiceType type,
                                      Map addressesMap, int n) {

        // Every exception in this block is caught below, so callers get null rather than an
        // exception. This includes the ServiceNotFoundException thrown for an empty or unusable
        // address list and a NullPointerException from a null source or map.
        try {

            int sourceSize = source.size();

            Collection addresses = new LinkedList();
            String key = null;
            Collection localAddresses = null;

            String reqTimeout = _properties.getProperty(REQUEST_TIMEOUT);

            if (ASI_LOGGER.isLoggable(Level.FINE)) {
                ASI_LOGGER.fine("RequestTimeout before setting on webservice client: " + REQUEST_TIMEOUT + "=" + reqTimeout);
            }
            if (ASI_LOGGER.isLoggable(Level.FINE))
                ASI_LOGGER.fine("getSoapServer: number of source's: " +
                                sourceSize);

            // cycle through possible addresses
            for (int i = sourceSize; i > 0; i--) {

                // Keys are tried from the longest dotted prefix down to the first element alone.
                // For source ["a", "b", "c"] the lookups are "a.b.c", then "a.b", then "a". Their
                // addresses are appended in that order, most specific first, with duplicates kept.
                key = (String)source.get(0);

                // join the first i entries with dots
                for (int k = 1; k < i; k++)
                    key = key + "." + source.get(k);
                
                localAddresses = (Collection)addressesMap.get(key);

                if (localAddresses != null)
                    addresses.addAll(localAddresses);
            }


            // no source given: add all the addresses to this list
            if (sourceSize == 0) {

                if (ASI_LOGGER.isLoggable(Level.FINE))
                    ASI_LOGGER.fine("getSoapServer: no search criteria specified, returning all");

                // With an empty source the prefix loop above did not run, so every address list in
                // the map is added, in the map's iteration order.
                Collection all = addressesMap.values();
                Iterator itr = all.iterator();

                while (itr.hasNext())
                    addresses.addAll((Collection)itr.next());
            }

            if (addresses.isEmpty()) {
                // key holds the last key tried: the first source element alone, or null when
                // source is empty.
                String errMsg = "\nMissing client configuration information for service \"" + type.toString() + "\" in the domain \"" + key + "\".\n" +
                        "Correct the client configuration and try to reconnect.\n";
                throw new ServiceNotFoundException(errMsg, type,ServiceNotFoundException.ServiceUnknown);
            }

            // Asking for more servers than there are addresses is not an error; n is clamped. A
            // request for 5 against 3 addresses becomes 3.
            if (n > addresses.size()) {

                if (ASI_LOGGER.isLoggable(Level.FINE))
                    ASI_LOGGER.fine("less " + type.toString() +
                                    " server addresses are available then requested, using all available");

                n = addresses.size();
            }

            List servers = new ArrayList(n);
            Iterator itr = addresses.iterator();
            String address = null;
            URL serverURL = null;

            // n is at most the address count here, and an n of 0 or less skips the loop entirely.
            while (n > 0 && itr.hasNext()) {

                address = (String)itr.next();

                if (ASI_LOGGER.isLoggable(Level.FINE))
                    ASI_LOGGER.fine("using " + type.toString() + " address " +
                                    address);

                try {

                    serverURL = new URL(address);

                    if (serverURL != null) {

                        if (ASI_LOGGER.isLoggable(Level.FINE))
                            ASI_LOGGER.fine("Connecting to Server URL: " + serverURL.toString());

                         // The type is matched on its exact toString text. A CredentialsMgr URL
                         // is taken and counted against n. Any other type with a well-formed URL
                         // throws here, and the outer catch turns that into a null return.
                         if (type.toString().compareTo("CredentialsMgr") == 0) {
                             if (ASI_LOGGER.isLoggable(Level.FINE))
                                ASI_LOGGER.fine("New ARME is moved to ASI ATZ provider, do not need to create instance");
                             servers.add(serverURL);
                             n--;
                         }
                         else {
                            throw
                                new ServiceNotFoundException("unable to find requested " +
                                                             type.toString() +
                                                             " server",
                                                             type,
                                                             ServiceNotFoundException.ServiceUnavailable);
                         }
                    }
                    else
                        if (ASI_LOGGER.isLoggable(Level.FINE))
                            ASI_LOGGER.fine("unable to convert address " + address +
                                        " to  URL Object");
                }
                catch (MalformedURLException e) {

                    // A malformed address is logged and skipped, and the remaining addresses are
                    // still tried.
                    if (ASI_LOGGER.isLoggable(Level.FINE))
                        ASI_LOGGER.fine("unable to convert address " + address +
                                    " to  URL Object");
                }
            }

            if (servers.size() == 0) {
                throw
                    new ServiceNotFoundException("unable to find requested " +
                                                 type.toString() + " server",
                                                 type,
                                                 ServiceNotFoundException.ServiceUnavailable);
            }

            return servers;
        }

        catch (Exception e) {
            // Logged only at FINE, so with default logging the cause of a null return is not
            // recorded.
            if (ASI_LOGGER.isLoggable(Level.FINE)) {
                ASI_LOGGER.log(Level.FINE,"Error in getting list of servers",e);
            }
        }

        return null;
    }

    /**
     * set a password validator. By default, this is
     * SimplePasswordValidator.
     * 
     * @param validator the validating class
     * 
     * @see com.bea.security.utils.SimplePasswordValidator
     * 
     * @serial internal
     */
    public static synchronized void setPasswordValidator
        (Class validator) {
        _passwordValidator = validator;
    }

    /**
     * get a password validator. By default, this is
     * SimplePasswordValidator.
     * 
     * @return class to valid passwords
     * 
     * @see com.bea.security.utils.SimplePasswordValidator
     * 
     * @serial internal
     */
    public static Class getPasswordValidator() {
        return _passwordValidator;
    }

    /**
     * True from the first successful init until the shutdown that brings _initCount back to zero.
     * setSSLTransportEnabled refuses changes while it is true.
     */
    private static boolean _initialized = false;

    /**
     * Asi properties
     * 
     * @serial internal
     */
    private static Properties _properties = new Properties();
    
    /**
     * the class, for logging
     * 
     * @serial internal
     */
    private static final String CLASSNAME = ASI.class.getName();

    /**
     * get the logger instance.
     * 
     * @serial internal
     */
    private static final Logger ASI_LOGGER = Logger.getLogger(ASI.class.getName());

    /**
     * tracks initializations, internal only
     * 
     * @serial internal
     */
    private static int _initCount = 0;

    /**
     * defaults and current ms time for requests to timeout
     * 
     * @serial internal
     */
    private static long _reqTimeout = 60000;

    /**
     * defaults and current # of reconnects without a relocate
     * 
     * @serial internal
     */
    private static int _reconnectRetries = 1;

    /**
     * defaults and current # of client relocate Retries
     * 
     * @serial internal
     */
    private static int _relocateRetries = 10;

    /**
     * defaults and current # of client relocate interval
     * 
     * @serial internal
     */
    private static long _relocateInterval = 1000;

    /**
     * defaults and current # of client count of # of ARMEs per
     * Credentials Management server
     * 
     * @serial internal
     */
    private static int _armesPerCM = ALL;

    /**
     * defaults and current # of client count of minimum # of independent
     * AVCs for a given access control domain
     * 
     * @serial internal
     */
    private static int _credsCount = 1; // default is one AVC

    /**
     * defaults and current # of client count of minimum # of bulk items
     * per block
     * 
     * @serial internal
     */
    private static int _minBulkSize = 10;

    /**
     * defaults and current # of client count if parallel calls should
     * be made when more than one AVC is found
     * 
     * @serial internal
     */
    private static boolean _parallelCallsEnabled = true;

    /**
     * defaults and current # of policy result cache status
     * 
     * @serial internal
     */
    private static boolean _authzCacheEnabled = true;

    /** 
     * defaults and current # of dynamic attribute names processed in a group
     * when checking if a cached answer can be used
     */
    private static int _authzCacheDynAttrLimit = 10;

    /**
     * controls if caching is done on first and only calls
     * @serial internal
     */
    private static boolean _fafAuthzCaching = true;

    /**
     * controls if caching is done on isAccessAllowed  
     * is local to caching adapter
     * @serial internal
     */
    private static boolean _accessAllowedCaching = true;

    /**
     * controls if caching is done on bulk isAccessAllowed
     * is local to caching adapter
     * @serial internal
     */
    private static boolean _bulkAccessAllowedCaching = true;

    /**
     * controls if caching is done on queryObjects()  
     * is local to caching adapter
     * @serial internal
     */
    private static boolean _queryObjectsCaching = true;

    /**
     * controls if caching is done on queryMatchingObjects()  
     * is local to caching adapter
     * @serial internal
     */
    private static boolean _queryMatchingObjectsCaching = true;

    /**
     * controls if caching is done on queryPrivileges()  
     * is local to caching adapter
     * @serial internal
     */
    private static boolean _queryPrivilegesCaching = true;

    /**
     * controls if caching is done on queryRoles()  
     * is local to caching adapter
     * @serial internal
     */
    private static boolean _queryRolesCaching = true;

    /**
     * controls if caching is done on listExternalAttributeNames() 
     * is local to caching adapter
     * @serial internal
     */
    private static boolean _externalAttributeNamesCaching = true;


    /**
     *  default and size of authorization cache
     *  @serial internal
     */
    private static int _authzCacheLimit = 1000;

    /**
     *  whether to use private/shared (or none at all) adaptive attribute tracking
     *  @serial internal
     */
    private static String _useAdaptiveAttributeTracker = "private";

    /**
     *  number of cached attributes before eviction happens
     *  @serial internal
     */
    private static int _adaptiveAttributeTrackerLimit = 1000;

    /**
     *  size of attribute evictions
     *  @serial internal
     */
    private static int  _adaptiveAttributeTrackerEvictPercentage = 25;

    /**
     * defaults and current # of client caching status
     * 
     * @serial internal
     */
    private static boolean _useCache = false;

    /**
     * current cache
     * 
     * @serial internal
     */
    private static HashMap _cache = null;

    /**
     * defaults and current cache file name
     * 
     * @serial internal
     */
    private static String _cacheFileName = "asi.cache"; // default

    /**
     * a list of active cacheable objects
     * 
     * @serial internal
     */
    private static List _cacheableObjs = new LinkedList();

    /**
      * main entry point for api
      * 
      * @serial internal
      */
    private static String _entryPoint = null;

    /**
      * main entry point port for api
      * 
      * @serial internal
      */
    private static String _entryPointPort = null;

    /**
     * defaults and current ms time for connection to timeout
     * 
     * @serial internal
     */
    private static long _connectTimeoutMs = 10000;

    /**
     * defaults and current ms time for send to timeout
     * 
     * @serial internal
     */
    private static long _sendTimeoutMs = 10000;

    /**
     * holds the backup entry points.
     * 
     * @serial only
     */
    private static Collection _backupEps = new ArrayList();

    /**
     * max number of http retries on IOException
     * 
     * @serial internal
     */
    private static int _maxRetries = 10;

    /**
     * true if api is accessed from an applet
     * 
     * @serial internal
     */
    private static boolean _inApplet = false;

    /**
     * if in applet, this is a reference to it
     * 
     * @serial internal
     */
    private static Applet _theApplet = null;

    /**
     * Holds the state of lazy activation in this environment
     * 
     * @serial internal
     */
    private static boolean _lazyActivation = false;

    /**
     * debug flag, false by default.
     * @serial internal
     */
    public static boolean DbgEnabled = false;

    /**
     * if this isn't set, no password encryption will be performed
     * 
     * @serial only
     */
    private static boolean _enabled_encryption =
        !DbgEnabled;

    /**
      * defaults and current flag for SSL in ASI
      * 
      * @serial only
      */
    private static boolean _sslTransportEnabled = false;

    /**
     *  defaults and current flag for Semi-Secure Mode
     * 
     * @serial only
     */
    private static boolean _sslSemiSecureEnabled = false;

    /**
     * the auto relocater, created on the first init
     * 
     * @serial only
     */
    private static AutoRelocater _autoRelocater = null;

    /**
     * tracks enabling of forced relocate, default is disabled
     * 
     * @serial internal
     */
    private static boolean _useAutoRelocater = false;

    /**
     * tracks enabling of relocate on error, default is enabled
     * 
     * @serial internal
     */
    private static boolean _useRelocateOnError = true;

    /**
     * the auto relocate interval
     * 
     * @serial internal
     */
    private static long _autoRelocateInterval = INFINITE;

    /**
     * the Policy cache invalidator thread
     * 
     * @serial internal
     */
    private static PolicyCacheInvalidator _policyCacheInvalidator = null;

    /**
     * tracks enabling of policy cache invalidator thread, default is disabled
     * 
     * @serial internal
     */
    private static boolean _usePolicyCacheInvalidator = false;

    /**
     * gets the policy cache invalidation interval
     * 
     * @serial internal
     */
    private static long _policyCacheInvalidatorPollingInterval = INFINITE;

    /**
     * default policy cache invalidation interval
     * 
     * @serial internal
     */
    private static long _defaultPolicyCacheInvalidatorPollingInterval = 1000;

    /**
     * the class which validates the password
     * 
     * @serial internal
     */
    private static Class _passwordValidator = SimplePasswordValidator.class;

    /**
     * holds the AuthorizationManagement Engine addresses.
     *
     * @serial internal
     */
    private static Map _armeAddresses = new HashMap();

    /**
     * holds the BootstrapLibrarianMgr addresses.
     *
     * @serial internal
     */

    private static Map _blmAddresses = new HashMap();

    /**
     * holds the PAP Directory/LibrarianMgr addresses. The key is the same as
     * for the ARMEAddressesMap.
     *
     * @serial internal
     */
    private static Map _pdAddresses = new HashMap();

    /**
     *  The URL of the AuditWebService
     */
    private static String _auditWebserviceURL = null;

    /**
     * max attribute value size which will be enforced by the client
     * *
     * @serial internal
     */
    private static long _maxAttributeValueSize = MAX_ATTRIBUTE_VALUE_SIZE;
}
