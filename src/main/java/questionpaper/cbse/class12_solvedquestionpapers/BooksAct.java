/*
 * Shows one PDF book in a window that blocks screenshots, under a banner ad. onCreate reads the
 * extras and opens the copy in the files directory if it exists. Otherwise, when online, it calls
 * loadDocument to fetch the file from Firebase Storage into that same path and then render it. A
 * progress overlay covers the screen meanwhile: its circle spins until bytes arrive, then shows a
 * percentage. A connectivity receiver is registered in onStart and unregistered in onStop.
 * onDestroy destroys the banner and deletes the local copy held in the file field unless the
 * Download extra was true.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import at.grabner.circleprogress.CircleProgressView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;
import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.NetworkChecker;

/**
 * Shows a book. Extras: "filename" (the book's name, without ".pdf") and "Download" (whether the
 * book was downloaded from the books list). The PDF is read from the files directory, or fetched
 * from "Books/<filename>.pdf" in Firebase Storage first.
 */
public class BooksAct extends AppCompatActivity {

    /**
     * The local PDF path, set in onCreate and read again in onDestroy to decide whether to delete
     * it.
     */
    private File file;
    /**
     * From the "Download" extra, false when absent; true keeps the local copy after the screen
     * closes.
     */
    private boolean download;
    private PDFView pdfView;
    private InternetBroadcasters internetReceiver;
    private FrameLayout progressBarHolder;
    private AlphaAnimation fadeIn, fadeOut;
    private CircleProgressView progressView;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
        // FLAG_SECURE blocks screenshots and screen recording of the book.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // The banner loads asynchronously; the rest of the setup does not wait for it.
        adView.loadAd();

        progressView = findViewById(R.id.circle);
        // Spins with no value until loadDocument's progress listener reports the first bytes.
        progressView.spin();
        progressView.setShowTextWhileSpinning(true);
        progressView.setUnit("%");
        pdfView = findViewById(R.id.pdfviewer);
        progressBarHolder = findViewById(R.id.progressBarHolder);
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
        progressBarHolder.setAnimation(fadeIn);
        // The overlay is shown at once and stays until a load or a failure hides it.
        progressBarHolder.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        download = intent.getBooleanExtra("Download", false);
        // A missing "filename" extra gives the name "null.pdf", because string concatenation turns
        // null into the text null.
        String fileName = intent.getStringExtra("filename") + ".pdf";
        // Same local name as BooksFragment's download, so a downloaded book opens without a fetch.
        final StorageReference storageRef = FirebaseStorage.getInstance().getReference().child("Books").child(fileName);
        // The local copy sits directly in the files directory under the bare file name, without
        // the "Books" folder.
        file = new File(getFilesDir(), fileName);

        final NetworkChecker networkChecker = new NetworkChecker(this);
        if (file.exists()) {
            pdfView.setVisibility(View.VISIBLE);
            // onLoad runs once the document has been rendered, and only then hides the overlay.
            pdfView.fromFile(file).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int page) {
                    progressBarHolder.setVisibility(View.GONE);
                }
            }).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    // A local copy that cannot be rendered is fetched again when online; getFile
                    // writes over the same file before it is shown.
                    t.printStackTrace();
                    Toast.makeText(BooksAct.this, "Please Wait", Toast.LENGTH_SHORT).show();
                    if (networkChecker.isOnline()) {
                        progressBarHolder.setVisibility(View.VISIBLE);
                        loadDocument(storageRef, file);
                    } else {
                        progressBarHolder.setVisibility(View.GONE);
                        Toast.makeText(BooksAct.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }).load();
            // load() returns before rendering finishes, so on the local path these lines hide the
            // overlay straight away; the onLoad and onError callbacks act on it later.
            fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(200);
            progressBarHolder.setAnimation(fadeOut);
            progressBarHolder.setVisibility(View.GONE);
        } else {
            // With no local copy and no network there is nothing to show, so the overlay is hidden
            // and the viewer stays invisible.
            if (!networkChecker.isOnline()) {
                progressBarHolder.setVisibility(View.GONE);
                Toast.makeText(this, "Need Active Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                loadDocument(storageRef, file);
            }
        }
    }

    /**
     * Writes the remote file to the given local file, showing the percentage on the circle, and
     * shows the file once it is there.
     */
    private void loadDocument(StorageReference ref, final File file) {
        // getFile writes straight into the path that onDestroy may delete later, so a fetched book
        // lasts only as long as this screen unless the Download extra was set.
        ref.getFile(file)
                .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        // The overlay fades before the viewer appears, so the rendered pages are
                        // not covered.
                        fadeOut = new AlphaAnimation(1.0f, 0.0f);
                        fadeOut.setDuration(200);
                        progressBarHolder.setAnimation(fadeOut);
                        progressBarHolder.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        pdfView.fromFile(file).load();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                exception.printStackTrace();
                // On failure the overlay is hidden but the viewer stays invisible, leaving an
                // empty screen with the toast.
                progressBarHolder.setVisibility(View.GONE);
                Toast.makeText(BooksAct.this, "File Does Not Exists", Toast.LENGTH_SHORT).show();
            }
        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                // Example: 300,000 of 1,200,000 bytes gives 25.0. Before the total is known, 0 / 0
                // in double arithmetic is NaN, and NaN > 0 is false, so the circle keeps spinning.
                double progress = ((double) taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount()) * 100.0;
                // The spinner keeps going until some bytes have arrived.
                if (progress > 0) {
                    progressView.stopSpinning();
                    progressView.setValueAnimated((float) progress, 100);
                    // The value is rounded before the cast, so 24.6 shows as "25" rather than
                    // "24".
                    progressView.setText("" + (int) Math.round(progress));
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the registration made in onStart; each start creates and registers a new
        // receiver, so every stop has exactly one to remove.
        unregisterReceiver(internetReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        internetReceiver = new InternetBroadcasters();
        registerReceiver(internetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy, while the activity is still its context.
        adView.destroy();
        super.onDestroy();
        // Unless the book was downloaded from the list, the local copy is deleted on close.
        if (file != null) {
            if (!download) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
