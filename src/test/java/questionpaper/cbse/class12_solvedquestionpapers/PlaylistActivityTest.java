/*
 * Tests for PlaylistActivity and YouTubeVideoActivity against a local HTTP server from
 * YouTubeServer, whose address the activities read from "youtube.api.url". Replies come in on
 * network threads, so the helpers switch between draining the main looper and short real sleeps
 * until rows appear. Playlist ids come from the default Firebase data, or from data a test writes.
 * The flow under test is: playlists are fetched and sorted, tapping one opens its videos, and the
 * first video plays.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.youtube.YouTubeServer;

/** PlaylistActivity and YouTubeVideoActivity against the YouTube Data API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    /**
     * A new server for each test, stopped in stop().
     */
    private HttpServer server;

    @Rule
    public FirebaseData data = new FirebaseData();

    @Before
    public void start() throws Exception {
        // A phone's Retrofit answers on the main thread; it tells a phone by java.vm.name.
        new OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        // Retrofit chooses its platform once, on its first build, so the name is changed only
        // around this build and then restored.
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
        System.setProperty("java.vm.name", vm);
        // Port 0 lets the system pick a free port; baseUrl then gives its real address.
        server = YouTubeServer.start(0);
        System.setProperty("youtube.api.url", YouTubeServer.baseUrl(server));
        // Picasso.get() takes its context from PicassoProvider, so the provider is set up before
        // any thumbnail loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("youtube.api.url");
        // The key is cleared as well because one test sets it.
        System.clearProperty("youtube.api.key");
    }

    /** Opens the Physics playlists and runs the main looper until every answer is in. */
    private PlaylistActivity openPhysics() throws InterruptedException {
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent().putExtra("Subject", "Physics")).setup().get();
        // About one second of real time, so replies that arrive between idles are delivered.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // With n = 0 the wait loop ends at once, leaving only a final idle and layout.
        await(activity.recyclerView, 0);
        return activity;
    }

    @Test // a refused request, or a playlist id the API doesn't know, adds no row
    public void refusedOrUnknownPlaylistsAddNoRow() throws Exception {
        // An empty key gets every request refused, as the test comment says.
        System.setProperty("youtube.api.key", "");
        PlaylistActivity activity = openPhysics();
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        // The progress holder is hidden even when no row is added.
        assertEquals(View.GONE, activity.progressBarHolder.getVisibility());

        System.clearProperty("youtube.api.key");
        // The written data replaces the default playlists: one known id and one unknown, so only
        // one row comes in.
        data.write("firestore/playlist.json", "{\"a\": {\"subject\": \"Physics\", \"id\": \"PLcbse12-physics-electrostatics\"},"
                + " \"b\": {\"subject\": \"Physics\", \"id\": \"PLnone\"}}");
        activity = openPhysics();
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("Physics: Electrostatics", title(activity.recyclerView, 0));
    }

    /** Runs the main looper until the list has n rows (the answers come over the network). */
    private RecyclerView await(RecyclerView list, int n) throws InterruptedException {
        // Waits up to about five seconds (100 rounds of 50 ms) and stops early once n rows exist.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out the list creates the view holders that findViewHolderForAdapterPosition
        // returns.
        return Screen.laidOut(list);
    }

    private String title(RecyclerView list, int row) {
        // Playlist rows and video rows use the same playlist_name view, so this helper reads both
        // lists.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.playlist_name)).getText().toString();
    }

    @Test
    public void playlistsSortedThenVideosPlayFirst() throws Exception {
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class,
                new Intent().putExtra("Subject", "Physics")).setup().get();
        // Both playlists are sorted by title: Electrostatics comes before Ray Optics.
        RecyclerView list = await(activity.recyclerView, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Physics: Electrostatics", title(list, 0));
        assertEquals("Physics: Ray Optics", title(list, 1));
        assertEquals(View.GONE, activity.progressBarHolder.getVisibility());

        // Tapping a playlist passes its id under Constants.PLAYLIST_ID.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PLcbse12-physics-electrostatics", next.getStringExtra(Constants.PLAYLIST_ID));

        YouTubeVideoActivity videos = Robolectric.buildActivity(YouTubeVideoActivity.class, next).setup().get();
        // The first video is marked as now playing, drawn in the highlight colour, and loaded as
        // its embed URL.
        list = await(videos.recyclerView, 3);
        assertEquals("Physics: Electrostatics", videos.getSupportActionBar().getTitle());
        assertEquals(3, videos.videos.size());
        assertEquals("Electric charges and fields", title(list, 0));
        assertTrue(videos.videos.get(0).getNowplaying());
        assertEquals(Color.rgb(148, 0, 211), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.playlist_name)).getCurrentTextColor());
        assertEquals("https://www.youtube.com/embed/physics-electrostatics-v1", shadowOf(videos.webView).getLastLoadedUrl());

        // Tapping the third title moves the now-playing mark from the first video to the third and
        // loads that video's URL.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.playlist_name).performClick();
        assertFalse(videos.videos.get(0).getNowplaying());
        assertTrue(videos.videos.get(2).getNowplaying());
        assertEquals("https://www.youtube.com/embed/physics-electrostatics-v3", shadowOf(videos.webView).getLastLoadedUrl());
    }
}
