/*
 * Shows a corona information screen with four cards, each opening a web page in an external
 * viewer, and picks an English or Arabic address based on the app language. onCreateView inflates
 * the layout. onActivityCreated then binds the views through ButterKnife and styles the toolbar,
 * and the view binding routes each card's tap to its handler. The language is read once, when the
 * fragment object is built.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.corona;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CoronaFragment extends ToolBarFragment {


    @BindView(R.id.titleText)
    TextView titleText;



    /**
     * Evaluated at construction, so a language switch made while this instance exists does not
     * change which URLs its cards open.
     */
    private boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);


    private void setupHeader() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.corona_virus_title));
    }


    public CoronaFragment() {
    }

    public static CoronaFragment newInstance(String param1, String param2) {
        CoronaFragment fragment = new CoronaFragment();
        Bundle args = new Bundle();
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_corona, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before setupHeader, because titleText stays unset until ButterKnife
        // fills it from the inflated view.
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }
        setupHeader();
        setupContent();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }



    /**
     * Any exception from parsing the address or starting the activity, such as no app being able
     * to view it, is caught and dropped, so the tap then does nothing visible.
     */
    private void tryOpenUrl(String url) {
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getHostActivity().startActivity(myIntent);
        } catch (Exception p) {}
    }

    /**
     * The view binding attaches this handler to R.id.cardOneSubmit, and the other three handlers
     * are wired to the ids that match their names in the same way.
     */
    @OnClick
    void cardOneSubmit(){
        tryOpenUrl(isEnglish ? ServiceEndpoints.coronaRegistrationUrl : ServiceEndpoints.coronaRegistrationArabicUrl);
    }

    @OnClick
    void cardThreeSubmit(){
        tryOpenUrl(isEnglish ? ServiceEndpoints.cvdscrAltUrl : ServiceEndpoints.cvdscrUrl);
    }

    @OnClick
    void cardTwoSubmit(){
        tryOpenUrl(isEnglish ? ServiceEndpoints.covid19Url : ServiceEndpoints.covidArabicUrl);
    }


    @OnClick
    void mainCardSubmit(){
        tryOpenUrl(isEnglish ? ServiceEndpoints.coronavirusUrl : ServiceEndpoints.coronavirusPageUrl);
    }



    private void setupContent(){}

}
