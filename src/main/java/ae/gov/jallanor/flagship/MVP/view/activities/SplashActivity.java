/*
 * Launch screen that resets the cached session until SHOULD_NOT_CLEAR_CACHE_KEY has been set, then
 * after three seconds opens the tips, the terms or the main screen. The choice follows persisted
 * CacheManager flags. A SERVICE_ID_EXTRA from the launching intent is posted to EventBus as a
 * notification click 1.5 seconds after MainActivity is started. While it is alive, the activity is
 * the context of the session and patient-services managers.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends Activity {

    String serviceId = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Each context is cleared only when it still equals this activity, so one already taken
        // over by MainActivity is left alone.
        if (SessionManager.getInstance(this).context == this)
            SessionManager.getInstance(this).context = null;
        if (PatientServicesManager.getInstance(this).context == this)
            PatientServicesManager.getInstance(this).context = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);
        // Uses a throwaway WebView to clear the shared cache, disk files included because of the
        // true argument; a failure is ignored.
        try {new WebView(this).clearCache(true);} catch (Exception e) {}
        resetSessionIfNeeded();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                routeToNextScreen();
            }
        }, 3000);
        // The extra can be read after the routing is scheduled because the Runnable runs three
        // seconds later on this thread.
        serviceId = getIntent().getStringExtra("SERVICE_ID_EXTRA");
        SessionManager.getInstance(this).context = this;
        PatientServicesManager.getInstance(this).context = this;
    }

    private void resetSessionIfNeeded() {
        // Runs until the flag is first set: it logs out, drops the cached user and the
        // notifications-read marker, and sets the flag so later launches keep the session.
        if (!CacheManager.getInstance(this).getValue(CacheManager.SHOULD_NOT_CLEAR_CACHE_KEY, false)) {
            CacheManager.getInstance(this).setLoggedIn(false);
            CacheManager.getInstance(this).clearUser();
            CacheManager.getInstance(this).setValue(CacheManager.SHOULD_NOT_CLEAR_CACHE_KEY, true);
            CacheManager.getInstance(this).clearValue(CacheManager.IS_NOTIFICATIONS_READ_KEY);
        }
    }

    private void routeToNextScreen() {
        // On first launch the flag is absent and reads false, so it is set and the tips are shown;
        // later launches show the terms until they are accepted, and MainActivity after that.
        if (!CacheManager.getInstance(this).getValue(CacheManager.IS_FIRST_LAUNCH_KEY, false)) {
            CacheManager.getInstance(this).setValue(CacheManager.IS_FIRST_LAUNCH_KEY, true);
            startActivity(new Intent(this, TipsActivity.class));
            finish();
        } else {
            if (!CacheManager.getInstance(this).getValue(CacheManager.IS_ACCEPT_TERMS_CONDITION_KEY, false)) {
                startActivity(new Intent(this, TermsAndConditionsActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                // With a service id, the splash stays alive 1.5 seconds so MainActivity has time
                // to start before the notification event is posted; the id is then cleared and the
                // splash finishes.
                if (serviceId != null && !serviceId.isEmpty()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_NOTIFICATION_CLICK_KEY, serviceId));
                            serviceId = null;
                            finish();
                        }
                    }, 1500);
                } else
                    finish();
            }
        }
    }
}
