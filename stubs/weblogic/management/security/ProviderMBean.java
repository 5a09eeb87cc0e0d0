// Stand-in for the application server's provider MBean type: the configuration handed to a
// security provider that the server loads. No member of it is called here.
package weblogic.management.security;

public interface ProviderMBean {
}
