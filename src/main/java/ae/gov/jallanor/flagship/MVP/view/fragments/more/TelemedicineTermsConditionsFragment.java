/*
 * Shows telemedicine terms in a web view. When the button is pressed, it posts the appointment's
 * patient details and then starts the video call screen. newInstance packs the appointment, the
 * call parameters and the display options into the arguments bundle. onActivityCreated reads them
 * back into fields, sets the title and toolbar, and loads the content. Local content is loaded as
 * given; remote content gets a JavaScript-enabled page with a progress dialog and network checks.
 * openCallVideoActivity later relies on the fields filled in onActivityCreated, so that method
 * must have run before the button is pressed.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.activities.vidyoconnector.TeleVidyoActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

public class TelemedicineTermsConditionsFragment extends ToolBarFragment {

    private static final String TITLE_PARAM = "TITLE_PARAM";
    private static final String CONTENT_HTML_PARAM = "CONTENT_HTML_PARAM";
    private static final String SHOW_BOTTOM_LAYOUT_PARAM = "SHOW_BOTTOM_LAYOUT_PARAM";
    private static final String IS_REMOTE_URL_PARAM = "IS_REMOTE_URL_PARAM";
    /**
     * Read from the arguments in onActivityCreated and sent to postPatientDetails when the button
     * is pressed.
     */
    private Appointment appointment;
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.titleText)
    TextView titleText;

    private String title;
    private String contentHtml;
    private boolean isRemoteUrl;
    /**
     * Call parameters copied from the arguments. They are passed unchanged as intent extras to
     * TeleVidyoActivity.
     */
    private String roomKey;
    private String portal;
    private String encryptData;
    private boolean isVideoVisit;

    private void setupToolbar() {

        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

    }

    /**
     * Each key written here must match the key read in onActivityCreated. The appointment goes in
     * as a Parcelable under "APPOINTEMENT".
     */
    public static TelemedicineTermsConditionsFragment newInstance(Appointment appointment, boolean showBottomLayout,
                                                                  String title, String contentHtml, boolean isRemoteUrl,
                                                                  String roomKey, String encryptData, String portal, boolean isVideoVisit) {
        TelemedicineTermsConditionsFragment fragment = new TelemedicineTermsConditionsFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_BOTTOM_LAYOUT_PARAM, showBottomLayout);
        args.putString(TITLE_PARAM, title);
        args.putString(CONTENT_HTML_PARAM, contentHtml);
        args.putString("BUNDLE_EXTRA_ROOM_KEY", roomKey);
        args.putString("BUNDLE_EXTRA_ENCRYPT_DATA", encryptData);
        args.putString("BUNDLE_EXTRA_PORTAL", portal);
        args.putBoolean("BUNDLE_EXTRA_IS_VIDEO_VISIT", isVideoVisit);
        args.putBoolean(IS_REMOTE_URL_PARAM, isRemoteUrl);
        args.putParcelable("APPOINTEMENT", appointment);
        fragment.setArguments(args);
        return fragment;
    }

    public TelemedicineTermsConditionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        // Without arguments, every field keeps its default: null strings and false flags. That
        // leads to the local branch with the default terms.
        if (getArguments() != null) {
            getArguments().getBoolean(SHOW_BOTTOM_LAYOUT_PARAM);
            title = getArguments().getString(TITLE_PARAM);
            contentHtml = getArguments().getString(CONTENT_HTML_PARAM);
            isRemoteUrl = getArguments().getBoolean(IS_REMOTE_URL_PARAM);
            roomKey = getArguments().getString("BUNDLE_EXTRA_ROOM_KEY");
            portal = getArguments().getString("BUNDLE_EXTRA_PORTAL");
            encryptData = getArguments().getString("BUNDLE_EXTRA_ENCRYPT_DATA");
            isVideoVisit = getArguments().getBoolean("BUNDLE_EXTRA_IS_VIDEO_VISIT");
            appointment = getArguments().getParcelable("APPOINTEMENT");
        }

        // A null title leaves titleText with whatever text the layout gave it.
        if (title != null) {
            titleText.setText(title);
        }

        setupToolbar();


        // The local branch sets up no JavaScript, no client and no progress dialog; it only loads
        // the URL and clears the background.
        if (!isRemoteUrl) {

            String urlDefault = getString(R.string.terms_default_file);
            String url = contentHtml != null && !contentHtml.isEmpty() ? contentHtml : urlDefault;


            webView.loadUrl(url);
            webView.setBackgroundColor(Color.TRANSPARENT);

        } else {

            webView.setBackgroundColor(Color.TRANSPARENT);

            // Draws this web view through a software layer instead of hardware acceleration.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            webView.setWebChromeClient(new WebChromeClient());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSaveFormData(true);
            settings.setLoadWithOverviewMode(true);
            // With no network, the method returns here. Settings have been applied, but there is
            // no progress dialog, no load and no WebViewClient.
            if (!getMainActivity().checkNetworkOrAlert())
                return;
            // The dialog shown here is closed by onPageFinished or onReceivedError in the client
            // installed below.
            getMainActivity().showProgressDialog();
            // In the remote branch, contentHtml is passed to loadUrl as a full URL, with no
            // fallback or prefix.
            webView.loadUrl(contentHtml);




            // Installed right after loadUrl on the same thread, so the callbacks of that load
            // reach this client.
            webView.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Logger.d("onPageFinished");
                    getMainActivity().dismissProgressDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Logger.d("onPageStarted");

                    // Rechecks connectivity at every page start, including later navigations, and
                    // stops the load if the check fails.
                    if (!getMainActivity().checkNetworkOrAlert()) {
                        webView.stopLoading();
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Logger.d("onReceivedError");
                    // Closes the dialog on every reported error before rechecking the network.
                    // This form of onReceivedError can also fire for subresources of the page.
                    getMainActivity().dismissProgressDialog();

                    if (!getMainActivity().checkNetworkOrAlert()) {

                        webView.stopLoading();
                    }

                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    Logger.d("shouldOverrideUrlLoading");
                    // Returning false keeps every navigation inside this web view.
                    return false;
                }


            });

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_telemedicine_terms_conditions, container, false);
    }

    /**
     * Runs on the bound button. It shows the dialog, posts the patient details for the stored
     * appointment, and starts the call only if the post succeeds.
     */
    @OnClick(R.id.button)
    public void openCallVideoActivity(){
        getMainActivity().showProgressDialog();
        PatientServicesManager.getInstance(getMainActivity())
                .postPatientDetails(appointment, new PatientServicesManager.PostPatientDetailsListener() {
                    @Override
                    public void onFailure(String message) {
                        // On failure, the dialog closes and the manager's message is shown; no
                        // call screen starts.
                        getMainActivity().dismissProgressDialog();
                        getMainActivity().showErrorMessage(message);
                    }

                    @Override
                    public void onSuccess(boolean value) {
                        getMainActivity().dismissProgressDialog();
                        Intent intent = new Intent(getActivity(), TeleVidyoActivity.class);
                        // Values read under BUNDLE_EXTRA_ keys are passed on under matching
                        // INTENT_EXTRA_ keys.
                        intent.putExtra("INTENT_EXTRA_ROOM_KEY", roomKey);
                        intent.putExtra("INTENT_EXTRA_PORTAL", portal);
                        intent.putExtra("INTENT_EXTRA_ENCRYPT_DATA", encryptData);
                        // The display name is the first name of SessionManager's currentUser, so a
                        // user must be in session when the post succeeds.
                        intent.putExtra("INTENT_EXTRA_DISPLAY", SessionManager.getInstance(getActivity()).currentUser.getFirstname());
                        intent.putExtra("INTENT_EXTRA_IS_VIDEO_VISIT", isVideoVisit);
                        getMainActivity().startActivity(intent);
                        // Once the call activity is started, the dashboard overlay is popped if
                        // one is shown.
                        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                    }
                });
    }
}
