// Stand-in for the platform security services' policy information point: a named attribute
// source, its properties ("type" among them) and the properties of each attribute it serves.
package oracle.security.jps.az.service;

import java.util.Map;
import java.util.Set;

public interface PIPService {

    String getName();

    Map<String, String> getProperties();

    Set<String> getAttributeNames();

    /** a modifiable map: the engine tags it with "pip.name" */
    Map<String, String> getAttributeProperties(String attributeName);
}
