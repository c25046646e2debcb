/*
 * Runs the permissions screen that must be cleared before arrival monitoring can be turned on:
 * location always, and Bluetooth too when the session uses Bluetooth beacons. Two flags,
 * bluetoothEnabled and locationEnabled, are refreshed in onStart, by a Bluetooth state receiver,
 * by runtime-permission callbacks, by location-settings checks and by activity results. Each
 * refresh ends in updateViews, which swaps the turn-on buttons for confirmations and enables the
 * Enable button. Enable saves the setting, broadcasts the change, starts LocationTracker
 * monitoring and finishes with RESULT_OK; Decline finishes with RESULT_CANCELED. An activity that
 * implements NavigationController shows the learn-more alerts and the title, and one that
 * implements ArrivalCallbacks is told the outcome.
 */
package epic.mychart.android.library.location.arrival;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import epic.mychart.android.library.R;
import epic.mychart.android.library.accountsettings.AccountSettingsHelper;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.location.LocationTracker;
import epic.mychart.android.library.location.callbacks.ArrivalCallbacks;
import epic.mychart.android.library.location.callbacks.LocationSettingsCallback;
import epic.mychart.android.library.utilities.ArrivalMonitoringUtil;
import epic.mychart.android.library.utilities.PermissionUtil;
import epic.mychart.android.library.utilities.Session;

/**
 * A fragment that handles the permissions screen for location bluetooth tracking
 */
public class ArrivalPermissionsFragment extends Fragment {

    /**
     * Set in onAttach only when the activity implements NavigationController; while it is null,
     * the title and the learn-more alerts are skipped.
     */
    @Nullable private NavigationController host;

    private TextView instructionsTextView;

    private View bluetoothCard;
    private ImageView bluetoothImageView;
    private TextView bluetoothTextView;
    private BottomButton turnOnBluetoothButton;
    private View bluetoothConfirmationView;
    private TextView bluetoothConfirmationTextView;
    private Button bluetoothLearnMoreButton;
    /**
     * Registered in onCreate only when Bluetooth beacons are in use; onDestroy unregisters it only
     * when it is non-null.
     */
    private BroadcastReceiver bluetoothReceiver;

    private ImageView locationImageView;
    private TextView locationTextView;
    private BottomButton turnOnLocationButton;
    private View locationConfirmationView;
    private TextView locationConfirmationTextView;
    private Button locationLearnMoreButton;

    private LinearLayout locationWarningContainer;
    private ImageView locationWarningIcon;
    private TextView locationWarningMessage;

    private BottomButton enableButton;
    private Button declineButton;

    /**
     * Set in onAttach when the activity implements ArrivalCallbacks; finishWithResult notifies it
     * before setting the result.
     */
    private ArrivalCallbacks arrivalCallbacks;

    /**
     * Both flags start false and are combined in updateEnableButton; neither is saved in instance
     * state, so onStart recomputes them.
     */
    private boolean bluetoothEnabled;
    private boolean locationEnabled;

    /**
     * Finishes the activity with a canceled result
     */
    private void cancel() {
        finishWithResult(false);
    }

    /**
     * Returns null when the arguments are missing or lack the key; applyBranding then skips
     * theming.
     */
    private UserContext getUserContext() {
        if (getArguments() != null && getArguments().containsKey("userContext"))
        {
            return getArguments().getParcelable("userContext");
        }
        return null;
    }

