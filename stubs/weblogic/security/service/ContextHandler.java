// Stand-in for the application server's context handler: the named values the server hands in
// with an authorization request.
package weblogic.security.service;

public interface ContextHandler {

    /** the value under the name, or null */
    Object getValue(String name);
}
