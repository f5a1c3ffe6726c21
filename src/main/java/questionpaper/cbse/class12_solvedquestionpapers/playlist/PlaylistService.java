package questionpaper.cbse.class12_solvedquestionpapers.playlist;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The YouTube Data API requests the app makes: a playlist's snippet, and the videos in a playlist.
 */
public interface PlaylistService {

    /**
     * Items holds the playlist with this id, or is empty if none matches.
     */
    @GET("youtube/v3/playlists?part=snippet")
    Call<PlaylistResponse> getPlaylist(@Query("id") String id, @Query("key") String key);

    /**
     * The API accepts maxResults from 0 to 50; only the first page is requested.
     */
    @GET("youtube/v3/playlistItems?part=snippet")
    Call<PlaylistResponse> getPlaylistItems(@Query("playlistId") String playlistId, @Query("key") String key,
                                            @Query("maxResults") int maxResults);
}
