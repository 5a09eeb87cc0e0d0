// Stand-in for the platform security services' checked exception.
package oracle.security.jps;

public class JpsException extends Exception {

    public JpsException(String message) {
        super(message);
    }
}
