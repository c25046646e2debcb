package epic.mychart.android.library.accountsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;

import com.brivitra.patientengagement.authentication.login.utilities.BiometricUtils;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.infectioncontrol.InfectionControlComponentAPI;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.api.geolocation.WPAPIAppointmentLocationManager;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.fragments.AlertDialogFragment;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.personalize.PersonalizeRepository;
import epic.mychart.android.library.prelogin.WebServer;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.ArrivalMonitoringUtil;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.CompatUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.ThisDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the account settings rows.
 */
public class AccountSettingsFragment extends BaseFragment implements View.OnClickListener {

    private ViewGroup rootContainer;
    private ViewGroup container;
    private View deleteButton;
    private View pushRow;
    private View currentDeviceRow;
    private View familyAccessRow;
    private View communityRow;
    private TextView thisDeviceLabel;
    private TextView otherDevicesLabel;
    private TextView passcodeText;
    private SwitchCompat pushSwitch;
    private SwitchCompat covidSwitch;
    private SwitchCompat passcodeSwitch;
    private SwitchCompat biometricSwitch;
    private SwitchCompat twoFactorSwitch;
    private SwitchCompat arrivalSwitch;
    private ImageView arrivalIcon;
    private final List<View> deviceRows = new ArrayList<>();

    private AccountSettingsListener listener;
    private View defaultPersonRow;
    private View notificationRow;

    public AccountSettingsFragment() {

    }

