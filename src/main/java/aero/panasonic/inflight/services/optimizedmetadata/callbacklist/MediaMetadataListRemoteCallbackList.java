/*
 * Tracks remote metadata callbacks by reference id and sends results to them. setCallback
 * registers a callback in the inherited list with the reference id as its cookie and mirrors it in
 * callbacksByRefId, so each id maps to at most one callback. clearCallbackByReferenceId,
 * onCallbackDied and kill undo that registration. sendResponse and sendError walk the registered
 * callbacks and call only those whose cookie equals the given id. The map is guarded by its own
 * lock, while broadcasts rely on the parent's begin/finish pairing.
 */
package aero.panasonic.inflight.services.optimizedmetadata.callbacklist;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.HashMap;

public class MediaMetadataListRemoteCallbackList extends RemoteCallbackList <IMetadataCallback> {

    private final static String TAG = MediaMetadataListRemoteCallbackList.class.getSimpleName ();
    /**
     * Holds one callback per reference id, kept in step with the callback registered in the
     * inherited list under that id.
     */
    private final HashMap < Integer, IMetadataCallback > callbacksByRefId =
            new HashMap < Integer, IMetadataCallback > ();
    
    /**
     * A null callback clears the id; a non-null one replaces whatever the id held before.
     */
    public void setCallback ( int refId, IMetadataCallback callback ) {
        Log.v ( TAG, "IMetadataCallback.setCallback()" );

        synchronized ( callbacksByRefId ) {
            IMetadataCallback oldCallback;
            if ( callback != null ) {
                this.register ( callback, refId );
                Log.v ( TAG, "Register metadata Callback" );
                oldCallback = callbacksByRefId.put ( refId, callback );
            } else {
                oldCallback = callbacksByRefId.remove ( refId );
            }

            // The parent list identifies callbacks by their binder, so an old callback with the
            // same binder as the new one is the one just registered and must stay; only a
            // different binder, or a cleared id, is unregistered.
            if ( oldCallback != null && ( callback == null || oldCallback.asBinder () != callback.asBinder () ) ) {
                this.unregister ( oldCallback );
            }
        }
    }

    @Override
    public void onCallbackDied ( IMetadataCallback callback, Object cookie ) {

        // The cookie is the Integer refId that setCallback passed to register.
        Integer refId = ( Integer ) cookie;
        synchronized ( callbacksByRefId ) {
            callbacksByRefId.remove ( refId );
        }
        this.unregister ( callback );
    }

    @Override
    public void kill () {
        synchronized ( callbacksByRefId ) {
            callbacksByRefId.clear ();
            // Runs under the map lock so no setCallback can slip in between clearing the map and
            // killing the list.
            super.kill ();
        }
    }

    // Delivers the metadata to the callbacks registered for the given reference id.
    public void sendResponse ( int refId, String requestId, Bundle mediaMetadataInfo ) {

        // The outer catch also logs failures outside the single calls, such as beginBroadcast
        // throwing when another broadcast is already running.
        try {
            Log.v ( TAG, "sendResponse() refId=" + refId + ", requestId=" + requestId );
            final int N = beginBroadcast ();
            try {
            for ( int i = 0; i < N; i++ ) {
                // Skip if the reference id is different
                final Object cookie = getBroadcastCookie ( i );
                // refId is boxed to Integer, so this matches the Integer cookie by value; for
                // example, cookie 7 and refId 7 match.
                if ( cookie.equals ( refId ) ) {
                    try {
                        IMetadataCallback callback = getBroadcastItem ( i );
                        callback.onMetadataSuccess ( requestId, mediaMetadataInfo );
                    } catch ( RemoteException e ) {
                        Log.exception ( e );
                    }
                }
            }
            } finally {
                // finishBroadcast must follow every beginBroadcast, even after an exception, or
                // the next beginBroadcast throws.
                finishBroadcast ();
            }
        } catch ( Exception e ) {
            Log.exception ( e );
        }
    }

    // Reports an error to the callbacks registered for the given reference id.
    public void sendError ( int refId, String requestId, int errorType ) {

        Log.v ( TAG, "sendError() refId=" + refId + ", requestId=" + requestId  );
        final int N = beginBroadcast ();
        try {
        for ( int i = 0; i < N; i++ ) {
            // Skip if the reference id is different
            final Object cookie = getBroadcastCookie ( i );
            if ( cookie.equals ( refId ) ) {
                try {
                    IMetadataCallback callback = getBroadcastItem ( i );

                    callback.onMetadataError ( requestId,  errorType, "" );
                } catch ( RemoteException e ) {
                    Log.exception ( e );
                }
            }
        }
        } finally {
            finishBroadcast ();
        }
    }

    public void clearCallbackByReferenceId ( int refId ) {
        Log.v ( TAG, "clearCallbackByReferenceId() refId=" + refId  );
        synchronized ( callbacksByRefId ) {
            IMetadataCallback removed = callbacksByRefId.remove ( refId );
            // Only an id with a stored callback leads to unregister; an unknown id does nothing.
            if ( removed != null ) {
                this.unregister ( removed );
            }
        }
    }
}
