/*
 * Tests for MainActivity's stream cards. Each click saves the chosen stream under "Stream" in
 * "SQP". After that there are two paths. Normally it starts DashboardActivity with the stream as
 * an extra. When started with the extra data "0", it finishes with result code 0 and a result
 * intent and starts nothing.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private String saved() {
        // Returns null when no stream has been saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SQP", Context.MODE_PRIVATE).getString("Stream", null);
    }

    @Test
    public void cardSavesStreamAndOpensDashboard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The comm card stands for "Commerce", which is both saved and passed on.
        activity.findViewById(R.id.comm).performClick();
        assertEquals("Commerce", saved());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Commerce", next.getStringExtra("Stream"));
    }

    @Test // data "0": saves, returns result 0, opens nothing
    public void dataZeroSavesAndReturns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("data", "0")).setup().get();
        activity.findViewById(R.id.arts).performClick();
        assertEquals("Arts", saved());
        assertTrue(activity.isFinishing());
        // 0 is the value of Activity.RESULT_CANCELED. DashboardActivityTest passes this code back
        // and still expects the stream to change.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
        // Nothing is started because the activity only returns to its caller.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
