/*
 * Fetches the videos of one playlist with Retrofit, lists them in a RecyclerView and plays the
 * chosen one in a WebView. onCreate binds the views, builds the adapter over the shared videos
 * list and enqueues a single request with this activity as its callback. onResponse appends the
 * returned items to that list and starts the first one. Row taps go through play, which also
 * refreshes the adapter. Until the request completes the list is empty and nothing plays.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;

import questionpaper.cbse.class12_solvedquestionpapers.adapter.VideoPlaylistAdapter;
import questionpaper.cbse.class12_solvedquestionpapers.playlist.Playlist;
import questionpaper.cbse.class12_solvedquestionpapers.playlist.PlaylistResponse;
import questionpaper.cbse.class12_solvedquestionpapers.playlist.PlaylistService;

/**
 * Lists the videos of one playlist (extras Constants.PLAYLIST_ID and Constants.TITLE) and plays
 * the tapped one, the first at start, in a WebView showing its embed page.
 */
public class YouTubeVideoActivity extends AppCompatActivity implements Callback<PlaylistResponse> {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    WebView webView;
    private Toolbar toolbar;
    private VideoPlaylistAdapter adapter;
    private Retrofit retrofit;
    private PlaylistService playlistService;
    /**
     * The adapter is given this same list, so items added here appear as rows once play notifies
     * it.
     */
    ArrayList<Playlist> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_video);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.video_recycler);
        webView = findViewById(R.id.video_webview);
        // The embed page runs its player with JavaScript, so this must be on before any page
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra(Constants.TITLE));

        adapter = new VideoPlaylistAdapter(this, videos, new VideoPlaylistAdapter.PlaylistClickListener() {
            @Override
            public void onPlaylistClick(int position) {
                play(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));

        retrofit =
                new Retrofit.Builder().baseUrl(Constants.apiBaseUrl())
                        .addConverterFactory(GsonConverterFactory.create()).build();
        playlistService = retrofit.create(PlaylistService.class);

        progressBar.setVisibility(View.VISIBLE);
        // Asks for at most 50 items and never requests a further page, so a longer playlist shows
        // only its first 50. The spinner stays up until one of the two callbacks hides it.
        playlistService.getPlaylistItems(getIntent().getStringExtra(Constants.PLAYLIST_ID), ApiKeyProvider.getApiKey(), 50).enqueue(this);
    }

    /** Plays the video at the position and marks it as the one now playing. */
    private void play(int position) {
        // Sets exactly one flag and clears the previous mark: for position 2 of four videos the
        // flags become false, false, true, false.
        for (int i = 0; i < videos.size(); i++) {
            videos.get(i).setNowplaying(i == position);
        }
        adapter.notifyDataSetChanged();
        webView.loadUrl("https://www.youtube.com/embed/" + videos.get(position).getSnippet().getResourceId().getVideoId());
    }

    @Override
    public void onResponse(Call<PlaylistResponse> call, Response<PlaylistResponse> response) {
        progressBar.setVisibility(View.GONE);
        // A null body or an empty item list leaves the list empty and plays nothing, because
        // play(0) needs at least one item.
        if (response.body() != null && !response.body().getItems().isEmpty()) {
            videos.addAll(response.body().getItems());
            play(0);
        }
    }

    @Override
    public void onFailure(Call<PlaylistResponse> call, Throwable t) {
        // The error is only logged, so the screen stays on an empty list.
        t.printStackTrace();
        progressBar.setVisibility(View.GONE);
    }
}
