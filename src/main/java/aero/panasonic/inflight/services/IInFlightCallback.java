package aero.panasonic.inflight.services;

/**
 * Callback through which an app learns whether a service's initService call succeeded.
 */
public interface IInFlightCallback {

    /**
     * The service is bound and ready; service is the instance the app uses from now on.
     */
    void onInitServiceComplete(Object service, String serviceName);

    /**
     * The service could not be started; error tells why.
     */
    void onInitServiceFailed(String serviceName, InFlight.Error error);
}
