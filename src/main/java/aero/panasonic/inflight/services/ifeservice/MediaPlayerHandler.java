/*
 * Handles each media player control message on the looper thread that MultiPlayerListManager.run
 * creates, and keeps the registry in owner.listManager in step. Codes 4001 and 4003 register and
 * remove a player, 4005 clears its bandwidth flag, and 4002 and 4004 move the active state between
 * players. A 4002 request deactivates every other active player through its callback. If any
 * player was deactivated, the requester is not activated until a later 4004, which activates the
 * refId that 4002 stored in activeRefId. A player whose callback throws RemoteException is dropped
 * from the shared list.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handler processing the registration and activation messages of media players.
 */
class MediaPlayerHandler extends Handler {

  /** This is for logging purposes. */
  private static final String TAG = MediaPlayerHandler.class.getName();
  /**
   * Source of listManager, whose methods all lock on the manager itself.
   */
  private MultiPlayerListManager owner = null;
  /**
   * Refreshed from getListenerDetails in 4002 and 4004. It is the manager's own list, not a copy,
   * so iterator.remove() here drops entries from the registry itself.
   */
  private ArrayList<MediaPlayerDetails> mediaPlayerDetails = null;
  /**
   * RefId taken from the latest 4002 request and activated by 4004; it stays 0 until a 4002 stores
   * a value.
   */
  private int activeRefId;

