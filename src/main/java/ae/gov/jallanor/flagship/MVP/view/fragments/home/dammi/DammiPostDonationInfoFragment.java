/*
 * Builds a static page from its layout. Once the activity exists, it binds the views, sets the
 * back-style toolbar with the logo and left button shown and the right button hidden, and sets the
 * title. A click on the open_pdf view pushes a PDF viewer overlay through the dashboard navigator.
 * That overlay loads the leaflet from the files base URL joined with a string resource.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Static page of advice after a blood donation (from the Dammi about list); its button opens the
 * post-donation leaflet PDF in an overlay.
 */
public class DammiPostDonationInfoFragment extends ToolBarFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.title_text)
    TextView titleText;

    public DammiPostDonationInfoFragment() {
        // Required empty public constructor
    }

    public static DammiPostDonationInfoFragment newInstance(String param1, String param2) {
        DammiPostDonationInfoFragment fragment = new DammiPostDonationInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_post_donation_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here, when getView() is non-null, and must come before the lines
        // below, which use bound fields such as titleText and the toolbar's dhaLogoImage.
        ButterKnife.bind(this, getView());
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.dammi_post_donation_info));
    }

    @OnClick(R.id.open_pdf)
    void openPdfClicked() {
        // The URL is plain concatenation with no separator added, so the resource string must
        // begin where filesBaseUrl ends. The viewer's second argument is passed as an empty
        // string.
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(
                PDFViewerFragment.newInstance(ServiceEndpoints.filesBaseUrl + getString(R.string.pdf_dammi_post_donation), ""));
    }
}
