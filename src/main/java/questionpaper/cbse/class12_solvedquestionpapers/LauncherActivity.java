/*
 * Shows a short full-screen splash, then sends the user to a forced-update screen, the stream
 * picker or the dashboard. Startup decisions come from values cached in the "SQP" preferences.
 * onCreate may first show an optional update dialog, and only then calls openNextScreen, which
 * routes after a delay. While online, it also reads two remote database nodes once and saves them
 * into those preferences, so a remote change only affects the next launch. Crash reporting and the
 * ad SDK are set up before any of this.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.fabric.sdk.android.Fabric;
import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;
import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.NetworkChecker;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before openNextScreen routes; the splash layout stays visible at least
     * this long.
     */
    private static int splashDelayMillis = 500;
    SharedPreferences prefs;
    String stream;
    /**
     * Read once in onCreate from "latest"; openNextScreen compares it with the installed version
     * when forceUpdate is set.
     */
    private String latestVersion;

    private boolean forceUpdate;

    /**
     * Source of the installed versionName that every version check compares against.
     */
    PackageInfo packageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_launcher);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AdSettings.addTestDevice("252d6f1f-2ee6-44de-88bb-14d4b7792880");
        AdSettings.addTestDevice("34082dbf-fecb-4bcc-bf36-549365de588e");

        final NetworkChecker networkChecker = new NetworkChecker(LauncherActivity.this);

        AudienceNetworkAds.initialize(this);

        AdSettings.addTestDevice("2e3f4f5e-9091-4414-9177-90db99250ca6");


        //Initialising packageInfo object
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The "SQP" file is shared with MainActivity, which writes the "Stream" key that
        // openNextScreen reads.
        prefs = getSharedPreferences("SQP", MODE_PRIVATE);
        //Initialising boolean value for force update
        forceUpdate = prefs.getBoolean("forceupdate", false);
        latestVersion = prefs.getString("latest", "-1");

        boolean update = prefs.getBoolean("update", false);
        // Defaults to the installed version, so compareVersions returns 0 and no dialog appears
        // until a remote "appcode" has been cached.
        String appcode = prefs.getString("appcode", packageInfo.versionName);
        // "latest" defaults to "-1", so with no stored value it never exceeds the installed
        // version.

        if (update) {

            // Versions compare part by part, so "1.10" ranks above "1.9" and "1.2.3" reads too.
            if (compareVersions(appcode, packageInfo.versionName) > 0) {

                // The Update button only opens the store page and never calls openNextScreen; once
                // the store comes to the front, onStop finishes this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(LauncherActivity.this)
                        .setTitle("New update is available")
                        .setMessage("Download our app update having new exciting features")
                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=questionpaper.cbse.class12_solvedquestionpapers"));
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Cancel carries on with the normal launch, as if no update were
                                // offered.
                                openNextScreen();
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();

            } else if (networkChecker.isOnline()) {

                // Offline with no newer version, nothing routes here; the offline branch at the
                // end of onCreate opens the next screen instead.
                openNextScreen();
            }

        } else if (networkChecker.isOnline()) {
            openNextScreen();

        }

        // Values fetched below are only written to preferences; they are read at the next
        // onCreate, not during this launch.
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        DatabaseReference updateNode = root.child("updatee");
        DatabaseReference ver = root.child("ver");
        InternetBroadcasters networkBroadcasters = new InternetBroadcasters();


        if (networkChecker.isOnline()) {

            try {
                unregisterReceiver(networkBroadcasters);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A single-value listener fires once and asynchronously, so it may finish after
            // routing has already begun.
            ver.addListenerForSingleValueEvent(new ValueEventListener() {
                // The editor is created along with the listener, and commit writes synchronously
                // inside the callback.
                SharedPreferences.Editor editor = prefs.edit();

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The stored string must be dotted numbers, because compareVersions parses
                    // each part with Integer.parseInt on the next launch.
                    String string = dataSnapshot.getValue(String.class);
                    editor.putString("appcode", string);
                    editor.commit();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }

            });

            // Saves "update" as true only when the remote value is exactly "1"; a missing node
            // saves false.
            updateNode.addListenerForSingleValueEvent(new ValueEventListener() {
                SharedPreferences.Editor editor = prefs.edit();

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String string = dataSnapshot.getValue(String.class);
                    if ("1".equals(string)) {
                        editor.putBoolean("update", true);
                        editor.commit();
                    } else {
                        editor.putBoolean("update", false);
                        editor.commit();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // The launch already moved on above, or moves on from the update dialog.
                }
            });

        } else {
            // Offline, the launch routes without fetching, and cached values from an earlier
            // launch still drive the dialog above.
            openNextScreen();
        }
    }

    /** Compares dotted version names part by part as numbers: negative, zero or positive. */
    static int compareVersions(String version, String other) {
        // Parts missing from the shorter version count as 0, so "2.0" against "2" compares 2=2,
        // then 0=0, and returns 0. A non-numeric part throws NumberFormatException.
        String[] a = version.split("\\.");
        String[] b = other.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Returns at the first differing part: "1.2.3" against "1.3" gives 2 vs 3, a negative
            // result, without looking at the third part.
            int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    //-- Separate method to launch the next screen: the update screen, the stream choice (MainActivity)
    // or the dashboard, depending on the stored preferences
    private void openNextScreen() {
        //-- Get the stream
        stream = prefs.getString("Stream", null);
        // The Handler uses the calling thread's looper, which here is the main thread, so the
        // runnable runs on the UI thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A forced update takes priority; only when the cached latest version is not newer
                // does the stream check decide the screen.
                if (forceUpdate) {
                    if (compareVersions(latestVersion, packageInfo.versionName) > 0) {
                        Intent intent = new Intent(LauncherActivity.this, UpdateActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        //-- finish the splash screen activity so that it never appears
                        finish();
                    } else {
                        // A null stream means no stream has ever been saved, so the user picks one
                        // in MainActivity first.
                        if (stream == null) {
                            Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                            startActivity(intent);
                            //Crossfade transition from splash screen to main screen
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            //-- finish the splash screen activity so that it never appears
                            finish();
                        } else {
                            Intent intent = new Intent(LauncherActivity.this, DashboardActivity.class);
                            startActivity(intent);
                            //-- Crossfade transition from splash screen to dashboard
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            //-- finish the splash screen activity so that it never appears
                            finish();
                        }
                    }
                } else {
                    if (stream == null) {
                        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                        startActivity(intent);
                        //Crossfade transition from splash screen to main screen
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        //-- finish the splash screen activity so that it never appears
                        finish();
                    } else {
                        Intent intent = new Intent(LauncherActivity.this, DashboardActivity.class);
                        startActivity(intent);
                        //-- Crossfade transition from splash screen to dashboard
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        //-- finish the splash screen activity so that it never appears
                        finish();
                    }
                }
            }
        }, splashDelayMillis);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop keeps Back from returning to the splash, and also ends it when the
        // store page opens from the update dialog.
        finish();
    }
}
