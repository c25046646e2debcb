/*
 * Shows the session user's username, email and initials on the profile screen and lets first name,
 * last name, nationality and mobile be edited and sent through EditAccountPresenter. After binding
 * in onActivityCreated, the toolbar fade, the field values and the nationality chooser are set up.
 * validateAndSubmit checks every field at once, marks each invalid field on its own input layout,
 * and rewrites the mobile into the 00971 form. On success, hideProgress saves the form into the
 * session user and posts two EventBus MessageEvents.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ChooseCountryFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.EditAccountPresenter;
import ae.gov.jallanor.flagship.Utils.Logger;

import android.content.res.ColorStateList;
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

import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.EventBus;

public class EditProfileFragment extends ToolBarFragment implements ProfileView {

    private EditAccountPresenter presenter;


    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.userNameText)
    public TextView userNameText;
    @BindView(R.id.emailValueText)
    public TextView emailValueText;
    @BindView(R.id.passwordEditText)
    public EditText passwordEditText;

    @BindView(R.id.firstNameInputLayout)
    public TextInputLayout firstNameInputLayout;
    @BindView(R.id.firstNameEditText)
    public EditText firstNameEditText;

    @BindView(R.id.lastNameInputLayout)
    public TextInputLayout lastNameInputLayout;
    @BindView(R.id.lastNameEditText)
    public EditText lastNameEditText;

    @BindView(R.id.mobileInputLayout)
    public TextInputLayout mobileInputLayout;
    @BindView(R.id.mobileEditText)
    public EditText mobileEditText;

    @BindView(R.id.nationalityEditText)
    public EditText nationalityEditText;
    @BindView(R.id.nameInItText)
    public TextView nameInItText;


    /**
     * The session user, read at construction. populateFields reads it, and saveUserChanges writes
     * the edited fields back into this same object.
     */
    User user;


    /**
     * Back style with the coloured bar tinted DHABlue and the logo shown instead of a title.
     */
    private void setupToolBar(){
        applyStyle(STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.DHABlue)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle("");
    }


    /**
     * Numbers starting with 00971 or +971 must match the UAE pattern; anything else only needs to
     * be 10 to 15 digits. For example, 00441234567890 passes, while 0097150123 fails because the
     * UAE pattern needs seven digits after 50.
     */
    private boolean isValidMobile(String mobile){
        boolean is5 = (mobile.startsWith("00971") || mobile.startsWith("+971"));
        String pattern = "[0-9]{10,15}";
        if(is5)
            pattern = "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$";
        return Utils.matchesPattern(mobile, pattern);
    }


    public EditProfileFragment() {
        user = SessionManager.getInstance(getBaseActivity()).currentUser;
        presenter = new EditAccountPresenter(this);

    }

    public static EditProfileFragment newInstance(String param1, String param2) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void populateFields(){

        if(user == null)
            return;

        firstNameEditText.setText(user.getFirstname());
        lastNameEditText.setText(user.getLastname());
        userNameText.setText(user.getUsername());
        emailValueText.setText(user.getEmail());
        mobileEditText.setText(user.getMobile());
        // Initials need both names to be non-null. An empty name contributes no initial.
        nameInItText.setText(String.format("%s%s", user.getFirstname().isEmpty() ? "" : user.getFirstname().charAt(0), user.getLastname().isEmpty() ? "" : user.getLastname().charAt(0)));
        Country country = CommonManager.getInstance(getBaseActivity()).getCountryForCode(user.getNationality());
        if(country != null){
            // The text shows the country name, while the tag keeps the code that validateAndSubmit
            // submits.
            nationalityEditText.setText(country.getName());
            nationalityEditText.setTag(country.getCode());
        }
    }

    /**
     * Posted to the UI thread, so showLoading and the presenter call run there whichever thread
     * calls submitUser.
     */
    private void submitUser(User user){
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showLoading();
                presenter.updateUser(user);
            }
        });
    }


    /**
     * Takes the mobile as typed in the field, not the rewritten 00971 value that validateAndSubmit
     * submitted.
     */
    private void saveUserChanges(){
        user.setFirstname(firstNameEditText.getText().toString());
        user.setLastname(lastNameEditText.getText().toString());
        user.setNationality((String) nationalityEditText.getTag());
        user.setMobile(mobileEditText.getText().toString());
        user.setFullname(firstNameEditText.getText().toString() + " " + lastNameEditText.getText().toString());

        SessionManager.getInstance(getBaseActivity()).updateSavedUser(user);
    }

    @Override
    public void showMessage(String errorMessage) {
        Logger.error("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        getBaseActivity().runOnUiThread(() -> getMainActivity().showError(errorMessage));
    }

    /**
     * The session user is saved and EVENT_UPDATE_PROFILE_KEY is posted right after the sheet is
     * shown, without waiting for a tap. EVENT_REFRESH_USERNAME is posted only when OK is tapped,
     * just before navigating back.
     */
    @Override
    public void hideProgress() {
        getMainActivity().hideLoading();
        getMainActivity().showBottomSheet(0, getString(R.string.profile_updated_success_title), getString(R.string.profile_updated_success_message),
                getString(R.string.ok), getString(R.string.ok), v -> {
                    getMainActivity().dismissBottomSheet();
                    getBaseActivity().runOnUiThread(() -> {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_USERNAME));
                        DashboardNavigator.getInstance(getBaseActivity()).handleBack();
                    });

                });

        saveUserChanges();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_UPDATE_PROFILE_KEY));

    }

    @OnClick
    void showEditEmail(){
        ChangeEmailFragment fragment = ChangeEmailFragment.newInstance(user.getUsername(), user.getEmail());
        // When the overlay reports back, the listener re-reads the email from the session user
        // object.
        fragment.setListener(() -> emailValueText.setText(user.getEmail()));
        DashboardNavigator.getInstance(getBaseActivity()).showOverlay(fragment);
    }

    @OnClick
    void showEditPassword(){
        // As on the account screen, the password overlay receives the session user.
        ChangePasswordFragment fragment = ChangePasswordFragment.newInstance(user);
        DashboardNavigator.getInstance(getBaseActivity()).showOverlay(fragment);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        getArguments();

        // Same fade as the account screen: alpha rises linearly from 0 and reaches 1 at 256 pixels
        // of scroll.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int scrollY, int oldScrollX, int oldScrollY) {
                float alpha = 1;
                if(scrollY < 256)
                    alpha = (float) scrollY / 256;
                setColoredAlpha(alpha);
            }
        });

        setupToolBar();

        populateFields();


        nationalityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus acts; the focus loss caused by clearFocus below returns here
                // early.
                if(!b)
                    return;

                goBack();

                Logger.debug("nationalityEditText onFocusChange");
                if(nationalityEditText != null){
                    try{
                        nationalityEditText.clearFocus();
                        ChooseCountryFragment fragment = ChooseCountryFragment.newInstance("");
                        fragment.setListener(new ChooseCountryFragment.CountrySelectionListener() {
                            @Override
                            public void onCountrySelected(Country country) {
                                nationalityEditText.setText(country.getName());
                                nationalityEditText.setTag(country.getCode());
                            }
                        });
                        DashboardNavigator.getInstance(getBaseActivity()).showInContainer(R.id.overlayContainer, fragment);
                    }catch (Exception ignored){}


                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        return v;
    }

    /**
     * Disposes the presenter and detaches the focus listener, which holds a reference to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dispose();
        if(nationalityEditText != null)
            try{
                nationalityEditText.setOnFocusChangeListener(null);
            }catch (Exception ignored){}
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick
    void registerSubmit(){

        // Once goBack has run, an offline device returns silently without validating.
        goBack();
        if (!getMainActivity().isNetworkAvailable())
            return;

        validateAndSubmit();

    }

    /**
     * Every field is checked, and each error is set or cleared on its own layout, so fields that
     * were fixed lose their old error. Input is trimmed first.
     */
    public void validateAndSubmit() {
        Logger.debug("sendUserInfo");
        boolean isValid = true;


        String mobile = mobileEditText.getText().toString().trim();
        String nationality = nationalityEditText.getText().toString();
        String firstName = firstNameEditText.getText().toString().trim(),
                surName = lastNameEditText.getText().toString().trim();



        if (firstName.isEmpty() || !Utils.matchesPattern(firstName, "[ A-Z\u0621-\u064aa-z]{2,50}")){
            isValid = false;
            firstNameInputLayout.setError(getString(R.string.error_first_name_empty));
        }else
            firstNameInputLayout.setError(null);

        if (surName.isEmpty() || !Utils.matchesPattern(surName, "[ A-Z\u0621-\u064aa-z]{2,50}")){
            isValid = false;
            lastNameInputLayout.setError((getString(R.string.error_last_name_empty)));
        }else
            lastNameInputLayout.setError(null);

        String error2 = null;
        if(nationality.isEmpty()){
            isValid = false;
            error2 = getString(R.string.error_country);
        }
        // Passing null clears an earlier country error.
        nationalityEditText.setError(error2);

        // normalise "+" and local "05..." numbers to the "00971" form
        if(mobile.startsWith("+"))
            mobile = mobile.replaceFirst("\\+", "00");
        // For example, 0501234567 matches the pattern through its leading 0, and replacing that
        // first 0 gives 00971501234567.
        if(mobile.startsWith("05") && Utils.matchesPattern(mobile, "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$"))
            mobile = mobile.replaceFirst("0", "00971");
        // The profile keeps a UAE number in its national form (Utils.normalizeUaePhone), e.g.
        // "501234567", which becomes "00971501234567" as EditAccountFragment reads it.
        else if(Utils.matchesPattern("00971" + mobile, "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$"))
            mobile = "00971" + mobile;

        // The mobile check is skipped while the country is missing, and in that case the mobile
        // error is cleared even if the number is bad.
        if(error2 == null && !isValidMobile(mobile)) {
            isValid = false;
            mobileInputLayout.setError(getString(R.string.error_phone_number));
        }else
            mobileInputLayout.setError(null);


        // The user is sent only when every check has passed.
        if(!isValid)
            return;

            // Username and email come from the displayed texts. populateFields filled them from
            // the session user, and the email overlay may have updated the email since.
            User user = new User();
            user.setUsername(userNameText.getText().toString());
            user.setFirstname(firstName);
            user.setLastname(surName);

            user.setNationality((String) nationalityEditText.getTag());
            user.setEmail(emailValueText.getText().toString());
            user.setMobile(mobile);
            user.setFullname(firstName + " " + surName);
            submitUser(user);

    }



}
