/*
 * Opens SyllabusActivity for a subject and checks three outcomes: the subject's syllabus is
 * downloaded into the app's files and shown, a subject with no such file gives a toast and an
 * empty viewer, and with no network a toast asks for a connection and no file is written.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SyllabusActivityTest {

    private static Activity open(String subject) {
        Activity a = Robolectric.buildActivity(SyllabusActivity.class, new Intent().putExtra("Subject", subject)).setup().get();
        // Idling lets the download and viewer update queued during setup finish before the test
        // reads them.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    @Test // storage syllabus/Physics_syllabus.pdf is downloaded and shown
    public void onlineDownloadsAndShowsSyllabus() {
        Activity a = open("Physics");
        assertTrue(new File(a.getFilesDir(), "Physics_syllabus.pdf").isFile());
        assertEquals("Physics_syllabus.pdf, 1 pages", a.findViewById(R.id.pdfviewer).getContentDescription());
        assertEquals(View.GONE, a.findViewById(R.id.progressBarHolder).getVisibility());
    }

    @Test
    public void missingFileToasts() {
        Activity a = open("Sanskrit");
        assertEquals("File Does Not Exists", ShadowToast.getTextOfLatestToast());
        // The viewer's content description stays null, so no file was handed to it.
        assertNull(a.findViewById(R.id.pdfviewer).getContentDescription());
    }

    @Test // offline: a toast, no download
    public void offlineAsksForInternet() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the device counts as offline before the activity is built.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity a = open("Physics");
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(a.getFilesDir(), "Physics_syllabus.pdf").exists());
        assertNull(a.findViewById(R.id.pdfviewer).getContentDescription());
    }
}
