package questionpaper.cbse.class12_solvedquestionpapers.playlist;

import java.util.List;

/**
 * A YouTube Data API list response: playlists, or the items of one playlist.
 */
public class PlaylistResponse {
    /**
     * Filled by Gson from the JSON items array; null if the field is absent.
     */
    private List<Playlist> items;

    public List<Playlist> getItems() {
        return items;
    }
}
