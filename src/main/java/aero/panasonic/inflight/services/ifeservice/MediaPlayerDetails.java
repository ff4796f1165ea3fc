/*
 * Holds one registered media player: its refId, callback and media type, which are fixed at
 * construction, and its player and bandwidth states. The listener manager changes the two states
 * through the setters, and the handler and getActiveMediaTypes read them.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.IMediaPlayerCallback;

class MediaPlayerDetails {

  private int refId;
  private IMediaPlayerCallback callback;
  private int playerState; // 0: deactivated, 1: active
  private int mediaType;
  private int bandwidthState;

  protected MediaPlayerDetails(int refId, IMediaPlayerCallback callback,
      int mediaType) {
    this.refId = refId;
    this.callback = callback;
    this.mediaType = mediaType;

    // Both states start at 0, so a new player is neither active nor counted as using bandwidth.
    playerState = 0;
    bandwidthState = 0;
  }

  protected void setPlayerState(int playerState) {
    this.playerState = playerState;
  }

  protected int getRefId() {
    return refId;
  }

  protected int getPlayerState() {
    return playerState;
  }

    /*
     * Media types: AOD:1 VOD:2 TV:3 RADIO:4
     */

  protected int getMediaType() {
    return mediaType;
  }

  protected int getBandwidthState() {
    return bandwidthState;
  }

  protected void setBandwidthState(int bandwidthState) {
    this.bandwidthState = bandwidthState;
  }

  protected IMediaPlayerCallback getCallback() {
    return callback;
  }


}
