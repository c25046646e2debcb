/*
 * First step of the post-login refresh, run on the UI thread by
 * MainActivity.startPostLoginRefresh; it keeps the activity and credentials that
 * DelayedRefreshRunnable reads through its parent field.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import android.os.Handler;

// Shows the progress dialog and logs in again after 15 seconds
class PostLoginRunnable implements Runnable {

    final MainActivity activity;
    final String username;
    final String password;

    PostLoginRunnable(MainActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        activity.showProgressDialog();
        // Handler() binds to the running thread's Looper, here the UI thread, so the delayed login
        // starts there too.
        new Handler().postDelayed(new DelayedRefreshRunnable(this), 15000);
    }
}