    private void showBluetoothLearnMore() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        String appName = getString(R.string.app_name);
        // Two paragraphs separated by a blank line; the first embeds the app name.
        String bluetoothDescription = TextUtils.join("\n\n", new String[]{getString(R.string.wp_appointment_arrival_permissions_activity_bluetooth_learnmore_p1, appName), getString(R.string.wp_appointment_arrival_permissions_activity_bluetooth_learnmore_p2)});
        DialogUtil.AlertDialogFragment alertDialogFragment = DialogUtil.newAlertDialogForOrganization(context, getUserContext(), null, bluetoothDescription, true);
        alertDialogFragment.setOkButton(context, null);
        if (host != null) {
            host.navigateToFragment(alertDialogFragment, NavigationType.ALERT);
        }
    }

    /**
     * Creates a new instance for the permissions fragment.
     * @param userContext The userContext to use for theming.
     * @return The newly created fragment instance.
     */
    public static ArrivalPermissionsFragment newInstance(UserContext userContext) {
        ArrivalPermissionsFragment fragment = new ArrivalPermissionsFragment();
        Bundle args = new Bundle();
        args.putParcelable("userContext", userContext);
        fragment.setArguments(args);
        return fragment;
    }

    private void onBluetoothStateChanged(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra defaults to ERROR, which counts as off, as does every state other than
        // STATE_ON, including STATE_TURNING_ON.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        bluetoothEnabled = (state == BluetoothAdapter.STATE_ON);
        updateViews();
    }

    private void openBluetoothSettings() {
        // No result is awaited; any change reaches the fragment through bluetoothReceiver, or
        // through the re-read in onStart when the user returns.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Depends on the views found in onCreateView. Without an organization or theme, it returns and
     * the layout's own colors stay.
     */
    private void applyBranding(View root) {
        if (getUserContext() == null || getUserContext().getOrganization() == null) {
            return;
        }
        IPETheme theme = getUserContext().getOrganization().getTheme();
        if (theme == null) {
            return;
        }

        int backgroundColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR);
        root.setBackgroundColor(backgroundColor);

        int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
        UiThemeUtils.tintDrawable(bluetoothImageView.getDrawable(), tintColor);
        bluetoothLearnMoreButton.setTextColor(tintColor);

        UiThemeUtils.tintDrawable(locationImageView.getDrawable(), tintColor);
        locationLearnMoreButton.setTextColor(tintColor);

        declineButton.setTextColor(tintColor);

        // The warning icon is always tinted black, whatever the theme's tint color.
        locationWarningIcon.setColorFilter(Color.BLACK);
    }

    /**
     * Saves the setting, announces it with a local broadcast (only when a context exists), starts
     * monitoring, and only then finishes with success.
     */
    private void confirmEnable() {
        ArrivalMonitoringUtil.setArrivalMonitoringEnabled(true);
        Intent intent = new Intent("APPOINTMENT_ARRIVAL_SETTING_CHANGED");
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        LocationTracker.getInstance(getContext()).startMonitoring();
        finishWithResult(true);
    }

    private void showLocationLearnMore() {
        Context context = getContext();

        if (context == null) {
            return;
        }

        String appName = getString(R.string.app_name);
        String alwaysMessage = getString(R.string.wp_permissions_location_Android_always);
        // From Android 10 (Q), the first paragraph names the "always" location option; earlier
        // versions use the plain text.
        String locationDescription = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                TextUtils.join("\n\n", new String[] {getString(R.string.wp_appointment_arrival_permissions_activity_location_learnmore_android_p1_always, alwaysMessage, appName), getString(R.string.wp_appointment_arrival_permissions_activity_location_learnmore_p2, appName)}) :
                TextUtils.join("\n\n", new String[] {getString(R.string.wp_appointment_arrival_permissions_activity_location_learnmore_android_p1, appName), getString(R.string.wp_appointment_arrival_permissions_activity_location_learnmore_p2, appName)});
        DialogUtil.AlertDialogFragment alertDialogFragment = DialogUtil.newAlertDialogForOrganization(context, getUserContext(), null, locationDescription, true);
        alertDialogFragment.setOkButton(context, null);
        if (host != null) {
            host.navigateToFragment(alertDialogFragment, NavigationType.ALERT);
        }
    }

    /**
     * Does nothing when detached, so in that case ArrivalCallbacks is not notified either.
     */
    private void finishWithResult(boolean success) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (arrivalCallbacks != null) {
            arrivalCallbacks.onPermissionsResult(success);
        }
        activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activity.finish();
    }

    /**
     * showAlert is true for user actions and false for the silent check in onStart. If
     * checkLocationServicesEnabled fails, this returns and locationEnabled keeps its previous
     * value.
     */
    private void requestLocationSettings(final boolean showAlert) {
        if (!AccountSettingsHelper.checkLocationServicesEnabled(getContext(), showAlert)) {
            return;
        }

        LocationTracker.getInstance(getContext()).checkLocationSettings(new LocationSettingsCallback() {
            @Override public void onLocationSettingsSatisfied() {
                locationEnabled = true;
                updateViews();
            }

            @Override public void onLocationSettingsUnsatisfied() {
                locationEnabled = false;
                updateViews();
            }

            @Override public void onResolutionRequired(LocationSettingsResult result) {
                // Only user-driven checks open the system resolution dialog; silent checks just
                // record the settings as unsatisfied.
                if (showAlert) {
                    Status status = result.getStatus();
                    try {
                        // Request code 999 is matched in onActivityResult, where RESULT_OK marks
                        // location as enabled.
                        startIntentSenderForResult(status.getResolution().getIntentSender(), 999, null, 0, 0, 0, null);
                    }
                    catch (IntentSender.SendIntentException ignored) {
                        // If the resolution cannot be launched, location is treated as unsatisfied
                        // rather than left unchanged.
                        onLocationSettingsUnsatisfied();
                    }
                }
                else {
                    onLocationSettingsUnsatisfied();
                }
            }
        });
    }

    private void onTurnOnBluetoothClick(View view) {
        openBluetoothSettings();
    }

    private void onBluetoothLearnMoreClick(View view) {
        showBluetoothLearnMore();
    }

    private void onTurnOnLocationClick(View view) {
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        // On Android 11 (R) and later, the app settings screen opens with request code 1 instead
        // of a runtime prompt. onActivityResult then checks the background permission again. If no
        // context exists, the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Context context = getContext();
            if (context != null) {
                Intent intent = PermissionUtil.createAppSettingsIntent(context);
                startActivityForResult(intent, 1);
            }
            return;
        }
        requestLocationPermissionLegacy();
    }

    private void onLocationLearnMoreClick(View view) {
        showLocationLearnMore();
    }

    private void onEnableClick(View view) {
        confirmEnable();
    }

    private void requestLocationPermissionLegacy() {
        // The legacy prompt needs a MyChartActivity host; with any other activity, the click has
        // no effect.
        if (!(getActivity() instanceof MyChartActivity)) {
            return;
        }
        // On Android 10 (Q), background location is requested together with fine location; before
        // Q, only fine location is requested.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"} :
                new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        PermissionUtil.requestPermissionsSimple((MyChartActivity)getActivity(), permissions, PermissionUtil.DeniedPermissionBehaviorEnum.SHOW_IF_NEVER_ASK_AGAIN, R.string.wp_permissions_location_error_title, R.string.wp_appointment_arrival_permissions_activity_location_error_android, new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // A grant is not enough on its own: the device location settings are then checked,
                // with prompts allowed.
                requestLocationSettings(true);
            }

            @Override
            public void onPermissionDenied() {
                locationEnabled = false;
                updateViews();
            }

            @Override
            public void onPermissionDialogDismissed() {
                locationEnabled = false;
                updateViews();
            }

            @Override
            public void onDeniedMessageAcknowledged() {
                locationEnabled = false;
                updateViews();
            }
        });
    }

    private void onDeclineClick(View view) {
        cancel();
    }

    private void updateViews() {
        // Callbacks can arrive after the fragment has detached; without a context, getString would
        // fail.
        if (getContext() == null) {
            return;
        }

        updateBluetoothVisibility();
        updateLocationVisibility();
        updateEnableButton();
    }

    private void updateEnableButton() {
        String enableTitle = getString(R.string.wp_appointment_arrival_enable_button);
        // Location is always required, but Bluetooth only when beacons are used. For example, with
        // location on, Bluetooth off and no beacons, the button is enabled.
        if (locationEnabled && (bluetoothEnabled || !Session.isUsingBluetoothBeacons())) {
            enableButton.setEnabled(true);

            enableButton.setContentDescription(enableTitle);
        }
        else {
            enableButton.setEnabled(false);

            // When the button is disabled and location is on, the only way to get here is beacons
            // in use with Bluetooth off, so the description names Bluetooth.
            if (locationEnabled) {
                enableButton.setContentDescription(enableTitle + ". " + getString(R.string.wp_appointment_arrival_accessibility_enable_button_bluetooth_missing));
            }
            else if (!bluetoothEnabled && Session.isUsingBluetoothBeacons()) {
                enableButton.setContentDescription(enableTitle + ". " + getString(R.string.wp_appointment_arrival_accessibility_enable_button_location_bluetooth_missing));
            }
            else {
                enableButton.setContentDescription(enableTitle + ". " + getString(R.string.wp_appointment_arrival_accessibility_enable_button_location_missing));
            }
        }
    }

    private void bindText() {
        if (host != null) {
            host.setTitleText(getString(R.string.wp_appointment_arrival_permissions_activity_title));
        }

        instructionsTextView.setText(R.string.wp_appointment_arrival_permissions_activity_instructions);

        bluetoothTextView.setText(R.string.wp_appointment_arrival_permissions_activity_bluetooth_title);
        bluetoothTextView.setTypeface(null, Typeface.BOLD);
        bluetoothTextView.setContentDescription(getString(R.string.wp_appointment_arrival_permissions_activity_bluetooth_title_accessibility));

        turnOnBluetoothButton.setText(R.string.wp_appointment_arrival_permissions_activity_turn_on_bluetooth_button_android);

        bluetoothConfirmationTextView.setText(R.string.wp_appointment_arrival_permissions_activity_bluetooth_confirmation_android);

        bluetoothLearnMoreButton.setText(R.string.wp_appointment_arrival_permissions_activity_learnmore_button);

        locationTextView.setText(getString(R.string.wp_appointment_arrival_permissions_activity_location_title_android));
        locationTextView.setTypeface(null, Typeface.BOLD);
        // The warning is filled with the "while using" permission label and is shown only by
        // updateLocationVisibility.
        String alwaysPermissionName = getString(R.string.wp_permissions_location_Android_while_using);
        locationWarningMessage.setText(getString(R.string.wp_appointment_arrival_permissions_activity_location_warning_android, alwaysPermissionName));

        // From Q, the button names the "always" option, matching the background permission
        // requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API level 29 or above handling.
            String alwaysTitle = getString(R.string.wp_permissions_location_Android_always);
            turnOnLocationButton.setText(getString(R.string.wp_appointment_arrival_permissions_activity_turn_on_location_button_android_always, alwaysTitle));
        }
        else {
            // Fallback handling.
            turnOnLocationButton.setText(R.string.wp_appointment_arrival_permissions_activity_turn_on_location_button_android);
        }

        String confirmationMessage;
        // Read on every version but used only in the Q-and-later branch.
        String alwaysTitle = getString(R.string.wp_permissions_location_Android_always);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            confirmationMessage = getString(R.string.wp_appointment_arrival_permissions_activity_location_confirmation_android_always, alwaysTitle);
        }
        else {
            confirmationMessage = getString(R.string.wp_appointment_arrival_permissions_activity_location_confirmation_android);
        }
        locationConfirmationTextView.setText(confirmationMessage);

        locationLearnMoreButton.setText(R.string.wp_appointment_arrival_permissions_activity_learnmore_button);

        enableButton.setText(R.string.wp_appointment_arrival_enable_button);

        declineButton.setText(R.string.wp_appointment_arrival_decline_button);
    }

    private void setClickListeners() {
        turnOnBluetoothButton.setOnClickListener(this::onTurnOnBluetoothClick);
        bluetoothLearnMoreButton.setOnClickListener(this::onBluetoothLearnMoreClick);

        turnOnLocationButton.setOnClickListener(this::onTurnOnLocationClick);
        locationLearnMoreButton.setOnClickListener(this::onLocationLearnMoreClick);

        enableButton.setOnClickListener(this::onEnableClick);
        declineButton.setOnClickListener(this::onDeclineClick);
    }

    private void updateBluetoothVisibility() {
        // Exactly one of the confirmation and the turn-on button is visible at a time.
        if (bluetoothEnabled) {
            bluetoothConfirmationView.setVisibility(View.VISIBLE);
            turnOnBluetoothButton.setVisibility(View.GONE);
        }
        else {
            turnOnBluetoothButton.setVisibility(View.VISIBLE);
            bluetoothConfirmationView.setVisibility(View.GONE);
        }
    }

    private void updateLocationVisibility() {
        if (locationEnabled) {
            locationConfirmationView.setVisibility(View.VISIBLE);
            turnOnLocationButton.setVisibility(View.GONE);
            locationWarningContainer.setVisibility(View.GONE);
        }
        else {
            turnOnLocationButton.setVisibility(View.VISIBLE);
            locationConfirmationView.setVisibility(View.GONE);
            // From Q, the warning appears when fine location is granted but location still does
            // not count as enabled, for example when onStart found the background permission
            // missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && PermissionUtil.hasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
                locationWarningContainer.setVisibility(View.VISIBLE);
            }
            else {
                locationWarningContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result of the resolution dialog launched in requestLocationSettings.
        if (requestCode == 999) {
            locationEnabled = resultCode == Activity.RESULT_OK;
            updateViews();
        }
        else if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Returning from app settings, only a granted background permission leads on to the
            // settings check; otherwise location is marked as disabled.
            if (PermissionUtil.hasPermission(getContext(), "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                requestLocationSettings(true);
            }
            else {
                locationEnabled = false;
                updateViews();
            }
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        // Both roles are read from the attaching context, so one activity can serve as host and as
        // callback target.
        if (context instanceof NavigationController) {
            host = (NavigationController) context;
        }
        if (context instanceof ArrivalCallbacks) {
            arrivalCallbacks = (ArrivalCallbacks)context;
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without beacons, no receiver is registered, and onCreateView hides the Bluetooth card.
        if (Session.isUsingBluetoothBeacons()) {
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            bluetoothReceiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    onBluetoothStateChanged(intent);
                }
            };
            // Registered on the context rather than the view, so it lives until onDestroy
            // unregisters it.
            getContext().registerReceiver(bluetoothReceiver, intentFilter);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These lookups must come before bindText, setClickListeners and applyBranding, which all
        // use the fields.
        View root = inflater.inflate(R.layout.wp_apt_arrival_permissions_fragment, container, false);

        instructionsTextView = root.findViewById(R.id.wp_instructions_text_view);

        bluetoothCard = root.findViewById(R.id.wp_bluetooth_card);
        bluetoothImageView = root.findViewById(R.id.wp_bluetooth_image_view);
        bluetoothTextView = root.findViewById(R.id.wp_bluetooth_text_view);
        turnOnBluetoothButton = root.findViewById(R.id.wp_turn_on_bluetooth_button);
        bluetoothConfirmationView = root.findViewById(R.id.wp_bluetooth_confirmation_view);
        bluetoothConfirmationTextView = root.findViewById(R.id.wp_bluetooth_confirmation_text_view);
        bluetoothLearnMoreButton = root.findViewById(R.id.wp_bluetooth_learn_more_button);

        locationImageView = root.findViewById(R.id.wp_location_image_view);
        locationTextView = root.findViewById(R.id.wp_location_text_view);
        turnOnLocationButton = root.findViewById(R.id.wp_turn_on_location_button);
        locationConfirmationView = root.findViewById(R.id.wp_location_confirmation_view);
        locationConfirmationTextView = root.findViewById(R.id.wp_location_confirmation_text_view);
        locationLearnMoreButton = root.findViewById(R.id.wp_location_learn_more_button);

        enableButton = root.findViewById(R.id.wp_enable_button);
        declineButton = root.findViewById(R.id.wp_decline_button);

        locationWarningContainer = root.findViewById(R.id.wp_location_always_permission_warning_container);
        locationWarningIcon = root.findViewById(R.id.wp_location_always_permission_warning_icon);
        locationWarningMessage = root.findViewById(R.id.wp_location_always_permission_warning_message);

        bindText();
        setClickListeners();
        applyBranding(root);

        // The card is hidden, and updateEnableButton ignores bluetoothEnabled in this case.
        if (!Session.isUsingBluetoothBeacons()) {
            bluetoothCard.setVisibility(View.GONE);
        }

        return root;
    }

    @Override public void onDestroy() {
        if (bluetoothReceiver != null) {
            // Any exception from unregistering, such as a receiver that is no longer registered,
            // is ignored so that destruction continues.
            try {
                getContext().unregisterReceiver(bluetoothReceiver);
            }
            catch (Exception ignored) {
            }
        }

        super.onDestroy();
    }

    /**
     * Runs each time the screen becomes visible, including on return from the Bluetooth or app
     * settings, so the flags follow changes made elsewhere.
     */
    @Override public void onStart() {
        super.onStart();

        bluetoothEnabled = ArrivalMonitoringUtil.isBluetoothEnabled();
        // From Q, the background permission is needed for location to count; before Q, fine
        // location is enough. Without it, locationEnabled is cleared right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (PermissionUtil.hasPermission(getContext(), "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                requestLocationSettings(false);
            }
            else {
                locationEnabled = false;
            }
        }
        else {
            if (PermissionUtil.hasPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
                requestLocationSettings(false);
            }
            else {
                locationEnabled = false;
            }
        }

        // Draws the flags as they stand now; the settings check started above updates
        // locationEnabled through its own callbacks, which call updateViews again.
        updateViews();
    }
}
