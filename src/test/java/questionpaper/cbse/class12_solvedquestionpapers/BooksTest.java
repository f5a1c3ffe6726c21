/*
 * Robolectric tests for the Books tab of DashboardActivity: which books it lists, where the native
 * ad row goes, opening a book in BooksAct, downloading under a count limit, and deleting. Before
 * each test, openBooksTab saves the "Science" stream, builds the dashboard, switches to the books
 * tab and drains the main looper. The helpers find rows through Screen.row, click them and read
 * the next started intent. A download is checked in three places: the name + ".pdf" file in the
 * files directory, the "bookcount" preference, and the "Download" extra that a later tap sends.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static questionpaper.cbse.class12_solvedquestionpapers.Screen.dialogTitle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    private DashboardActivity a;
    /**
     * The same "SQP" preferences the app reads, so tests can set the stream and the download count
     * and read them back.
     */
    private SharedPreferences prefs;

    @Rule
    public FirebaseData data = new FirebaseData();

    @Before
    public void openBooksTab() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SQP", Context.MODE_PRIVATE);
        // commit() writes at once, so the stream is saved before the activity is built and reads
        // it.
        prefs.edit().putString("Stream", "Science").commit();
        a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.books);
        // Drains the tab switch and the list binding so that rows exist before any test looks them
        // up.
        shadowOf(getMainLooper()).idle();
    }

    private View row(int i) {
        // Returns the view at adapter position i of the books grid, which moves by one once an ad
        // row is added in front of it.
        return Screen.row(a.findViewById(R.id.books_rec), i);
    }

    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    private Intent tap(int i) {
        // Returns null when the click starts nothing, so a caller that reads an extra would fail
        // there.
        row(i).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private void download(int i) {
        row(i).findViewById(R.id.download).performClick();
        // Idling lets the download finish and the count be saved before the caller checks the file
        // or the preferences.
        shadowOf(getMainLooper()).idle();
    }

    private File file(String name) {
        return new File(a.getFilesDir(), name + ".pdf");
    }

    private ActivityController<BooksAct> book(String name, boolean keep) {
        ActivityController<BooksAct> c = Robolectric.buildActivity(BooksAct.class,
                new Intent().putExtra("filename", name).putExtra("Download", keep)).setup();
        shadowOf(getMainLooper()).idle();
        return c;
    }

    @Test
    public void listsOnlyTheStreamsBooksSortedBySubject() {
        // Only the Science books, ordered by subject and then by part, for example "Physics Part
        // 1" before "Physics Part 2".
        String[] names = {"Chemistry Part 1", "Mathematics Part 1", "Physics Part 1", "Physics Part 2"};
        // A count of exactly 4 means no other stream's books and no ad row yet, since the ad only
        // comes after looper time passes.
        assertEquals(names.length, ((RecyclerView) a.findViewById(R.id.books_rec)).getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) assertEquals(names[i], text(i, R.id.book_name));
        assertEquals("Mathematics", text(1, R.id.book_subject));
    }

    @Test
    public void nativeAdFillsAWholeRowAfterTwoBooks() {
        // After two seconds of looper time the ad is placed after the first two books, so each
        // book from the third on moves down by one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Test Ad", text(2, R.id.native_ad_title));
        // A span size of 2 makes the ad row take the full width that the test name calls a whole
        // row.
        assertEquals(2, ((GridLayoutManager.LayoutParams) row(2).getLayoutParams()).getSpanSize());
        assertEquals("Physics Part 1", text(3, R.id.book_name));
    }

    @Test
    public void tapOpensTheBookWithItsDownloadState() {
        // No ad has been loaded here, so position 2 is still Physics Part 1. The extra defaults to
        // true, so a missing extra can't pass for false.
        Intent open = tap(2);
        assertEquals(BooksAct.class.getName(), open.getComponent().getClassName());
        assertEquals("Physics Part 1", open.getStringExtra("filename"));
        assertFalse(open.getBooleanExtra("Download", true));
    }

    @Test
    public void booksActDownloadsShowsAndKeepsTheCopyOnlyWhenDownloaded() {
        // The same file is checked in both passes: first it must be gone after destroy, then it
        // must still be there.
        for (boolean keep : new boolean[]{false, true}) {
            ActivityController<BooksAct> c = book("Chemistry Part 1", keep);
            // The content description gives the file shown and its page count, for example
            // "Chemistry Part 1.pdf, 1 pages".
            assertEquals("Chemistry Part 1.pdf, 1 pages", c.get().findViewById(R.id.pdfviewer).getContentDescription());
            // The copy is kept or deleted when the activity is destroyed, so the file is checked
            // only after this call.
            c.destroy();
            assertEquals(keep, file("Chemistry Part 1").exists());
        }
    }

    @Test
    public void booksActReportsAMissingBook() {
        book("No Such Book", false);
        assertEquals("File Does Not Exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadMarksTheBookAndCountsIt() {
        // Position 0 is Chemistry Part 1. The count goes from 0 to 1, and the next tap on that row
        // says the book is downloaded.
        download(0);
        assertTrue(file("Chemistry Part 1").length() > 0);
        assertEquals(1, prefs.getInt("bookcount", 0));
        assertTrue(tap(0).getBooleanExtra("Download", false));
    }

    @Test
    public void limitReachedDownloadsNothing() {
        // With the count already at 6, the download gives the "Limit Reached" dialog and leaves
        // both the file and the count as they were.
        prefs.edit().putInt("bookcount", 6).commit();
        download(1);
        assertEquals("Limit Reached", dialogTitle());
        assertFalse(file("Mathematics Part 1").exists());
        assertEquals(6, prefs.getInt("bookcount", 0));
    }

    @Test // a failed download touches only its own book, though an ad row or another tap came meanwhile
    public void failedDownloadKeepsOtherBooks() {
        // A successful first download, so Chemistry exists and the count is 1 before anything
        // fails.
        download(0);
        // From here on reads go to the empty temporary folder, so the next download finds nothing
        // and fails.
        data.use();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Row 2 here is Physics Part 1; the assertions below find it at position 3 once the ad row
        // is in.
        row(2).findViewById(R.id.download).performClick();
        // Chemistry is already downloaded, so its button asks to delete, and the negative button
        // declines.
        row(0).findViewById(R.id.download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the pending work together: the ad insertion and the failed download.
        shadowOf(getMainLooper()).idle();
        assertEquals("Test Ad", text(2, R.id.native_ad_title));
        assertTrue(file("Chemistry Part 1").exists());
        assertFalse(file("Physics Part 1").exists());
        assertEquals(1, prefs.getInt("bookcount", 0));
        assertFalse(tap(3).getBooleanExtra("Download", true));
    }

    @Test
    public void deleteRemovesTheFileAndFreesTheCount() {
        // No ad yet, so position 3 is Physics Part 2. A second click on a downloaded book opens
        // the Delete dialog instead of downloading again.
        download(3);
        row(3).findViewById(R.id.download).performClick();
        assertEquals("Delete", dialogTitle());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(file("Physics Part 2").exists());
        // Confirming the delete brings the count from 1 back to 0.
        assertEquals(0, prefs.getInt("bookcount", 0));
        assertFalse(tap(3).getBooleanExtra("Download", true));
    }
}
