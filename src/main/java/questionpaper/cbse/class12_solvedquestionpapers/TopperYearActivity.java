/*
 * Lists one subject's topper papers from Firestore, newest year first, and lets the user open a
 * paper, open its topper's answer sheet, or download both PDFs into app-private storage. The list
 * is filled by loadPapers, and the row callbacks in the adapter read the same items list. The
 * per-subject counter in the "SQP" preferences under "topper" plus subject caps downloads at two
 * paper pairs. Each download adds 2 to that counter when it starts, and each file that fails or is
 * cancelled gives back 1. A row's download flag and the shared downloading field tie the two
 * concurrent Firebase Storage tasks together. Facebook interstitial and native ads are loaded
 * alongside.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import questionpaper.cbse.class12_solvedquestionpapers.Broadcasters.InternetBroadcasters;
import questionpaper.cbse.class12_solvedquestionpapers.adapter.PaperAdapter2;
import questionpaper.cbse.class12_solvedquestionpapers.b.Paper;

public class TopperYearActivity extends AppCompatActivity {


    /**
     * Taken from the "Subject" intent extra. It is used in the toolbar title, the Firestore
     * filter, answer-sheet filenames and the "topper" preference key, so a null extra gives keys
     * and filenames containing "null".
     */
    private String subject;
    private InternetBroadcasters internetReceiver;
    private SharedPreferences prefs;
    private InterstitialAd interstitialAd;//ads
    /**
     * Shared by every callback below, and each change is written with commit, so the counter is on
     * disk before the next read.
     */
    private SharedPreferences.Editor prefsEditor;
    RecyclerView paperList;
    PaperAdapter2 adapter;
    ProgressBar progressBar;
    /**
     * Holds Paper objects and, after the native ad loads, the ad at index 1. The row callbacks
     * cast the entry at the tapped position to Paper.
     */
    ArrayList<Object> items = new ArrayList<>(2);
    private NotificationManager notificationManager;
    /**
     * Set when a download pair starts and cleared only by the answer-sheet task's success or
     * failure, so a second download is refused until that file finishes.
     */
    private boolean downloading;
    private NativeAd nativeAd;

    /**
     * Percentage shown in the progress notifications. Both files' progress listeners write this
     * one field, and every download tap resets it to 0.
     */
    private int downloadProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topper_year);
        Intent intent = getIntent();
        subject = intent.getStringExtra("Subject");


        AudienceNetworkAds.initialize(this);

        // Restores the in-progress flag from the "downloading" key when the activity is recreated;
        // a fresh start assumes nothing is downloading.
        if(savedInstanceState!=null){
            downloading = savedInstanceState.getBoolean("downloading",false);
        }else{
            downloading = false;
        }

        interstitialAd = new InterstitialAd(this,"YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            // Shows the interstitial as soon as it loads, so the loadAd call at download start
            // leads to a display without further calls.
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // The same "SQP" file holds the per-subject download counters read and written throughout
        // this class.
        prefs = getSharedPreferences("SQP", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On API 26 and above a notification needs a channel, and the builders below post to this
        // "id" channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("id", "SQP", importance);
            notificationChannel.setDescription("books download");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (subject != null) {
            toolbar.setTitle(subject + " Topper's Papers");
        }
        setSupportActionBar(toolbar);

        paperList = findViewById(R.id.sample_recycler);
        paperList.setVisibility(View.GONE);
        paperList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        paperList.addItemDecoration(new DividerItemDecoration(paperList.getContext(), DividerItemDecoration.VERTICAL));

        adapter = new PaperAdapter2(this, items, new PaperAdapter2.PaperActionListener() {
            @Override
            public void onSolvedClick(int pos) {
                Intent intent = new Intent(TopperYearActivity.this, TopperPaperActivity.class);
                intent.putExtra("Filename", subject + "_answersheet_" + ((Paper) items.get(pos)).getYear() + ".pdf");
                intent.putExtra("Download", ((Paper) items.get(pos)).getDownload());
                startActivity(intent);
            }

            @Override
            public void onUnsolvedClick(int pos) {

                String filename = ((Paper) items.get(pos)).getSubject() + "_" + ((Paper) items.get(pos)).getYear() + "_Allindia.pdf";
                Intent intent = new Intent(TopperYearActivity.this, TopperPaperActivity.class);
                intent.putExtra("Filename", filename);
                intent.putExtra("flag", 1);
                intent.putExtra("Download", ((Paper) items.get(pos)).getDownload());
                startActivity(intent);

            }

            @Override
            public void onDownloadClick(int pos) {

                downloadProgress = 0;

                // The paper, its files and whether one of them failed are held for this
                // download's own callbacks, whatever is tapped or inserted in the list meanwhile.
                final Paper paper = (Paper) items.get(pos);
                final boolean[] failed = {false};
                String paperName = paper.getSubject() + "_" + paper.getYear() + "_Allindia.pdf";
                String answerSheetName = subject + "_answersheet_" + paper.getYear() + ".pdf";

                // Both files are written under getFilesDir with the same names that loadPapers and
                // the viewer use to find them.
                final File allIndiaFile = new File(getFilesDir(), paperName);//all india paper
                final File answerSheetFile = new File(getFilesDir(), answerSheetName);//topper's answersheet

                // A single builder is shared by both files' notifications; only the notification
                // id tells them apart.
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(TopperYearActivity.this, "id");

                builder.setContentTitle("Topper's Paper Download").setContentText("Download in progress").setSmallIcon(R.drawable.ic_file_download_24dp);


                //check valid download
                int topperDownloadLimit = prefs.getInt("topper" + subject, 0);

                if (paper.getDownload()) {
                    new AlertDialog.Builder(TopperYearActivity.this).setTitle("Delete").setMessage("Do you want to delete this file.")
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    answerSheetFile.delete();
                                    allIndiaFile.delete();
                                    int download = prefs.getInt("topper" + subject, 0);
                                    // Deleting frees one pair, so 2 is subtracted to match the 2
                                    // added when the download started, stopping at 0.
                                    prefsEditor.putInt("topper" + subject, Math.max(download - 2, 0));

                                    prefsEditor.commit();
                                    paper.setDownload(false);
                                    adapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
                } else if (topperDownloadLimit >= 4) {
                    new AlertDialog.Builder(TopperYearActivity.this).setTitle("Limit Reached").setMessage("Your Download Limit of 2 Topper's Papers is reached. Delete Your previously downloaded Topper's papers to proceed").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else if (downloading) {
                    new AlertDialog.Builder(TopperYearActivity.this).setTitle("Download Error").setMessage("Another Paper is already downloading. Wait for previously queued paper to finish downloading then try again.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {//start downloading


                    // Set before the asynchronous tasks start, so a tap made while they run is
                    // refused at the check above.
                    downloading = true;

                    // Any exception from loading the ad is shown in a dialog, and the download
                    // carries on regardless.
                    try {
                        interstitialAd.loadAd();
                    } catch (Exception ex) {
                        new AlertDialog.Builder(TopperYearActivity.this).setTitle("Error").setMessage("Another Paper is already downloading. Wait for previously queued paper to finish downloading then try again.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

                    }

                    // Covers an ad that was loaded by an earlier tap and is still valid, since
                    // onAdLoaded will not fire again for it.
                    if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        interstitialAd.show();
                    }

                    // Both files are counted up front, for example 2 becomes 4, so a limit check
                    // made while they download already sees them. Each failed or cancelled file
                    // later subtracts 1.
                    int download = prefs.getInt("topper" + subject, 0);
                    download = download + 2;
                    prefsEditor.putInt("topper" + subject, download);
                    prefsEditor.commit();

                    StorageReference storageReference = FirebaseStorage.getInstance().getReference();
                    // Answer sheets are read from the "topper" folder, while question papers come
                    // from the storage root.
                    final StorageReference topperFolder = FirebaseStorage.getInstance().getReference().child("topper");


                    //downloading all india paper
                    storageReference.child(paperName).getFile(allIndiaFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {

                            // Shows the interstitial again if one is loaded when the paper
                            // finishes.
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }

                            int topperDownloadLimit = prefs.getInt("topper" + subject, 0);
                            // Above 4 means another download raised the counter past the limit
                            // while this one was running. This file is then removed and reported
                            // as failed, as it is when the answer sheet failed.
                            if (topperDownloadLimit > 4 || failed[0]) {
                                int download = prefs.getInt("topper" + subject, 0);
                                // Guarded against 0 so the counter never goes negative.
                                prefsEditor.putInt("topper" + subject, download != 0 ? download - 1 : download);
                                prefsEditor.commit();

                                if (allIndiaFile.exists()) {
                                    allIndiaFile.delete();
                                }
                                builder.setContentText("Download Failed").setProgress(0, 0, false);
                                notificationManager.notify(pos, builder.build());
                            } else {
                                builder.setContentText("Download complete").setProgress(0, 0, false);
                                notificationManager.notify(pos, builder.build());

                                // Marks the row as downloaded once the question paper arrives; the
                                // adapter refresh then shows the new state.
                                paper.setDownload(true);

                                adapter.notifyDataSetChanged();
                                if (AccessController.getContext() != null) {
                                    Toast.makeText(TopperYearActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            exception.printStackTrace();
                            // Recorded so that an answer sheet finishing later takes its failure
                            // branch, which deletes it and gives back its count.
                            failed[0] = true;
                            int download = prefs.getInt("topper" + subject, 0);
                            prefsEditor.putInt("topper" + subject, download != 0 ? download - 1 : download);
                            prefsEditor.commit();
                            builder.setContentText("Download Failed").setProgress(0, 0, false);
                            notificationManager.notify(pos, builder.build());
                            if (AccessController.getContext() != null) {
                                Toast.makeText(TopperYearActivity.this, "Download Fail", Toast.LENGTH_SHORT).show();
                            }
                            allIndiaFile.delete();
                            paper.setDownload(false);
                            adapter.notifyDataSetChanged();
                        }
                    }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {

                        @Override
                        public void onProgress(@NonNull FileDownloadTask.TaskSnapshot taskSnapshot) {


                            // Byte counts are cast to int and then divided by 1024 to give KB. For
                            // example, 524288 of 2097152 bytes gives 512 of 2048 KB, which is 25%.
                            // An unknown total of 0 keeps the last percentage.
                            int bytesTransferred = (int) taskSnapshot.getBytesTransferred() / 1024;
                            int totalByteCount = (int) taskSnapshot.getTotalByteCount() / 1024;

                            if (totalByteCount != 0) {
                                downloadProgress = bytesTransferred * 100 / totalByteCount;

                            }
                            builder.setContentText(downloadProgress + "%");
                            builder.setProgress(100, downloadProgress, false);
                            notificationManager.notify(pos, builder.build());
                        }
                    }).addOnCanceledListener(new OnCanceledListener() {



                        @Override
                        public void onCanceled() {
                            // A cancelled paper download gives back its 1 from the counter,
                            // stopping at 0.
                            int download = prefs.getInt("topper" + subject, 0);
                            prefsEditor.putInt("topper" + subject, download != 0 ? download - 1 : download);
                            prefsEditor.commit();
                        }
                    });

                    //downloading answersheet of topper's paper
                    topperFolder.child(answerSheetName).getFile(answerSheetFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {

                            // This task's end, success or failure, is the point that allows a new
                            // download.
                            downloading = false;
                            int topperDownloadLimit = prefs.getInt("topper" + subject, 0);
                            // Same rule as for the paper: the file is discarded when the counter
                            // has gone past 4 or the other file has already failed.
                            if (topperDownloadLimit > 4 || failed[0]) {
                                int download = prefs.getInt("topper" + subject, 0);
                                prefsEditor.putInt("topper" + subject, download != 0 ? download - 1 : download);
                                prefsEditor.commit();
                                if (answerSheetFile.exists()) {
                                    answerSheetFile.delete();
                                }
                                builder.setContentText("Download Failed").setProgress(0, 0, false);
                                notificationManager.notify(pos + 50, builder.build());
                            } else {
                                builder.setContentText("Download complete").setProgress(0, 0, false);
                                notificationManager.notify(pos + 50, builder.build());
                                // The row is marked downloaded only when its position is above 0.
                                if (pos > 0) {
                                    paper.setDownload(true);
                                }

                                adapter.notifyDataSetChanged();

                                if (AccessController.getContext() != null) {
                                    Toast.makeText(TopperYearActivity.this, "Download Successful", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {


                            // On failure the busy flag is cleared, the other task is told through
                            // failed, this file's count is given back, and the file is deleted.
                            downloading = false;
                            failed[0] = true;
                            int download = prefs.getInt("topper" + subject, 0);
                            prefsEditor.putInt("topper" + subject, download != 0 ? download - 1 : download);
                            prefsEditor.commit();
                            builder.setContentText("Download Failed").setProgress(0, 0, false);
                            notificationManager.notify(pos + 50, builder.build());
                            if (AccessController.getContext() != null) {
                                Toast.makeText(TopperYearActivity.this, "Download Fail", Toast.LENGTH_SHORT).show();
                            }
                            answerSheetFile.delete();
                            paper.setDownload(false);
                            adapter.notifyDataSetChanged();
                        }
                    }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {

                        @Override
                        public void onProgress(@NonNull FileDownloadTask.TaskSnapshot taskSnapshot) {
                            // Same KB percentage calculation as for the paper, posted under the
                            // answer sheet's own notification id.
                            int bytesTransferred = (int) taskSnapshot.getBytesTransferred() / 1024;
                            int totalByteCount = (int) taskSnapshot.getTotalByteCount() / 1024;


                            if (totalByteCount != 0) {
                                downloadProgress = bytesTransferred * 100 / totalByteCount;

                            }
                            builder.setContentText(downloadProgress + "%");
                            builder.setProgress(100, downloadProgress, false);
                            notificationManager.notify(pos + 50, builder.build());
                        }
                    }).addOnCanceledListener(new OnCanceledListener() {

                        @Override
                        public void onCanceled() {
                            // A cancelled answer sheet gives back its 1, stopping at 0.
                            int download = prefs.getInt("topper" + subject, 0);
                            prefsEditor.putInt("topper" + subject, download != 0 ? download - 1 : download);
                            prefsEditor.commit();
                        }
                    });
                }
            }

            @Override
            public void onRootClick(int pos) {

                new AlertDialog.Builder(TopperYearActivity.this).setTitle("Please Wait").setMessage("Try Again after 4-5 seconds. Sorry for the inconvenience caused.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

                String filename = ((Paper) items.get(pos)).getSubject() + "_" + ((Paper) items.get(pos)).getYear() + "_Allindia.pdf";
                Intent intent = new Intent(TopperYearActivity.this, EasyModeActivity.class);
                intent.putExtra("Solve", subject + "_answersheet_" + ((Paper) items.get(pos)).getYear() + ".pdf");
                intent.putExtra("Unsolve", filename);
                intent.putExtra("SolveDownload", ((Paper) items.get(pos)).getDownload());
                // Both download extras come from the one flag on the row, so the viewer treats the
                // two files as present or absent together.
                intent.putExtra("UnSolveDownload", ((Paper) items.get(pos)).getDownload());
                intent.putExtra("Type", "TopperPaper");
                startActivity(intent);
            }
        });
        paperList.setAdapter(adapter);

        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Puts the ad after the first paper only when more than one item is listed.
                // Otherwise only the list is refreshed.
                if (items.size() > 1) {
                    items.add(1, ad);
                }

                adapter.notifyDataSetChanged();

            }

            @Override
            public void onAdClicked(Ad ad) {
            }



            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // The ad is requested before the papers. If it arrives first, loadPapers' clear removes
        // it, and only an ad loaded after the papers stays in the list.
        nativeAd.loadAd();
        loadPapers();

    }

    /**
     * Queries the "topper paper" collection for documents whose subject equals this activity's
     * subject and rebuilds items from the result. It then sorts the list, recounts the downloads
     * and shows the list, or shows a toast if the query fails.
     */
    private void loadPapers() {

        FirebaseFirestore.getInstance().collection("topper paper").whereEqualTo("subject", subject).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                // Clearing leaves only Paper objects in the list, which the cast in the comparator
                // below relies on.
                items.clear();
                for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                    Paper paper = documentSnapshot.toObject(Paper.class);
                    String filepapername = subject + "_answersheet_" + paper.getYear() + ".pdf";
                    File file = new File(getFilesDir(), filepapername);
                    // A row counts as downloaded only when its answer-sheet file exists and is not
                    // empty; the question-paper file is not checked.
                    if (file.exists() && file.length() != 0) {
                        paper.setDownload(true);
                    }
                    items.add(paper);
                }

                //sort in descending order of year
                Collections.sort(items, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return ((Paper) o2).getYear().compareTo(((Paper) o1).getYear());
                    }
                });

                int topperCount = 0;
                // Counts the rows that were marked downloaded from the files found on disk.
                for (Paper paper : (ArrayList<Paper>) (ArrayList) items) {
                    if (paper.getDownload()) {
                        topperCount += 1;
                    }
                }

                Log.d("moh", topperCount + ":");
                // Rebuilds the counter from the files on disk, for example 1 pair gives 2. A count
                // above 2 leaves the stored counter as it was.
                if (topperCount <= 2) {//check valid download limit

                    if (prefsEditor != null) {
                        prefsEditor.putInt("topper" + subject, topperCount * 2);
                        prefsEditor.commit();
                    }
                }


                // An empty result still hides the spinner and shows an empty list, with this
                // toast.
                if (queryDocumentSnapshots.isEmpty()) {
                    Toast.makeText(TopperYearActivity.this, "File Not Available", Toast.LENGTH_SHORT).show();
                }

                progressBar.setVisibility(View.GONE);
                paperList.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure only a toast is shown; the progress bar stays visible and the list
                // stays hidden.
                Toast.makeText(TopperYearActivity.this, "File Does Not Exists", Toast.LENGTH_SHORT).show();
            }
        });

    }





    @Override
    protected void onStop() {

        super.onStop();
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
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
