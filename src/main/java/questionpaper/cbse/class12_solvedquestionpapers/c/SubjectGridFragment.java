/*
 * Shows the subjects of the stream saved under "Stream" in the "SQP" preferences as a two-column
 * grid, and opens SubjectMaterialActivity with the tapped subject's name. onCreateView reads the
 * stream, wires an adapter to the fragment's own subjects list, sets up the grid layout and a
 * banner ad, and only then fills that list through populateSubjects. The adapter and the click
 * handler both index the same list object, so positions on screen match list positions. onDestroy
 * releases the banner when the fragment goes away.
 */
package questionpaper.cbse.class12_solvedquestionpapers.c;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import questionpaper.cbse.class12_solvedquestionpapers.R;
import questionpaper.cbse.class12_solvedquestionpapers.SubjectMaterialActivity;
import questionpaper.cbse.class12_solvedquestionpapers.adapter.SubjectGridAdapter;
import questionpaper.cbse.class12_solvedquestionpapers.b.Subject;

public class SubjectGridFragment extends Fragment {

    /**
     * Created only when a context is available, so it can stay null; onDestroy checks for that.
     */
    private AdView adView;
    /**
     * Typed as Object but filled only with Subject instances, which the click handler relies on
     * when it casts. It grows past the initial capacity of 6 when the Science stream adds 8
     * entries.
     */
    private ArrayList<Object> subjects = new ArrayList<>(6);
    private SubjectGridAdapter adapter;
    private String stream;
    private SharedPreferences prefs;
    /**
     * Placeholder view that stays visible until a banner finishes loading.
     */
    TextView adSpace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        adSpace = view.findViewById(R.id.adspace);
        if (getContext() != null) {
            prefs = getContext().getSharedPreferences("SQP", Context.MODE_PRIVATE);
        }
        // Defaults to "" so that when no stream was saved, populateSubjects matches nothing.
        stream = prefs.getString("Stream", "");
        RecyclerView recyclerView = view.findViewById(R.id.recyclersub);
        // The adapter gets this same list instance, so later changes from populateSubjects reach
        // it once notifyDataSetChanged is called.
        adapter = new SubjectGridAdapter(getContext(), subjects, new SubjectGridAdapter.SubjectClickListener() {
            @Override
            public void onSubjectClick(int position) {
                Intent intent = new Intent(getContext(), SubjectMaterialActivity.class);
                // The name goes under the "Subject" extra, which is the key the next screen
                // receives.
                intent.putExtra("Subject",((Subject)subjects.get(position)).getName());
                startActivity(intent);
            }
        });
        // Two columns per row; the span lookup below decides how many of them each item takes.
        GridLayoutManager manager = new GridLayoutManager(getContext(),2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Regular items take one column, wide items span both
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, an item whose view type is 1 takes span 2 of 2 and fills its row
                // alone, while two type-0 items share one row.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        // Request an ad
        if (getContext() != null) {
            // Requests a banner with a fixed height of 50dp.
            adView = new com.facebook.ads.AdView(getContext(), "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = view.findViewById(R.id.banner_container);

            // Add the ad view to the layout
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();

            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    adSpace.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        }
        // Must run after the adapter is built, because each matching branch calls
        // adapter.notifyDataSetChanged.
        populateSubjects(stream);
        return view;
    }

    /**
     * Fills the list for an exact, case-sensitive stream name: Science gives 8 subjects, Commerce
     * 7 and Arts 7, in the order shown on screen. The names differ, so at most one branch adds
     * items.
     */
    private void populateSubjects(String stream) {
    // The fragment keeps this list when its view is rebuilt, so clearing first stops a second
    // onCreateView from doubling every entry.
    subjects.clear();
        if (stream.equals("Science")) {
            subjects.add(new Subject("Biology",R.drawable.bio));
            subjects.add(new Subject("Chemistry",R.drawable.chem));
            subjects.add(new Subject("English",R.drawable.eng));
            subjects.add(new Subject("Hindi",R.drawable.hindi));
            subjects.add(new Subject("Mathematics",R.drawable.maths));
            subjects.add(new Subject("Physics",R.drawable.physics));
            subjects.add(new Subject("Computer Science",R.drawable.compsci));
            subjects.add(new Subject("Physical Education",R.drawable.physicaled));
            adapter.notifyDataSetChanged();
        }

        if (stream.equals("Commerce")) {
            subjects.add(new Subject("Accountancy",R.drawable.accoutancy));
            subjects.add(new Subject("English",R.drawable.eng));
            subjects.add(new Subject("Economics",R.drawable.eco));
            subjects.add(new Subject("Hindi",R.drawable.hindi));
            subjects.add(new Subject("Business Studies",R.drawable.bst));
            subjects.add(new Subject("Physical Education",R.drawable.physicaled));
            subjects.add(new Subject("Mathematics",R.drawable.maths));
            adapter.notifyDataSetChanged();
        }

        if (stream.equals("Arts")) {
            subjects.add(new Subject("Economics",R.drawable.eco));
            subjects.add(new Subject("Geography",R.drawable.geo));
            subjects.add(new Subject("Hindi",R.drawable.hindi));
            subjects.add(new Subject("History",R.drawable.history));
            subjects.add(new Subject("Physical Education",R.drawable.physicaled));
            subjects.add(new Subject("Political Science",R.drawable.pol));
            subjects.add(new Subject("English",R.drawable.eng));
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no context was available in onCreateView, so there is no banner to release.
        if (adView != null) {
            adView.destroy();
        }
    }

}
