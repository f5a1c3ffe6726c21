/*
 * Tests for PaperYearActivity's list of Physics papers: ordering, the wide ad row, opening papers
 * and solutions, downloads limited by the stored "questionPhysics" count, refusing a second
 * download while one runs, deleting, and Easy Mode. name rebuilds a file name from a row's Paper
 * as "Physics_" + year + "_" + type + ending, where "_ms.pdf" marks the solution. click presses a
 * view inside a row, or the row itself when given 0. count reads the stored count, or -1 when none
 * is stored.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static questionpaper.cbse.class12_solvedquestionpapers.Screen.dialogTitle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.ads.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import questionpaper.cbse.class12_solvedquestionpapers.b.Paper;

@RunWith(RobolectricTestRunner.class)
public class PaperYearActivityTest {
    private PaperYearActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(PaperYearActivity.class,
                new Intent().putExtra("Subject", "Physics")).setup().get();
        // Drains the looper so the items are loaded before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String name(int row, String ending) {
        // The row must hold a Paper. The ad only arrives after two seconds of looper time, and
        // only the list test runs that long.
        Paper p = (Paper) activity.items.get(row);
        return "Physics_" + p.getYear() + "_" + p.getType() + ending;
    }

    private void click(int row, int id) {
        View item = Screen.row(activity.findViewById(R.id.year_recycler), row);
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    private int count() {
        // -1 tells an absent count apart from a stored 0.
        return activity.getSharedPreferences("SQP", 0).getInt("questionPhysics", -1);
    }

    @Test
    public void listsTheSubjectsPapersNewestFirstWithAWideAdRow() {
        // Three papers, newest first: two from 2020, then one from 2019.
        assertEquals(3, activity.items.size());
        assertEquals("2020", ((Paper) activity.items.get(0)).getYear());
        assertEquals("2020", ((Paper) activity.items.get(1)).getYear());
        assertEquals("2019", ((Paper) activity.items.get(2)).getYear());
        assertEquals("Physics", ((Paper) activity.items.get(2)).getSubject());
        // After two seconds the ad is the item at index 1. It spans 2 columns while a paper spans
        // 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.items.get(1) instanceof NativeAd);
        GridLayoutManager grid = (GridLayoutManager) activity.recyclerView.getLayoutManager();
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void paperAndSolutionOpenInQuestionPaperActivity() {
        // Row 0's unsolved paper opens by its own name; row 2's solved paper opens by the same
        // name with "_ms" added.
        click(0, R.id.unsolvedpaper);
        Intent paper = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionPaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(name(0, ".pdf"), paper.getStringExtra("Filename"));
        click(2, R.id.solvedpaper);
        assertEquals("Physics_2019_Allindia_ms.pdf", shadowOf(activity).getNextStartedActivity().getStringExtra("Filename"));
    }

    @Test
    public void downloadWritesBothFilesAndCountsThem() {
        // One download writes both the paper and the solution, so the count goes from 0 to 2.
        click(0, R.id.download);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Paper) activity.items.get(0)).getDownload());
        assertTrue(new File(activity.getFilesDir(), name(0, ".pdf")).length() > 0);
        assertTrue(new File(activity.getFilesDir(), name(0, "_ms.pdf")).length() > 0);
        assertEquals(2, count());
    }

    @Test
    public void limitReachedDownloadsNothing() {
        // With the count at 4, the download gives "Limit Reached" and writes nothing.
        activity.getSharedPreferences("SQP", 0).edit().putInt("questionPhysics", 4).commit();
        click(0, R.id.download);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Limit Reached", dialogTitle());
        assertFalse(new File(activity.getFilesDir(), name(0, ".pdf")).exists());
        assertEquals(4, count());
    }

    @Test
    public void secondDownloadWhileRunningIsRefused() {
        click(0, R.id.download);
        // The first download hasn't finished because the looper hasn't run, so the second is
        // refused and only the first is counted.
        click(2, R.id.download);
        assertEquals("Download Error", dialogTitle());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(activity.getFilesDir(), name(2, ".pdf")).exists());
        assertEquals(2, count());
    }

    @Test
    public void deleteFreesFilesAndCount() {
        click(0, R.id.download);
        shadowOf(Looper.getMainLooper()).idle();
        // A second click on a downloaded row asks to delete. Confirming removes both files, clears
        // the flag and brings the count back to 0.
        click(0, R.id.download);
        assertEquals("Delete", dialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(activity.getFilesDir(), name(0, ".pdf")).exists());
        assertFalse(new File(activity.getFilesDir(), name(0, "_ms.pdf")).exists());
        assertFalse(((Paper) activity.items.get(0)).getDownload());
        assertEquals(0, count());
    }

    @Test
    public void rowOpensEasyMode() {
        // A click on the row itself opens Easy Mode with the row's paper and its "_ms" solution.
        click(2, 0);
        Intent easy = shadowOf(activity).getNextStartedActivity();
        assertEquals(EasyModeActivity.class.getName(), easy.getComponent().getClassName());
        assertEquals("QuestionPaper", easy.getStringExtra("Type"));
        assertEquals("Physics_2019_Allindia.pdf", easy.getStringExtra("Unsolve"));
        assertEquals("Physics_2019_Allindia_ms.pdf", easy.getStringExtra("Solve"));
    }
}
