/*
 * Callback interface that delivers a received category as a String.
 */
package aero.panasonic.inflight.services.data.listener;

/**
 * Metadata listener interface
 */
public interface MetadataListener {

    void onCategoryReceived(String category);
}
