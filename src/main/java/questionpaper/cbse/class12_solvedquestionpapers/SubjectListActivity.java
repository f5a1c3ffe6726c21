/*
 * Shows the subjects of one stream (Science, Commerce or Arts) as a vertical list and opens the
 * study-material screen for the tapped subject. The stream comes from the "Stream" key in the
 * "SQP" preferences, or from the launching intent's "Stream" extra when that key is unset.
 * loadSubjects refills the shared subjects list in place, and the adapter holds that same list, so
 * each refill ends with notifyDataSetChanged. A navigation drawer opens from the toolbar's home
 * button, and a connectivity receiver is registered in onStart and removed in onStop. When a
 * launched activity returns a result, the stream is read again from preferences.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kobakei.ratethisapp.RateThisApp;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;
import questionpaper.cbse.class12_solvedquestionpapers.adapter.SubjectGridAdapter;
import questionpaper.cbse.class12_solvedquestionpapers.b.Subject;

public class SubjectListActivity extends AppCompatActivity implements SubjectGridAdapter.SubjectClickListener{
    /**
     * Backing list shared with the adapter; it is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same instance. It holds Subject objects, which onSubjectClick
     * casts back.
     */
    ArrayList<Object> subjects = new ArrayList<>();
    SubjectGridAdapter adapter;
    String stream;
    SharedPreferences prefs;
    private DrawerLayout drawerLayout;
    private InternetBroadcasters internetReceiver;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        // RateThisApp.onCreate runs before showRateDialogIfNeeded so the library can count this
        // launch against the thresholds that init sets.
        RateThisApp.onCreate(this);
        RateThisApp.init(new RateThisApp.Config(3, 5));
        RateThisApp.showRateDialogIfNeeded(this);
        prefs = getSharedPreferences(
                "SQP", MODE_PRIVATE);

        // A saved preference takes priority over the intent extra; the null default marks "not
        // saved yet" and triggers the fallback below.
        stream = prefs.getString("Stream", null);

        Intent i = getIntent();
        if(stream == null)
        {
            stream = i.getStringExtra("Stream");
        }
        drawerLayout = findViewById(R.id.drawer_layout);

        RecyclerView subList = findViewById(R.id.recyclersub);
        // The adapter must exist before loadSubjects runs, because loadSubjects calls
        // notifyDataSetChanged on it.
        adapter = new SubjectGridAdapter(SubjectListActivity.this,subjects,this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        subList.setLayoutManager(manager);
        subList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The list is filled after the adapter is attached. A stream name that matches none of the
        // three cases leaves the list empty.
        loadSubjects(stream);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        // The title uses the stream as resolved above, e.g. "Subjects of Commerce".
        toolbar.setTitle("Subjects of " + stream);
        androidx.appcompat.app.ActionBar actionbar =getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // DrawerMenu receives the drawer so it can handle taps on navigation items.
        navigationView.setNavigationItemSelectedListener(new DrawerMenu(this, drawerLayout));
    }
    private void loadSubjects(String stream){

        subjects.clear();

        // The three checks are independent, exact and case-sensitive. Insertion order is display
        // order: "Science" yields eight subjects, and "Commerce" and "Arts" yield seven each.
        if(stream.equals("Science")){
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
        if(stream.equals("Commerce")){
            subjects.add(new Subject("Accountancy",R.drawable.accoutancy));
            subjects.add(new Subject("English",R.drawable.eng));

            subjects.add(new Subject("Economics",R.drawable.eco));
            subjects.add(new Subject("Hindi",R.drawable.hindi));
            subjects.add(new Subject("Mathematics",R.drawable.maths));
            subjects.add(new Subject("Business Studies",R.drawable.bst));
            subjects.add(new Subject("Physical Education",R.drawable.physicaled));
            adapter.notifyDataSetChanged();
        }
        if(stream.equals("Arts")) {
            subjects.add(new Subject("Economics", R.drawable.eco));
            subjects.add(new Subject("Geography", R.drawable.geo));
            subjects.add(new Subject("Hindi", R.drawable.hindi));
            subjects.add(new Subject("History", R.drawable.history));
            subjects.add(new Subject("Physical Education", R.drawable.physicaled));
            subjects.add(new Subject("Political Science", R.drawable.pol));
            subjects.add(new Subject("English", R.drawable.eng));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onStart, which builds a new receiver on every start.
        unregisterReceiver(internetReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        internetReceiver = new InternetBroadcasters();
        registerReceiver(internetReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only the home button is handled; it opens the drawer from the start edge instead of
        // navigating up. The method returns true for every item.
        switch(item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }
    @Override
    public void onSubjectClick(int index) {
        Intent intent = new Intent(this,SubjectMaterialActivity.class);
        // index is a position in subjects; the subject's name travels as the "Subject" extra that
        // SubjectMaterialActivity reads.
        intent.putExtra("Subject",((Subject)subjects.get(index)).getName());
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // The default here is "", not null, so no intent fallback happens. The field, the title
         // and the list are all refreshed from the stored stream.
         stream = prefs.getString("Stream", "");
        toolbar.setTitle("Subjects of " + prefs.getString("Stream", ""));
        loadSubjects(prefs.getString("Stream", ""));

    }
}
