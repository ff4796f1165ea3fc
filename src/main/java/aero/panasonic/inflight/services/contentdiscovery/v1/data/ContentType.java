/*
 * Pairs a content type string with an item count, either read from a JSON object or given
 * directly. The nested Type class lists known type strings as constants.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.data;

import org.json.JSONObject;

public class ContentType {
    private String type;
    private Integer count;

    public ContentType(JSONObject jsonObject){
        type = jsonObject.optString("type");
        // optInt gives 0 when item_count is absent or not numeric, so count is never null from
        // either constructor even though it is an Integer.
        count = jsonObject.optInt("item_count");
    }
	
	ContentType(String type, int count) {
		this.type = type;
		this.count = count;
	}
	
	public String getType(){
		return type;
	}
	
	public Integer getCount(){
		return count;
	}
	
	@Override
	public String toString() {
		// For example, type media.video.movie with count 12 gives "type=media.video.movie;
		// count=12".
		return "type=" + type + "; count=" + count;
	}
	
	/**
	 * Type strings form a dotted family.subfamily.kind hierarchy. Most families open with an entry
	 * ending in ".*" followed by concrete types, while shopping.product and message.seat stand
	 * alone.
	 */
	public static class Type {
		public static final String MEDIA					= "media.*";
		public static final String MEDIA_VIDEO				= "media.video.*";
		public static final String MEDIA_VIDEO_MOVIE		= "media.video.movie";
		public static final String MEDIA_VIDEO_TVSERIES		= "media.video.tvseries";
		public static final String MEDIA_VIDEO_TVSEASON 	= "media.video.tvseason";
		public static final String MEDIA_VIDEO_TVEPISODE	= "media.video.tvepisode";
		public static final String MEDIA_VIDEO_TRAILER 		= "media.video.trailer";
		public static final String MEDIA_VIDEO_ADVERT		= "media.video.advert";
		public static final String MEDIA_VIDEO_PROMO		= "media.video.promo";
		public static final String MEDIA_VIDEO_SAFETY		= "media.video.safety";
		public static final String MEDIA_VIDEO_INFO			= "media.video.info";
		public static final String MEDIA_VIDEO_HELP			= "media.video.help";
		public static final String MEDIA_VIDEO_GRAPHIC		= "media.video.graphic";
		public static final String MEDIA_VIDEO_PLAYLIST		= "media.video.playlist";
		public static final String MEDIA_VIDEO_MUSICVIDEO	= "media.video.musicvideo";
		
		public static final String MEDIA_AUDIO			= "media.audio.*";
		public static final String MEDIA_AUDIO_TRACK		= "media.audio.track";
		public static final String MEDIA_AUDIO_ALBUM		= "media.audio.album";
		public static final String MEDIA_AUDIO_PLAYLIST		= "media.audio.playlist";
		public static final String MEDIA_AUDIO_BOOK 		= "media.audio.book";
		public static final String MEDIA_AUDIO_CHAPTER		= "media.audio.chapter";
		public static final String MEDIA_AUDIO_RADIOTRACK	= "media.audio.radiotrack";
		public static final String MEDIA_AUDIO_RADIOALBUM 	= "media.audio.radioalbum";
		
		public static final String GAME				= "game.*";
		public static final String GAME_LINUX_XORG	= "game.linux.xorg";
		public static final String GAME_LINUX_ANDROID = "game.linux.android";
		public static final String GAME_WEB_HTML5	= "game.web.html5";
		
		public static final String APP				= "app.*";
		public static final String APP_LINUX_XORG	= "app.linux.xorg";
		public static final String APP_LINUX_ANDROID = "app.linux.android";
		public static final String APP_WEB_HTML5	= "app.web.html5";
		
		public static final String SHOPPING_PRODUCT	= "shopping.product";
		
		public static final String FOOD				= "food.*";
		public static final String FOOD_MEAL		= "food.meal";
		public static final String FOOD_BEVERAGE	= "food.beverage";
		public static final String FOOD_SNACKS		= "food.snacks";
		
		public static final String MESSAGE_SEAT		= "message.seat";
	}
}
