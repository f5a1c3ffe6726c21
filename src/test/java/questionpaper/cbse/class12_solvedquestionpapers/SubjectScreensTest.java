/*
 * Checks the screens that list subjects and open a subject's materials: DashboardActivity's study
 * grid and videos tab, SubjectListActivity with its drawer, and SubjectMaterialActivity's cards.
 * The stream saved under Stream in the SQP preferences before an activity is built decides which
 * subjects appear. rows idles the main looper and lays the list out, names reads each row's text,
 * and next checks the started activity and its Subject extra. Each test reads a list, taps a row
 * or card, and checks what was started.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubjectScreensTest {

    private static void stream(String s) {
        // commit writes at once, so the value is in place when the activity built next reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("SQP", Context.MODE_PRIVATE).edit().putString("Stream", s).commit();
    }

    private static List<View> rows(Activity a, int id) {
        // Idling first lets work posted during setup fill the adapter before its item count is
        // read.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = Screen.laidOut(a.findViewById(id));
        List<View> rows = new ArrayList<>();
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // tall layout from Screen.laidOut is what lets every row be collected.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        return rows;
    }

    private static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) names.add(((TextView) row.findViewById(R.id.text)).getText().toString());
        return names;
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so successive calls check
     * successive starts in order.
     */
    private static Intent next(Activity a, Class<?> expected, String subject) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertEquals(subject, next.getStringExtra("Subject"));
        return next;
    }

    @Test // dashboard's study grid: saved stream's subjects; a tap opens their materials
    public void studyGridOpensMaterials() {
        stream("Commerce");
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        List<View> rows = rows(a, R.id.recyclersub);
        assertEquals(Arrays.asList("Accountancy", "English", "Economics", "Hindi", "Business Studies", "Physical Education", "Mathematics"), names(rows));
        // Position 4 in the Commerce list above is Business Studies.
        rows.get(4).findViewById(R.id.cardview).performClick();
        next(a, SubjectMaterialActivity.class, "Business Studies");
    }

    @Test // dashboard's videos tab: saved stream's subjects; a tap opens ShareActivity
    public void videoListOpensShare() {
        stream("Arts");
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.videos);
        List<View> rows = rows(a, R.id.subject_recycler);
        assertEquals(Arrays.asList("Economics Videos", "English Videos", "Geography Videos", "History Videos", "Political Science Videos", "Physical Education Videos"), names(rows));
        // the same fragment's view made again (detached, attached) lists each subject once
        FragmentManager fm = a.getSupportFragmentManager();
        // Detaching and attaching again destroys and rebuilds the fragment's view while the
        // fragment stays, so the list is built a second time by the same fragment.
        Fragment videos = fm.findFragmentById(R.id.fragment_container);
        fm.beginTransaction().detach(videos).commitNow();
        fm.beginTransaction().attach(videos).commitNow();
        rows = rows(a, R.id.subject_recycler);
        assertEquals(6, rows.size());
        // Row 2 reads Geography Videos, but the Subject extra carries the bare name Geography.
        rows.get(2).performClick();
        next(a, ShareActivity.class, "Geography");
    }

    @Test // list tap; drawer "stream" -> MainActivity for result -> list of the new stream
    public void subjectListOpensMaterialsAndChangesStream() {
        stream("Science");
        SubjectListActivity a = Robolectric.buildActivity(SubjectListActivity.class).setup().get();
        assertEquals("Subjects of Science", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        List<View> rows = rows(a, R.id.recyclersub);
        assertEquals(Arrays.asList("Biology", "Chemistry", "English", "Hindi", "Mathematics", "Physics", "Computer Science", "Physical Education"), names(rows));
        rows.get(5).findViewById(R.id.cardview).performClick();
        next(a, SubjectMaterialActivity.class, "Physics");
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.stream, 0);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals("0", req.intent.getStringExtra("data"));
        // The new stream is saved before the result is delivered. The result code 0 equals
        // Activity.RESULT_CANCELED and comes with an empty intent, yet the title and list follow
        // the saved Arts stream.
        stream("Arts");
        shadowOf(a).receiveResult(req.intent, 0, new Intent());
        assertEquals("Subjects of Arts", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Economics", names(rows(a, R.id.recyclersub)).get(0));
    }

    @Test // the five section cards, each with the subject; the title
    public void materialCardsOpenSections() {
        Activity a = Robolectric.buildActivity(SubjectMaterialActivity.class, new Intent().putExtra("Subject", "Physics")).setup().get();
        int[] cards = {R.id.solved_papers, R.id.sample_papers, R.id.syllabus, R.id.topper_answersheet, R.id.video_lecture};
        // cards and screens pair by index, so a card added or moved needs the same change in both
        // arrays.
        Class<?>[] screens = {PaperYearActivity.class, SampleYearActivity.class, SyllabusActivity.class, TopperYearActivity.class, ShareActivity.class};
        for (int i = 0; i < cards.length; i++) {
            a.findViewById(cards[i]).performClick();
            next(a, screens[i], "Physics");
        }
        assertEquals("Physics Study Materials", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void videoCardHiddenForSubjectsWithoutVideos() {
        for (String s : new String[] {"Hindi", "English", "Computer Science", "Physical Education"}) {
            Activity a = Robolectric.buildActivity(SubjectMaterialActivity.class, new Intent().putExtra("Subject", s)).setup().get();
            // The subject is the assertion message, naming which of the four failed.
            assertEquals(s, View.GONE, a.findViewById(R.id.video_lecture).getVisibility());
        }
    }
}
