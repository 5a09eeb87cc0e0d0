// Stand-in for the platform security services' callback registry, which the host hands to the
// engine in its local parameters. No member of it is called here.
package oracle.security.oes;

public class CallbackRegistry {
}
