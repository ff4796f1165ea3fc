/*
 * Ids are declaration positions: 0 MOVIE, 1 TV_EPISODE, 2 ALBUM; other ids throw.
 */
package aero.panasonic.inflight.services.metadata;

public enum MediaType {
    MOVIE,
    TV_EPISODE,
    ALBUM;

    public static MediaType getMediaTypeById(int id) {
        return MediaType.values()[id];
    }

    public int getMediaTypeId() {
        return ordinal();
    }
}
