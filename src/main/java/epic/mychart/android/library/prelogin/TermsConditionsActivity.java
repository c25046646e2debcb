/*
 * Builds a terms screen in code, fetches the terms text through AuthenticationService and reports
 * how this login step ended as a local broadcast. initViews lays out a scrolling text area above
 * decline and accept buttons. loadData fills the text and is the only path that enables accept.
 * accept asks the server to record acceptance and, once that succeeds, finishWorkflow broadcasts
 * true; decline and the back key call finishWorkflow with false. The reported flag keeps each
 * activity to at most one broadcast, whichever path ends it first.
 */
package epic.mychart.android.library.prelogin;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.PostLoginMyChartActivity;

/**
 * Shows the organization's terms and conditions (or the proxy disclaimer) during a login. Accepting
 * tells the server ({@code acceptTermsConditions}); either way the login is told through the
 * {@code termsConditionsFinished} broadcast whether the terms were accepted.
 */
public class TermsConditionsActivity extends PostLoginMyChartActivity {

    /**
     * Action of the local broadcast that ends this step; its EXTRA_COMPLETE extra is true after a
     * successful accept and false after decline or back.
     */
    static final String ACTION_FINISHED = "termsConditionsFinished";
    static final String EXTRA_COMPLETE = "termsConditionsWorkflowComplete";

    private TextView termsView;
    private Button acceptButton;
    /**
     * Set by the first finishWorkflow call, so a later call (for example back pressed while
     * finishing after an accept) closes the activity without a second broadcast.
     */
    private boolean reported;

    @Override
    protected void initViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        termsView = new TextView(this);
        scroll.addView(termsView);
        // Height 0 with weight 1 makes the scroll view take all the space the button row leaves,
        // so the buttons stay on screen however long the terms are.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button decline = new Button(this);
        decline.setText(R.string.wp_terms_decline_login);
        decline.setOnClickListener(v -> finishWorkflow(false));
        acceptButton = new Button(this);
        acceptButton.setText(R.string.wp_terms_accept_login);
        // Stays disabled until onSucceeded in loadData has shown the terms, so acceptance can't be
        // sent before the text is loaded.
        acceptButton.setEnabled(false);
        acceptButton.setOnClickListener(v -> accept());
        buttons.addView(decline);
        buttons.addView(acceptButton);
        root.addView(buttons);
        setContentView(root);
    }

    @Override
    protected void loadData() {
        // Asks only for the proxy disclaimer when acceptance is required and the session's terms
        // setting is PROXYDISCLAIMERONLY; in every other case proxyOnly is false.
        boolean proxyOnly = LoginPreferences.requiresTermsAcceptance() && isProxyDisclaimerOnly();
        AuthenticationService.loadTermsConditions(proxyOnly, new AuthenticationService.TermsConditionsCallback() {
            @Override
            public void onSucceeded(TermsConditions terms) {
                termsView.setText(terms.getText());
                acceptButton.setEnabled(true);
                setDataLoaded(true);
            }

            @Override
            public void onFailed() {
                // Accept is left disabled here, so after a failed load the patient can only
                // decline or go back.
                termsView.setText(R.string.wp_terms_load_failed_login);
            }
        });
    }

    private static boolean isProxyDisclaimerOnly() {
        return epic.mychart.android.library.utilities.Session.getTermsConditions()
                == epic.mychart.android.library.general.TermsConditionsEnum.PROXYDISCLAIMERONLY;
    }

    private void accept() {
        // Disabled while the request runs so repeated taps send acceptance once; onFailed turns it
        // back on so the patient can retry.
        acceptButton.setEnabled(false);
        AsyncTask task = AuthenticationService.acceptTermsConditions(new AuthenticationService.AcceptTermsCallback() {
            @Override
            public void onSucceeded() {
                finishWorkflow(true);
            }

            @Override
            public void onFailed() {
                acceptButton.setEnabled(true);
                termsView.setText(R.string.wp_terms_accept_failed_login);
            }
        });
    }

    private void finishWorkflow(boolean accepted) {
        if (!reported) {
            reported = true;
            Intent intent = new Intent(ACTION_FINISHED);
            intent.putExtra(EXTRA_COMPLETE, accepted);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Runs whether or not the broadcast was already sent, so every call closes the screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as declining: the login hears false rather than nothing.
        finishWorkflow(false);
    }
}
