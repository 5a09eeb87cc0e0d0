// Stand-in for the platform security services' context factory: it gives the one context of
// this JVM.
package oracle.security.jps;

public class JpsContextFactory {

    private static final JpsContextFactory FACTORY = new JpsContextFactory();

    private final JpsContext context = new JpsContext();

    public static JpsContextFactory getContextFactory() throws JpsException {
        return FACTORY;
    }

    public JpsContext getContext() throws JpsException {
        return context;
    }
}
