/*
 * Request ids are ordinal positions, so reordering shifts ids, and an unknown id throws
 * ArrayIndexOutOfBoundsException.
 */
package aero.panasonic.inflight.services.utils;

public enum RemoteSyncRequestType {
    REQUEST_ADD,
    REQUEST_ADD_ALL,
    REQUEST_REMOVE,
    REQUEST_REMOVE_ALL,
    REQUEST_GET_ALL;

    public static RemoteSyncRequestType getRequestTypeById(int requestTypeId){
        return RemoteSyncRequestType.values()[requestTypeId];
    }

    public int getSyncRequestTypeId(){
        return this.ordinal();
    }
}
