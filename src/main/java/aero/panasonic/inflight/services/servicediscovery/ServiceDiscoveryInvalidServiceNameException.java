package aero.panasonic.inflight.services.servicediscovery;

/**
 * Signals a service name that names no discoverable service.
 */
public class ServiceDiscoveryInvalidServiceNameException extends Exception {
}
