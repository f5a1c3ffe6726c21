/*
 * Offers sharing a fixed text message with a store link to this app through the system chooser, or
 * skipping ahead to PlaylistActivity with the Subject extra passed along. onShareClicked takes a
 * View and is public, the signature Android requires for a handler named in a layout's onClick
 * attribute.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class ShareActivity extends AppCompatActivity {
    private String subject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        Button skip = findViewById(R.id.skip);
        // The listener reads subject at click time, so setting it after the listener still passes
        // the intent's value.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShareActivity.this, PlaylistActivity.class);

                intent.putExtra("Subject", subject);
                startActivity(intent);
            }
        });

        subject = getIntent().getStringExtra("Subject");
    }

    public void onShareClicked(View view){

        String shareBody = "Check it out, It's an App you were looking for:\n\nhttps://play.google.com/store/apps/details?id=questionpaper.cbse.class12_solvedquestionpapers";
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.setType("text/plain");
        Intent shareIntentChooser = Intent.createChooser(shareIntent, "Share Using");
        // Starts the chooser only when some app handles plain-text sends, avoiding an
        // ActivityNotFoundException.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntentChooser);
        }
    }
}
