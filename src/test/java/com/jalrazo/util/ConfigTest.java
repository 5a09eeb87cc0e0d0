/*
 * Tests Config, which reads the keywords under a prefix from Properties, converts each value
 * through its validator or falls back to its default, and refuses unknown prefixed names only when
 * asked to. A shared helper builds a Config with prefix ASI and four optional keywords, one of
 * them hidden.
 */
package com.jalrazo.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.jalrazo.ASI;
import com.jalrazo.BadParameterException;

class ConfigTest {

    static Properties props(String... keyValues) {
        Properties props = new Properties();
        for (int i = 0; i < keyValues.length; i += 2)
            props.setProperty(keyValues[i], keyValues[i + 1]);
        return props;
    }

    static Config config(boolean reportUnknowns) {
        Config config = new Config("ASI", "ASI", reportUnknowns);
        // The default is given as text and still goes through IntegerValidator, so getIntValue
        // yields 7001 before any check supplies a value.
        config.addOptional("Port", "7001", Config.IntegerValidator.singleton);
        config.addOptional("Hosts", null, ASI.stringListValidator.singleton);
        // With no validator, the raw string is kept unchanged.
        config.addOptional("Name", null, null);
        config.addOptional("Secret", null, null);
        // A hidden keyword is still read and returned in the scoped properties, but it is left out
        // of getOptionalParams.
        config.setHidden("Secret");
        return config;
    }

    @Test
    void keywordsTakeTheirTextOrDefaultThroughTheirValidator() throws Exception {
        Config config = config(true);
        // other.Port has a different prefix and is skipped, so Port keeps its default of 7001.
        config.check(props("ASI.Name", "n", "ASI.Secret", "s", "other.Port", "x"));

        assertEquals(7001, config.getIntValue("Port"));
        assertNull(config.getValue("Hosts"));
        assertEquals("n", config.getValue("Name"));
        // Scoped properties are keyed without the ASI. prefix and include the hidden Secret.
        assertEquals(props("Name", "n", "Secret", "s"), config.getScopedProperties());

        // A second check replaces the earlier values; the list validator splits "a b" on
        // whitespace into [a, b].
        config.check(props("ASI.Port", "8001", "ASI.Hosts", "a b"));
        assertEquals(8001, config.getIntValue("Port"));
        assertEquals(List.of("a", "b"), config.getValue("Hosts"));
        assertThrows(BadParameterException.class, () -> config.check(props("ASI.Port", "x")));
    }

    @Test
    void unknownScopedNamesAreRefusedOnlyWhenReported() throws Exception {
        // The one-argument constructor reports unknown names, so ASI.Nope is refused.
        assertThrows(BadParameterException.class, () -> new Config("ASI").check(props("ASI.Nope", "1")));

        Config lenient = config(false);
        // Without reporting, the unknown name is skipped and the defaults still apply.
        lenient.check(props("ASI.Nope", "1"));
        assertEquals(7001, lenient.getIntValue("Port"));
    }

    @Test
    void hiddenKeywordsAreLeftOutOfANewList() {
        Config config = config(true);
        // Each call builds a new modifiable list, so the additions below leave the next call at
        // three names.
        List params = config.getOptionalParams();

        assertEquals(List.of("Port", "Hosts", "Name"), params);
        params.addAll(config.getRequiredParams());
        params.add("Extra");
        assertEquals(3, config.getOptionalParams().size());
    }

    @Test
    void validatorsRefuseWhatTheyCannotConvert() throws Exception {
        // "False" converts to Boolean.FALSE, while "yes" is refused, as is the decimal 1.5 for a
        // long.
        assertEquals(Boolean.FALSE, Config.BooleanValidator.singleton.validate("False"));
        assertThrows(BadParameterException.class, () -> Config.BooleanValidator.singleton.validate("yes"));
        assertThrows(BadParameterException.class, () -> Config.LongValidator.singleton.validate("1.5"));
        assertEquals(String.class, new Config.ClassValidator(new ClassLoader[] {null}).validate("java.lang.String"));
        assertEquals("b", new Config.EnumValidator(List.of("a", "b")).validate("b"));
        // Matching is exact, so "A" does not match "a".
        assertThrows(BadParameterException.class, () -> new Config.EnumValidator(List.of("a")).validate("A"));
    }
}
