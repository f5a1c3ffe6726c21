/*
 * Drives SampleYearActivity for Physics under Robolectric, with the FirebaseData rule in place,
 * and checks the list of sample papers, each row's buttons, downloading and deleting a paper's two
 * files, the download count kept in the SQP preferences and the screens it starts. Each test
 * starts from the activity that open builds and idles. It taps views inside rows through click,
 * then idles the main looper so queued work ends before files under getFilesDir, items or started
 * intents are read. A paper is Physics_sample_<year>.pdf and its marking scheme is the same name
 * with _ms.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static questionpaper.cbse.class12_solvedquestionpapers.Screen.dialogTitle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import questionpaper.cbse.class12_solvedquestionpapers.b.Paper;

@RunWith(RobolectricTestRunner.class)
public class SampleYearActivityTest {
    /**
     * Rebuilt by open for every test; its items field is read directly to see the rows and their
     * download state.
     */
    private SampleYearActivity a;

    @Rule
    public FirebaseData data = new FirebaseData();

    @Before
    public void open() {
        // setup runs create, start and resume, and the idle after it lets work queued on the main
        // looper during setup finish, so items is filled before a test reads it.
        a = Robolectric.buildActivity(SampleYearActivity.class, new Intent().putExtra("Subject", "Physics")).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * row is the adapter position; Screen.row lays the list out first, so even a row below the
     * visible area has a view to click.
     */
    private void click(int row, int id) {
        Screen.row(a.findViewById(R.id.sample_recycler), row).findViewById(id).performClick();
    }

    private File file(String name) {
        return new File(a.getFilesDir(), name);
    }

    /**
     * Gives -1 while the key was never written, which tells no count apart from a count of 0; one
     * downloaded paper makes it 2.
     */
    private int count() {
        return a.getSharedPreferences("SQP", 0).getInt("samplePhysics", -1);
    }

    @Test
    public void listsTheSubjectsPapersNewestFirst() {
        assertEquals(3, a.items.size());
        assertEquals("2020", ((Paper) a.items.get(0)).getYear());
        assertEquals("2019", ((Paper) a.items.get(1)).getYear());
        assertEquals("2018", ((Paper) a.items.get(2)).getYear());
    }

    @Test
    public void buttonsOpenPaperAndMarkingScheme() {
        // Row 0 is 2020 and its solved button opens the paper; row 1's unsolved button opens the
        // 2019 _ms marking scheme.
        click(0, R.id.solvedpaper);
        Intent paper = shadowOf(a).getNextStartedActivity();
        assertEquals(SamplePaperActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals("Physics_sample_2020.pdf", paper.getStringExtra("Filename"));
        click(1, R.id.unsolvedpaper);
        assertEquals("Physics_sample_2019_ms.pdf", shadowOf(a).getNextStartedActivity().getStringExtra("Filename"));
    }

    @Test
    public void samplePaperShowsFileFromSampleFolderAndKeepsItOnlyWhenDownloaded() {
        // Runs once with Download false and once with true; the file is written in both runs, and
        // only destroy decides whether it stays.
        for (boolean keep : new boolean[]{false, true}) {
            ActivityController<SamplePaperActivity> c = Robolectric.buildActivity(SamplePaperActivity.class, new Intent()
                    .putExtra("Filename", "Physics_sample_2019_ms.pdf").putExtra("Download", keep)).setup();
            idle();
            assertEquals("Physics_sample_2019_ms.pdf, 1 pages", c.get().findViewById(R.id.webView1).getContentDescription());
            File local = new File(c.get().getFilesDir(), "Physics_sample_2019_ms.pdf");
            assertTrue(local.length() > 0);
            c.destroy();
            assertEquals(keep, local.exists());
        }
    }

    @Test
    public void downloadFetchesBothFilesMarksRowAndCounts() {
        click(0, R.id.download);
        idle();
        assertTrue(file("Physics_sample_2020.pdf").length() > 0);
        assertTrue(file("Physics_sample_2020_ms.pdf").length() > 0);
        assertTrue(((Paper) a.items.get(0)).getDownload());
        assertEquals(2, count());
    }

    @Test
    public void limitReachedDownloadsNothing() {
        // A stored 4 already blocks the next download: the dialog shows, neither file is written
        // and the count stays 4.
        a.getSharedPreferences("SQP", 0).edit().putInt("samplePhysics", 4).commit();
        click(1, R.id.download);
        idle();
        assertEquals("Limit Reached", dialogTitle());
        assertFalse(file("Physics_sample_2019.pdf").exists());
        assertFalse(file("Physics_sample_2019_ms.pdf").exists());
        assertEquals(4, count());
    }

    @Test
    public void deleteRemovesBothFilesAndFreesCount() {
        click(1, R.id.download);
        idle();
        // A second tap on a row already downloaded opens the Delete dialog instead of downloading
        // again.
        click(1, R.id.download);
        assertEquals("Delete", dialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file("Physics_sample_2019.pdf").exists());
        assertFalse(file("Physics_sample_2019_ms.pdf").exists());
        assertFalse(((Paper) a.items.get(1)).getDownload());
        assertEquals(0, count());
    }

    @Test // a failed download removes its own files, not those of a paper tapped meanwhile
    public void failedDownloadKeepsAnotherPapersFiles() {
        // Row 2 (2018) is downloaded fully first, giving a count of 2. Row 0 is then started with
        // no idle after it, and row 2 is tapped while that download is pending; the negative
        // button closes the Delete dialog without deleting, so only the final idle lets row 0's
        // download end.
        click(2, R.id.download);
        idle();
        data.use();
        click(0, R.id.download);
        click(2, R.id.download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(file("Physics_sample_2018.pdf").exists());
        assertTrue(((Paper) a.items.get(2)).getDownload());
        assertFalse(((Paper) a.items.get(0)).getDownload());
        assertEquals(2, count());
    }

    @Test
    public void rowOpensEasyModeWithBothFilesAndTheirState() {
        click(2, R.id.download);
        idle();
        click(2, R.id.root);
        Intent easy = shadowOf(a).getNextStartedActivity();
        assertEquals(EasyModeActivity.class.getName(), easy.getComponent().getClassName());
        assertEquals("Physics_sample_2018.pdf", easy.getStringExtra("Solve"));
        assertEquals("Physics_sample_2018_ms.pdf", easy.getStringExtra("Unsolve"));
        // The default is false, so a missing extra fails too; both are true because row 2 was
        // downloaded first.
        assertTrue(easy.getBooleanExtra("SolveDownload", false));
        assertTrue(easy.getBooleanExtra("UnSolveDownload", false));
        assertEquals("SamplePaper", easy.getStringExtra("Type"));
    }
}
