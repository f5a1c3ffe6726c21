/*
 * Shows the video playlists for one subject as a list sorted by title. onCreate builds the
 * toolbar, the list and a Retrofit client, then asks Firestore for the documents in the "playlist"
 * collection whose "subject" equals the intent's "Subject" extra. Each document's "id" is fetched
 * as a separate request, and the activity itself receives every answer in onResponse or onFailure.
 * Usable answers are merged into the playlists list, which is re-sorted on each arrival. Tapping a
 * row opens the video screen with that playlist's first item id and title.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import questionpaper.cbse.class12_solvedquestionpapers.adapter.PlaylistAdapter;
import questionpaper.cbse.class12_solvedquestionpapers.playlist.PlaylistResponse;
import questionpaper.cbse.class12_solvedquestionpapers.playlist.PlaylistService;

/**
 * Implementing the callback here lets every enqueued playlist request report back to this one
 * instance, so all results land in the same list.
 */
public class PlaylistActivity extends AppCompatActivity implements Callback<PlaylistResponse> {

    RecyclerView recyclerView;
    FrameLayout progressBarHolder;
    private FirebaseFirestore firestore;
    private List<DocumentSnapshot> documents;
    private ArrayList<String> playlistIds;
    private PlaylistAdapter adapter;
    private Retrofit retrofit ;
    private PlaylistService playlistService;
    private Toolbar toolbar;
    private String subject;
    private TextView titleView;
    /**
     * Holds only responses with at least one item, kept sorted by onResponse; the click handler
     * indexes it with the tapped position.
     */
    ArrayList<PlaylistResponse> playlists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        progressBarHolder = findViewById(R.id.progressBarHolder);
        recyclerView=findViewById(R.id.playlist_recycler);
        // The list stays hidden behind the overlay until the first usable playlist arrives, and
        // stays hidden if none ever does.
        progressBarHolder.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);


        // A missing extra leaves this null, and string concatenation then titles the bar "null
        // Playlists".
        subject = getIntent().getStringExtra("Subject");

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Inflated without a parent, so its layout params are supplied below when it becomes the
        // action bar's custom view.
        View customView = getLayoutInflater().inflate(R.layout.abs_layout, null);
        titleView = customView.findViewById(R.id.tvTitle);
        titleView.setText(subject + " Playlists");

        // Passing DISPLAY_SHOW_CUSTOM alone replaces the whole option set, hiding the default
        // title; the two calls after it switch the home-as-up arrow back on.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(customView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        adapter = new PlaylistAdapter(this, playlists, new PlaylistAdapter.OnPlaylistClickListener() {
            @Override
            public void onPlaylistClick(int position) {
                Intent intent = new Intent(PlaylistActivity.this, YouTubeVideoActivity.class);
                // Entries only reach playlists after onResponse has checked that items is
                // non-empty, so get(0) always has an element here.
                intent.putExtra(Constants.PLAYLIST_ID, playlists.get(position).getItems().get(0).getId());
                intent.putExtra(Constants.TITLE, playlists.get(position).getItems().get(0).getSnippet().getTitle());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),LinearLayoutManager.VERTICAL));


        // Gson maps each JSON response onto PlaylistResponse; the base URL comes from Constants.
        retrofit =
                new Retrofit.Builder().baseUrl(Constants.apiBaseUrl())
                        .addConverterFactory(GsonConverterFactory.create()).build();


        playlistService =retrofit.create(PlaylistService.class);

        firestore=FirebaseFirestore.getInstance();
        // Runs last because its callbacks use the adapter, the service and the views set up above.
        loadPlaylists();
    }

    private void loadPlaylists() {
        firestore.collection("playlist").whereEqualTo("subject",subject).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        documents=queryDocumentSnapshots.getDocuments();
                        // No matching documents: the overlay goes away and a toast appears, while
                        // the list itself stays hidden.
                        if (documents.size()==0){
                            progressBarHolder.setVisibility(View.GONE);
                            Toast.makeText(PlaylistActivity.this, "New Videos coming soon", Toast.LENGTH_SHORT).show();
                        }else {
                            playlistIds=new ArrayList<>();
                            for (DocumentSnapshot document:documents){
                                // The cast throws ClassCastException if a document stores "id" as
                                // anything other than a string.
                                playlistIds.add((String) document.get("id"));
                            }
                            fetchPlaylists(playlistIds);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                       @Override
                       public void onFailure(Exception e) {
                           e.printStackTrace();
                           progressBarHolder.setVisibility(View.GONE);
                       }
                   }
                );
    }

    // Each playlist is requested separately; results arrive through onResponse/onFailure
    private void fetchPlaylists(ArrayList<String> playlistIds) {
        // The requests run concurrently and can finish in any order, which is why onResponse
        // re-sorts on every arrival; three ids mean up to three onResponse calls.
        for (String playlistId:playlistIds){
            Log.d("PlaylistDebug",playlistId+"id");
            playlistService.getPlaylist(playlistId, ApiKeyProvider.getApiKey()).enqueue(this);
        }

    }


    @Override
    public void onResponse(Call<PlaylistResponse> call, final Response<PlaylistResponse> response) {
        Log.d("PlaylistDebug",response.toString());
        final PlaylistResponse playlist = response.body();
        // A refused request has no body and an unknown playlist no items; neither gets a row.
        if (playlist == null || playlist.getItems().isEmpty()) {
            progressBarHolder.setVisibility(View.GONE);
            return;
        }
        // Sorting after each add keeps the list ordered as results trickle in: "Physics" then
        // "Chemistry" gives [Physics], then [Chemistry, Physics]. compareTo is case-sensitive, so
        // "biology" sorts after "Physics".
        playlists.add(playlist);
        Collections.sort(playlists, new Comparator<PlaylistResponse>() {
            @Override
            public int compare(PlaylistResponse o1, PlaylistResponse o2) {
                return o1.getItems().get(0).getSnippet().getTitle().compareTo(o2.getItems().get(0).getSnippet().getTitle());
            }
        });
        // A full refresh is used because the sort can move every row, not just the new one.
        adapter.notifyDataSetChanged();
        // The first usable response reveals the list; later ones set the same visibility again.
        recyclerView.setVisibility(View.VISIBLE);
        progressBarHolder.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<PlaylistResponse> call, Throwable t) {
        t.printStackTrace();
        Log.d("PlaylistDebug",t.toString());
        progressBarHolder.setVisibility(View.GONE);
    }
}
