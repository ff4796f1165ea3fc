/*
 * Callbacks for a received map image's local path and for a map activation finishing.
 */
package aero.panasonic.inflight.services.data.listener;

/**
 * Map event listener interface
 */

public interface MapEventListener extends IfeEventListener {

    void onImageReceived(String imagegLocalPath);

    void onActivateMapDone(int mapId);
}
