/*
 * Reads two Realtime Database values once when the screen opens, "force_update" and
 * "latest_version", and saves them in the "SQP" preferences as "forceupdate" and "latest" for
 * other screens to read. The update button opens the app's Play Store page.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class UpdateActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        prefs = getSharedPreferences("SQP", Context.MODE_PRIVATE);
        // Both single-value listeners share this editor, and each commits its own key on its own,
        // in whichever order the reads return.
        final SharedPreferences.Editor editor = prefs.edit();
        DatabaseReference rootReference = FirebaseDatabase.getInstance().getReference();
        DatabaseReference forceUpdate = rootReference.child("force_update");

        DatabaseReference latestUpdate = rootReference.child("latest_version");


        forceUpdate.addListenerForSingleValueEvent( new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot forceupdate) {
                // Read as a boxed Boolean, so a missing node gives null, stored as false.
                Boolean res = forceupdate.getValue(Boolean.class);
                editor.putBoolean("forceupdate",Boolean.TRUE.equals(res));
                editor.commit();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        latestUpdate.addListenerForSingleValueEvent( new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot latest) {
                // A missing node gives null, and putting null for a string key removes "latest"
                // instead of storing a value.
                String latestVersion = latest.getValue(String.class);

                editor.putString("latest",latestVersion);
                editor.commit();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });



    }
    /**
     * Public with a single View parameter, the signature that a layout onClick attribute requires.
     * It sends a browsable VIEW intent to the store page.
     */
    public void onUpdateClicked(View view) {


        Intent i=new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=questionpaper.cbse.class12_solvedquestionpapers"));
        startActivity(i);


    }
}
