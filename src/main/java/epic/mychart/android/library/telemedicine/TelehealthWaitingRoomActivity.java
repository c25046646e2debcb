/*
 * Shows a waiting screen for one appointment and runs a polling loop. onResume starts a provider
 * check, and each answer that says the provider is absent schedules the next check on the
 * main-thread handler. An answer that says the provider is present triggers join, which opens the
 * video visit, returns RESULT_OK and closes this screen. active, joining and pollGeneration stop
 * the loop while the screen is paused or a join request is out.
 */
package epic.mychart.android.library.telemedicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.telemedicine.vidyo.VidyoVisitActivity;

/**
 * The waiting room of a video visit: asks the server every few seconds whether the provider has
 * joined; once they have, asks to join and opens the visit. Leaving the screen stops asking.
 */
public class TelehealthWaitingRoomActivity extends AppCompatActivity {

    static final String EXTRA_APPOINTMENT = "TelehealthWaitingRoomActivity#appointment";
    /**
     * The delay is counted from each answer, not from the previous request, so with a slow reply
     * the checks come more than five seconds apart.
     */
    static final long POLL_INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Appointment appointment;
    private TextView statusView;
    private boolean active;
    private boolean joining;
    /**
     * Raised on each pause. A check remembers the value it was sent under, and its answer is
     * ignored if the value has changed since. For example, a check sent at 0 and answered after a
     * pause and resume finds 1 and is dropped, so it cannot start a second loop beside the one
     * onResume began.
     */
    private int pollGeneration;

    public static Intent createIntent(Context context, Appointment appointment) {
        Intent intent = new Intent(context, TelehealthWaitingRoomActivity.class);
        intent.putExtra(EXTRA_APPOINTMENT, appointment);
        return intent;
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkProvider();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wp_videovisit_waitroom_title);
        appointment = getIntent().getParcelableExtra(EXTRA_APPOINTMENT);
        statusView = new TextView(this);
        statusView.setText(R.string.wp_videovisit_waitroom_waiting);
        setContentView(statusView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        // Without an appointment no request can be built, so the error text is shown and polling
        // never starts.
        if (appointment == null) {
            statusView.setText(R.string.wp_videovisit_waitroom_error);
            return;
        }
        checkProvider();
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        // Invalidates the answers to checks already in flight; removeCallbacks drops a check still
        // waiting to run.
        pollGeneration++;
        handler.removeCallbacks(poll);
    }

    void checkProvider() {
        if (!active || joining) {
            return;
        }
        final int generation = pollGeneration;
        TelemedicineUtil.checkProviderStatus(appointment, new TelemedicineUtil.ProviderStatusCallback() {
            @Override
            public void onStatus(GetProviderStatusResponse response) {
                if (!active || generation != pollGeneration) {
                    return;
                }
                if (response.isProviderAvailable()) {
                    join();
                } else if (active) {
                    handler.postDelayed(poll, POLL_INTERVAL_MS);
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (active && generation == pollGeneration) {
                    handler.postDelayed(poll, POLL_INTERVAL_MS);
                }
            }
        });
    }

    void join() {
        // Set before the request, so checkProvider stays idle until the answer comes; both
        // callbacks clear it. After a failed join no new check is scheduled, so polling resumes
        // only when the screen is resumed again.
        joining = true;
        TelemedicineUtil.requestVideoToken(appointment, new TelemedicineUtil.VideoTokenCallback() {
            @Override
            public void onSuccess(InitVideoResponse response) {
                joining = false;
                if (response.isSuccess()) {
                    startActivity(VidyoVisitActivity.createIntent(TelehealthWaitingRoomActivity.this, appointment, response));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    statusView.setText(R.string.wp_videovisit_waitroom_error);
                }
            }

            @Override
            public void onError(ServiceError error) {
                joining = false;
                statusView.setText(R.string.wp_videovisit_waitroom_error);
            }
        });
    }
}
