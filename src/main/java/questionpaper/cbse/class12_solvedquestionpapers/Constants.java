package questionpaper.cbse.class12_solvedquestionpapers;

/**
 * Keys of the extras that PlaylistActivity passes to YouTubeVideoActivity.
 */
public class Constants {
    /**
     * Extra keys; PlaylistActivity and YouTubeVideoActivity must both use these constants.
     */
    public static final String PLAYLIST_ID = "playlist_id";
    public static final String TITLE = "title";

    /** Base URL of the YouTube Data API; the setting points runs at a stand-in server. */
    public static String apiBaseUrl() {
        // Without "youtube.api.url" set, the public API host is used; keep the trailing slash.
        return System.getProperty("youtube.api.url", "https://www.googleapis.com/");
    }
}
