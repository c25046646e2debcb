/*
 * Reads the launch request from the intent's "queryparameters" list and starts at most one launch,
 * picked in priority order: a feature built from the android ID (or the web ID when that is
 * blank), an app found by package, a deep link URI, or a web URL for the external browser. When
 * the intent is missing, no target is given, or no app intent can be built, onResult(true) ends
 * the activity. Two flags span the lifecycle. finishOnResume is set through setFinishOnResume and
 * saved across recreation, so a rebuilt instance skips relaunching and closes when resumed.
 * launchFinished lets onResult act only once.
 */
package epic.mychart.android.library.general;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;

import epic.mychart.android.library.R;
import epic.mychart.android.library.custominterfaces.LaunchCallback;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.FeatureArgument;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity is merely a container for the FDI/deeplinking feature launch flow. It serves as a wrapper and helps
 * with on-resume behavior.
 * --- On-resume behavior ---
 * If this activity was created with the intention of deeplinking to an external app and then has been resumed,
 * then it should finish().
 * If it was resumed and it hasn't presented the external stuff yet, it shouldn't finish() so that it can present
 * the external launch.
 */
public class FDILauncherActivity extends TitledMyChartActivity implements CustomFeature.FeatureCallback, LaunchCallback {
    /**
     * Set only through setFinishOnResume or restored in onCreate from the "finishonresume"
     * saved-state key; onResume reads it and onSaveInstanceState writes it back.
     */
    private boolean finishOnResume = false;
    /**
     * Guards onResult, so every result after the first is ignored.
     */
    private boolean launchFinished;

    @Override
    public void setFinishOnResume() {
        finishOnResume = true;
    }

    @Override
    public void onResult(boolean wasLaunchSuccessful) {
        //Only do the following logic if a launch has not been finished yet.
        if (!launchFinished) {
            launchFinished = true;
            if (wasLaunchSuccessful) {
                Toast.makeText(this, getString(R.string.wp_deeplink_notsupported), Toast.LENGTH_SHORT).show();
            }

            // Every call that passes the guard ends the activity, whatever the result value.
            finish();
        }
    }

