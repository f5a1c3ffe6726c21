/*
 * Runs the sample paper checks against TopperYearActivity for Physics: two rows, 2020 and 2019,
 * each pairing a topper's answer sheet Physics_answersheet_<year>.pdf with that year's paper
 * Physics_<year>_Allindia.pdf. Downloads are counted under topperPhysics in the SQP preferences,
 * and both files open in TopperPaperActivity, told apart by the flag extra.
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import questionpaper.cbse.class12_solvedquestionpapers.b.Paper;

@RunWith(RobolectricTestRunner.class)
public class TopperYearActivityTest {
    private TopperYearActivity a;

    @Rule
    public FirebaseData data = new FirebaseData();

    @Before
    public void open() {
        a = Robolectric.buildActivity(TopperYearActivity.class, new Intent().putExtra("Subject", "Physics")).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int row, int id) {
        Screen.row(a.findViewById(R.id.sample_recycler), row).findViewById(id).performClick();
    }

    private File file(String name) {
        return new File(a.getFilesDir(), name);
    }

    private int count() {
        // Gives -1 until a download writes the key; one downloaded row makes it 2.
        return a.getSharedPreferences("SQP", 0).getInt("topperPhysics", -1);
    }

    @Test
    public void listsTheSubjectsPapersNewestFirst() {
        assertEquals(2, a.items.size());
        assertEquals("2020", ((Paper) a.items.get(0)).getYear());
        assertEquals("2019", ((Paper) a.items.get(1)).getYear());
    }

    @Test
    public void answerSheetAndPaperOpenInTopperPaperActivity() {
        click(0, R.id.solvedpaper);
        Intent sheet = shadowOf(a).getNextStartedActivity();
        assertEquals(TopperPaperActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("Physics_answersheet_2020.pdf", sheet.getStringExtra("Filename"));
        // hasExtra, rather than a zero default, checks that the answer sheet gets no flag at all,
        // while the paper below gets flag 1.
        assertFalse(sheet.hasExtra("flag"));
        click(1, R.id.unsolvedpaper);
        Intent paper = shadowOf(a).getNextStartedActivity();
        assertEquals("Physics_2019_Allindia.pdf", paper.getStringExtra("Filename"));
        assertEquals(1, paper.getIntExtra("flag", 0));
    }

    @Test
    public void downloadFetchesPaperFromRootAndAnswerSheetFromTopper() {
        click(1, R.id.download);
        idle();
        // A length above 0 also rejects an empty file left behind by a write that failed.
        assertTrue(file("Physics_2019_Allindia.pdf").length() > 0);
        assertTrue(file("Physics_answersheet_2019.pdf").length() > 0);
        assertTrue(((Paper) a.items.get(1)).getDownload());
        assertEquals(2, count());
    }

    @Test
    public void limitReachedDownloadsNothing() {
        // A stored 4 for this subject already blocks row 0's download: the dialog shows, no file
        // is written and the count stays 4.
        a.getSharedPreferences("SQP", 0).edit().putInt("topperPhysics", 4).commit();
        click(0, R.id.download);
        idle();
        assertEquals("Limit Reached", dialogTitle());
        assertFalse(file("Physics_2020_Allindia.pdf").exists());
        assertFalse(file("Physics_answersheet_2020.pdf").exists());
        assertEquals(4, count());
    }

    @Test
    public void deleteRemovesBothFilesAndFreesCount() {
        click(0, R.id.download);
        idle();
        // The second tap on the now downloaded row opens Delete; its positive button removes both
        // files and brings the count from 2 back to 0.
        click(0, R.id.download);
        assertEquals("Delete", dialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file("Physics_2020_Allindia.pdf").exists());
        assertFalse(file("Physics_answersheet_2020.pdf").exists());
        assertFalse(((Paper) a.items.get(0)).getDownload());
        assertEquals(0, count());
    }

    @Test // a failed download removes its own files, not those of a paper tapped meanwhile
    public void failedDownloadKeepsAnotherPapersFiles() {
        // Row 1 (2019) is downloaded first. Row 0's download is then started with no idle after
        // it, and row 1 is tapped while it is pending; the negative button shuts the Delete dialog
        // without deleting, so the final idle ends row 0's download after row 1 was tapped.
        click(1, R.id.download);
        idle();
        data.use();
        click(0, R.id.download);
        click(1, R.id.download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(file("Physics_answersheet_2019.pdf").exists());
        assertTrue(((Paper) a.items.get(1)).getDownload());
        assertFalse(((Paper) a.items.get(0)).getDownload());
        assertEquals(2, count());
    }

    @Test
    public void rowOpensEasyMode() {
        // Nothing is downloaded in this test, so SolveDownload is false; its default of true makes
        // a missing extra fail as well.
        click(1, R.id.root);
        Intent easy = shadowOf(a).getNextStartedActivity();
        assertEquals(EasyModeActivity.class.getName(), easy.getComponent().getClassName());
        assertEquals("Physics_answersheet_2019.pdf", easy.getStringExtra("Solve"));
        assertEquals("Physics_2019_Allindia.pdf", easy.getStringExtra("Unsolve"));
        assertFalse(easy.getBooleanExtra("SolveDownload", true));
        assertEquals("TopperPaper", easy.getStringExtra("Type"));
    }
}
