/*
 * Exercises the static ASI settings through JUnit 5: loading keywords from Properties or applet
 * parameters, refusing bad values, counting nested init and shutdown calls, the SSL and cache
 * switches, picking SOAP servers by domain, and the bounds each setter keeps. ASI's state is
 * static and outlives each test. The reset after every test therefore undoes it, and tests that
 * change other global settings set them back to fixed values before they end.
 */
package com.jalrazo;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jalrazo.ServiceNotFoundException.ServiceType;

class ASITest {

    @TempDir
    File dir;

    @AfterEach
    void reset() {
        // One shutdown undoes only one init, so a test that called init twice would still be
        // initialized after a single shutdown.
        while (ASI.isInitialized())
            ASI.shutdown();
        ASI.setSSLTransportEnabled(false);
        ASI.setCacheEnabled(false);
    }

    /**
     * Builds Properties from alternating key and value arguments, so ("a","1","b","2") sets a=1
     * and b=2; an odd count fails on the last key.
     */
    static Properties props(String... keyValues) {
        Properties props = new Properties();
        for (int i = 0; i < keyValues.length; i += 2)
            props.setProperty(keyValues[i], keyValues[i + 1]);
        return props;
    }

    /**
     * Parses address text with the same validator the address keywords use; the result maps each
     * domain to a list of its URL strings.
     */
    static Map addresses(String text) throws BadParameterException {
        return (Map)ASI.addressesMapValidator.SOAPsingleton.validate(text);
    }

    @Test
    void initFromPropertiesAppliesCheckedKeywords() throws Exception {
        // Only ASI-prefixed names are checked, so other.Key is ignored; INFINITE is expected to
        // become 2147483647, the largest int.
        ASI.init(props("ASI.EntryPoint", "host1", "ASI.EntryPointPort", "7001",
                       "ASI.RequestTimeout", "INFINITE", "other.Key", "ignored",
                       "ASI.ARMEAddresses", "a.b http://h1:1 http://h2:2 a http://h3:3"));

        assertEquals("host1", ASI.getEntryPoint());
        assertEquals("7001", ASI.getEntryPointPort());
        assertEquals(2147483647L, ASI.getRequestTimeout());
        // a.b is the most specific domain for [a, b] and lists h1 and h2, and the limit of 2 stops
        // the lookup before h3 under a.
        assertEquals(List.of(new URL("http://h1:1"), new URL("http://h2:2")),
                     ASI.getSoapServers(List.of("a", "b"), ServiceType.CredentialsMgr, ASI.getARMEAddresses(), 2));
    }

    @Test
    void initRefusesBadValuesAndUnknownKeywords() throws Exception {
        // Each refused value must also leave ASI uninitialized, as the check after these calls
        // shows.
        assertThrows(BadParameterException.class, () -> ASI.init(props("ASI.EntryPointPort", "abc")));
        assertThrows(BadParameterException.class, () -> ASI.init(props("ASI.UseAdaptiveAttributeTracker", "Shared")));
        assertThrows(BadParameterException.class, () -> ASI.init(props("ASI.PasswordValidator", "no.such.Validator")));
        assertThrows(BadParameterException.class, () -> ASI.init(props("ASI.NoSuchKey", "1")));
        assertFalse(ASI.isInitialized());

        // With false, the unknown keyword that was just refused is accepted, and the validator
        // class is loaded by name.
        ASI.init(props("ASI.NoSuchKey", "1", "ASI.PasswordValidator", "java.lang.String"), false);
        assertEquals(String.class, ASI.getPasswordValidator());
    }

