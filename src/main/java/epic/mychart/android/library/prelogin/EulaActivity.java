/*
 * Builds the agreement screen in code: scrolling text above an end-aligned row of decline and
 * accept buttons. Acceptance is stored as a boolean preference that isAccepted reads. Each button
 * sets the result for the starting activity before closing the screen.
 */
package epic.mychart.android.library.prelogin;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.PreLoginMyChartActivity;
import epic.mychart.android.library.utilities.PreferenceUtil;

/**
 * The app's licence agreement, shown once before the first login. Accepting it is remembered on
 * the device; declining closes the screen without accepting.
 */
public class EulaActivity extends PreLoginMyChartActivity {

    private static final String ACCEPTED_KEY = "epic.mychart.android.library.prelogin.EulaActivity#accepted";

    /**
     * @return true once the user accepted the licence agreement on this device
     */
    public static boolean isAccepted() {
        // Defaults to false, so a device that never stored the key counts as not accepted.
        return PreferenceUtil.getBoolean(ACCEPTED_KEY, false);
    }

    static void setAccepted(boolean accepted) {
        PreferenceUtil.putBoolean(ACCEPTED_KEY, accepted);
    }

    @Override
    protected void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        TextView text = new TextView(this);
        text.setText(R.string.wp_eula_text_login);
        scroll.addView(text);
        // Height 0 with weight 1 gives the text all the space the buttons leave, so the buttons
        // stay visible however long the text is.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button decline = new Button(this);
        decline.setText(R.string.wp_eula_decline_login);
        // Declining writes nothing, so an earlier acceptance stays stored; the caller only sees
        // RESULT_CANCELED.
        decline.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button accept = new Button(this);
        accept.setText(R.string.wp_eula_accept_login);
        accept.setOnClickListener(v -> {
            // The flag is stored before the result is set and the screen closes, so a caller that
            // checks isAccepted afterwards already sees true.
            setAccepted(true);
            setResult(RESULT_OK);
            finish();
        });
        buttons.addView(decline);
        buttons.addView(accept);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * The screen shows only text from resources, so it reports its data as loaded from the start.
     */
    @Override
    protected boolean isDataLoaded() {
        return true;
    }
}
