/*
 * Final step of the questionnaire flow. On submit it shows the loading indicator and asks
 * DammiPostQuestionnairePresenter to send the answers. The presenter reports back through
 * showQrCode, which hides the indicator and pushes the QR screen with the returned string. Cancel
 * pops the stack back to the pre-questionnaire screen. Views are bound in onActivityCreated, so
 * setupUi and both click handlers depend on that binding having run.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.DammiPostQuestionnairePresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class DammiPostQuestionnaireFragment extends ToolBarFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    DammiPostQuestionnairePresenter presenter;

    /**
     * The presenter is created with this fragment as its view before any lifecycle callback runs,
     * so submitClicked can call it straight away.
     */
    public DammiPostQuestionnaireFragment() {
        presenter = new DammiPostQuestionnairePresenter(this);
    }

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.titleText)
    TextView titleText;

    private void setupUi() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        // This screen counts as one step past the categories, so both numbers are the category
        // count plus one. With 3 categories the title reads "<step label> 4/4", which matches the
        // total shown by DammiQuestionnaireFragment. DammiManager's questionnaire must be non-null
        // here, or getCategories throws a NullPointerException.
        titleText.setText(getString(R.string.questionnaire_step) + " " + (DammiManager.getInstance(getActivity()).questionnaire.getCategories().size() + 1) + "/" + (DammiManager.getInstance(getActivity()).questionnaire.getCategories().size() + 1));
    }

    /**
     * Both parameters go into the arguments bundle, so they survive when the system recreates the
     * fragment.
     */
    public static DammiPostQuestionnaireFragment newInstance(String param1, String param2) {
        DammiPostQuestionnaireFragment fragment = new DammiPostQuestionnaireFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.cancel_button)
    void cancelClicked() {
        // Pops back to the stack entry tagged with DammiPreQuestionnaireFragment's class name
        // instead of pushing a new copy of that screen.
        DashboardNavigator.getInstance(getActivity()).popToTag(DammiPreQuestionnaireFragment.class.getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before setupUi, because setupUi writes to titleText.
        ButterKnife.bind(this, getView());
        setupUi();
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_post_questionnaire, container, false);
    }

    /**
     * The presenter calls this with the answer code. It hides the loading indicator started in
     * submitClicked and passes the string as the QR screen's first argument. That screen generates
     * the image from it.
     */
    public void showQrCode(String qrCodeString) {
        getMainActivity().hideLoading();
        DashboardNavigator.getInstance(getActivity()).showFragment(DammiQRGenerateQuestionnaireFragment.newInstance(qrCodeString, ""));
    }

    @OnClick(R.id.submit_button)
    void submitClicked() {
        // The indicator stays up until showQrCode hides it.
        getMainActivity().showLoading();
        presenter.sendAnswerCode();
    }
}
