/*
 * Runs one guest call with the Vidyo connector, for the room handed over in an InitVideoResponse
 * extra. onCreate builds the screen and, if the response allows joining, connect initializes the
 * library and starts joining. The library's callbacks then set joined or end the screen. The
 * code's own exits go through fail or finishCall, and joined decides whether the result is
 * RESULT_OK. onDestroy releases the connector and the library.
 */
package epic.mychart.android.library.telemedicine.vidyo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vidyo.VidyoClient.Connector.Connector;
import com.vidyo.VidyoClient.Connector.ConnectorPkg;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.telemedicine.InitVideoResponse;

/**
 * The video visit itself: joins the room the server gave (host, room key, pin) as a guest with
 * the video library, shows the call and leaves it on request. The result is RESULT_OK after a
 * call that was joined, RESULT_CANCELED with an "error" extra after one that failed.
 */
public class VidyoVisitActivity extends AppCompatActivity {

    static final String EXTRA_APPOINTMENT = "VidyoVisitActivity#appointment";
    static final String EXTRA_RESPONSE = "VidyoVisitActivity#response";
    public static final String EXTRA_ERROR = "error";

    private Connector connector;
    private TextView statusView;
    /**
     * Set only when the library reports a successful join; leave and finishCall read it.
     */
    private boolean joined;

    public static Intent createIntent(Context context, Appointment appointment, InitVideoResponse response) {
        Intent intent = new Intent(context, VidyoVisitActivity.class);
        intent.putExtra(EXTRA_APPOINTMENT, appointment);
        intent.putExtra(EXTRA_RESPONSE, response);
        return intent;
    }

    /**
     * Whether the video library is present in this build.
     */
    public static boolean isVideoAvailable() {
        // Class.forName loads and initializes the class. A class that is present but fails to link
        // or initialize throws LinkageError and also counts as unavailable.
        try {
            Class.forName("com.vidyo.VidyoClient.Connector.Connector");
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wp_videovisit_title);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(this);
        statusView.setText(R.string.wp_videovisit_connecting);
        FrameLayout videoFrame = new FrameLayout(this);
        Button hangUp = new Button(this);
        hangUp.setText(R.string.wp_videovisit_hangup);
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        layout.addView(statusView);
        // Height 0 with weight 1 lets the video frame take all the height left after the status
        // text and the button.
        layout.addView(videoFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(hangUp);
        setContentView(layout);

        InitVideoResponse response = getIntent().getParcelableExtra(EXTRA_RESPONSE);
        // A missing or unjoinable response ends the screen before the library is touched.
        if (response == null || !response.isSuccess()) {
            fail();
            return;
        }
        connect(videoFrame, response);
    }

    private void connect(FrameLayout videoFrame, InitVideoResponse response) {
        try {
            // The UI context is set before initialize. If initialize returns false or the
            // Connector constructor throws, the screen ends through fail and connector stays null.
            ConnectorPkg.setApplicationUIContext(this);
            if (!ConnectorPkg.initialize()) {
                fail();
                return;
            }
            connector = new Connector(videoFrame, Connector.ConnectorViewStyle.VIDYO_CONNECTORVIEWSTYLE_Default, 4, "", "", 0);
        } catch (RuntimeException e) {
            fail();
            return;
        }
        // Joining is asynchronous: a false return means the attempt did not start. The outcome
        // arrives later in onSuccess, onFailure or onDisconnected.
        boolean started = connector.connectToRoomAsGuest(response.getHost(), response.getDisplayName(), response.getRoomKey(),
                response.getRoomPin(), new Connector.IConnect() {
                    @Override
                    public void onSuccess() {
                        joined = true;
                        statusView.setText(R.string.wp_videovisit_connected);
                    }

                    @Override
                    public void onFailure(Connector.ConnectorFailReason reason) {
                        fail();
                    }

                    @Override
                    public void onDisconnected(Connector.ConnectorDisconnectReason reason) {
                        finishCall();
                    }
                });
        if (!started) {
            fail();
        }
    }

    void leave() {
        // Once joined, leaving only disconnects, and the screen closes when onDisconnected calls
        // finishCall. Before a join it closes at once, with RESULT_CANCELED and no error extra.
        if (connector != null && joined) {
            connector.disconnect();
        } else {
            finishCall();
        }
    }

    private void finishCall() {
        setResult(joined ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private void fail() {
        statusView.setText(R.string.wp_videovisit_failed);
        Intent data = new Intent();
        // The error extra holds the same text the status view shows.
        data.putExtra(EXTRA_ERROR, getString(R.string.wp_videovisit_failed));
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // disable is called only if a connector was made. uninitialize runs in every case,
        // including when fail ended the screen before initialize ran.
        if (connector != null) {
            connector.disable();
            connector = null;
        }
        ConnectorPkg.setApplicationUIContext(null);
        ConnectorPkg.uninitialize();
        super.onDestroy();
    }
}
