/*
 * Tests for DashboardActivity's study grid and for switching the stream. open saves the stream in
 * "SQP" and then builds the dashboard. list drains the looper and then reports the grid's row
 * count and the first row's text as one string. The stream-change test runs the whole round trip:
 * the menu item starts MainActivity for a result, Arts is picked there, and that result is fed
 * back into the dashboard.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private static DashboardActivity open(String stream) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SQP", Context.MODE_PRIVATE).edit().putString("Stream", stream).commit();
        // The stream is committed before the build so the dashboard reads it while it starts.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** Row count and the first row's text of the study grid. */
    private static String list(DashboardActivity a, int listId, int textId) {
        shadowOf(getMainLooper()).idle();
        RecyclerView list = a.findViewById(listId);
        TextView first = Screen.row(list, 0).findViewById(textId);
        // For example "7 Economics" means seven rows, the first reading Economics.
        return list.getAdapter().getItemCount() + " " + first.getText();
    }

    @Test // before a stream is saved the study grid is empty
    public void noSavedStreamShowsAnEmptyGrid() {
        // Robolectric gives each test a fresh application, so no stream is saved when this
        // activity starts.
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recyclersub)).getAdapter().getItemCount());
    }

    @Test
    public void changingTheStreamShowsTheOtherStream() {
        DashboardActivity a = open("Science");
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.stream, 0);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), req.intent.getComponent().getClassName());
        // MainActivity is built from the request's own intent, so it runs with whatever extras the
        // dashboard sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, req.intent).setup().get();
        main.findViewById(R.id.arts).performClick();
        // Hands MainActivity's result code and intent to the dashboard the way a returning
        // activity would.
        shadowOf(a).receiveResult(req.intent, shadowOf(main).getResultCode(), shadowOf(main).getResultIntent());
        assertEquals("Arts", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        // The toolbar title and the grid both switch to Arts only after the result comes back.
        assertEquals("7 Economics", list(a, R.id.recyclersub, R.id.text));
    }
}
