/*
 * Tests for LauncherActivity's routing and its update check. launch builds the activity, runs one
 * second of looper time, and returns the class name of the activity it started, or null if it
 * started none. Null is what a test sees while the update dialog holds routing back. The state
 * comes from cached "SQP" flags ("update", "appcode", "forceupdate", "latest") and, when online,
 * from Firebase data that replaces those flags.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences LauncherActivity reads, set up for each test instance.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SQP", Context.MODE_PRIVATE);
    private Activity activity;

    @Rule
    public FirebaseData data = new FirebaseData();

    private String launch() {
        activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Routing started later than one second of looper time would read as null here.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test // no saved stream -> stream choice; saved stream -> dashboard
    public void routesByStream() {
        // No stream is saved, so the launcher goes to the stream choice. The second launch reads
        // the stream committed just before it.
        assertEquals(MainActivity.class.getName(), launch());
        prefs.edit().putString("Stream", "Arts").commit();
        assertEquals(DashboardActivity.class.getName(), launch());
    }

    @Test // newer cached appcode shows the dialog, which holds routing until Cancel
    public void updateDialogCancelGoesOn() {
        // A cached appcode of "2.0" with "update" set counts as newer, so the dialog appears and
        // nothing is started.
        prefs.edit().putBoolean("update", true).putString("appcode", "2.0").commit();
        assertNull(launch());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel lets routing go on; with no stream saved, it goes to MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // versions compare part by part: "1.0.1" reads, and "1.10" is newer than "1.9"
    public void dottedVersionsCompareByParts() {
        // "1.0.1" must parse as three parts and read as newer than the installed version, which
        // holds routing back.
        prefs.edit().putBoolean("update", true).putString("appcode", "1.0.1").commit();
        assertNull(launch());
        // Sets the installed version to "1.9". Compared part by part, 10 > 9 makes "1.10" newer,
        // although as plain strings "1.10" sorts first.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        prefs.edit().putBoolean("update", true).putString("appcode", "1.10").commit();
        assertNull(launch());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forceUpdateWithNewerLatestOpensUpdateScreen() {
        // forceupdate with a newer "latest" goes to UpdateActivity instead of either stream route.
        prefs.edit().putBoolean("forceupdate", true).putString("latest", "2.0").commit();
        assertEquals(UpdateActivity.class.getName(), launch());
    }

    @Test // offline: moves on without touching the cached flags
    public void offlineStillMovesOn() {
        // A null active network is what the launcher sees as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(MainActivity.class.getName(), launch());
        // "appcode" was never written, which shows no refresh ran.
        assertFalse(prefs.contains("appcode"));
    }

    @Test // a database without the "updatee" node saves no update
    public void missingUpdateNodeSavesNoUpdate() throws Exception {
        // An empty JSON object has no "updatee" node.
        data.write("database.json", "{}");
        prefs.edit().putBoolean("update", true).commit();
        assertEquals(MainActivity.class.getName(), launch());
        // The default is true, so this passes only if false was actually stored, not if the key
        // was merely left alone.
        assertFalse(prefs.getBoolean("update", true));
    }

    @Test // online: "ver" and "updatee" (0) replace the cached flags
    public void onlineRefreshesUpdateFlags() {
        // Stale cached values that the default online data must replace with "1.0" and false.
        prefs.edit().putBoolean("update", true).putString("appcode", "0.5").commit();
        assertEquals(MainActivity.class.getName(), launch());
        assertEquals("1.0", prefs.getString("appcode", null));
        assertFalse(prefs.getBoolean("update", true));
    }
}