  /** MediaPlayerHandler - activates the current mediaplayer. */
  MediaPlayerHandler(MultiPlayerListManager owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {

      case 4001:
        Log.v(TAG, "Received MSG_REGISTER_MEDIAPLAYER_CLIENT");
        final IMediaPlayerCallback mediaPlayerCallback =
            ((IMediaPlayerCallback) message.obj);
        Log.v(TAG, "Callback received is: " + mediaPlayerCallback);
        Log.v(TAG, "Registering Mediacontroller: " + message.arg1);

        // arg1 is the refId, arg2 the media type and obj the callback. The bandwidth flag is then
        // set to 1 so getActiveMediaTypes counts this player, also when it was already registered.
        owner.listManager.addMediaPlayer(message.arg1, message.arg2, mediaPlayerCallback);
        owner.listManager.updateBandwidthState(message.arg1, 1);
		break;

      case 4002:
        {
        Log.d(TAG, "Received MSG_DEACTIVATE_OTHER_MEDIAPLAYER_CLIENT");
        // check any other player is active kick it off.
        MediaPlayerDetails mediaplayer = null;
        // Set when some other player was deactivated; it decides whether the requester is
        // activated now or left for 4004.
        boolean isCurrentMediaPlayerPaused = false;
        mediaPlayerDetails = owner.listManager.getListenerDetails();
        if (mediaPlayerDetails != null) {
          Iterator<MediaPlayerDetails> iterator = mediaPlayerDetails.iterator();
          while (iterator.hasNext()) {
            mediaplayer = iterator.next();
            Log.v(TAG, "mediaplayer.getRefId(): " + mediaplayer.getRefId());
            Log.v(TAG, "msg.arg1: " + message.arg1);
            Log.v(TAG, "mediaplayer.getPlayerState(): " + mediaplayer.getPlayerState());

            // Example: players 10 (state 1) and 20 (state 0), arg1 = 20. Player 10 is set to 0 and
            // told to deactivate, and player 20 falls into the else branch and stores 20 in
            // activeRefId. Because a player was paused, the second loop is skipped, so 20 becomes
            // active only on a later 4004.
            if (mediaplayer.getRefId() != message.arg1 && mediaplayer.getPlayerState() == 1) {
                Log.d(TAG, "Send deactivate player ");
                try {
                  /*
                   * Mark the other player as deactivated.
                   */
                  owner.listManager.updatePlayerState(mediaplayer.getRefId(), 0);
                  Log.v(TAG, "VIEWPORT: Deactivate sent to: " + mediaplayer.getCallback());
                  Log.d(TAG, "VIEWPORT: Deactivate sent to: " + mediaplayer.getRefId());
                  Log.d(TAG, "VIEWPORT: Deactivate sent to: " + mediaplayer.getMediaType());

                  mediaplayer.getCallback().deactivatePlayer();
                  isCurrentMediaPlayerPaused = true;
                } catch (RemoteException e) {
                  Log.exception(e);
                  Log.v(TAG, "Removing MediaPlayer " + mediaplayer.getRefId());
                  // Removing through the iterator keeps the loop valid and drops the unreachable
                  // player from the registry.
                  iterator.remove();
                }
            } else {
              // Runs for the requester and for every inactive player, so activeRefId takes arg1
              // whenever at least one such entry exists.
              activeRefId = message.arg1;
            }
          }
        }

        // With no other player active, the requester is marked 1 and told at once through
        // activatePlayerDone.
        if (!isCurrentMediaPlayerPaused) {
          Iterator<MediaPlayerDetails> iterator = mediaPlayerDetails.iterator();

          while (iterator.hasNext()) {
            mediaplayer = iterator.next();
            Log.v(TAG, "mediaplayer.getRefId(): " + mediaplayer.getRefId());
            Log.v(TAG, "msg.arg1: " + message.arg1);
            if (mediaplayer.getRefId() == message.arg1) {
              Log.d(TAG, "Send activate player done");
              try {
                /*
                 * Mark the requesting player as active.
                 */
                owner.listManager.updatePlayerState(mediaplayer.getRefId(), 1);
                Log.v(TAG, "VIEWPORT: activate sent to: " + mediaplayer.getCallback());
                Log.d(TAG, "VIEWPORT: activate sent to: " + mediaplayer.getRefId());
                Log.d(TAG, "VIEWPORT: activate sent to: " + mediaplayer.getMediaType());

                mediaplayer.getCallback().activatePlayerDone();

              } catch (RemoteException e) {
                Log.v(TAG, "Removing MediaPlayer " + mediaplayer.getRefId());
                iterator.remove();
                Log.exception(e);
              }
            }
          }
        }
        break;
        }

      // Drops the entry for refId arg1; an unknown refId changes nothing.
      case 4003:
        Log.v(TAG, "Received MSG_UNREGISTER_MEDIAPLAYER_CLIENT: " + message.arg1);
        owner.listManager.removeMediaPlayer(message.arg1);
        break;

      case 4004:
        Log.d(TAG, "Received MSG_ACTIVATE_CURRENT_MEDIAPLAYER_CLIENT");
        // activate the last requesting player.
        mediaPlayerDetails = owner.listManager.getListenerDetails();
        if (mediaPlayerDetails != null) {
          Iterator<MediaPlayerDetails> iterator = mediaPlayerDetails.iterator();

          while (iterator.hasNext()) {
            MediaPlayerDetails mediaplayer = iterator.next();

            // Only the refId stored by the last 4002 is activated. Before any 4002 it is 0, which
            // matches only a player registered with refId 0.
            if (mediaplayer.getRefId() == activeRefId) {
              Log.v(TAG, "Send activate player done");

              try {
                /*
                 * Mark the player as active.
                 */
                owner.listManager.updatePlayerState(mediaplayer.getRefId(), 1);
                Log.v(TAG, "VIEWPORT: activate done sent to: " + mediaplayer.getCallback());
                Log.d(TAG, "VIEWPORT: activate done sent to: " + mediaplayer.getRefId());
                Log.d(TAG, "VIEWPORT: activate done sent to: " + mediaplayer.getMediaType());
                // A null callback is skipped, but the entry has already been marked active above.
                if (mediaplayer.getCallback() != null) {
                  mediaplayer.getCallback().activatePlayerDone();
                }
              } catch (RemoteException e) {
                Log.exception(e);
                Log.v(TAG, "Removing MediaPlayer " + mediaplayer.getRefId());
                iterator.remove();
              }

            }
          }
        }
        break;

      case 4005:
        Log.v(TAG, "Received MSG_UPDATE_MEDIAPLAYER_CLIENT_BW" + " for: " + message.arg1);
        // Bandwidth flag 0 removes this player's media type from getActiveMediaTypes results while
        // it stays registered.
        owner.listManager.updateBandwidthState(message.arg1, 0);
        break;

      default:
        Log.d(TAG, "Received Unknown msg");
           break;
      }
    }
}
