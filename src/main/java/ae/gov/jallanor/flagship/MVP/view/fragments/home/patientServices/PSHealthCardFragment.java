/*
 * Shows a patient's health card using a result object and a card number passed through newInstance
 * arguments. onCreate reads both arguments. onActivityCreated then binds views, styles the toolbar
 * and fills the card fields, so it relies on onCreate having run first. A tap on the card captures
 * it as a bitmap through the presenter and shows it zoomed as an overlay. The download control
 * asks the presenter to share the card view as a PDF.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.HealthCardResult;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ZoomImageFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.HealthCardPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PSHealthCardFragment extends ToolBarFragment {

    @BindView(R.id.nameValueTextView)
    TextView tvName;

    @BindView(R.id.nationalityValueTextView)
    TextView tvNationality;

    @BindView(R.id.intiailsTextview)
    TextView nameInitialsTextview;

    @BindView(R.id.dobValueTextView)
    TextView tvDOB;

    @BindView(R.id.healthCardExpirtyValueTextView)
    TextView tvHealthCardExpirty;

    @BindView(R.id.healthCardValueTextView)
    TextView tvHealthCardNumber;

    @BindView(R.id.cardView)
    RelativeLayout healthCardView;

    private HealthCardResult healthCardResult;
    private String healthCardNumber;
    HealthCardPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_health_card, container, false);
    }

    public PSHealthCardFragment() {
        presenter = new HealthCardPresenter(this);
    }

    private void setupHeader() {

        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    /**
     * Use this factory rather than the bare constructor so that onCreate finds both values in the
     * arguments.
     */
    public static PSHealthCardFragment newInstance(HealthCardResult healthCardResults, String healthCardNumber) {
        PSHealthCardFragment fragment = new PSHealthCardFragment();
        Bundle args = new Bundle();
        args.putParcelable("HEALTH_CARD_RESULTS", healthCardResults);
        args.putString("HEALTH_CARD_NUMBER", healthCardNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Initials are taken from the first letters of the first two whitespace-separated words of the
     * name.
     */
    private void populateCardDetails() {

        String fullName = healthCardResult.getPatientFullName();
        tvName.setText(fullName);
        // For example, "  Ali  Hassan Omar " trims and splits to three words, giving "AH", "Ali"
        // gives "A", and a blank name splits to a single empty string, which gives no initials.
        String[] nameArray = fullName.trim().split("\\s+");
        if (nameArray[0].isEmpty()) {
            nameInitialsTextview.setText("");
        } else if (nameArray.length < 2) {
            nameInitialsTextview.setText(String.valueOf(nameArray[0].charAt(0)));
        } else {
            nameInitialsTextview.setText(String.valueOf(nameArray[0].charAt(0)) + String.valueOf(nameArray[1].charAt(0)));
        }
        tvNationality.setText(healthCardResult.getPatientNationality());
        tvDOB.setText(healthCardResult.getDOB());
        tvHealthCardNumber.setText(healthCardNumber);
        tvHealthCardExpirty.setText(healthCardResult.getHCExpiryDate());
    }

    @OnClick
    void downloadHealthCard() {
        // The card view passed here is the same layout that is captured for the zoom overlay.
        presenter.shareHealthCardAsPdf(healthCardView, healthCardNumber);
    }

    @OnClick
    void healthCardZoom() {
        // The zoom fragment is given the captured bitmap directly rather than an image index or
        // path.
        ZoomImageFragment zoomImageFragment = ZoomImageFragment.newInstance(0, "");
        zoomImageFragment.setBitmap(presenter.captureView(healthCardView));
        // Shown as an overlay, so the card screen stays underneath.
        DashboardNavigator.getInstance(requireActivity()).showOverlayOnce(zoomImageFragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupHeader();
        populateCardDetails();
    }

    /**
     * The arguments are read here because onCreate runs before onActivityCreated, where
     * populateCardDetails uses them.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            healthCardResult = getArguments().getParcelable("HEALTH_CARD_RESULTS");
            healthCardNumber = getArguments().getString("HEALTH_CARD_NUMBER");
        }
    }
}
