package com.jalrazo.util;

import com.jalrazo.BadParameterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A set of keywords with their defaults and validators, checked against
 * properties. Keywords are read from the properties as scope + "." +
 * keyword, e.g. "ASI.EntryPoint".
 */
public class Config {

    /**
     * Checks a keyword's text and converts it to its value.
     */
    public interface Validator {
        Object validate(String value) throws BadParameterException;
    }

    /**
     * "true" or "false", in any case, to a Boolean.
     */
    public static class BooleanValidator implements Validator {
        public static final Validator singleton = new BooleanValidator();

        public Object validate(String value) throws BadParameterException {
            if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
                return Boolean.valueOf(value);
            throw new BadParameterException("BooleanValidator failed on " + value, 1);
        }
    }

    /**
     * a decimal int to an Integer.
     */
    public static class IntegerValidator implements Validator {
        public static final Validator singleton = new IntegerValidator();

        public Object validate(String value) throws BadParameterException {
            try {
                return Integer.valueOf(value);
            }
            catch (NumberFormatException e) {
                throw new BadParameterException("IntegerValidator failed on " + value, 1);
            }
        }
    }

    /**
     * a decimal long to a Long.
     */
    public static class LongValidator implements Validator {
        public static final Validator singleton = new LongValidator();

        public Object validate(String value) throws BadParameterException {
            try {
                return Long.valueOf(value);
            }
            catch (NumberFormatException e) {
                throw new BadParameterException("LongValidator failed on " + value, 1);
            }
        }
    }

    /**
     * a class name to the Class, loaded by the first of the loaders that
     * finds it; a null loader is the bootstrap loader.
     */
    public static class ClassValidator implements Validator {
        private ClassLoader[] _loaders;

        public ClassValidator(ClassLoader[] loaders) {
            _loaders = loaders;
        }

        public Object validate(String value) throws BadParameterException {
            for (int i = 0; i < _loaders.length; i++) {
                try {
                    return Class.forName(value, false, _loaders[i]);
                }
                catch (ClassNotFoundException e) {
                    // try the next loader
                }
            }
            throw new BadParameterException("ClassValidator found no class " + value, 1);
        }
    }

    /**
     * the text itself when it is one of the listed names.
     */
    public static class EnumValidator implements Validator {
        private List _names;

        public EnumValidator(List names) {
            _names = names;
        }

        public Object validate(String value) throws BadParameterException {
            if (_names.contains(value))
                return value;
            throw new BadParameterException("EnumValidator failed on " + value +
                                            ", expected one of " + _names, 1);
        }
    }

    private String _name;

    private String _scope;

    private boolean _reportUnknowns;

    /**
     * keyword to its default text, in the order they were added
     */
    private Map _defaults = new LinkedHashMap();

    /**
     * keyword to its validator, or null to keep the text
     */
    private Map _validators = new HashMap();

    private Set _hidden = new HashSet();

    /**
     * keyword to its checked value
     */
    private Map _values = new HashMap();

    private Properties _scopedProperties = new Properties();

    /**
     * a config whose scope is its name, reporting unknown keywords
     */
    public Config(String name) {
        this(name, name, true);
    }

    public Config(String name, String scope, boolean reportUnknowns) {
        _name = name;
        _scope = scope;
        _reportUnknowns = reportUnknowns;
    }

    /**
     * add an optional keyword. A null validator keeps the text as the value.
     */
    public void addOptional(String keyword, String defaultText, Validator validator) {
        _defaults.put(keyword, defaultText);
        _validators.put(keyword, validator);
    }

    /**
     * leave the keyword out of getOptionalParams
     */
    public void setHidden(String keyword) {
        _hidden.add(keyword);
    }

    /**
     * @return a new list of the optional keywords that are not hidden
     */
    public List getOptionalParams() {
        List params = new ArrayList();

        for (Iterator itr = _defaults.keySet().iterator(); itr.hasNext();) {
            Object keyword = itr.next();

            if (!_hidden.contains(keyword))
                params.add(keyword);
        }
        return params;
    }

    /**
     * @return a new list of the required keywords; none can be added, so
     *         it is empty
     */
    public List getRequiredParams() {
        return new ArrayList();
    }

    /**
     * check the properties: each keyword takes its given text, else its
     * default, and a non-null text is converted by its validator. Names
     * outside the scope are left alone.
     * 
     * @throws BadParameterException
     *             a validator refused a text, or, when unknowns are
     *             reported, a name in the scope is no keyword
     */
    public void check(Properties props) throws BadParameterException {
        String prefix = _scope + ".";

        _scopedProperties = new Properties();
        for (Iterator itr = props.stringPropertyNames().iterator(); itr.hasNext();) {
            String name = (String)itr.next();

            if (!name.startsWith(prefix))
                continue;

            String keyword = name.substring(prefix.length());

            if (_reportUnknowns && !_defaults.containsKey(keyword))
                throw new BadParameterException(_name + ": unknown parameter " + name, 1);

            _scopedProperties.setProperty(keyword, props.getProperty(name));
        }

        _values = new HashMap();
        for (Iterator itr = _defaults.keySet().iterator(); itr.hasNext();) {
            String keyword = (String)itr.next();
            String text = props.getProperty(prefix + keyword, (String)_defaults.get(keyword));
            Validator validator = (Validator)_validators.get(keyword);

            if (text == null)
                continue;

            _values.put(keyword, validator == null ? text : validator.validate(text));
        }
    }

    /**
     * @return the checked value of the keyword, or null if it has none
     */
    public Object getValue(String keyword) {
        return _values.get(keyword);
    }

    public boolean getBooleanValue(String keyword) {
        return ((Boolean)getValue(keyword)).booleanValue();
    }

    public int getIntValue(String keyword) {
        return ((Integer)getValue(keyword)).intValue();
    }

    public long getLongValue(String keyword) {
        return ((Long)getValue(keyword)).longValue();
    }

    /**
     * @return the properties given in the scope, keyed without the scope
     *         prefix
     */
    public Properties getScopedProperties() {
        return _scopedProperties;
    }
}
