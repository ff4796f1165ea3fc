/*
 * Ids are ordinals, so reordering constants changes ids, and an out-of-range id throws
 * ArrayIndexOutOfBoundsException.
 */
package aero.panasonic.inflight.services.utils;

public enum RemoteSyncOperationType {
    SYNC_SEAT_CONTROLS,
    SYNC_FAVORITES,
    REQUEST_TO_UPDATE_FAVORITES,
    SYNC_PLAYLIST,
    REQUEST_TO_UPDATE_PLAYLIST;

    public static RemoteSyncOperationType getOperationTypeById(int operationTypeId) {
        return RemoteSyncOperationType.values()[operationTypeId];
    }

    public int getOperationTypeId() {
        return this.ordinal();
    }
}
