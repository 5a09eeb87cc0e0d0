// Stand-in for the platform security services' monitor collector that reports on the policy
// information points it was built with.
package oracle.security.jps.az.internal.common.monitor.collector;

import java.util.Collection;

import oracle.security.jps.az.service.PIPService;

public class PIPInfoCollector {

    public final Collection<PIPService> pips;

    public PIPInfoCollector(Collection<PIPService> pips) {
        this.pips = pips;
    }
}
