/*
 * Adds to EventListener a callback that pairs a FlightDataV2Info event with its String payload.
 */
package aero.panasonic.inflight.services.data.listener;

import aero.panasonic.inflight.services.flightdata.v2.FlightDataV2Info;

/**
 * Flight data event listener interface
 */
public interface FlightDataEventListener extends EventListener {

    void onFlightDataInfoUpdate(FlightDataV2Info flightDataInfo, String json);
}
