// Stand-in for the platform security services' context: the service implementations are found
// on the classpath with java.util.ServiceLoader (META-INF/services/<service type>), loaded once
// for each service type and kept for the context's life, so every call gives the same instances.
package oracle.security.jps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public class JpsContext {

    private final Map<Class<?>, ServiceLoader<?>> loaders = new HashMap<>();

    /** every implementation of the service type on the classpath */
    public synchronized <T> Collection<T> getServiceInstances(Class<T> serviceType) throws JpsException {
        Collection<T> instances = new ArrayList<>();
        for (T instance : loader(serviceType)) {
            instances.add(instance);
        }
        return instances;
    }

    /** the first implementation of the service type on the classpath, or null */
    public synchronized <T> T getServiceInstance(Class<T> serviceType) throws JpsException {
        Iterator<T> instances = loader(serviceType).iterator();
        return instances.hasNext() ? instances.next() : null;
    }

    /** the service type's loader, which keeps the instances it made */
    @SuppressWarnings("unchecked")
    private <T> ServiceLoader<T> loader(Class<T> serviceType) {
        return (ServiceLoader<T>) loaders.computeIfAbsent(serviceType, ServiceLoader::load);
    }
}
