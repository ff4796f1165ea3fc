package aero.panasonic.inflight.services.servicecontrol;

/**
 * Signals a service code that names no system service.
 */
public class SystemServiceInvalidServiceCodeException extends Exception {
}
