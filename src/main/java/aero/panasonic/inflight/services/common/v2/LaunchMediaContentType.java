/*
 * String constants naming the content types that can be launched as media. Where a type also
 * appears in ContentType the value is identical; this list adds tvseason and tvchannel and uses
 * mixed-case field names.
 */
package aero.panasonic.inflight.services.common.v2;

/**
 * class defining all available content libraries for launching media
 */
public final class LaunchMediaContentType {

	public static final String Movie = "movie";
	public static final String TVEpisode = "tvepisode";
	public static final String TVSeason = "tvseason";
	public static final String TVSeries = "tvseries";
	public static final String TVChannel = "tvchannel";
	public static final String Trailer = "trailer";
	public static final String Track = "track";
	public static final String Album = "album";
	public static final String Ebook = "ebook";
	public static final String AlbumAudioBook = "album_audio_book";
	public static final String TrackAudioBookChapter = "track_audio_book_chapter";
	public static final String Bundle = "bundle";
	
}
