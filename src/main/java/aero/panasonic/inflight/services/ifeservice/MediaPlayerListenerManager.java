/*
 * Keeps the registry of media players as a list of MediaPlayerDetails, and every method locks on
 * the manager while it reads or changes that list. MediaPlayerHandler adds, removes and updates
 * entries from its messages. getActiveMediaTypes turns the entries whose bandwidth flag is 1 into
 * media type names. getListenerDetails hands out the live list, so callers that iterate or remove
 * through it do so outside this lock, and their changes show in every later call.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;
import aero.panasonic.inflight.services.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This listener manager keeps the callbacks provided by mediaplayer applications together with
 * their player and bandwidth states.
 */
class MediaPlayerListenerManager {
  private static final String TAG = MediaPlayerListenerManager.class.getName();

  /**
   * Insertion order is kept, which sets the order of getActiveMediaTypes results.
   */
  private ArrayList<MediaPlayerDetails> mediaPlayerDetails =
      new ArrayList<MediaPlayerDetails>();

  protected MediaPlayerListenerManager() {}

  /**
   * A repeated refId only sets the existing entry's bandwidth flag to 1 and keeps its first
   * callback and media type, ignoring the new ones. Otherwise a new entry is appended. Example:
   * adding refId 7 as VOD, then 7 as TV, leaves one VOD entry.
   */
  protected synchronized void addMediaPlayer(int refId, int mediaType,
      IMediaPlayerCallback callback) {
    boolean isDuplicate = false;

    if (this.mediaPlayerDetails != null) {
      Log.v(TAG, "Listener details size: " + mediaPlayerDetails.size());

      for (MediaPlayerDetails currentMediaPlayerDetails : this.mediaPlayerDetails) {

        if (null == currentMediaPlayerDetails) {
          Log.v(TAG, "Create new entry");
          MediaPlayerDetails mediaPlayer =
              new MediaPlayerDetails(refId, callback, mediaType);
          if(this.mediaPlayerDetails != null) {
              this.mediaPlayerDetails.add(mediaPlayer);
          }
          isDuplicate = true;
        } else if (currentMediaPlayerDetails.getRefId() == refId) {
          Log.v(TAG, "MediaPlayer Already exists");
          currentMediaPlayerDetails.setBandwidthState(1);

          isDuplicate = true;
          break;
        }
      }


      /*create new entry */
      if (!isDuplicate) {
        Log.v(TAG, "Create new entry 1");
        // New entries start with player and bandwidth state 0; the handler sets bandwidth to 1
        // right after.
        MediaPlayerDetails mediaPlayer = new MediaPlayerDetails(refId, callback, mediaType);

                if(this.mediaPlayerDetails != null) {
                    this.mediaPlayerDetails.add(mediaPlayer);
                }
      }

      Log.v(TAG, "Listener details size: " + mediaPlayerDetails.size());
    }
  }

  /**
   * Finds the first entry whose refId matches, then removes it by index after the loop, since
   * removing inside the for-each would make its iterator throw ConcurrentModificationException. An
   * unknown refId leaves the list unchanged.
   */
  protected synchronized void removeMediaPlayer(int refId) {

    int index = -1;
    int count = 0;

    if (this.mediaPlayerDetails != null) {
      for (MediaPlayerDetails currentMediaPlayerDetails : this.mediaPlayerDetails) {
        if (currentMediaPlayerDetails.getRefId() == refId) {
          Log.v(TAG, "Remove mediaPlayer details");
          index = count;
          break;
        }
        count++;
      }
    }

    // Remove from list
    if (index >= 0 && this.mediaPlayerDetails != null) {
      this.mediaPlayerDetails.remove(index);
    }
  }

