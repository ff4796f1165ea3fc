/*
 * String constants naming the content library types: movies, TV, trailers, music, radio, podcasts,
 * e-books, audiobooks and bundles. The values are lowercase identifiers, and multi-word audiobook
 * types use underscores, as in album_audio_book.
 */
package aero.panasonic.inflight.services.common.v2;

/**
 * class defining all available content libraries
 */
public class ContentType {
	public static final String MOVIE = "movie";
	public static final String TVEPISODE = "tvepisode";
	public static final String TVSERIES = "tvseries";
	public static final String TRAILER = "trailer";
	public static final String TRACK = "track";
	public static final String ALBUM = "album";

	public static final String RADIOTRACK = "radiotrack";
	public static final String RADIOALBUM = "radioalbum";
	public static final String PODCASTTRACK = "podcasttrack";
	public static final String PODCASTALBUM = "podcastalbum";
	public static final String EBOOK = "ebook";
	public static final String ALBUMAUDIOBOOK = "album_audio_book";
	public static final String TRACKAUDIOBOOKCHAPTER = "track_audio_book_chapter";

	public static final String BUNDLE = "bundle";
}
