/*
 * Lets an event source be given one listener each for system, metadata, service light, settings
 * and flight data events, and be told to release itself through onDestroy.
 */
package aero.panasonic.inflight.services.data.listener;

import aero.panasonic.inflight.services.data.listener.Servicelights.ServiceLightEventListener;
import aero.panasonic.inflight.services.data.listener.settings.SettingsEventListener;

/**
 * Interface that define contract between provider
 * and event observer
 */
public interface IfeEventObserver {

    void setSystemEventListener(SystemEventListener listener);

    void setMetadataListener(MetadataListener listener);

    void setServiceLightsEventListener(ServiceLightEventListener listener);

    void setSettingsEventListener(SettingsEventListener listener);

    void setFlightDataEventListener(FlightDataEventListener listener);

    void onDestroy();
}
