// Stand-in for the platform security services' policy of one application, known by its name.
package oracle.security.jps.az.runtime.policy;

public class ApplicationPolicy {

    private final String name;

    public ApplicationPolicy(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
