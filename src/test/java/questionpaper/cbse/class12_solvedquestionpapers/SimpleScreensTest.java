/*
 * Checks UpdateActivity, which copies the update flags from the database given by the FirebaseData
 * rule into the SQP preferences and offers a button to the store page, and ShareActivity's skip
 * button, which passes the subject on to PlaylistActivity.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleScreensTest {

    @Rule
    public FirebaseData data = new FirebaseData();

    @Test // stores the database's force_update/latest_version; the button opens the store page
    public void updateStoresFlagsAndOpensStore() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SQP", Context.MODE_PRIVATE);
        // Values opposite to what the database holds are stored first, so the assertions below
        // pass only if the activity overwrote them.
        prefs.edit().putBoolean("forceupdate", true).putString("latest", "2.0").commit();
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The default true means a missing key would fail as well.
        assertFalse(prefs.getBoolean("forceupdate", true));
        assertEquals("1.0", prefs.getString("latest", null));
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The button is taken by position, as the second child of the layout's root view, so
        // reordering that layout breaks this test.
        root.getChildAt(1).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=questionpaper.cbse.class12_solvedquestionpapers", store.getDataString());
    }

    @Test // a database without the nodes stores no force update and no latest version
    public void updateWithMissingNodesStoresNoForceUpdate() throws Exception {
        // An empty JSON object becomes the whole database, so neither node exists.
        data.write("database.json", "{}");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SQP", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("forceupdate", true).putString("latest", "2.0").commit();
        Robolectric.buildActivity(UpdateActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertFalse(prefs.getBoolean("forceupdate", true));
        // latest is removed, not left at its old 2.0.
        assertFalse(prefs.contains("latest"));
    }

    @Test
    public void shareSkipOpensPlaylist() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("Subject", "Physics")).setup().get();
        activity.findViewById(R.id.skip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Physics", next.getStringExtra("Subject"));
    }
}
