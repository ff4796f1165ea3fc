/*
 * Creates one MetadataListener in the constructor whose onCategoryReceived ignores the category,
 * and getMetadataListener returns that same instance each time.
 */
package aero.panasonic.inflight.services.data.callbackmanager;

import aero.panasonic.inflight.services.data.listener.MetadataListener;

public class MetadataCallbackManager {
    private MetadataListener metadataListener;

    public MetadataCallbackManager() {
        metadataListener = new MetadataListener() {
            @Override
            public void onCategoryReceived(String category) {

            }
        };
    }

    public MetadataListener getMetadataListener() {
        return metadataListener;
    }
}