    /**
     * All three conditions are required. A self-submitted app also needs its server to support the
     * self-submitted home page, the organization must support HOME_PAGE, and the user must have
     * more than one person.
     */
    private boolean isHomePageSupported() {
        //Checks to make sure this is a MyChart account with home page support and has multiple accounts/proxies
        //Find the correct user and server to use
        WebServer webServer = Session.getServer();
        UserContext userContext = SessionStore.getInstance().getUserContext(webServer, Session.getUser());
        if(MyChartManager.isSelfSubmittedApp() && !webServer.supportsSelfSubmittedHomePage()){
            return false;
        }
        if(!userContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE)) {
            return false;
        }
        if(!userContext.hasMultiplePersons()) {
            return false;
        }
        return true;

    }

    /**
     * Does nothing if the default person row was never added, which is the case when the home page
     * is not supported. The title wording depends on whether the caregiver has a patient.
     */
    private void updateDefaultPersonRow() {
        if(defaultPersonRow != null) {
            UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());

            if (userContext != null && userContext.getCaregiver() != null) {
                Person defaultPerson = listener.getDefaultPerson();
                TextView textview = defaultPersonRow.findViewById(R.id.wp_default_person_rowlabel);
                TextView subtitleView = defaultPersonRow.findViewById(R.id.wp_default_person_subtitle);
                if (defaultPerson != null) {
                    if (userContext.getCaregiver().getPatient() != null) {
                        textview.setText(CustomStrings.getCustomString(getContext(), CustomStrings.StringType.CHANGE_DEFAULT_PATIENT));
                    } else {
                        textview.setText(R.string.wp_account_settings_change_default_person_setting_title_account);
                    }
                    String nickname = defaultPerson.getNickname(getContext(), true);
                    subtitleView.setText(getString(R.string.wp_account_settings_current_default_person_setting_text, nickname));
                    subtitleView.setVisibility(View.VISIBLE);
                } else {
                    if (userContext.getCaregiver().getPatient() != null) {
                        textview.setText(CustomStrings.getCustomString(getContext(), CustomStrings.StringType.CHOOSE_DEFAULT_PATIENT));
                    } else {
                        textview.setText(R.string.wp_account_settings_choose_default_person_setting_title_account);
                    }
                    // The text is cleared and the view removed from layout so that no stale
                    // nickname remains once the default is unset.
                    subtitleView.setText("");
                    subtitleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null person clears the default person on the listener. The row is then redrawn from
     * listener.getDefaultPerson().
     */
    private void selectDefaultPerson(Person selectedPerson) {
        if(selectedPerson != null) {
            listener.setDefaultPersonId(selectedPerson.getIdentifier());
        } else {
            listener.setDefaultPersonId(null);
        }
        updateDefaultPersonRow();
    }

    public static AccountSettingsFragment newInstance() {
        return new AccountSettingsFragment();
    }

    /**
     * Sets the checked state of the biometric toggle, if it is shown.
     */
    private void setBiometricChecked(boolean on) {
        if (biometricSwitch != null) {
            biometricSwitch.setChecked(on);
        }
    }

    /**
     * Checks if infection control access is allowed for the current user's patient.
     */
    private boolean isInfectionControlAccessible() {
        // The PatientContext is looked up for the caregiver's own patient. A missing context or
        // component API counts as no access.
        UserContext userContext = Session.getUserContext();

        //A PatientContext is required to check component access.
        if (userContext.getCaregiver() == null) {
            return false;
        }
        PatientContext localContext = SessionStore.getInstance().getPatientContext(
                Session.getServer(),
                userContext.getCaregiver(),
                userContext.getCaregiver().getPatient());

        InfectionControlComponentAPI componentAPI =
                ComponentRegistry.getInstance().getComponent(
                        ComponentAPIKey.InfectionControl,
                        InfectionControlComponentAPI.class);

        return localContext != null
                && componentAPI != null
                && componentAPI.checkAuthAccess(localContext) == ComponentAccessResult.ACCESS_ALLOWED;
    }

    /**
     * Sets the checked state of the passcode toggle and shows the change passcode link only when it is on.
     */
    private void setPasscodeChecked(boolean on) {
        if (passcodeSwitch != null) {
            passcodeSwitch.setChecked(on);
        }

        // The passcode row is optional. When it was never added, only the switch check above runs.
        if (passcodeText == null) {
            return;
        }

        if (on) {
            passcodeText.setVisibility(View.VISIBLE);
        } else {
            passcodeText.setVisibility(View.GONE);
        }
    }

    /**
     * The index is passed to ViewGroup.addView, so -1 appends. The row is tagged with the device
     * identifier for lookup on removal. The remove button carries the Device itself for onClick.
     */
    private View addDeviceRow(LayoutInflater inflater, ViewGroup container, Device device, int index) {
        View row = inflater.inflate(R.layout.wp_act_device_row, container, false);
        TextView title = row.findViewById(R.id.wp_MyDeviceRowTitle);
        ImageButton remove = row.findViewById(R.id.wp_RemoveDeviceButton);

        String name = device.getDisplayName();
        // An empty or null display name falls back to the unknown device string.
        title.setText(StringUtil.isNullOrEmpty(name) ? getString(R.string.wp_device_unknowndevice) : name);
        remove.setTag(R.id.wp_key_tag_device, device);

        remove.setOnClickListener(this);
        row.setTag(device.getIdentifier());

        container.addView(row, index);

        return row;
    }

    private void addArrivalPreferencesRow(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.wp_apt_arrival_preferences, container, false);
        View arrivalSettingContainer = view.findViewById(R.id.wp_apt_arrival_setting_container);
        arrivalSettingContainer.setOnClickListener(this);
        arrivalIcon = view.findViewById(R.id.wp_apt_arrival_setting_switch_icon);
        arrivalSwitch = arrivalSettingContainer.findViewById(R.id.wp_apt_arrival_setting_switch);
        // The initial state comes from the app's location permissions, not from a stored
        // preference.
        setArrivalChecked(ArrivalMonitoringUtil.hasLocationPermissions(getContext()));
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            UiThemeUtils.tintSwitch(arrivalSwitch, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        TextView descriptionText = view.findViewById(R.id.wp_appointment_arrival_setting_description);
        if (Session.isUsingBluetoothBeacons()) {
            descriptionText.setText(R.string.wp_appointment_arrival_setting_description_bluetooth);
        } else {
            descriptionText.setText(R.string.wp_appointment_arrival_setting_description);
        }

        container.addView(view);
    }

    /**
     * Adds a row for users who are enrolled in two-factor authentication
     * @param twoFactorInfo The {@link IAuthenticationComponentAPI.TwoFactorInfo} object that describes the
     *                      user's opt-in state
     */
    private void addTwoFactorRow(LayoutInflater inflater, IAuthenticationComponentAPI.TwoFactorInfo twoFactorInfo) {
        // The row is shown only to enrolled users. A null info object is treated as not enrolled.
        if (twoFactorInfo == null || !twoFactorInfo.isEnrolled()) {
            return;
        }
        View twoFactorOptInView = inflater.inflate(R.layout.wp_act_two_factor_opt_in_row, container, false);

        View twoFactorOptInContainer = twoFactorOptInView.findViewById(R.id.wp_two_factor_opt_in_setting_container);
        twoFactorOptInContainer.setOnClickListener(this);

        twoFactorSwitch = twoFactorOptInView.findViewById(R.id.wp_two_factor_opt_in_setting_switch);
        twoFactorSwitch.setChecked(twoFactorInfo.isOptedIn());

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            UiThemeUtils.tintSwitch(twoFactorSwitch, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        //Add styled text, link text color is tint color
        TextView descriptionTextView = twoFactorOptInView.findViewById(R.id.wp_two_factor_opt_in_setting_description);
        SpannableStringBuilder description = new SpannableStringBuilder();
        // The trailing space separates the description from the link text.
        description.append(getString(R.string.wp_two_factor_opt_in_setting_description)).append(" ");

        SpannableString settingsLink = new SpannableString(getString(R.string.wp_two_factor_onboarding_button));
        if (theme != null) {
            // The span runs from 0 to the link's length, so the whole link text takes the tint
            // colour. Without a theme the link is left uncoloured.
            settingsLink.setSpan(new ForegroundColorSpan(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR)), 0, settingsLink.length(), 0);
        }
        description.append(settingsLink);

        descriptionTextView.setText(description);
        // The whole description is the click target, not just the tinted link part.
        descriptionTextView.setOnClickListener(this);

        container.addView(twoFactorOptInView);
    }

    private boolean isBiometricEnabled() {
        String thisDeviceUsername = ThisDevice.getCurrentUsername();
        String thisDeviceToken = ThisDevice.getToken();
        boolean hasEnabledBiometrics = ThisDevice.isFingerprintEnabled();

        // All three must hold: the stored username matches the session's patient username, a
        // device token exists, and biometrics are enabled on this device. An empty token alone
        // turns the toggle off.
        return  StringUtil.isSameUsername(Session.getPatientUsername(), thisDeviceUsername) && !StringUtil.isNullOrEmpty(thisDeviceToken)
                && hasEnabledBiometrics;
    }


    /**
     * Inflates the biometric row layout and appends it to the container layout
     * and binds the local switch with the row's toggle
     */
    private void addBiometricRow(LayoutInflater inflater, Device currentDevice) {
        View biometric = inflater.inflate(R.layout.wp_act_biometric_row, container, false);
        View biometricView = biometric.findViewById(R.id.wp_biometric_row);

        biometricSwitch = biometric.findViewById(R.id.wp_biometric_toggle);
        IPETheme theme = SessionStore.getTheme();

        if (theme != null) {
            UiThemeUtils.tintSwitch(biometricSwitch, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        biometricSwitch.setChecked(isBiometricEnabled());

        biometricView.setOnClickListener(this);
        container.addView(biometric);
    }

    /**
     * Adds all of the row within the layout.
     */
    private void addRows(LayoutInflater inflater, Device currentDevice, List<Device> otherDevices,
                         int deviceCount, GetPatientPreferencesResponse preferenceResponse, IAuthenticationComponentAPI.TwoFactorInfo twoFactorInfo) {

        // Each add method appends to the container, so the order of these calls is the order of
        // the rows on screen. addCurrentDeviceRow relies on the push, community and family access
        // rows already being in place when it computes its insert position.
        if(PersonalizeRepository.isPersonalizeAvailable()) {
            addPersonalizeRow(inflater);
        }

        if (AccountSettingsHelper.isNotificationsEnabled()) {
            addNotificationPreferencesRow(inflater, preferenceResponse);
        }

        if (AccountSettingsHelper.isPasswordChangeEnabled()) {
            addPasswordChangeRow(inflater);
        }

        if(isHomePageSupported()) {
            addDefaultPersonRow(inflater);
        }

        if (AccountSettingsHelper.isPasscodeSupported()) {
            addPasscodeRow(inflater, currentDevice);
        }

        // Biometrics are offered only where passcode is supported and the device has biometric
        // hardware available.
        if (AccountSettingsHelper.isPasscodeSupported() && BiometricUtils.isBiometricAvailable(getContext())) {
            addBiometricRow(inflater, currentDevice);
        }

        IAuthenticationComponentAPI authenticationComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Authentication, IAuthenticationComponentAPI.class);
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());
        // The two-factor row also needs an enrolled TwoFactorInfo, checked inside addTwoFactorRow.
        if (authenticationComponentAPI.supportsTwoFactorOptIn(userContext)) {
            addTwoFactorRow(inflater, twoFactorInfo);
        }

        WPAccessResult accessResult = WPAPIAppointmentLocationManager.accessResultForAppointmentMonitoring(getContext());
        // The row is shown when access is allowed, when the feature setting is disabled, and when
        // the app permission is missing. Any other access result hides the row entirely.
        if (accessResult == WPAccessResult.ACCESS_ALLOWED
                || accessResult == WPAccessResult.FEATURE_SETTING_DISABLED
                || accessResult == WPAccessResult.MISSING_APP_PERMISSION) {
            addArrivalPreferencesRow(inflater);
        }

        if (isInfectionControlAccessible()) {
            addCovidRow(inflater);
        }

        if (AccountSettingsHelper.isDeviceSectionEnabled()) {
            addPushNotificationsRow(inflater, currentDevice);
        }

        // Community and family access rows appear only for organizations without home page
        // support.
        boolean supportsHomePage = userContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE);
        if (CommunityUtil.isCommunityEnabled() && !supportsHomePage) {
            addCommunityRow(inflater);
        }

        if (BaseFeatureType.FAMILY_ACCESS.isFeatureEnabled() && !supportsHomePage) {
            addFamilyAccessRow(inflater);
        }

        // The current device row must be added before the other device rows. addDeviceRows uses
        // its result to pick between the "My other devices" and "My devices" labels.
        boolean hasCurrentDevice = addCurrentDeviceRow(inflater, currentDevice);
        addDeviceRows(inflater, otherDevices, hasCurrentDevice);

        // add the deleteButton in the end if there is more than one device
        if (deviceCount > 1) {
            addDeleteButton(inflater);
        }
    }

    private void showDefaultPersonDialog() {
        UserContext userContext = SessionStore.getInstance().getUserContext(Session.getServer(), Session.getUser());

        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        dialogFragment.setBuilder(builder);
        builder.setTitle(R.string.wp_account_settings_default_person_alert_title);

        //Retrieve a list of person names (nickname) and add the remove option to the end
        List<CharSequence> list = new ArrayList<>();
        // The remove option must stay the last item. onDefaultPersonSelected treats any index past
        // the person list as "remove".
        for(int i = 0; i < userContext.getAllPersons().size(); i++) {
            String nickname = userContext.getAllPersons().get(i).getNickname(getContext(), true);
            list.add(nickname);
        }
        list.add(getString(R.string.wp_account_settings_default_person_remove_button));

        // The selection maps an index back into userContext.getAllPersons(). That list must be in
        // the same order when the callback runs.
        builder.setItems(list.toArray(new CharSequence[0]),
                (dialog, which) -> onDefaultPersonSelected(userContext, dialog, which) );
        builder.setNegativeButton(R.string.wp_generic_cancel, null);
        dialogFragment.show(getFragmentManager(), null);
    }

    private void addNotificationPreferencesRow(LayoutInflater inflater, GetPatientPreferencesResponse patientPreferenceResponse) {
        notificationRow = inflater.inflate(R.layout.wp_act_notification_preferences, container, false);

        View updateContainer = notificationRow.findViewById(R.id.wp_update_container);
        updateContainer.setOnClickListener(this);

        TextView emailAndPhonePreview = notificationRow.findViewById(R.id.wp_update_email_and_phone_preview);
        String email = patientPreferenceResponse.getEmail();
        String phone = patientPreferenceResponse.getPhone();

        // Shown text uses "---" for missing values; the accessibility text uses a spoken placeholder instead.
        String emailDisplay = "---";
        String phoneDisplay = "---";
        if (StringUtil.isNullOrEmpty(email)) {
            email = getString(R.string.wp_account_settings_empty_field_accessibility_text);
        } else {
            emailDisplay = email;
        }
        if (StringUtil.isNullOrEmpty(phone)) {
            phone = getString(R.string.wp_account_settings_empty_field_accessibility_text);
        } else {
            phoneDisplay = phone;
        }
        String emailAccessibilityText = getString(R.string.wp_personalize_current_email_accessibility_label, email);
        String phoneAccessibilityText = getString(R.string.wp_personalize_current_phone_accessibility_label, phone);

        emailAndPhonePreview.setText(getString(R.string.wp_notification_contact_display, emailDisplay, phoneDisplay));
        emailAndPhonePreview.setContentDescription(getString(R.string.wp_notification_contact_display, emailAccessibilityText, phoneAccessibilityText));



        TextView chevron = notificationRow.findViewById(R.id.wp_update_textview);
        View marginBottom = notificationRow.findViewById(R.id.wp_margin_bottom);
        // The password change row follows this one in addRows only when password change is
        // enabled. The bottom margin is shown only when that row is absent.
        if (!AccountSettingsHelper.isPasswordChangeEnabled()) {
            marginBottom.setVisibility(View.VISIBLE);
        }

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            chevron.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
            marginBottom.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        container.addView(notificationRow);
    }

    private void addDeviceRows(LayoutInflater inflater, List<Device> otherDevices, boolean hasCurrentDevice) {
        // A null or empty list adds nothing, not even a label.
        if (otherDevices != null && otherDevices.size() > 0) {
            boolean isFirst = true;
            for (Device deviceInfo : otherDevices) {
                if (isFirst) {
                    // Lazily add other devices label.  If there is a current device, then that
                    // means the user has other devices too.  Otherwise, the user has 1 or more
                    // devices.
                    int labelId = hasCurrentDevice
                            ? R.string.wp_device_myotherdevices
                            : R.string.wp_device_mydevices;
                    // The label is created only before the first device row, so it appears once,
                    // ahead of all other devices.
                    otherDevicesLabel = AccountColors.createLabel(inflater, container, labelId);
                    isFirst = false;
                }

                // Index -1 appends, so other devices keep the listener's list order, after the
                // current device row.
                deviceRows.add(addDeviceRow(inflater, container, deviceInfo, -1));
            }
        }
    }

    private void onDefaultPersonSelected(UserContext userContext, DialogInterface dialog, int which) {
        // Indexes below the person count map one-to-one to getAllPersons(), because the dialog
        // list was built in that same order. The single extra index equal to the size is the
        // appended remove option, which clears the default person.
        if(which < userContext.getAllPersons().size()) {
            selectDefaultPerson(userContext.getAllPersons().get(which));
        } else {
            selectDefaultPerson(null);
        }
    }

    /**
     * Verifies that push notifications are enabled. In order for Push to be
     * considered "enabled", push notifications must be enabled with the OS and
     * the push feature must be turned on for the current device.
     *
     * @return True if push notifications is enabled. False otherwise.
     */
    private boolean isPushEnabledForDevice(Device currentDevice) {

        // First check that notifications is enabled at the device level.
        boolean featureEnabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();

        // Next, check that the current device exists and is enabled.
        featureEnabled = featureEnabled && currentDevice != null
                && currentDevice.getPnStatus() == Device.PnStatus.ON;

        return featureEnabled;
    }

    /**
     * Inflates the password change row item layout and appends to the container
     * layout.
     */
    private void addPasswordChangeRow(LayoutInflater inflater) {
        View passwordChange = inflater.inflate(R.layout.wp_act_password_change_row, container, false);

        View passwordChangeView = passwordChange.findViewById(R.id.wp_password_change_row);
        passwordChangeView.setOnClickListener(this);

        TextView textView = passwordChange.findViewById(R.id.wp_change_password_textview);

        CharSequence customString = CustomStrings.getCustomString(getContext(),
                CustomStrings.StringType.PASSWORD_RESET_TITLE);
        textView.setText(customString);

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            textView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        ImageView iconPasswordChange = passwordChange.findViewById(R.id.wp_change_password_icon);
        iconPasswordChange.setColorFilter(CompatUtil.getColorCompat(getContext(), R.color.wp_Black), PorterDuff.Mode.SRC_ATOP);

        container.addView(passwordChange);
    }


    /**
     * Inflates the passcode row item layout and append the result to the
     * container layout. Then assigned the passcodeText and passcodeSwitch
     * instances to be used in other flows.
     */
    private void addPasscodeRow(LayoutInflater inflater, Device currentDevice) {
        View passcode = inflater.inflate(R.layout.wp_act_passcode_row, container, false);

        passcodeText = passcode.findViewById(R.id.wp_passcode_change);

        passcodeSwitch = passcode.findViewById(R.id.wp_passcode_toggle);

        IPETheme theme = SessionStore.getTheme();

        if (theme != null) {
            passcodeText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }
        // The passcode switch and text must be looked up before this call, because
        // setPasscodeChecked shows or hides the change link based on the switch state.
        setPasscodeChecked(isPasscodeEnabled());

        if (theme != null) {
            UiThemeUtils.tintSwitch(passcodeSwitch, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        View passcodeContainer = passcode.findViewById(R.id.wp_passcode_container);
        passcodeContainer.setOnClickListener(this);
        passcodeText.setOnClickListener(this);
        container.addView(passcode);
    }

    private boolean isPasscodeEnabled() {
        String thisDeviceUsername = ThisDevice.getCurrentUsername();
        String thisDeviceToken = ThisDevice.getToken();
        String thisDevicePasscode = ThisDevice.getPasscode();

        // The same username and token rules as biometrics apply, plus a non-empty stored passcode.
        return  StringUtil.isSameUsername(Session.getPatientUsername(), thisDeviceUsername)
                && !StringUtil.isNullOrEmpty(thisDeviceToken) && !StringUtil.isNullOrEmpty(thisDevicePasscode);
    }

    private void addDefaultPersonRow(LayoutInflater inflater) {
        defaultPersonRow = inflater.inflate(R.layout.wp_act_default_person_row, container, false);
        defaultPersonRow.findViewById(R.id.wp_default_person_setting_container).setOnClickListener(this);
        TextView textVIew = defaultPersonRow.findViewById(R.id.wp_default_person_rowlabel);

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            textVIew.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        ImageView icon = defaultPersonRow.findViewById(R.id.wp_default_person_icon);
        icon.setColorFilter(CompatUtil.getColorCompat(getContext(), R.color.wp_Black), PorterDuff.Mode.SRC_ATOP);

        container.addView(defaultPersonRow);
        // The row must be added first, because updateDefaultPersonRow does nothing while
        // defaultPersonRow is null.
        updateDefaultPersonRow();
    }

    /**
     * Inflates the push notification row item layout and appends to the
     * container layout. This row item is the only 'device section' row item.
     */
    private void addPushNotificationsRow(LayoutInflater inflater, Device currentDevice) {
        View pushView = inflater.inflate(R.layout.wp_act_push_notifications, container, false);

        View pushContainer = pushView.findViewById(R.id.wp_push_checkcontainer);
        pushSwitch = pushView.findViewById(R.id.wp_push_check);

        // A null current device leaves the switch off, whatever the OS notification setting is.
        boolean pushEnabled = isPushEnabledForDevice(currentDevice);
        pushSwitch.setChecked(pushEnabled);

        IPETheme theme = SessionStore.getTheme();

        if (theme != null) {
            UiThemeUtils.tintSwitch(pushSwitch, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        pushContainer.setOnClickListener(this);
        container.addView(pushView);

        pushRow = pushView;
    }

    /**
     * Text is added only when the device section is disabled. It goes into rootContainer, outside
     * the row container.
     */
    private void addEmptyDeviceText(LayoutInflater inflater) {
        if (!AccountSettingsHelper.isDeviceSectionEnabled()) {
            TextView emptyText = (TextView) inflater.inflate(R.layout.wp_empty_text_view, rootContainer, false);
            emptyText.setText(R.string.wp_device_empty);
            rootContainer.addView(emptyText);
        }
    }

    /**
     * Adds the current device row if there is a device record that exists for
     * that.
     *
     * @param inflater
     * @param currentDevice
     *
     * @return True if the device row was added. False otherwise.
     */
    private boolean addCurrentDeviceRow(LayoutInflater inflater, Device currentDevice) {
        // Starts as true and flips to false only when there is no current device, so callers can
        // tell whether the "This device" label and row exist. Later code uses this to choose
        // between the "My other devices" and "My devices" labels.
        boolean addedRow = true;
        if (currentDevice != null) {

            // Worked example: if the family access row sits at index 5, the label goes in at 6 and
            // the device row at 7. When devicePosition is -1, both the label and the row are
            // appended at the end.
            int devicePosition;
            // The current device label goes after the family access row if it is shown, otherwise
            // after the community row, otherwise after the push notifications row. Failing those,
            // it takes the position of the other devices label, or -1 if there is none.
            if (familyAccessRow != null) {
                devicePosition = container.indexOfChild(familyAccessRow) + 1;
            } else if (communityRow != null) {
                devicePosition = container.indexOfChild(communityRow) + 1;
            } else if (pushRow == null) {
                // During the first build this branch never finds a label, because addRows adds the
                // current device before addDeviceRows creates otherDevicesLabel. It matters when
                // refreshViews adds the current device later. The label is inserted at the old
                // index of "My devices", which pushes that label down, and the row at
                // devicePosition + 1 lands between the two.
                if (otherDevicesLabel != null) {
                    devicePosition = container.indexOfChild(otherDevicesLabel);
                } else {
                    devicePosition = -1;
                }
            } else {
                devicePosition = container.indexOfChild(pushRow) + 1;
            }

            // Need to know the position to add the other device row(s) after this.
            thisDeviceLabel = AccountColors.createLabelAt(inflater, container, R.string.wp_device_thisdevice, devicePosition);

            // However, if there is nothing to show, we don't need to increase the position.
            if (devicePosition < 0) {
                currentDeviceRow = addDeviceRow(inflater, container, currentDevice, -1);
            }
            // Otherwise, place the row right after the label.
            else {
                currentDeviceRow = addDeviceRow(inflater, container, currentDevice, devicePosition + 1);
            }
        } else {
            addedRow = false;
        }

        return addedRow;
    }

    /**
     * Adds the family access row
     * @param inflater Layout inflater
     */
    private void addFamilyAccessRow(LayoutInflater inflater) {
        View familyAccess = inflater.inflate(R.layout.wp_act_family_access_row, container, false);

        TextView familyAccessSubtitle = familyAccess.findViewById(R.id.wp_family_access_subtitle_row);
        String orgName = Session.getMyChartBrandName();
        // An empty brand name falls back to the app name in the subtitle.
        if (StringUtil.isNullOrEmpty(orgName)) {
            orgName = getString(R.string.app_name);
        }

        familyAccessSubtitle.setText(getString(R.string.wp_family_access_row_subtitle, orgName));
        View familyAccessContainer = familyAccess.findViewById(R.id.wp_family_access_container);
        familyAccessContainer.setOnClickListener(this);
        container.addView(familyAccess);

        familyAccessRow = familyAccess;
    }

    /**
     * Clears all of the device list rows
     */
    private void clearDeviceRows() {
        // Also remove the delete button.
        removeDeleteButton();

        // Remove from the container and clear the rows list.
        for (View deviceRow : deviceRows) {
            container.removeView(deviceRow);
        }

        deviceRows.clear();

        // Also remove the other devices label.
        if (otherDevicesLabel != null) {
            container.removeView(otherDevicesLabel);
            otherDevicesLabel = null;
        }
    }

    /**
     * Inflates and adds a community link row to the container
     */
    private void addCommunityRow(LayoutInflater inflater) {
        View communityView = inflater.inflate(R.layout.wp_act_community_manage_my_accounts, container, false);

        TextView subtitleView = communityView.findViewById(R.id.wp_community_manage_my_accounts_row_subtitle);
        subtitleView.setText(R.string.wp_community_link_my_accounts_account_settings_row_subtitle);

        View masterContainer = communityView.findViewById(R.id.wp_community_manage_my_accounts_container);
        masterContainer.setOnClickListener(this);
        container.addView(communityView);

        communityRow = communityView;
    }

    private void removeDeleteButton() {
        // The reference is reset to null so that refreshViews can add the button again later.
        if (deleteButton != null) {
            container.removeView(deleteButton);
            deleteButton = null;
        }
    }

    private void addPersonalizeRow(LayoutInflater inflater) {
        View personalizeView = inflater.inflate(R.layout.wp_act_personalize_row, container, false);
        View parentContainer = personalizeView.findViewById(R.id.wp_personalize_row);
        parentContainer.setOnClickListener(this);

        TextView textView = personalizeView.findViewById(R.id.wp_personalize_textview);
        textView.setText(this.getString(R.string.wp_personalize_title));

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            textView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        ImageView iconPersonalize = personalizeView.findViewById(R.id.wp_personalize_icon);
        iconPersonalize.setColorFilter(CompatUtil.getColorCompat(getContext(), R.color.wp_Black), PorterDuff.Mode.SRC_ATOP);

        container.addView(personalizeView);
    }

    private void addCovidRow(LayoutInflater inflater) {
        View covidView = inflater.inflate(R.layout.wp_act_prelogin_covid, container, false);

        View covidContainer = covidView.findViewById(R.id.wp_prelogin_covid_checkcontainer);
        covidSwitch = covidView.findViewById(R.id.wp_prelogin_covid_check);

        // Try to retrieve the Covid ReferenceComponentAPI
        IMyChartRefComponentAPI covidComponentAPI = ComponentRegistry.getInstance()
                .getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        // Without the reference component, the method returns before the row is added, and the
        // COVID row never appears in the container.
        if(covidComponentAPI == null) {
            return;
        }

        // Reflect whether the Covid ReferenceComponent has been enabled in the toggle
        setCovidChecked(covidComponentAPI.isReferenceEnabled());

        IPETheme theme = SessionStore.getTheme();

        if (theme != null) {
            UiThemeUtils.tintSwitch(covidSwitch, theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
        }

        covidContainer.setOnClickListener(this);
        container.addView(covidView);
    }

    /**
     * Adds the delete button to the container
     *
     * @param inflater the inflater to inflate the view
     */
    private void addDeleteButton(LayoutInflater inflater) {
        deleteButton = inflater.inflate(R.layout.wp_act_delete_button, container, false);
        deleteButton.setOnClickListener(this);
        Button removeAllLogins = deleteButton.findViewById(R.id.wp_device_removeallloginstext);
        IPETheme theme = SessionStore.getTheme();

        if (theme != null) {
            removeAllLogins.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.NEGATIVE_TEXT_COLOR));
        }

        container.addView(deleteButton);


    }

    /**
     * Refreshes the device rows and toggles.
     */
    private void refreshDevicesState() {
        refreshViews();
    }

    /**
     * Brings the device rows and the push switch in line with the device list after it changed.
     */
    void syncDevicePreferences() {
        refreshViews();
    }

    void refreshViews() {
        // Update the device rows and toggles based on the presence of the current device.
        if (listener != null) {
            Device currentDevice = listener.getCurrentDevice();
            // When the current device appears after the initial build, its row, label and delete
            // button are added here. When it disappears, they are removed in the else branch.
            if (currentDevice != null) {
                // Add the row for the current device if it isn't already there.
                if (currentDeviceRow == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    addCurrentDeviceRow(inflater, currentDevice);

                    // Also add the delete button if there are other devices in the list.
                    if (deleteButton == null && listener.getDevices().size() > 0) {
                        addDeleteButton(inflater);
                    }

                    // However, change the "My Devices" label to "My Other Devices".
                    if (otherDevicesLabel != null) {
                        otherDevicesLabel.setText(R.string.wp_device_myotherdevices);
                    }
                }

                // Set push toggle switch depending on the status of the current device.
                if (Device.PnStatus.ON.equals(currentDevice.getPnStatus())) {
                    if (pushSwitch != null)
                        pushSwitch.setChecked(true);
                } else {
                    if (pushSwitch != null)
                        pushSwitch.setChecked(false);
                }
                setPasscodeChecked(isPasscodeEnabled());
                setBiometricChecked(isBiometricEnabled());
            } else {
                // The device isn't in the list, so the toggle switch has to be turned off.
                if (pushSwitch != null)
                    pushSwitch.setChecked(false);

                // Make sure the device row is removed from the list if it is found.
                if (currentDeviceRow != null) {
                    container.removeView(currentDeviceRow);
                    container.removeView(thisDeviceLabel);
                    currentDeviceRow = null;
                    thisDeviceLabel = null;

                    // Revert the label of the "otherDevices" to the default.
                    if (otherDevicesLabel != null) {
                        otherDevicesLabel.setText(R.string.wp_device_mydevices);
                    }
                }
                // With no current device, the passcode, biometric and COVID toggles are all forced
                // off. This does not re-read their stored state.
                setPasscodeChecked(false);
                setBiometricChecked(false);
                setCovidChecked(false);
            }
        }
    }


    /**
     * Callback method for whenever a device is removed from the list. Removes the device's row,
     * clears the device rows when no other devices remain, and adds the empty text when no
     * devices remain at all.
     */
    void onDeviceRemoved(String id) {
        if (listener != null) {
            Device currentDevice = listener.getCurrentDevice();
            int numOtherDevices = listener.getDevices().size();
            // A missing current device means its row, label and toggles must be cleared before the
            // removed row is looked up.
            if (currentDevice == null) {
                // refreshDevicesState only calls refreshViews, which removes the current device
                // row and turns the toggles off.
                refreshDevicesState();
            }

            // Works because addDeviceRow tags each row with its device identifier. That covers the
            // current device row as well as the other device rows.
            View deviceRow = container.findViewWithTag(id);
            if (deviceRow != null) {
                container.removeView(deviceRow);
            }

            // With no other devices left, this also removes the "other devices" label and the
            // delete button. The current device row is left in place.
            if (numOtherDevices == 0) {
                clearDeviceRows();
            }

            // numOtherDevices was read before refreshDevicesState ran. Example: 1 other device
            // plus a current device gives 2, so the delete button stays. After the other device is
            // removed the total is 1, so the button goes. The empty text is added only when the
            // total reaches 0 and a secondary login is required.
            int numDevices = numOtherDevices + (currentDevice != null ? 1 : 0);
            if (numDevices < 2) {
                removeDeleteButton();
                if (numDevices < 1 && Session.requiresSecondaryLogin()) {
                    addEmptyDeviceText(LayoutInflater.from(getContext()));
                }
            }
        }
    }

    /**
     * Sets the checked state of the arrival toggle and updates its icon.
     */
    public void setArrivalChecked(boolean on) {
        if(arrivalSwitch != null) {
            arrivalSwitch.setChecked(on);
        }
        if(arrivalIcon != null) {
            // The active icon is an animated drawable and is started right after it is set. The
            // inactive icon is static.
            if(on) {
                arrivalIcon.setImageResource(R.drawable.wp_icon_geo_monitored_active_animated);
                ((Animatable)arrivalIcon.getDrawable()).start();
            } else {
                arrivalIcon.setImageResource(R.drawable.wp_icon_geo_monitored_inactive);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement AccountSettingsListener. Any other host fails at attach
        // time with a ClassCastException.
        if(context instanceof AccountSettingsListener) {
            listener = (AccountSettingsListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement " + AccountSettingsListener.class.getName());
        }
    }

    /**
     * Clicks are ignored once the listener is gone. Each row's container id maps to one listener
     * call. The default person row is handled inside the fragment by opening the dialog.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            if (view.getId() == R.id.wp_push_checkcontainer) {
                listener.onPushClicked();
            } else if (view.getId() == R.id.wp_prelogin_covid_checkcontainer) {
                listener.onCovidClicked();
            } else if (view.getId() == R.id.wp_device_removealllogins) {
                listener.onRemoveAllLogins();
            } else if (view.getId() == R.id.wp_RemoveDeviceButton) {
                // The tag is the Device set in addDeviceRow. Only remove buttons carry it.
                Device device = (Device) view.getTag(R.id.wp_key_tag_device);
                listener.onRemoveDevice(device);
            } else if (view.getId() == R.id.wp_update_container) {
                listener.onUpdateContactInfo();
            } else if (view.getId() == R.id.wp_apt_arrival_setting_container) {
                listener.onArrivalSettingClicked();
            } else if (view.getId() == R.id.wp_password_change_row) {
                listener.onPasswordChangeClicked();
            } else if (view.getId() == R.id.wp_personalize_row) {
                listener.onPersonalizeClicked();
            } else if (view.getId() == R.id.wp_passcode_change) {
                listener.onPasscodeChangeClicked();
            } else if (view.getId() == R.id.wp_passcode_container) {
                listener.onPasscodeContainerClicked();
            } else if (view.getId() == R.id.wp_biometric_row) {
                listener.onBiometricClicked();
            } else if (view.getId() == R.id.wp_community_manage_my_accounts_container) {
                listener.onCommunityClicked();
            } else if (view.getId() == R.id.wp_family_access_container) {
                listener.onFamilyAccessClicked();
            } else if (view.getId() == R.id.wp_two_factor_opt_in_setting_container) {
                listener.onTwoFactorOptIn();
            } else if (view.getId() == R.id.wp_two_factor_opt_in_setting_description) {
                listener.onTwoFactorDescriptionClicked();
            } else if(view.getId() == R.id.wp_default_person_setting_container) {
                showDefaultPersonDialog();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach throws unless the host implements the listener. A null listener here means the
        // fragment is not attached, and no view is created.
        if (listener == null) {
            return null;
        }

        rootContainer = (ViewGroup) inflater.inflate(R.layout.wp_act_device, container, false);

        Device currentDevice = listener.getCurrentDevice();
        List<Device> otherDevices = listener.getDevices();
        int deviceCount = (currentDevice != null ? 1 : 0) + otherDevices.size();

        GetPatientPreferencesResponse preferenceResponse = listener.getPatientPreferences();

        // An empty response stands in for a missing one, so addNotificationPreferencesRow can read
        // email and phone without null checks. Both values then show as "---".
        if (preferenceResponse == null) {
            preferenceResponse = new GetPatientPreferencesResponse();
        }
        IAuthenticationComponentAPI.TwoFactorInfo twoFactorInfo = listener.getTwoFactorInfo();

        // Rows are built when the device section is enabled, when any device exists, or when no
        // secondary login is required. Otherwise only the empty text is shown, and this.container
        // is never assigned.
        if (AccountSettingsHelper.isDeviceSectionEnabled() || deviceCount != 0 || !Session.requiresSecondaryLogin()) {
            this.container = rootContainer.findViewById(R.id.wp_device_container);
            addRows(inflater, currentDevice, otherDevices, deviceCount, preferenceResponse, twoFactorInfo);
        } else { // empty device text
            addEmptyDeviceText(inflater);
        }

        return rootContainer;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener makes onClick, refreshViews and onDeviceRemoved do nothing until
        // the fragment is attached again.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The push row is optional, so pushSwitch stays null when the device section is disabled.
        if(listener == null || pushSwitch == null) {
            return;
        }

        Device currentDevice = listener.getCurrentDevice();
        // The user may have enabled/disabled push in the settings app. Refresh the status.
        boolean pushEnabled = isPushEnabledForDevice(currentDevice);
        pushSwitch.setChecked(pushEnabled);
    }

    /**
     * Sets the checked state of the covid toggle, if it is shown.
     */
    public void setCovidChecked(boolean on) {
        if (covidSwitch != null) {
            covidSwitch.setChecked(on);
        }
    }

    /**
     * Method that handles a set of devices reset.
     */
    void onDevicesReset() {
        // Device rows are cleared first so that refreshViews re-adds only the current device.
        // addEmptyDeviceText adds text only when the device section is disabled.
        clearDeviceRows();
        refreshViews();
        addEmptyDeviceText(LayoutInflater.from(getContext()));
    }

    public interface AccountSettingsListener {

        /**
         * Called when a device should be removed.
         *
         * @param device The {@link Device} that should be removed
         */
        void onRemoveDevice(Device device);

        /**
         * Called when the user updates their contact information from the settings page.
         */
        void onUpdateContactInfo();

        /**
         * Called when the user attempts to change password in the settings page.
         */
        void onPasswordChangeClicked();

        /**
         * Called when the user attempts to enable push feature in the settings page.
         */
        void onPushClicked();

        void onCommunityClicked();

        /**
         * Called when the user attempts to enable/disable the covid feature in the settings page.
         */
        void onCovidClicked();

        /**
         * Called when the user attempts to click on the "Remove all logins" text in the settings.
         */
        void onRemoveAllLogins();

        void onPasscodeContainerClicked();

        /**
         * Called when the user attempts to enable/disable biometrics after selecting the toggle switch in the settings page.
         */
        void onBiometricClicked();

        void onPasscodeChangeClicked();

        IAuthenticationComponentAPI.TwoFactorInfo getTwoFactorInfo();

        void onTwoFactorOptIn();

        void onTwoFactorDescriptionClicked();

        void onArrivalSettingClicked();

        GetPatientPreferencesResponse getPatientPreferences();

        void onFamilyAccessClicked();

        /**
         * Called when the user attempts to click on the personalize row.
         */
        void onPersonalizeClicked();

        /**
         * Returns the user's current device, or null if there is none.
         */
        Device getCurrentDevice();

        /**
         * Returns a list of other devices associated with the users account.
         */
        List<Device> getDevices();

        /**
         * Sets the default person id for the current user
         * @param personId The person id of the {@link Person} to set as the default person
         */
        void setDefaultPersonId(String personId);

        /**
         * @return The {@link Person} object that is currently set as the default person for this user
         */
        Person getDefaultPerson();

    }
}
