// Stand-in for the platform security services' policy decision point service type.
package oracle.security.jps.az.service;

public interface PDPService {
}
