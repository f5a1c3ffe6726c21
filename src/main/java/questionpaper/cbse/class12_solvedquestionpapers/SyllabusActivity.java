/*
 * Downloads a subject's syllabus PDF from Firebase Storage into the app's private files directory
 * and shows it in a PDFView, with a circular progress view tracking the download. The subject
 * comes from the "Subject" extra, and the same name builds both the remote and local file names.
 * FLAG_SECURE keeps the window out of screenshots. If NetworkChecker reports offline, no download
 * starts. The local copy is deleted in onDestroy, and also in the success callback if the screen
 * has already been destroyed. A banner ad and a connectivity receiver, registered in onStart and
 * removed in onStop, run alongside.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;
import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.NetworkChecker;

public class SyllabusActivity extends AppCompatActivity {
    private StorageReference storageRoot;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes.
     */
    final long maxFileSize = 5*1024*1024;
    String subject;
    /**
     * Target of the download; onDestroy deletes it, so the PDF lasts only as long as this screen.
     */
    private File localFile;
    private PDFView pdfView;
    private FrameLayout progressHolder;
    private AlphaAnimation fadeInAnimation,fadeOutAnimation;
    private CircleProgressView progressView;
    private AdView adView;
    private InternetBroadcasters internetReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);
        // Set before any content loads, so the PDF never appears in screenshots or in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        AdSettings.addTestDevice("YOUR_SYLLABUS_TEST_DEVICE_HASH");
        adView = new AdView(this, "YOUR_SYLLABUS_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        progressView = findViewById(R.id.circle);
        // Spins with no set value until the first progress report switches it to a percentage.
        progressView.spin();
        progressView.setShowTextWhileSpinning(true);
        progressView.setUnit("%");
        Intent intent = getIntent();
        subject = intent.getStringExtra("Subject");
        pdfView = findViewById(R.id.pdfviewer);
        progressHolder = findViewById(R.id.progressBarHolder);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        // Progress bar animation
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(200);
        progressHolder.setAnimation(fadeInAnimation);
        // The holder fades in over 200 ms and stays visible until the download succeeds.
        progressHolder.setVisibility(View.VISIBLE);
        storageRoot = FirebaseStorage.getInstance().getReference();
        StorageReference syllabusFolder = storageRoot.child("syllabus");
        // Built from the subject name. For "Physics", the remote path is
        // syllabus/Physics_syllabus.pdf and the local file is files/Physics_syllabus.pdf.
        StorageReference fileRef = syllabusFolder.child(subject + "_syllabus.pdf");
        localFile = new File(getFilesDir(), subject+"_syllabus.pdf");
        NetworkChecker networkChecker = new NetworkChecker(SyllabusActivity.this);
        // Connectivity is checked once, here; going online later does not start the download.
        if(networkChecker.isOnline()) {
            fileRef.getFile(localFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                                       @Override
                                       public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                           // A screen closed meanwhile already ran its cleanup,
                                           // so the late copy is removed here.
                                           if (isDestroyed()) {
                                               localFile.delete();
                                               return;
                                           }

                                           // Renders from the downloaded local file, then fades
                                           // the progress holder out over 200 ms and reveals the
                                           // viewer.
                                           pdfView.fromFile(localFile).load();
                                           fadeOutAnimation = new AlphaAnimation(1.0f,0.0f);
                                           fadeOutAnimation.setDuration(200);
                                           progressHolder.setAnimation(fadeOutAnimation);
                                           progressHolder.setVisibility(View.GONE);
                                           pdfView.setVisibility(View.VISIBLE);
                                       }
                                   }
            ).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // The byte counts are cast to int, and the percentage is computed in double.
                    // For example, 1,048,576 of 4,194,304 bytes gives a fraction of 0.25, so the
                    // circle animates to 25 and shows "25".
                    int progress = (int)(taskSnapshot.getBytesTransferred());
                    int total = (int)(taskSnapshot.getTotalByteCount());
                    long size  = (taskSnapshot.getBytesTransferred()/taskSnapshot.getTotalByteCount());


                    //calculating progress percentage
                    double fraction = (1.0 * progress) / total;
                    //displaying percentage on the progress circle

                    if(fraction*100 > 0) {
                        progressView.setTextMode(TextMode.PERCENT); // show text
                        progressView.stopSpinning();
                        // The second argument is the animation duration, 100 ms.
                        progressView.setValueAnimated((float)(fraction * 100), 100);
                        progressView.setText("" + (int)Math.round(fraction*100));
                    }
                }

            }  )
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // Every failure shows the same text and toast, whatever its cause; the
                            // progress holder stays visible.
                            progressView.setText("Failed");
                            Toast.makeText(SyllabusActivity.this, "File Does Not Exists", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        else
        {

            // Only the inner ProgressBar is hidden; progressHolder itself remains visible.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is released before super.onDestroy; the local file is removed afterward.
        adView.destroy();
        super.onDestroy();
        if(localFile!=null)
        {
            localFile.delete();
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart, which builds a new receiver each time.
        unregisterReceiver(internetReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        internetReceiver = new InternetBroadcasters();
        registerReceiver(internetReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
