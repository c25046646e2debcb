/*
 * Shows telemedicine instructions in an embedded web page and, depending on a mode, lets the user
 * move on to booking or to payment. newInstance stores the mode in the argument bundle and the
 * appointment directly in a field. onActivityCreated binds the views, reads the mode back, sets up
 * the toolbar and then loads the page. The mode is checked again when submit is tapped to pick the
 * next screen: mode 0 opens the first booking step, mode 1 opens the payment confirmation with the
 * stored appointment, and any other value hides the bottom bar so no choice is offered.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.Utils.Logger;

public class PSTelemedicinePaymentInstructionsFragment extends ToolBarFragment {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.submit_button)
    Button submitButton;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.bottom_margin_view)
    View bottomMarginView;

    /**
     * Stays 0, the general mode, when no arguments were supplied.
     */
    private int instructionMode;
    /**
     * Set only by newInstance and read only in payment mode when the confirmation screen is
     * opened.
     */
    Appointment appointment;

    public static final int GENERAL_INSTRUCTION_MODE = 0;
    public static final int PAYMENT_INSTRUCTION_MODE = 1;

    /**
     * Key under which the mode is kept in the arguments bundle.
     */
    public static final String INSTRUCTION_MODE_PARAM = "INSTRUCTION_MODE_PARAM";

    /**
     * Example: newInstance(PAYMENT_INSTRUCTION_MODE, appt) puts 1 under INSTRUCTION_MODE_PARAM and
     * holds appt in the field, so a later submit tap passes appt to the confirmation fragment.
     */
    public static PSTelemedicinePaymentInstructionsFragment newInstance(int instructionMode, Appointment appointment) {
        PSTelemedicinePaymentInstructionsFragment fragment = new PSTelemedicinePaymentInstructionsFragment();
        Bundle args = new Bundle();
        args.putInt(INSTRUCTION_MODE_PARAM, instructionMode);
        fragment.appointment = appointment;
        fragment.setArguments(args);
        return fragment;
    }


    public PSTelemedicinePaymentInstructionsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_telemedicine_payment_instructions, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }





    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here, once the view exists, because configureViews and loadInstructions
        // use the bound fields right after.
        ButterKnife.bind(PSTelemedicinePaymentInstructionsFragment.this, getView());
        // Without arguments the mode keeps its default of 0, which behaves as general mode.
        if(getArguments() != null)
        instructionMode = getArguments().getInt(INSTRUCTION_MODE_PARAM);
        configureViews();
        loadInstructions();
    }

    private void configureViews() {
        // Back style with the left button shown and the right button hidden; the title comes from
        // a string resource.
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(R.string.telemedicine_payment_instructions);

    }

    private void loadInstructions() {
        String instructionUrl;
        // Every branch picks the same endpoint; they differ only in the bottom area. Payment mode
        // relabels submit as proceed and hides the margin, and an unknown mode hides both the
        // bottom bar and its margin.
        if (instructionMode == GENERAL_INSTRUCTION_MODE) {
            // General instruction mode for Book Telemedicine Appointment
            instructionUrl = ServiceEndpoints.dfecInstructionUrl;
        } else if (instructionMode == PAYMENT_INSTRUCTION_MODE) {
            // Payment Instruction mode for Telemedicine Appointment Payment
            instructionUrl = ServiceEndpoints.dfecInstructionUrl;
            submitButton.setText(R.string.proceed);
            bottomMarginView.setVisibility(View.GONE);
        } else {
            instructionUrl = ServiceEndpoints.dfecInstructionUrl;
            bottomLayout.setVisibility(View.GONE);
            bottomMarginView.setVisibility(View.GONE);
        }



        // A transparent background lets the fragment's own background show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new WebChromeClient());
        // JavaScript, DOM storage, database and form-data saving are switched on so the page's
        // scripts and stored state work inside the view.
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setLoadWithOverviewMode(true);

        String currentLanguage = FlagshipApplication.currentLanguage;
        // With no connection the method returns before loading and before the page client is
        // attached, leaving the view empty and no progress dialog shown.
        if (!getMainActivity().isNetworkConnected()) {
            return;
        }
        // The dialog opened here is closed by onPageFinished or onReceivedError in the client
        // below.
        getMainActivity().showProgressDialog();
        // The endpoint string serves as a format pattern whose placeholder receives the current
        // language, so the page is fetched in the app's language.
        webView.loadUrl(String.format(instructionUrl, currentLanguage));

        // These callbacks keep the progress dialog in step with loading and decide where tapped
        // links go.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("onPageFinished");
                getMainActivity().hideProgressDialog();

            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log("onPageStarted");
                // Loading is aborted if the connection dropped between the request and the page
                // start.
                if (!getMainActivity().isNetworkConnected()) {
                    webView.stopLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.log("onReceivedError");

                // The dialog is hidden on error as well, so a failed load does not leave it
                // showing.
                getMainActivity().hideProgressDialog();
                if (!getMainActivity().isNetworkConnected()) {
                    webView.stopLoading();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("shouldOverrideUrlLoading");
                // Any URL containing "mailto" is handed to the system through an ACTION_VIEW
                // intent so a mail app can take it; failures such as no matching app are
                // swallowed.
                if (url.contains("mailto")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        // ignore, skip url
                    }
                } else {
                    // Other links stay inside this WebView instead of opening a browser.
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the URL was handled here.
                return true; // then it is not handled by default action
            }
        });
    }

    @OnClick(R.id.submit_button)
    void proceedClicked() {
        // Mode 0 opens the first booking step with two empty arguments; mode 1 shows the
        // confirmation fragment in the container with the appointment from newInstance; any other
        // mode does nothing, and its button is hidden anyway.
        if (instructionMode == GENERAL_INSTRUCTION_MODE) {
            DashboardNavigator.getInstance(getActivity()).showFragment(PSBookAppointmentStepOneFragment.newInstance("", ""));
        } else if (instructionMode == PAYMENT_INSTRUCTION_MODE) {
            DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.container, PSTelemedicinePaymentConfirmationFragment.newInstance(appointment));
        }
    }



}