    /**
     * Sets the state on every entry with this refId; with no match nothing changes. addMediaPlayer
     * does not append a second entry for a refId it finds.
     */
    protected synchronized void updatePlayerState(int refId, int playerState) {

        if (this.mediaPlayerDetails != null) {

            for (MediaPlayerDetails currentMediaPlayerDetails : this.mediaPlayerDetails) {

                if (currentMediaPlayerDetails.getRefId() == refId) {
                    Log.v(TAG, "Updating player state from: " + currentMediaPlayerDetails.getPlayerState() + "to: " + playerState);
                    currentMediaPlayerDetails.setPlayerState(playerState);
                }
            }
        }
    }

    /**
     * Same lookup as updatePlayerState, for the flag that getActiveMediaTypes filters on.
     */
    protected synchronized void updateBandwidthState(int refId, int state) {

        if (this.mediaPlayerDetails != null) {

            for (MediaPlayerDetails currentMediaPlayerDetails : this.mediaPlayerDetails) {

                if (currentMediaPlayerDetails.getRefId() == refId) {
                    Log.v(TAG, "Updating bandwidth state from: " + currentMediaPlayerDetails.getBandwidthState() + "to: " + state);
                    currentMediaPlayerDetails.setBandwidthState(state);
                }
            }
        }
    }

  /**
   * Returns the stored list itself, not a copy. The lock is released on return, and the handler's
   * iterator.remove() calls change this list directly.
   */
  protected synchronized ArrayList<MediaPlayerDetails> getListenerDetails() {
    return mediaPlayerDetails;
  }

  /**
   * Builds a new list, empty if nothing matches, with one name per entry whose bandwidth flag is
   * 1, in list order: 1 aod, 2 vod, 3 tv, 4 radio, and other types add nothing. The entry matching
   * refId is included only when isActive is true. Example: {5 VOD bw1, 6 TV bw1, 7 AOD bw0} gives
   * [tv] for (5, false) and [vod, tv] for (5, true).
   */
  protected synchronized ArrayList<String> getActiveMediaTypes(int refId, boolean isActive) {
    ArrayList<String> activeMediaPlayerList = new ArrayList<String>();

    if (mediaPlayerDetails != null) {
      Iterator<MediaPlayerDetails> it = mediaPlayerDetails.iterator();

      while (it.hasNext()) {
        MediaPlayerDetails mediaplayer = it.next();

        if (mediaplayer != null) {
          Log.v(TAG, "mediaplayer.getRefId(): " + mediaplayer.getRefId());
          Log.v(TAG, "refId: " + refId);
          Log.v(TAG, "QRT: mediaplayer.getBandwidthStatus() " + mediaplayer.getBandwidthState());

          if (mediaplayer.getRefId() == refId) {
          /*
           * Media types: AOD:1 VOD:2 TV:3 RADIO:4. The player of the given refId is only
           * counted when isActive is set.
           */
            if ((mediaplayer.getRefId() == refId) && isActive) {

              if (mediaplayer.getBandwidthState() == 1) {
                Log.v(TAG, "Added: " + mediaplayer.getMediaType());

                if (mediaplayer.getMediaType() == 1) {
                  activeMediaPlayerList.add("aod");
                } else if (mediaplayer.getMediaType() == 2) {
                  activeMediaPlayerList.add("vod");
                } else if (mediaplayer.getMediaType() == 3) {
                  activeMediaPlayerList.add("tv");
                } else if (mediaplayer.getMediaType() == 4) {
                  activeMediaPlayerList.add("radio");
                }
              }
            }
          } else {
            // Every other player counts whatever its player state; only the bandwidth flag
            // decides.
            if (mediaplayer.getBandwidthState() == 1) {
              Log.v(TAG, "Added: " + mediaplayer.getMediaType());

              if (mediaplayer.getMediaType() == 1) {
                activeMediaPlayerList.add("aod");
              } else if (mediaplayer.getMediaType() == 2) {
                activeMediaPlayerList.add("vod");
              } else if (mediaplayer.getMediaType() == 3) {
                activeMediaPlayerList.add("tv");
              } else if (mediaplayer.getMediaType() == 4) {
                activeMediaPlayerList.add("radio");
              }
            }
          }
        }
      }
    }

    return activeMediaPlayerList;
  }
}
