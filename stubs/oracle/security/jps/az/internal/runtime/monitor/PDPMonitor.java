// Stand-in for the platform security services' monitor of the policy decision point: it keeps
// the collectors registered with it.
package oracle.security.jps.az.internal.runtime.monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.security.jps.az.internal.common.monitor.collector.PIPInfoCollector;

public class PDPMonitor {

    public final List<PIPInfoCollector> collectors = new CopyOnWriteArrayList<>();

    public void registerMonitorCollector(PIPInfoCollector collector) {
        collectors.add(collector);
    }
}
