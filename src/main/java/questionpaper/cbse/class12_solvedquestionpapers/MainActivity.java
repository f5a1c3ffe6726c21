/*
 * Lets the user pick the Science, Commerce or Arts stream and saves the choice under "Stream" in
 * the shared "SQP" preferences. Opened without a "data" extra, a pick also starts
 * DashboardActivity. With "data" set to "0", the pick is only saved and this screen finishes back
 * to its caller. A connectivity receiver is registered on start and removed on stop.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.card.MaterialCardView;

import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;

public class MainActivity extends AppCompatActivity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String stream;
    /**
     * Becomes the "data" intent extra in onCreate, so it is null when the starting intent has no
     * such extra, as with LauncherActivity's.
     */
    String dataExtra = "";

    private DrawerLayout drawerLayout;
    MaterialCardView sciCard;
    MaterialCardView commerceCard;
    MaterialCardView artsCard;
    private InternetBroadcasters internetReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);

        sciCard = findViewById(R.id.sci);
        commerceCard = findViewById(R.id.comm);
        artsCard = findViewById(R.id.arts);
        dataExtra = getIntent().getStringExtra("data");

        sciCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScienceClicked(view);
            }
        });

        commerceCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommerceClicked(view);
            }
        });

        artsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onArtsClicked(view);
            }
        });

        //-- Saving the preference and then always starting from last preference selected
        prefs = this.getSharedPreferences("SQP", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        //-- Get the stream
        stream = prefs.getString("Stream", "null");

    }

    public void onArtsClicked(View view) {

        // With "0", the caller expects a result: the stream is saved and the screen finishes with
        // code 0, the same value as RESULT_CANCELED. Any other non-null value makes the tap do
        // nothing.
        if (dataExtra != null) {
            if (dataExtra.equals("0")) {
                prefsEditor.putString("Stream", "Arts");
                prefsEditor.commit();
                setResult(0, new Intent());
                finish();
            }
        } else {
            openDashboard("Arts");
        }
    }

    public void onCommerceClicked(View view) {

        if (dataExtra != null) {
            if (dataExtra.equals("0")) {
                prefsEditor.putString("Stream", "Commerce");
                prefsEditor.commit();
                setResult(0, new Intent());
                finish();
            }
        } else {
            openDashboard("Commerce");
        }
    }

    public void onScienceClicked(View view) {

        if (dataExtra != null) {
            if (dataExtra.equals("0")) {
                prefsEditor.putString("Stream", "Science");
                prefsEditor.commit();
                setResult(0, new Intent());
                finish();
            }
        } else {
            openDashboard("Science");
        }
    }

    /**
     * Saving the stream makes later launches go straight to DashboardActivity; this screen is not
     * finished, so Back from the dashboard returns here.
     */
    private void openDashboard(String stream) {
        prefsEditor.putString("Stream", stream);
        prefsEditor.commit();
        Intent intent = new Intent(MainActivity.this, DashboardActivity.class);
        intent.putExtra("Stream", stream);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The home button opens the navigation drawer; every item, known or not, is reported as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with the registration in onStart; each start creates a fresh receiver, so the
        // unregister always targets the receiver that is currently registered.
        unregisterReceiver(internetReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        internetReceiver = new InternetBroadcasters();
        // Connectivity broadcasts reach the receiver only while the activity is between onStart
        // and onStop.
        registerReceiver(internetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