    @Test
    void initFromAppletParametersThenProperties() throws Exception {
        Map<String, String> params = Map.of("ASI.EntryPoint", "appletHost", "ASI.EntryPointPort", "8001");
        // Only getParameter is overridden, so a name missing from the map gives null, as Map.get
        // does.
        Applet applet = new Applet() {
            public String getParameter(String name) {
                return params.get(name);
            }
        };

        ASI.init(applet);
        assertEquals("appletHost", ASI.getEntryPoint());

        // Properties passed with the applet win for the same key, while applet values for other
        // keys stay.
        ASI.init(applet, props("ASI.EntryPointPort", "9001"));
        assertEquals("appletHost", ASI.getEntryPoint());
        assertEquals("9001", ASI.getEntryPointPort());
    }

    @Test
    void eachInitIsUndoneByOneShutdown() throws Exception {
        // The second init with empty properties keeps interval 5 and auto relocation on; the first
        // shutdown only lowers the count.
        ASI.init(props("ASI.AutoRelocateInterval", "5"));
        assertEquals(5, ASI.getAutoRelocater()._interval);
        ASI.init(props());
        assertTrue(ASI.getAutoRelocateEnabled());

        ASI.shutdown();
        assertTrue(ASI.isInitialized());
        assertTrue(ASI.getAutoRelocateEnabled());

        ASI.shutdown();
        assertFalse(ASI.isInitialized());
        assertFalse(ASI.getAutoRelocateEnabled());
        // A shutdown with no init left to undo throws.
        assertThrows(InternalException.class, ASI::shutdown);
    }

    @Test
    void sslTransportIsRefusedAndOnlySetBeforeInit() throws Exception {
        // Turning SSL on through properties fails before ASI becomes initialized; once ASI is
        // initialized, even setting false throws.
        assertThrows(InternalException.class, () -> ASI.init(props("ASI.SSLTransportEnabled", "true")));
        assertFalse(ASI.isInitialized());

        ASI.setSSLTransportEnabled(false);
        ASI.init(props());
        assertThrows(BaseError.class, () -> ASI.setSSLTransportEnabled(false));
    }

    @Test
    void cacheIsLoadedAndSavedAfterLiveCacheablesUpdate() throws Exception {
        // A serialized map is written first so that init with the cache enabled has something to
        // load.
        File file = new File(dir, "asi.cache");
        HashMap cache = new HashMap(Map.of("k", "v"));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(cache);
        }
        int[] updates = new int[2];
        Cacheable kept = () -> updates[0]++;
        Cacheable dropped = () -> updates[1]++;

        ASI.init(props("ASI.CacheFileName", file.getPath(), "ASI.CacheEnabled", "true"));
        ASI.registerAsCacheable(kept);
        ASI.registerAsCacheable(dropped);
        ASI.unregisterAsCacheable(dropped);
        // The file is deleted before shutdown, so finding the same map afterwards proves that
        // shutdown wrote the cache back.
        file.delete();
        ASI.shutdown();

