/*
 * Tests for TopperPaperActivity and EasyModeActivity, which fetch PDFs into the files directory
 * and show them. open builds an activity and drains the main looper, so each check runs once
 * loading is done. shown reads a viewer's content description, which starts with the name of the
 * file shown. The tests check where a file is looked for, depending on the "flag" extra. They also
 * check whether a local copy survives destroy, depending on "Download" or "UnSolveDownload".
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EasyModeAndTopperPaperTest {

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String shown(Activity activity, int id) {
        CharSequence text = activity.findViewById(id).getContentDescription();
        // An unset description becomes "" so that startsWith fails as an assertion instead of
        // throwing.
        return text == null ? "" : text.toString();
    }

    @Test
    public void allIndiaPaperFromRootIsKeptWhenDownloaded() {
        // flag 1 makes the all-India paper be found; "Download" true keeps the copy after destroy.
        ActivityController<TopperPaperActivity> c = open(TopperPaperActivity.class, new Intent()
                .putExtra("Filename", "Physics_2020_Allindia.pdf").putExtra("flag", 1).putExtra("Download", true));
        // Only the prefix is checked, because the page count after the comma isn't part of what is
        // tested.
        assertTrue(shown(c.get(), R.id.webView1).startsWith("Physics_2020_Allindia.pdf, "));
        File local = new File(c.get().getFilesDir(), "Physics_2020_Allindia.pdf");
        // destroy decides whether the copy stays, so the file is checked after it.
        c.destroy();
        assertTrue(local.exists());
    }

    @Test
    public void answerSheetFromTopperFolderIsDeletedOnClose() {
        // No flag and no "Download" extra: the answer sheet is still found, and its copy exists
        // only while the activity is open.
        ActivityController<TopperPaperActivity> c = open(TopperPaperActivity.class, new Intent()
                .putExtra("Filename", "Physics_answersheet_2020.pdf"));
        assertTrue(shown(c.get(), R.id.webView1).startsWith("Physics_answersheet_2020.pdf, "));
        File local = new File(c.get().getFilesDir(), "Physics_answersheet_2020.pdf");
        assertTrue(local.exists());
        c.destroy();
        assertFalse(local.exists());
    }

    @Test
    public void paperWithoutFlagIsNotLookedForAtRoot() {
        // Same file as the first test but without flag, so it isn't found: a toast appears and the
        // progress holder is hidden.
        ActivityController<TopperPaperActivity> c = open(TopperPaperActivity.class, new Intent()
                .putExtra("Filename", "Physics_2020_Allindia.pdf"));
        assertEquals("File Does Not Exists", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, c.get().findViewById(R.id.progressBarHolder).getVisibility());
    }

    @Test
    public void easyModeShowsSamplePaperAndSolution() {
        // A "SamplePaper" request shows "Solve" in one viewer and "Unsolve" in the other. The
        // progress holder is hidden once both are shown.
        EasyModeActivity a = open(EasyModeActivity.class, new Intent().putExtra("Type", "SamplePaper")
                .putExtra("Solve", "Physics_sample_2019.pdf").putExtra("Unsolve", "Physics_sample_2019_ms.pdf")).get();
        assertTrue(shown(a, R.id.solve_pdfviewer).startsWith("Physics_sample_2019.pdf, "));
        assertTrue(shown(a, R.id.unsolve_pdfviewer).startsWith("Physics_sample_2019_ms.pdf, "));
        assertEquals(View.GONE, a.findViewById(R.id.progressBarHolder).getVisibility());
    }

    @Test
    public void easyModeShowsTopperAnswerSheetAndPaper() {
        // Only the unsolved paper has its download flag set, so after destroy only that copy
        // remains and the answer sheet's copy is deleted.
        ActivityController<EasyModeActivity> c = open(EasyModeActivity.class, new Intent().putExtra("Type", "TopperPaper")
                .putExtra("Solve", "Physics_answersheet_2019.pdf").putExtra("Unsolve", "Physics_2019_Allindia.pdf")
                .putExtra("UnSolveDownload", true));
        assertTrue(shown(c.get(), R.id.solve_pdfviewer).startsWith("Physics_answersheet_2019.pdf, "));
        assertTrue(shown(c.get(), R.id.unsolve_pdfviewer).startsWith("Physics_2019_Allindia.pdf, "));
        // The directory is taken before destroy so it can still be used to check the files
        // afterwards.
        File dir = c.get().getFilesDir();
        c.destroy();
        assertFalse(new File(dir, "Physics_answersheet_2019.pdf").exists());
        assertTrue(new File(dir, "Physics_2019_Allindia.pdf").exists());
    }
}
