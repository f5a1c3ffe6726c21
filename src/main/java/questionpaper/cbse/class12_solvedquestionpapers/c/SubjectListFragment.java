/*
 * Shows the subjects of the saved stream as a vertical list with dividers, and opens ShareActivity
 * with the tapped subject's name. onCreateView builds the adapter over the fragment's subjects
 * list, sets the layout, reads the stream from the same "SQP" preferences and "Stream" key as the
 * grid screen, then calls loadSubjects to fill the list and refresh the adapter. The list must be
 * filled after the adapter exists.
 */
package questionpaper.cbse.class12_solvedquestionpapers.c;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import questionpaper.cbse.class12_solvedquestionpapers.R;
import questionpaper.cbse.class12_solvedquestionpapers.ShareActivity;
import questionpaper.cbse.class12_solvedquestionpapers.adapter.SubjectListAdapter;
import questionpaper.cbse.class12_solvedquestionpapers.b.Subject;

public class SubjectListFragment extends Fragment {

    RecyclerView recyclerView;

    /**
     * Shared with the adapter and the click handler, so a tapped position indexes straight into
     * this list.
     */
    ArrayList<Subject> subjects = new ArrayList<>();
    SubjectListAdapter adapter;

    private String stream;
    private SharedPreferences prefs;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);


         recyclerView = view.findViewById(R.id.subject_recycler);

        // The tapped position is looked up in subjects, and the subject's name is sent under the
        // "Subject" extra.
        adapter = new SubjectListAdapter(getContext(), subjects, new SubjectListAdapter.ItemClickListener() {

            @Override
            public void onVideoClick(int position) {
                Intent intent = new Intent(getContext(), ShareActivity.class);
                intent.putExtra("Subject", subjects.get(position).getName());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Draws a divider line between vertical rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        prefs = getContext().getSharedPreferences("SQP", Context.MODE_PRIVATE);
        // The "" default matches none of the three stream names, so loadSubjects leaves the list
        // empty when no stream was saved.
        stream = prefs.getString("Stream", "");
        // Called last because loadSubjects notifies the adapter, which must already be built.
        loadSubjects();


        return view;
    }

    /**
     * Rebuilds the list with six subjects in display order for "Science", "Commerce" or "Arts".
     * Any other value leaves it empty.
     */
    private void loadSubjects() {
        // Fields outlive the fragment's view, so without this a rebuilt view would list each
        // subject twice.
        subjects.clear();
        if(stream.equals("Science")){
            subjects.add(new Subject("Biology", R.drawable.bio));
            subjects.add(new Subject("Chemistry",R.drawable.chemistry));
            subjects.add(new Subject("English",R.drawable.eng));
            subjects.add(new Subject("Mathematics",R.drawable.maths));
            subjects.add(new Subject("Physics",R.drawable.physics));
            subjects.add(new Subject("Physical Education",R.drawable.physicaled));
            adapter.notifyDataSetChanged();
        }
        else if(stream.equals("Commerce")){
            subjects.add(new Subject("Accountancy",R.drawable.accoutancy));
            subjects.add(new Subject("Business Studies",R.drawable.bst));
            subjects.add(new Subject("Economics",R.drawable.eco));
            subjects.add(new Subject("English",R.drawable.eng));
            subjects.add(new Subject("Mathematics",R.drawable.maths));
            subjects.add(new Subject("Physical Education",R.drawable.physicaled));
            adapter.notifyDataSetChanged();
        }

        else if(stream.equals("Arts")){
            subjects.add(new Subject("Economics",R.drawable.eco));
            subjects.add(new Subject("English",R.drawable.eng));
            subjects.add(new Subject("Geography",R.drawable.geo));
            subjects.add(new Subject("History",R.drawable.history));
            subjects.add(new Subject("Political Science",R.drawable.pol));
            subjects.add(new Subject("Physical Education",R.drawable.physicaled));
            adapter.notifyDataSetChanged();
        }
    }

}
