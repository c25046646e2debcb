/*
 * Lets the user check frontline eligibility by choosing an entity from a picker fragment and
 * entering an Emirates ID before continuing to the vaccine questionnaire. The constructor creates
 * the presenter. onActivityCreated binds views, styles the toolbar, reads the card number, pod
 * flag and Emirates ID from the arguments, and installs the scroll and focus listeners.
 * verifySubmit validates the form and asks the presenter to check availability. The presenter
 * reports back through handleVerificationResult or showErrorMessage, and both of these close the
 * progress indicator.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.FrontlineCheckerPresenter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;
import com.google.android.material.textfield.TextInputLayout;

import ae.gov.jallanor.flagship.Utils.Logger;

public class PSFrontlineCheckerFragment extends ToolBarFragment {

    /**
     * Created in the constructor with this fragment as its view and released in onDestroy.
     */
    FrontlineCheckerPresenter presenter;
    @BindView(R.id.entity_edittext)
    EditText entityEditText;
    @BindView(R.id.emrirates_id_edittext)
    EditText emiratesIdEditText;
    @BindView(R.id.emirates_idInputLayout)
    TextInputLayout emiratesInputLayout;
    @BindView(R.id.entity_idInputLayout)
    TextInputLayout entityInputLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Set only by the entity picker's callback, and verifySubmit treats a null value as no entity
     * chosen even if the text field has content.
     */
    private Country selectedCountry;

    /**
     * Read from the arguments in onActivityCreated and passed on to the questionnaire from both
     * the no and verified paths.
     */
    private String healthCardNumber;
    boolean isPod;
    private String emiratesId;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_frontline_checker, container, false);
    }

    public PSFrontlineCheckerFragment() {
        presenter = new FrontlineCheckerPresenter(this);
    }

    private void setupHeader() {

        applyStyle(ToolBarFragment.STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.frontline_checker_color)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle("");
    }

    /**
     * Both checks always run, so the entity error and the Emirates ID error can show together, and
     * a passing field has its earlier error cleared.
     */
    @OnClick
    void verifySubmit() {

        goBack();
        boolean isValidated = true;
        if (entityEditText.getText().toString().isEmpty() || selectedCountry == null) {
            isValidated = false;
            entityInputLayout.setError(getString(R.string.please_select_entity));
        } else {
            entityInputLayout.setError(null);
        }

        if (emiratesIdEditText.getText().toString().isEmpty()) {
            isValidated = false;
            emiratesInputLayout.setError(getString(R.string.please_enter_emirates_id));
        } else {
            emiratesInputLayout.setError(null);
        }

        if (!isValidated) {
            return;
        }

        // The progress indicator stays visible until the presenter calls handleVerificationResult
        // or showErrorMessage, each of which hides it.
        getMainActivity().showProgress();
        // The first value is the ID typed into the form, while the last is the one passed in
        // through the arguments.
        presenter.checkFrontlineAvailability(emiratesIdEditText.getText().toString(), selectedCountry.getNameEnglish(), emiratesId);

    }

    @OnClick
    void noButtonSubmit() {

        // Goes to the questionnaire with the frontline flag set to false, while a successful
        // verification opens it with true.
        DashboardNavigator.getInstance(requireActivity()).showFragment(PSCovidVaccineQuestionnaireFragment.newInstance(-1, healthCardNumber, false, isPod));
    }

    @OnClick
    void skipButtonSubmit() {

       // Pops the back stack to the home screen's entry, tagged with the class name.
       DashboardNavigator.getInstance(requireActivity()).popToTag(HomeMainFragment.class.getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupHeader();
        // Without arguments, the card number and Emirates ID stay null and isPod stays false.
        if (getArguments() != null) {
            healthCardNumber = getArguments().getString("HCN_PARAM");
            isPod = getArguments().getBoolean("IS_POD_PARAM");
            emiratesId = getArguments().getString("EID_PARAM");
        }
        // Fade the toolbar background in over the first 256 px of scrolling
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // For example, scrollY 128 gives alpha 0.5, and any offset of 256 or more holds it at
            // 1.
            float alpha = scrollY < 256 ? scrollY / 256f : 1.0f;
            setColoredAlpha(alpha);
        });

        setupEntityFocusListener();

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the fragment is torn down.
        presenter.release();
        super.onDestroy();
    }

    private void setupEntityFocusListener() {

        // Focus on the entity field does not allow typing; it opens the entity picker instead.
        entityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    goBack();
                    Logger.debug("nationalityEditText onFocusChange");
                    if (entityEditText != null) {
                        try {
                            // Clearing focus first means a later tap can gain focus again and
                            // reopen the picker.
                            entityEditText.clearFocus();
                            PSCovidVaccineEntitiesFragment fragment = PSCovidVaccineEntitiesFragment.newInstance("");
                            fragment.setCountrySelectionListener(country -> {

                                // The visible text is the entity's name and the view's tag is its
                                // id, while the full object is kept for the English name that
                                // verifySubmit sends.
                                entityEditText.setText(country.getName());
                                entityEditText.setTag(country.getId());
                                selectedCountry = country;
                            });
                            // The picker is shown in the top container over this screen rather
                            // than replacing it.
                            DashboardNavigator.getInstance(requireActivity()).showInContainer(R.id.top_container, fragment);

                        } catch (Exception ex) {
                        }
                    }
                }

            }
        });

    }

    /**
     * The progress indicator is hidden on the calling thread, and the error dialog is posted to
     * the UI thread.
     */
    public void showErrorMessage(String errorMessage) {
        Logger.error("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideProgress();
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showError(errorMessage);

            }
        });
    }

    /**
     * Any negative result, including a failed check, shows the generic unable to verify message
     * instead of moving on.
     */
    public void handleVerificationResult(boolean frontlineAvailable) {
        getMainActivity().hideProgress();
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (frontlineAvailable) {
                    DashboardNavigator.getInstance(requireActivity()).showFragment(PSCovidVaccineQuestionnaireFragment.newInstance(-1, healthCardNumber, true, isPod));
                } else {
                    getMainActivity().showError(getString(R.string.unable_to_verify));
                }
            }
        });
    }
}
