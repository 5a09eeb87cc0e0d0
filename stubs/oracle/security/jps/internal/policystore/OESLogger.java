// Stand-in for the platform security services' logger factory: java.util.logging loggers by
// component name.
package oracle.security.jps.internal.policystore;

import java.util.logging.Logger;

public class OESLogger {

    public static final String ATZ_PROVIDER = "oracle.security.jps.az.provider";

    public static Logger getLogger(String component, Class<?> source) {
        return Logger.getLogger(component);
    }
}