        // The kept cacheable is updated once, at shutdown; the unregistered one is never updated.
        assertArrayEquals(new int[] {1, 0}, updates);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            assertEquals(cache, in.readObject());
        }
        ASI.unregisterAsCacheable(kept);
    }

    @Test
    void missingCacheFileStartsAnEmptyCache() throws Exception {
        File file = new File(dir, "none.cache");
        // The cache is enabled without init, and the file does not exist, so saveCache is expected
        // to write an empty HashMap.
        ASI.setCacheFileName(file.getPath());
        ASI.setCacheEnabled(true);
        ASI.saveCache();

        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            assertEquals(new HashMap(), in.readObject());
        }
    }

    @Test
    void soapServersComeMostSpecificDomainFirst() throws Exception {
        // Domain a lists a malformed httpx URL plus h2 and h3, a.b lists h4, and a.b.c lists h1;
        // only the four valid URLs count.
        Map map = addresses("a httpx://bad http://h2:2 http://h3:3 a.b http://h4:4 a.b.c http://h1:1");

        // For [a, b, c], the order is a.b.c (h1), then a.b (h4), then a (h2), where the limit of 3
        // stops.
        assertEquals(List.of(new URL("http://h1:1"), new URL("http://h4:4"), new URL("http://h2:2")),
                     ASI.getSoapServers(List.of("a", "b", "c"), ServiceType.CredentialsMgr, map, 3));
        // An empty domain list with a large limit yields all four valid URLs.
        assertEquals(4, ASI.getSoapServers(List.of(), ServiceType.CredentialsMgr, map, 10).size());
        assertEquals(List.of(new URL("http://h2:2"), new URL("http://h3:3")),
                     ASI.getSoapServers(List.of("a"), ServiceType.CredentialsMgr, map, 9));
        // An unknown domain, or the other service type, yields null rather than an empty list.
        assertNull(ASI.getSoapServers(List.of("z"), ServiceType.CredentialsMgr, map, 1));
        assertNull(ASI.getSoapServers(List.of("a"), ServiceType.BootstrapLibrarianMgr, map, 1));
    }

    @Test
    void addressesNeedADomainAndSettersAMap() throws Exception {
        // A domain with no URLs maps to an empty list, and text that starts with a URL instead of
        // a domain is refused.
        assertEquals(Map.of("x", List.of(), "y", List.of("http://h")), addresses("x y http://h"));
        assertThrows(BadParameterException.class, () -> addresses("http://h x"));
        assertThrows(BadParameterException.class, () -> ASI.setBLMAddresses(null));

        ASI.init(props("ASI.PDAddresses", "p http://pd:1"));
        ASI.init(props());
        // A later init without the keyword keeps the address map from the earlier init.
        assertEquals(Map.of("p", List.of("http://pd:1")), ASI.getPDAddresses());
    }

    @Test
    void settersKeepTheirBounds() throws Exception {
        assertThrows(BadParameterException.class, () -> ASI.setRequestTimeout(-1));
        // Values above the int range are clamped to 2147483647 rather than refused; only negative
        // values throw.
        ASI.setRequestTimeout(3000000000L);
        assertEquals(2147483647L, ASI.getRequestTimeout());
        ASI.setRequestTimeout(60000);

        ASI.setConnectTimeout(ASI.INFINITE);
        assertEquals(ASI.INFINITE, ASI.getConnectTimeout());
        ASI.setConnectTimeout(10000);

        assertThrows(BadParameterException.class, () -> ASI.setParallelCredentialsCount(0));
        assertThrows(BadParameterException.class, () -> ASI.setMinBulkBlockSize(0));
        assertThrows(BadParameterException.class, () -> ASI.setRelocateRetries(-1));
        assertThrows(BadParameterException.class, () -> ASI.setAutoRelocateInterval(-1));
        assertThrows(BadParameterException.class, () -> ASI.setAdaptiveAttributeTrackerEvictPercentage(0));
        assertThrows(BadParameterException.class, () -> ASI.setAdaptiveAttributeTrackerEvictPercentage(101));
        assertThrows(BadParameterException.class, () -> ASI.setAdaptiveAttributeTrackerLimit(0));
        // Ports must be bare digits, so a leading space is refused; the eviction percentage must
        // lie between 1 and 100.
        assertThrows(BadParameterException.class, () -> ASI.setEntryPointPort(" 7001"));
        assertThrows(BadParameterException.class, () -> ASI.setCacheFileName(""));

        // -1 is expected to mean no limit, read back as Long.MAX_VALUE.
        ASI.setMaxAttributeValueSize(-1);
        assertEquals(Long.MAX_VALUE, ASI.getMaxAttributeValueSize());

        // The test expects an infinite polling interval to be read back as 1000 and the
        // invalidator to be off.
        ASI.setPolicyCacheInvalidatorPollingInterval(ASI.INFINITE);
        ASI.setAuthorizationCacheEnabled(true);
        assertEquals(1000, ASI.getPolicyCacheInvalidatorPollingInterval());
        assertFalse(ASI.getPolicyCacheInvalidatorEnabled());
    }
}
