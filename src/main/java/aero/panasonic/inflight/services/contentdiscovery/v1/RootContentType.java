/*
 * Defines the string constants for the three root content types: media, games and ebooks.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1;

public class RootContentType {

    /**
     * Media
     */
    public static final String MEDIA = "media";
    /**
     * Game
     */
    public static final String GAMES = "games";
    /**
     * E-book
     */
    public static final String EBOOKS = "ebooks";
}
