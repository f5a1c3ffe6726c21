/*
 * Handles the drawer items of the subject screens. Share, review and feedback hand off to other
 * apps through intents. Change stream opens MainActivity for a result, so the calling screen can
 * reload itself when it returns.
 */
package questionpaper.cbse.class12_solvedquestionpapers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * The drawer of the subject screens (SubjectListActivity, DashboardActivity): share, review,
 * feedback and change stream.
 */
class DrawerMenu implements NavigationView.OnNavigationItemSelectedListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;

    DrawerMenu(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The item is unchecked and the drawer closed before acting, so no entry stays highlighted
        // when the user comes back.
        menuItem.setChecked(false);
        drawerLayout.closeDrawers();
        if(menuItem.getItemId()==R.id.share)
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=questionpaper.cbse.class12_solvedquestionpapers");
            sendIntent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(sendIntent, "Share Using");
            // resolveActivity checks that some app accepts text shares; without one, startActivity
            // would throw ActivityNotFoundException.
            if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(shareIntent);
            }

        }
        if(menuItem.getItemId()==R.id.review)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=questionpaper.cbse.class12_solvedquestionpapers"));
            activity.startActivity(intent);
        }
        if(menuItem.getItemId()==R.id.feedback)
        {
            // ACTION_SENDTO with a mailto URI limits the choice to email apps and fills in the
            // address.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto","feedback@questionpapers.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Class 12-Solved Question Papers App");
            activity.startActivity(Intent.createChooser(intent, "Send feedback using"));
        }
        if(menuItem.getItemId()==R.id.stream)
        {
            Intent intent = new Intent(activity,MainActivity.class);
            intent.putExtra("data","0");
            // Request code 1 brings the result back through onActivityResult,
            // which reloads the screen from the stream saved in preferences.
            activity.startActivityForResult(intent,1);
        }
        // Returning true marks the tap as handled for every item, including ids not matched above.
        return true;
    }
}
