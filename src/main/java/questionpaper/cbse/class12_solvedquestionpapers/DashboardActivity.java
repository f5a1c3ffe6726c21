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
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;
import questionpaper.cbse.class12_solvedquestionpapers.c.BooksFragment;
import questionpaper.cbse.class12_solvedquestionpapers.c.SubjectGridFragment;
import questionpaper.cbse.class12_solvedquestionpapers.c.SubjectListFragment;

/**
 * The main screen: the study grid, the video subjects and the books of the saved stream, one at a
 * time, switched by the bottom navigation. The drawer offers share, review, feedback and change
 * stream.
 */
public class DashboardActivity extends AppCompatActivity {
    SharedPreferences prefs;
    String stream;
    private DrawerLayout drawerLayout;
    private InternetBroadcasters internetReceiver;
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The same "SQP" preferences that PaperYearActivity uses; the key "Stream" holds the
        // chosen stream.
        prefs = getSharedPreferences("SQP", MODE_PRIVATE);
        // The fragments read the stream from preferences; the extra only names it in the title
        // when nothing has been saved.
        stream = prefs.getString("Stream", null);
        if (stream == null) {
            stream = getIntent().getStringExtra("Stream");
        }
        drawerLayout = findViewById(R.id.drawer_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The activity title, not the toolbar's: onPostCreate puts the activity title on the bar.
        setTitle(stream);
        androidx.appcompat.app.ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp);

        bottomNavigationView = findViewById(R.id.bottom_nav);
        // Returning true lets the bar mark the tapped item as selected.
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                showFragment(item.getItemId());
                return true;
            }
        });
        // The study tab is the first item, selected at start.
        showFragment(R.id.study);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new DrawerMenu(this, drawerLayout));
    }

    /**
     * Puts a new fragment for the given bottom navigation item into the container; each new
     * fragment reads the stream saved in preferences.
     */
    private void showFragment(int itemId) {
        Fragment fragment;
        // Any id other than videos and books, including study, gets the grid.
        if (itemId == R.id.videos) {
            fragment = new SubjectListFragment();
        } else if (itemId == R.id.books) {
            fragment = new BooksFragment();
        } else {
            fragment = new SubjectGridFragment();
        }
        // replace drops the current fragment, so every switch builds the tab from scratch.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receiver made in onStart; each start registers a new one.
        unregisterReceiver(internetReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        internetReceiver = new InternetBroadcasters();
        registerReceiver(internetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored; every item is reported as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the drawer instead of navigating up.
                drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stream is always reloaded from preferences, which MainActivity saves before
        // returning.
        stream = prefs.getString("Stream", "");
        // An empty saved stream gives an empty title.
        setTitle(stream);
        // Rebuilds the selected tab so it reads the new stream; the request and result codes are
        // not checked.
        showFragment(bottomNavigationView.getSelectedItemId());
    }
}
