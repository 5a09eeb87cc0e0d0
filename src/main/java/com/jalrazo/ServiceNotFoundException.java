package com.jalrazo;

/**
 * Thrown when no server can be found for a requested service.
 */
public class ServiceNotFoundException extends BaseException {

    /**
     * reason: no address is configured for the service
     */
    public static final int ServiceUnknown = 1;

    /**
     * reason: addresses are configured but none could be used
     */
    public static final int ServiceUnavailable = 2;

    /**
     * the services whose addresses ASI keeps
     */
    public enum ServiceType {
        /** Authorization Management Engines, see ASI.getARMEAddresses */
        CredentialsMgr,
        /** Bootstrap Librarian Managers, see ASI.getBLMAddresses */
        BootstrapLibrarianMgr,
        /** PAP Directory Librarians, see ASI.getPDAddresses */
        PDLibrarianMgr
    }

    /**
     * @param type
     *            the service that was requested
     * @param reason
     *            ServiceUnknown or ServiceUnavailable
     */
    public ServiceNotFoundException(String message, ServiceType type, int reason) {
        super(message);
    }
}
