/*
 * Lets the signed-in user edit first name, last name, nationality and mobile number on the account
 * screen and send the changes through EditAccountPresenter. onActivityCreated binds the views,
 * sets up the toolbar fade, fills the fields from the session user and then attaches the
 * nationality and radio listeners. The phone field has two modes: radio1 shows a fixed 00971
 * prefix as a flag, and radio2 takes a full international number. registerSubmit validates the
 * form and builds a fresh User for the presenter. Only the hideProgress success callback copies
 * the edited fields into currentUser and the saved session.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.Country;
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

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class EditAccountFragment extends ToolBarFragment implements ProfileView {

    /**
     * Given this fragment as its ProfileView, so showMessage and hideProgress are the methods it
     * reports back through.
     */
    private EditAccountPresenter presenter;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.extensionFlag)
    public ImageView extensionFlag;
    @BindView(R.id.changeEmailButton)
    public Button changeEmailButton;
    @BindView(R.id.changePasswordButton)
    public Button changePasswordButton;
    @BindView(R.id.verifyButton)
    public Button verifyButton;
    @BindView(R.id.registerButton)
    public Button registerButton;

    @BindView(R.id.firstNameEditText)
    public EditText firstNameEditText;
    @BindView(R.id.lastNameEditText)
    public EditText lastNameEditText;

    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;

    @BindView(R.id.mobileEditText)
    public EditText mobileEditText;

    @BindView(R.id.nationalityEditText)
    public EditText nationalityEditText;


    @BindView(R.id.userNameEditText)
    public TextView userNameEditText;

    @BindView(R.id.mailEditText)
    public TextView mailEditText;


    /**
     * Session user read once at construction. populateFields, the email and password overlays and
     * saveUserChanges all work on this same object, and validateAndSubmit copies username and
     * email from it.
     */
    User currentUser;


    /**
     * Home style with only the left button shown and the account menu title.
     */
    private void setupToolBar(){
        applyStyle(STYLE_HOME);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle(getString(R.string.menu_item_account));

    }


    /**
     * Accepts two kinds of number. In radio2 mode it takes any text of 10 to 15 characters
     * starting with 00, e.g. 00441234567890 (14 characters). Otherwise the number must match the
     * UAE pattern: +971, 0 or 00971, then a landline digit 2,3,4,6,7,9 or 5 followed by
     * 0,1,2,4,5,6 or 8, then seven digits, e.g. 00971501234567.
     */
    private boolean isValidMobile(String mobile){
        if (!mobile.isEmpty() && radioGroup.getCheckedRadioButtonId() == R.id.radio2 && mobile.startsWith("00") && mobile.length() >= 10 && mobile.length() <= 15)
            return true;
        return !mobile.isEmpty() && Utils.matchesPattern(mobile, "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$");
    }


    public EditAccountFragment() {
        presenter = new EditAccountPresenter(this);
        currentUser = SessionManager.getInstance(getBaseActivity()).currentUser;

    }

    public static EditAccountFragment newInstance(String param1, String param2) {
        EditAccountFragment fragment = new EditAccountFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void populateFields(){

        if(currentUser == null)
            return;

        // national3 is a regex. The escaped plus is needed because replaceFirst below treats its
        // first argument as a pattern, while the startsWith check removes the backslash to compare
        // against the literal +971.
        final String national = "971",
                national2 = "00971",
                national3 = "\\+971"; // pattern

        firstNameEditText.setText(currentUser.getFirstname());
        lastNameEditText.setText(currentUser.getLastname());
        userNameEditText.setText(currentUser.getUsername());
        mailEditText.setText(currentUser.getEmail());
        mobileEditText.setText(currentUser.getMobile());

        Country country = CommonManager.getInstance(getBaseActivity()).getCountryForCode(currentUser.getNationality());
        if(country != null){
            nationalityEditText.setText(country.getName());
            nationalityEditText.setTag(country.getCode());
        }

        // A null mobile throws on startsWith and lands in the catch, which leaves the field as set
        // above and the radio group untouched.
        try {
            // find the UAE prefix to strip so the number fits the prefixed input
            String mobile = currentUser.getMobile();
            String prefixToStrip = null;
            // A prefix is stripped only when at least nine digits follow it: 971 plus 9 digits is
            // 12 > 11, 00971 plus 9 is 14 > 13, and +971 plus 9 is 13 > 12. No number can start
            // with two of these prefixes, so the order of the checks does not matter.
            if(mobile.startsWith(national) && mobile.length() > 11)
                prefixToStrip = national;
            if(mobile.startsWith(national2) && mobile.length() > 13)
                prefixToStrip = national2;
            if(mobile.startsWith(national3.replace("\\", "")) && mobile.length() > 12)
                prefixToStrip = national3;

            // A bare local number such as "501234567" becomes "00971501234567", which matches.
            // prefixToStrip is then "", so the number is kept as it is and prefix mode is still
            // chosen.
            String fixed = national2 + mobile;
            if(prefixToStrip == null && Utils.matchesPattern(fixed, "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$"))
                prefixToStrip = "";
            // The radio buttons are set here before onActivityCreated attaches the group listener,
            // so applyPhonePrefix must be called directly to match the chosen mode.
            if(prefixToStrip != null) {
                ((RadioButton)getView().findViewById(R.id.radio1)).setChecked(true);
                // For example, 00971501234567 with prefix 00971 becomes 501234567, which is shown
                // next to the flag.
                mobile = mobile.replaceFirst(prefixToStrip, "");
                mobileEditText.setText(mobile);
                applyPhonePrefix(true);
            } else {
                ((RadioButton)getView().findViewById(R.id.radio2)).setChecked(true);
                applyPhonePrefix(false);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading indicator that showMessage or hideProgress hides later.
     */
    private void submitUser(User user){
        getMainActivity().showLoading();
        presenter.updateUser(user);
    }

    /**
     * Prefix mode leaves 60dp at the start for the flag image and hints the local form. Plain mode
     * uses 15dp on both sides and hints the full 00971 form.
     */
    private void applyPhonePrefix(boolean withPreifx){
        if(withPreifx){
            extensionFlag.setVisibility(View.VISIBLE);
            mobileEditText.setPaddingRelative(Utils.dpToPx(60),0,Utils.dpToPx(15),0);
            mobileEditText.setHint("501234567");

        }else {
            extensionFlag.setVisibility(View.GONE);
            mobileEditText.setPaddingRelative(Utils.dpToPx(15),0,Utils.dpToPx(15),0);
            mobileEditText.setHint("00971501234567");
        }
    }


    /**
     * Copies the form into currentUser and saves it in the session. The mobile is taken as shown
     * in the field, so in prefix mode it is stored without the 00971 that validateAndSubmit adds,
     * e.g. 501234567. The nationality is the country code held in the tag, not the displayed name.
     */
    private void saveUserChanges(){
        currentUser.setFirstname(firstNameEditText.getText().toString());
        currentUser.setLastname(lastNameEditText.getText().toString());
        currentUser.setNationality((String) nationalityEditText.getTag());
        currentUser.setMobile(mobileEditText.getText().toString());
        currentUser.setFullname(firstNameEditText.getText().toString() + " " + lastNameEditText.getText().toString());

        SessionManager.getInstance(getBaseActivity()).updateSavedUser(currentUser);



    }

    /**
     * Failure path: the loading is hidden at once and the error is posted to the UI thread.
     */
    @Override
    public void showMessage(String errorMessage) {
        Logger.error("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        getBaseActivity().runOnUiThread(() -> getMainActivity().showError(errorMessage));
    }


    @OnClick
    void changeEmailSubmit(){
        // The listener re-reads currentUser's email when the overlay reports back, so the email
        // field shows whatever currentUser holds at that moment.
        ChangeEmailFragment fragment = ChangeEmailFragment.newInstance(currentUser.getUsername(), currentUser.getEmail());
        fragment.setListener(() -> mailEditText.setText(currentUser.getEmail()));
        DashboardNavigator.getInstance(getBaseActivity()).showOverlay(fragment);
    }

    @OnClick
    void changePasswordSubmit(){
        ChangePasswordFragment fragment = ChangePasswordFragment.newInstance(currentUser);
        DashboardNavigator.getInstance(getBaseActivity()).showOverlay(fragment);
    }

    /**
     * Success path: the session user is updated before the confirmation sheet appears. Tapping OK
     * closes the sheet and then navigates back on the UI thread.
     */
    @Override
    public void hideProgress() {
        getMainActivity().hideLoading();
        saveUserChanges();
        getMainActivity().showBottomSheet(0, getString(R.string.profile_updated_success_title), getString(R.string.profile_updated_success_message),
                getString(R.string.ok), getString(R.string.ok), v -> {
                    getMainActivity().dismissBottomSheet();
                    getBaseActivity().runOnUiThread(() -> {
                        DashboardNavigator.getInstance(getBaseActivity()).handleBack();
                    });

                });
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
        }

        // The toolbar colour fades in over the first 256 pixels of scroll: scrollY 64 gives alpha
        // 0.25, 128 gives 0.5, and 256 or more gives 1.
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

        // populateFields needs the bound views and runs before the radio listener is set, so its
        // setChecked calls do not reach that listener.
        populateFields();



        // Focusing the field opens the country chooser instead of a keyboard. Clearing focus first
        // lets the next tap gain focus again and reopen the chooser. The chosen name goes in the
        // text, which validation checks, and the code goes in the tag, which is what gets
        // submitted.
        nationalityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(nationalityEditText != null && b){
                    try{
                        goBack();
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

        // Switching modes changes only the flag, padding and hint; the typed text is left as it
        // is.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(id == R.id.radio1){
                    applyPhonePrefix(true);
                }else {
                    applyPhonePrefix(false);

                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.dispose();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_account, container, false);
        return v;
    }

    /**
     * Detaches the anonymous focus listener, which holds a reference to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

    /**
     * Returns without any message when isNetworkAvailable reports false.
     */
    @OnClick
    void registerSubmit(){

        goBack();
        if (!getMainActivity().isNetworkAvailable())
            return;

        validateAndSubmit();

    }

    /**
     * Fields are checked in order (first name, last name, nationality, mobile), and only the first
     * failure is shown. Names must be 2 to 50 characters made of Latin letters, the Arabic letters
     * U+0621 to U+064A, or spaces. Input is not trimmed here.
     */
    public void validateAndSubmit() {
        Logger.debug("sendUserInfo");



        // In prefix mode the local part gets 00971 in front before validation and submission, e.g.
        // 501234567 becomes 00971501234567.
        String prefix = radioGroup.getCheckedRadioButtonId() == R.id.radio1 ? "00971": "";
        String mobile = prefix + mobileEditText.getText().toString();
        String nationality = nationalityEditText.getText().toString();

        String firstName = firstNameEditText.getText().toString(),
                lastName = lastNameEditText.getText().toString();

        String errorMessage = null;
        if (firstName.isEmpty() || !Utils.matchesPattern(firstName, "[ A-Z\u0621-\u064aa-z]{2,50}"))
            errorMessage = getString(R.string.error_empty_name);
        if(errorMessage == null && (lastName.isEmpty() || !Utils.matchesPattern(lastName, "[ A-Z\u0621-\u064aa-z]{2,50}")))
            errorMessage = getString(R.string.error_empty_surname);
        if(errorMessage == null && nationality.isEmpty())
            errorMessage = getString(R.string.error_country);
        if(errorMessage == null && !isValidMobile(mobile))
            errorMessage = getString(R.string.error_phone_number);

        if(errorMessage != null)
            getMainActivity().showError(errorMessage);
        else {
            // A new User is sent rather than currentUser, so a failed update leaves the session
            // user unchanged. Username and email come from currentUser because this form does not
            // edit them.
            User user = new User();
            user.setUsername(currentUser.getUsername());
            user.setEmail( currentUser.getEmail());
            user.setFirstname(firstName);
            user.setLastname(lastName);

            user.setNationality((String) nationalityEditText.getTag());
            user.setMobile(mobile);
            user.setFullname(firstName + " " + lastName);
            submitUser(user);
        }
    }



}
