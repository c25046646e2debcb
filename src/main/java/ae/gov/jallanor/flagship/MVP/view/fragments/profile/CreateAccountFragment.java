/*
 * Runs the sign-up form: it checks each field, builds a User, and takes the user through an email
 * OTP step and then the terms step. Pressing register calls submitAccountInfo, which shows every
 * field's error in one pass and, only when all fields pass, stores the new User in the user field
 * and asks the presenter for a mail OTP. showOtpScreen, submitOtp and continueAfterTerms then move
 * the flow forward, and they all rely on that stored user. The fromHealthCardLogin argument
 * decides two things: whether the extra terms link is shown, and whether the finished account goes
 * to a listener or into a direct login.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ChooseCountryFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPV2Fragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.CreateAccountPresenter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ae.gov.jallanor.flagship.Utils.Logger;

public class CreateAccountFragment extends ToolBarFragment {
  @BindView(R.id.et_register_username)
  public EditText userNameEditText;
  @BindView(R.id.inputLayoutUsernameInputLayout)
  public TextInputLayout usernameInputLayout;
  @BindView(R.id.et_register_mobile_ext)
  public EditText extensionEditText;
  @BindView(R.id.et_register_mobile)
  public EditText mobileEditText;
  @BindView(R.id.inputLayoutMobileInputLayout)
  public TextInputLayout mobileInputLayout;
  @BindView(R.id.et_register_mail)
  public EditText mailEditText;
  @BindView(R.id.inputLayoutMailInputLayout)
  public TextInputLayout mailInputLayout;
  @BindView(R.id.et_register_firstname)
  public TextInputEditText firstNameEditText;
  @BindView(R.id.inputLayoutFirstNameInputLayout)
  public TextInputLayout firstNameInputLayout;
  @BindView(R.id.et_register_lastname)
  public EditText lastNameEditText;
  @BindView(R.id.inputLayoutLastNameInputLayout)
  public TextInputLayout lastNameInputLayout;
  @BindView(R.id.et_register_nationality)
  public EditText nationalityEditText;
  @BindView(R.id.inputLayoutNationality)
  public TextInputLayout nationalityInputLayout;
  @BindView(R.id.et_register_password)
  public EditText passwordEditText;
  @BindView(R.id.inputLayoutPassword)
  public TextInputLayout passwordInputLayout;
  @BindView(R.id.customButtonDbtLogin)
  public Button registerButton;
  @BindView(R.id.txt_register_mychart_terms)
  public TextView myChartTermsTextView;
  @BindView(R.id.tv_names_disclaimer)
  public TextView namesDisclaimerText;
  @BindView(R.id.scrollView)
  NestedScrollView scrollView;
  /**
   * Holds the account built by the last successful validation, and stays null until then.
   * submitOtp and continueAfterTerms read it, so they must run after submitAccountInfo has set it.
   */
  User user;
  /**
   * Built together with the fragment and given this fragment as its view, so it can call back into
   * the public show methods below.
   */
  private CreateAccountPresenter presenter = new CreateAccountPresenter(this);
  /**
   * Taken from the arguments in onActivityCreated, and false when no arguments were set.
   */
  private boolean fromHealthCardLogin;
  /**
   * Used only on the health-card path of continueAfterTerms, and skipped when it is null.
   */
  OnAccountCreatedListener accountCreatedListener;

  /**
   * The boolean is stored under the same key that onActivityCreated reads back.
   */
  public static CreateAccountFragment newInstance(boolean isFromHealthCardLogin, String param2) {
    CreateAccountFragment fragment = new CreateAccountFragment();
    Bundle args = new Bundle();
    args.putBoolean("IsFromHealthCardLogin_PARAM", isFromHealthCardLogin);
    args.putString("param2", param2);
    fragment.setArguments(args);
    return fragment;
  }

  private void updateTermsVisibility() {
    myChartTermsTextView.setVisibility(fromHealthCardLogin
        ? View.VISIBLE
        : View.GONE);
  }

  public void setAccountCreatedListener(OnAccountCreatedListener listener) {
    this.accountCreatedListener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter.onDetach();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Passing false means the layout is not attached to the container here; the fragment system
    // attaches the returned view itself.
    return inflater.inflate(R.layout.fragment_register, container, false);
  }


  /**
   * Checks every field and lets no early check stop the later ones, so all errors show at once.
   * Nothing is sent unless every check passes.
   */
  public void submitAccountInfo() {
    // Acts as a flag: 1 means every field so far is valid, and any failing check sets it to 0.
    int formValid = 1;
    Logger.debug("sendUserInfo");

    String userName = userNameEditText.getText().toString().trim();
    String mobileNumberEXT = extensionEditText.getText().toString();

    // The stored number is "00", then the extension, then the local digits. For example, extension
    // "44" and mobile "7911123456" give "00447911123456".
    String mobileNumber = "00" + mobileNumberEXT + mobileEditText.getText().toString().trim();
    String email = mailEditText.getText().toString().trim();
    String nationality = nationalityEditText.getText().toString();
    String password = passwordEditText.getText().toString();
    String firstName = firstNameEditText.getText().toString().trim();
    String lastName = lastNameEditText.getText().toString().trim();


    if (firstName.isEmpty() || !Utils.matchesPattern(firstName, "[ A-Z\u0621-\u064aa-z]{2,50}")) {
      firstNameInputLayout.setError(" ");
      formValid = 0;
      namesDisclaimerText.setVisibility(View.VISIBLE);
    } else {
      firstNameInputLayout.setError(null);
      namesDisclaimerText.setVisibility(View.GONE);
    }

    // The disclaimer is shared by both names, so a bad last name shows it again even after the
    // first-name branch has hidden it.
    if (lastName.isEmpty() || !Utils.matchesPattern(lastName, "[ A-Z\u0621-\u064aa-z]{2,50}")) {
      lastNameInputLayout.setError(" ");
      formValid = 0;
      namesDisclaimerText.setVisibility(View.VISIBLE);
    } else {
      lastNameInputLayout.setError(null);
      // If the first name failed, formValid is already 0 here, so the disclaimer it showed stays
      // visible.
      if (formValid == 1) {
        namesDisclaimerText.setVisibility(View.GONE);
      }
    }

    if (nationality.isEmpty()) {
      nationalityInputLayout.setError(getString(R.string.register_lastname_empty_validation_msg));
      formValid = 0;
    } else
      nationalityInputLayout.setError(null);

    // The isDhaEmail check runs first, so such an address gets its own message even when its
    // format is valid.
    if (Utils.isDhaEmail(email)) {
      mailInputLayout.setError(getString(R.string.error_invalid_dhaemail));
      formValid = 0;
    } else if (!isValidEmail(email.toLowerCase())) {
      mailInputLayout.setError(getString(R.string.register_mail_empty_validation_msg));
      formValid = 0;
    } else
      mailInputLayout.setError(null);

    // The check sees both the raw extension and the full built number, so the length limit counts
    // the "00" and the extension digits too.
    if (!isValidMobile(mobileNumberEXT, mobileNumber)) {
      mobileInputLayout.setError(getString(R.string.register_mobilenumber_empty_validation_msg));
      formValid = 0;
    } else {
      mobileInputLayout.setError(null);
    }

    // A username must be 5 to 30 characters of letters, digits, '_' or '.', and must contain at
    // least one letter.
    if (userName.isEmpty() || !Utils.matchesPattern(userName, "^(?=.*[a-zA-Z])[A-Za-z0-9_.]{5,30}")) {
      usernameInputLayout.setError(getString(R.string.error_invalid_username));
      formValid = 0;
    } else {
      usernameInputLayout.setError(null);
    }

    // The password may not contain the username, ignoring case. An empty username counts as
    // contained, so it also flags the password.
    if (password.isEmpty() || password.toLowerCase().contains(userName.toLowerCase())
        || !isValidPassword(password)) {
      passwordInputLayout.setError(getString(R.string.error_invalid_password));
      formValid = 0;
    } else
      passwordInputLayout.setError(null);

    // The method stops here whenever any error was set above, so user and the OTP request are left
    // untouched.
    if (formValid == 0)
      return;

    user = new User();
    user.setFirstname(firstName);
    user.setLastname(lastName);
    // Nationality comes from the tag, which is the country code set by the country picker, and not
    // from the country name shown in the field.
    user.setNationality((String) nationalityEditText.getTag());
    user.setUsername(userName);
    user.setEmail(email);
    user.setPassword(password);
    user.setMobile(mobileNumber);
    user.setFullname(firstName + " " + lastName);

    // Loading stays visible until showOtpScreen or showErrorMessage hides it.
    getMainActivity().showLoading();
    presenter.requestMailOtp(user.getEmail());
  }

  private boolean isValidEmail(String email) {
    // The address is lowercased before this check, so the final "[a-z]{2,}" part also accepts a
    // domain typed in capitals.
    return !email
        .isEmpty() && Utils.matchesPattern(email, "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$");
  }

  /**
   * An empty extension always fails. For "971", for example, "00971501234567" passes, because
   * "00971" is followed by "50" and then 7 digits.
   */
  private boolean isValidMobile(String extension, String number) {
    if (extension.isEmpty())
      return false;

    if (extension.equals("971")) {
      return !number.isEmpty() && Utils.matchesPattern(number, "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$");
    }

    // Any other extension is checked only by the total length of 10 to 15 characters, including
    // "00" and the extension, so "00447911123456" (14 characters) passes.
    return number.length() >= 10 && number.length() <= 15;
  }

  private boolean isValidPassword(String password) {
    // The password must be 8 to 20 characters, contain at least one letter and one digit, and use
    // only letters, digits and @$!*^_#.
    return !password.isEmpty() && Utils.matchesPattern(password, "^(?=.*[a-zA-Z])(?=.*[0-9])[A-Za-z0-9@$!*^_#.]{8,20}");
  }

  public void showErrorMessage(final String errorMessage) {

    Logger.error("showErrorMessage : errorMessage : " + errorMessage);

    getMainActivity().hideLoading();
    // The dialog is posted to the UI thread, so this method can be called from a background
    // callback.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        getMainActivity().showErrorDialog(errorMessage);

      }
    });
  }

  @OnClick(R.id.txt_register_mychart_terms)
  void mychartTermsTextSubmit() {
    DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.container,
        TermsConditionsFragment.newInstance(false, getString(R.string.mychart_terms_title),
            getString(R.string.mychart_terms_body_title)));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // All the bound view fields stay null until this line, so no code before it may touch them.
    ButterKnife.bind(this, getView());

    if (getArguments() != null) {
      fromHealthCardLogin = getArguments().getBoolean("IsFromHealthCardLogin_PARAM");
    }

    scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The toolbar fades in over the first 256 pixels of scrolling: scrollY 128 gives an alpha
        // of 0.5, and 256 or more gives 1.
        float alpha = (float) (scrollY < 256
            ? (scrollY / 256.0f)
            : 1f);
        setColoredAlpha(alpha);
      }
    });

    resetViews();

    updateTermsVisibility();

    // The nationality field is never typed into. Focusing it clears the focus and opens the
    // country picker instead, and the chosen country fills the text and the tag.
    nationalityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
          goBack();
          Logger.debug("nationalityEditText onFocusChange");

          try {
            // Any exception raised while opening the picker is swallowed, so a failure leaves the
            // field empty and gives no error.
            if (nationalityEditText != null && view != null) {
              switch (view.getId()) {
                case R.id.et_register_nationality:
                  nationalityEditText.clearFocus();
                  ChooseCountryFragment fragment = ChooseCountryFragment.newInstance("");
                  fragment.setListener(new ChooseCountryFragment.CountrySelectionListener() {
                    @Override
                    public void onCountrySelected(Country country) {
                      nationalityEditText.setText(country.getName());
                      // The code set here is what submitAccountInfo later stores as the user's
                      // nationality.
                      nationalityEditText.setTag(country.getCode());
                    }
                  });
                  DashboardNavigator.getInstance(getActivity())
                      .showInContainer(R.id.container, fragment);
                  break;
              }
            }
          } catch (Exception ignored) {
          }
        }
      }
    });
  }

  /**
   * Sets up the toolbar for this screen: back style, accent tint, logo shown, left button only,
   * and an empty title.
   */
  private void resetViews() {
    applyStyle(STYLE_BACK);
    coloredView.setBackgroundTintList(
        ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
    dhaLogoImage.setVisibility(View.VISIBLE);
    setLeftButtonVisibility(View.VISIBLE);
    setRightButtonVisibility(View.GONE);
    setTitle("");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The listener is removed only if the views were ever bound, and any error while doing so is
    // ignored.
    if (nationalityEditText != null) {
      try {
        nationalityEditText.setOnFocusChangeListener(null);
      } catch (Exception ignored) {

      }
    }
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
   * Submission is skipped when isNetworkAvailable reports no network.
   */
  @OnClick(R.id.customButtonDbtLogin)
  void registerSubmit() {
    goBack();
    if (getMainActivity().isNetworkAvailable())
      submitAccountInfo();
  }

  @OnClick(R.id.txt_register_terms_and_conds)
  void termsTextSubmit() {
    DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.container,
        TermsConditionsFragment.newInstance(false, null, null));
  }

  /**
   * Hides loading, then opens the OTP screen for the email in the field. When an OTP is entered,
   * that screen is closed and the OTP is sent to register the stored user.
   */
  public void showOtpScreen(final String otp) {

    Logger.debug("getOtpWithSuccess", otp);
    getMainActivity().hideLoading();

    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.container, OTPV2Fragment.newInstance(
            otp,
            mailEditText.getText().toString().trim(), new OTPV2Fragment.OtpCallback() {
              @Override
              public void onOtpEntered(String otp) {
                DashboardNavigator.getInstance(getActivity()).handleBack();
                submitOtp(otp);
              }

            }));
      }
    });
  }

  /**
   * Needs the user built by a successful submitAccountInfo, because registerUser is called with
   * that stored object.
   */
  private void submitOtp(final String otp) {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        getMainActivity().showLoading();
        presenter.registerUser(user, otp);
      }
    });
  }

  /**
   * Handles the two cases: 1- user from health card flow 2- any other flow
   */
  public void continueAfterTerms() {
    // On the health-card path the account goes to the listener. On any other path the terms are
    // marked as read, the overlay is closed, and the user is logged in with the values still in
    // the form.
    if (fromHealthCardLogin

    ) {

      if (accountCreatedListener != null) {
        accountCreatedListener.onAccountCreated(user);
      }
    } else {
      CacheManager.getInstance(getActivity()).setValue(CacheManager.IS_READ_TERMS_CONDITION_KEY, true);
      getMainActivity().hideLoading();
      DashboardNavigator.getInstance(getActivity()).popOverlayToTab();
      getMainActivity().login(userNameEditText.getText().toString().trim(),
          passwordEditText.getText().toString());
    }
  }

  /**
   * Lets a caller receive the created User instead of the built-in login flow.
   */
  public interface OnAccountCreatedListener {
    void onAccountCreated(User user);
  }
}