    @Nullable
    @Override
    protected Object getNavigationTarget() {
        return null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.wp_general_fragment_container;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the layout's loading container while the launch runs, since this activity has no
        // other content.
        findViewById(R.id.Loading_Container).setVisibility(View.VISIBLE);

        if (getIntent() != null) {
            @Nullable String webId = null;
            @Nullable String androidId = null;
            @Nullable String packageId = null;
            @Nullable String appStoreUrl = null;
            @Nullable String csn = null;
            @Nullable String appUri = null;
            @Nullable String url = null;
            @Nullable String documentId = null;
            @Nullable String nowEncounterCsn = null;
            @Nullable String nowEncounterUci = null;
            @Nullable String ltkId = null;
            // Names are matched case-insensitively and each parameter is tested against every key,
            // so a repeated name keeps its last value; unknown names are ignored.
            List<Parameter> parameters = getIntent().getParcelableArrayListExtra("queryparameters");
            for (Parameter p : parameters) {
                if ("webid".equalsIgnoreCase(p.getName())) {
                    webId = p.getValue();
                }
                if ("androidid".equalsIgnoreCase(p.getName())) {
                    androidId = p.getValue();
                }
                if ("package".equalsIgnoreCase(p.getName())) {
                    packageId = p.getValue();
                }
                if ("url".equalsIgnoreCase(p.getName())) {
                    url = p.getValue();
                }
                if ("documentid".equalsIgnoreCase(p.getName())) {
                    documentId = p.getValue();
                }
                if ("csn".equalsIgnoreCase(p.getName())) {
                    csn = p.getValue();
                }
                if ("nowencountercsn".equalsIgnoreCase(p.getName())) {
                    nowEncounterCsn = p.getValue();
                }
                if ("nowencounteruci".equalsIgnoreCase(p.getName())) {
                    nowEncounterUci = p.getValue();
                }
                if ("appuri".equalsIgnoreCase(p.getName())) {
                    appUri = p.getValue();
                }
                if ("appstoreurl".equalsIgnoreCase(p.getName())) {
                    appStoreUrl = p.getValue();
                }
                if ("ltkid".equalsIgnoreCase(p.getName())) {
                    ltkId = p.getValue();
                }
            }
            //If there's no android ID, the web ID is used.
            if (StringUtils.isBlankText(androidId)) {
                androidId = webId;
            }

            //If there was a prior instance, restore its flag
            if (savedInstanceState != null) {
                // Stop here if the prior instance was waiting to finish on resume
                if ((finishOnResume = savedInstanceState.getBoolean("finishonresume"))) {
                    return;
                }
            }

            // Only the first non-empty target in this order is used: android ID, package, app URI,
            // then URL.
            if (!StringUtil.isNullOrEmpty(androidId)) {
                List<FeatureArgument> args = null;
                // args stays null unless a CSN parameter was given, in which case it carries that
                // single argument.
                if (!StringUtil.isNullOrEmpty(csn)) {
                    args = new ArrayList<>();
                    args.add(new FeatureArgument("1", "CSN", csn));
                }

                CustomFeature feature =
                        CustomFeature.createFdiFeature(androidId, true, documentId, nowEncounterCsn, nowEncounterUci, ltkId);
                // This activity is passed as the callback argument, so the feature can report back
                // through the callback methods it implements.
                feature.launchFeatureInternal(this, args, null, this, true);
            } else if (!StringUtil.isNullOrEmpty(packageId)) {
                Intent appIntent = AppModeUtil.createAppIntent(this, packageId, null);
                // When createAppIntent gives null, nothing is launched and onResult(true) ends the
                // activity.
                if (appIntent != null) {
                    AppModeUtil.launchApp(this,
                            appIntent,
                            null,
                            false,
                            423,
                            CustomFeature.WPFeatureType.APP,
                            true);
                } else {
                    onResult(true);
                }
            } else if (!StringUtil.isNullOrEmpty(appUri)) {
                //This is a DeepLink
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                // The app store URL travels with the view intent and is null when no appstoreurl
                // parameter was sent.
                AppModeUtil.launchActivity(this,
                        intent,
                        null,
                        false,
                        423,
                        CustomFeature.WPFeatureType.APP,
                        true,
                        appStoreUrl);
            } else if (!StringUtil.isNullOrEmpty(url)) {
                // The URL branch ends the activity itself inside showExternalLaunchPrompt rather
                // than through onResult.
                showExternalLaunchPrompt(url);
            } else {
                onResult(true);
            }
        } else {
            // With no intent there is nothing to read, so the activity ends at once.
            onResult(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the wrapper when it is resumed after the launch. Without the flag, an early
        // resume leaves it open so the launch can still be shown.
        if (finishOnResume)
            finish();
    }

    @Override
    protected void beforeContentLoad() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    protected void afterContentLoad() {

    }

    @Override
    protected boolean isDataValid(@Nullable Object o) {
        // Always false; this wrapper loads no data of its own.
        return false;
    }

    @Override
    protected void initState(@Nullable Bundle bundle) {

    }

    @Override
    protected void loadState(@Nullable Bundle bundle) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persisting the flag lets a recreated instance stop at the early return in onCreate
        // instead of launching again.
        outState.putBoolean("finishonresume", finishOnResume);
        super.onSaveInstanceState(outState);
    }

    private void showExternalLaunchPrompt(final String url) {
        // With accessibility services on, the user must confirm the browser launch in a dialog;
        // otherwise the URL opens at once.
        if (AccessibilityUtil.isAccessibilityEnabled(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(com.brivitra.patientengagement.core.R.string.wp_mychart_custom_feature_external_launch_title);
            builder.setPositiveButton(com.brivitra.patientengagement.core.R.string.wp_mychart_custom_feature_external_launch_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    WebUtil.openInExternalBrowser(FDILauncherActivity.this, url);
                    finish();
                }
            });

            builder.setNegativeButton(com.brivitra.patientengagement.core.R.string.wp_mychart_custom_feature_external_launch_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });

            // Dismissal by any route finishes the activity. Because a button tap also dismisses
            // the dialog, finish can run from both the button handler and this listener.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });

            builder.create().show();
        }
        else {
            //Without accessibility enabled, open the URL directly
            WebUtil.openInExternalBrowser(this, url);
            // Finishing right after handing the URL to the browser leaves no wrapper behind it.
            finish();
        }
    }

    @Override
    protected boolean isSecureScreen() {
        // Not marked as a secure screen for the base activity.
        return false;
    }

    @Override
    protected boolean allowsBackNavigation() {
        // Reports to the base activity that back navigation is not allowed on this wrapper.
        return false;
    }
}
