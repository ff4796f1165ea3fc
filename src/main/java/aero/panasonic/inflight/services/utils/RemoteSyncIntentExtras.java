/*
 * Names the extra keys used by remote sync intents. Each constant carries a literal key string,
 * which getKeyName returns for use as the extra key. Matching is done on that string, so renaming
 * a constant leaves its key unchanged.
 */
package aero.panasonic.inflight.services.utils;

public enum RemoteSyncIntentExtras {
    EVENT_NAME("eventName"),
    EVENT_DATA("data"),
    EVENT_RECEIVER("receiver"),
    OPERATION_TYPE("operationType"),
    JSON_LIST("jsonList"),
    PROPERTY_OWNER("propertyOwner"),
    REQUEST_ADD("requestToAdd"),
    REQUEST_ADD_ALL("requestToAddAll"),
    REQUEST_REMOVE("requestToRemove"),
    REQUEST_REMOVE_ALL("requestToRemoveAll"),
    REQUEST_GET_ALL("requestToGetAll"),
    EVENT_DATA_FAVORITES_ADD_TO_LIST("eventDataFavoritesAddToList"),
    EVENT_DATA_FAVORITES_ADD_ALL_TO_LIST("eventDataFavoritesAddAllToList"),
    EVENT_DATA_FAVORITES_REMOVE_FROM_LIST("eventDataFavoritesRemoveFromList"),
    EVENT_DATA_FAVORITES_REMOVE_ALL_FROM_LIST("eventDataFavoritesRemoveAllFromList"),
    EVENT_DATA_UPDATE_FAVORITES_LIST("eventDataUpdateFavoritesList");

    private String mExtraKeyName;

    private RemoteSyncIntentExtras(String extraName) {
        mExtraKeyName = extraName;
    }

    public String getKeyName() {
        return mExtraKeyName;
    }
}
