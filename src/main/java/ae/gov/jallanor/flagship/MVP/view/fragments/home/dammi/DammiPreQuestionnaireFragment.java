/*
 * Entry screen of the questionnaire. It reads a mobile number, prefixes the country code, checks
 * it, and asks DammiPreQuestionnairePresenter to load the questionnaire for that number. The
 * presenter answers through showCategories, which opens the first questionnaire step, or through
 * showError, which shows an alert. Both callbacks hide the loading indicator that submitClicked
 * showed.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.model.Category;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.DammiPreQuestionnairePresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

public class DammiPreQuestionnaireFragment extends ToolBarFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    DammiPreQuestionnairePresenter presenter;

    /**
     * The presenter is built in the constructor, so it exists before the views are bound.
     */
    public DammiPreQuestionnaireFragment() {
        presenter = new DammiPreQuestionnairePresenter(this);
    }

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.mobileEditText)
    EditText mobileEditText;
    @BindView(R.id.titleText)
    TextView titleText;

    private void setupUi() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(R.string.mandatory_questionnaire_title);
    }

    // Accepts UAE numbers with a +971, 00971 or 0 prefix
    private boolean isValidMobile(String phone) {
        // The whole string must match. For example, "+971501234567" passes: after "+971" comes
        // "5", then "0" from the allowed second digits, then exactly seven digits.
        String expression = "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$";
        return !phone.isEmpty() && Utils.matchesPattern(phone, expression);
    }

    public static DammiPreQuestionnaireFragment newInstance(String param1, String param2) {
        DammiPreQuestionnaireFragment fragment = new DammiPreQuestionnaireFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Presenter failure path. It hides the indicator first so the alert is not covered by it.
     */
    public void showError(String error) {
        getMainActivity().hideLoading();
        getMainActivity().showAlert(error);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        return inflater.inflate(R.layout.fragment_dammi_pre_questionnaire, container, false);
    }

    @OnClick(R.id.submit_button)
    void submitClicked() {
        goBack();
        // The field holds the number without a country code. Typing "501234567" becomes
        // "+971501234567" and passes. Typing "0501234567" becomes "+9710501234567" and fails,
        // because a "0" cannot follow "+971".
        String mobile = "+971" + mobileEditText.getText().toString();
        if (isValidMobile(mobile)) {
            getMainActivity().showLoading();
            // Clears the shared questionnaire before the new load, so the step screens that read
            // DammiManager cannot see data from an earlier run while this load is pending.
            DammiManager.getInstance(getActivity()).questionnaire = null;
            presenter.loadPreQuestionnaire(mobile);
            // The field is cleared only when the number passes validation. An invalid entry stays
            // in place for the user to correct.
            mobileEditText.setText("");
        } else {
            getMainActivity().showAlert(getString(R.string.please_fill_all_fields));
        }
    }

    /**
     * Always opens step index 0. The step screens take their categories from the questionnaire
     * held in DammiManager.
     */
    public void showCategories(List<Category> categories) {
        getMainActivity().hideLoading();
        DashboardNavigator.getInstance(getActivity()).showFragment(DammiQuestionnaireFragment.newInstance(0, ""));
    }
}
