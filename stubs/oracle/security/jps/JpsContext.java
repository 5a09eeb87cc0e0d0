// Stand-in for the platform security services' context: the service implementations are found
// on the classpath with java.util.ServiceLoader (META-INF/services/<service type>).
package oracle.security.jps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceLoader;

public class JpsContext {

    /** every implementation of the service type on the classpath */
    public <T> Collection<T> getServiceInstances(Class<T> serviceType) throws JpsException {
        Collection<T> instances = new ArrayList<>();
        for (T instance : ServiceLoader.load(serviceType)) {
            instances.add(instance);
        }
        return instances;
    }

    /** the first implementation of the service type on the classpath, or null */
    public <T> T getServiceInstance(Class<T> serviceType) throws JpsException {
        Iterator<T> instances = ServiceLoader.load(serviceType).iterator();
        return instances.hasNext() ? instances.next() : null;
    }
}
