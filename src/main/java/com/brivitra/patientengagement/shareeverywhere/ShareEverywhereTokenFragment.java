/*
 * Displays a share token with a live countdown to its expiration, instructions that name the
 * accessor and highlight the site address, and a dismiss button. newInstance packs the token,
 * expiration, accessor name and patient context into the arguments Bundle, onCreate copies them
 * into fields, and onCreateView builds the layout from those fields. While the fragment is
 * resumed, a one-second CountDownTimer rewrites the expiration label and reports expiry to the
 * listener when it runs out; onPause cancels it and the next onResume starts a new one. The
 * listener is set through setListener and is not stored in the arguments, so a recreated fragment
 * has none until it is set again.
 */
package com.brivitra.patientengagement.shareeverywhere;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ShareEverywhereTokenFragment extends Fragment {

    private static final String ARG_SHARE_TOKEN = ".shareeverywhere.ShareEverywhereTokenFragment#ARG_SHARE_TOKEN";
    private static final String ARG_EXPIRATION = ".shareeverywhere.ShareEverywhereTokenFragment#ARG_EXPIRATION";
    private static final String ARG_ACCESSOR_NAME = ".shareeverywhere.ShareEverywhereTokenFragment#ARG_ACCESSOR_NAME";
    private static final String ARG_PATIENT_CONTEXT = ".shareeverywhere.ShareEverywhereTokenFragment#ARG_PATIENT_CONTEXT";
    /**
     * Absolute moment the token lapses; startExpirationTimer measures the time left from it
     * against the device clock on every resume.
     */
    private Date expiration;
    private String accessorName;
    private ShareTokenListener listener;
    /**
     * Holds the running timer only between onResume and onPause; cancelExpirationTimer clears it,
     * so each resume starts a fresh timer.
     */
    private CountDownTimer countdownTimer;
    private PatientContext patientContext;
    private String shareToken;

    public ShareEverywhereTokenFragment() {
    }

    /**
     * Remaining time is recomputed from the wall clock on each call, so after a pause the
     * countdown resumes at the true time left rather than where the cancelled timer stopped; with
     * expiration 90 s away the label shows 1:30 and then drops by a second each tick.
     */
    private void startExpirationTimer() {
        Date now = new Date();
        // If expiration has already passed, this is zero. CountDownTimer then finishes
        // at once, which fires onShareTokenExpired.
        long millisLeft = Math.max(0, expiration.getTime() - now.getTime());

        // Fills the label before the timer delivers its first tick; with zero left the timer goes
        // straight to onFinish without any tick, so this call is what shows 0:00.
        updateExpirationText(millisLeft);
        countdownTimer = new CountDownTimer(millisLeft, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateExpirationText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The listener is optional, so expiry goes unreported when none has been set.
                if (listener != null) {
                    listener.onShareTokenExpired(shareToken);
                }
            }
        }.start();
    }

    /**
     * Formats the localized instructions with the accessor name and the site address, then finds
     * that address in the result and makes it bold in the branded card color; with no Context the
     * text stays empty.
     */
    private SpannableStringBuilder createInstructions() {
        String instructionsText = "";
        if (getContext() != null) {
            instructionsText = StringUtils.getStringForRtl(getContext(), R.string.wp_share_everywhere_active_token_instructions, accessorName, "www.shareeverywhere.com");
        }

        SpannableStringBuilder spannableInstructions = new SpannableStringBuilder(instructionsText);
        // The address is searched for after formatting because its position depends on the
        // translated string, and the span covers exactly its length.
        int startIndex = instructionsText.indexOf("www.shareeverywhere.com");
        int endIndex = startIndex + "www.shareeverywhere.com".length();

        int brandedColor = getContext().getResources().getColor(R.color.wp_share_everywhere_token_card_color);
        ForegroundColorSpan brandedColorSpan = new ForegroundColorSpan(brandedColor);
        spannableInstructions.setSpan(brandedColorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableInstructions.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableInstructions;
    }

    /**
     * Values go into the arguments Bundle rather than fields so they survive the fragment being
     * recreated; the Date is stored as Serializable and the PatientContext as Parcelable.
     */
    public static ShareEverywhereTokenFragment newInstance(String shareToken, Date expiration, String accessorName, PatientContext patientContext) {
        ShareEverywhereTokenFragment fragment = new ShareEverywhereTokenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHARE_TOKEN, shareToken);
        args.putSerializable(ARG_EXPIRATION, expiration);
        args.putString(ARG_ACCESSOR_NAME, accessorName);
        args.putParcelable(ARG_PATIENT_CONTEXT, patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Splits the remaining milliseconds into whole minutes and leftover seconds, both truncated:
     * 125,900 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as 2:05. Minutes are not wrapped
     * into hours, so 3,700,000 ms shows 61:40, and Locale.US keeps the digits ASCII whatever the
     * device language.
     */
    private void updateExpirationText(long millisUntilFinished) {
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));

        String timeStringFormat = "%d:%02d";
        String timeString = String.format(Locale.US, timeStringFormat, minutes, seconds);

        String expirationText = getContext().getString(R.string.wp_share_everywhere_token_expiration, timeString);
        TextView expirationTextView = (TextView) getView().findViewById(R.id.wp_share_everywhere_share_token_expiration);
        expirationTextView.setText(expirationText);
    }

    private void cancelExpirationTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Only notifies the listener; the countdown keeps running and the fragment stays in place
     * until the host acts.
     */
    public void dismissToken() {
        if (listener != null) {
            listener.onShareTokenDismissed(shareToken);
        }
    }

    public void setListener(ShareTokenListener listener) {
        this.listener = listener;
    }

    /**
     * Each field is filled from the arguments only while it is still null, so values this instance
     * already holds are kept; with no arguments every field stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        if (shareToken == null) {
            shareToken = args.getString(ARG_SHARE_TOKEN);
        }
        if (expiration == null) {
            expiration = (Date) args.getSerializable(ARG_EXPIRATION);
        }
        if (accessorName == null) {
            accessorName = args.getString(ARG_ACCESSOR_NAME);
        }
        if (patientContext == null) {
            patientContext = args.getParcelable(ARG_PATIENT_CONTEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.wp_sew2_token_fragment, container, false);

        // The background uses the patient's organization theme, while the dismiss control below is
        // tinted from the session-wide theme in SessionStore; each step is skipped when its source
        // is null.
        if(patientContext.getOrganization() != null) {
            int backgroundColorInt = patientContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR);
            view.setBackgroundColor(backgroundColorInt);
        }

        TextView instructionsTextView = (TextView) view.findViewById(R.id.wp_share_everywhere_token_instructions);
        instructionsTextView.setText(createInstructions());

        TextView shareTokenTextView = (TextView) view.findViewById(R.id.wp_share_everywhere_share_token);
        shareTokenTextView.setText(shareToken);

        ImageView dismissTokenIcon = (ImageView) view.findViewById(R.id.wp_share_everywhere_dismiss_token_button_icon);
        TextView dismissTokenTitle = (TextView) view.findViewById(R.id.wp_share_everywhere_dismiss_token_button_title);
        IPETheme theme = SessionStore.getTheme();

        if (theme != null) {
            int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            UiThemeUtils.tintDrawable(dismissTokenIcon.getDrawable(), tintColor);
            dismissTokenTitle.setTextColor(tintColor);
        }

        LinearLayout dismissTokenButton = (LinearLayout) view.findViewById(R.id.wp_share_everywhere_dismiss_token_button);
        dismissTokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissToken();
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here pairs with the start in onResume, so the timer ticks only while the
        // fragment is resumed and stops writing to the label once paused.
        cancelExpirationTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        startExpirationTimer();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Posting defers the focus event so it runs on the UI thread after this lifecycle step
        // finishes, asking accessibility services to focus the title.
        final TextView tokenTitle = (TextView) getView().findViewById(R.id.wp_share_everywhere_token_title);
        tokenTitle.post(new Runnable() {
            @Override
            public void run() {
                tokenTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        });
    }

    /**
     * Callbacks from the fragment to its host; both pass back the token string so the host can
     * tell which token was dismissed or expired.
     */
    public interface ShareTokenListener {
        void onShareTokenDismissed(String shareToken);

        void onShareTokenExpired(String shareToken);
    }

}
