package questionpaper.cbse.class12_solvedquestionpapers;

/**
 * The YouTube Data API key, a placeholder like the ad placement ids unless the setting gives one.
 */
public class ApiKeyProvider {
    public static String getApiKey() {
        // The "youtube.api.key" system property wins; without it the fixed default string is
        // returned.
        return System.getProperty("youtube.api.key", "YOUR_YOUTUBE_API_KEY");
    }
}
