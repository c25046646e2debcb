package com.brivitra.patientengagement.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.inlineeducation.ExtensibilityLinkProvider;
import com.brivitra.patientengagement.core.inlineeducation.InlineEducationContextProvider;
import com.brivitra.patientengagement.core.inlineeducation.InlineEducationUser;
import com.brivitra.patientengagement.core.model.WebUrl;
import com.brivitra.patientengagement.core.mychartweb.ExternalJumpDialogFragment;
import com.brivitra.patientengagement.core.mychartweb.FileDownloadArgs;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.google.gson.annotations.SerializedName;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * InlineEducationView is an icon that displays next to education terminology and launches the provided education.
 * This view attempts to encapsulate the logic around the education, so that clients launching the education do not need to know what type of education will be displayed.
 */

public class InlineEducationView extends FrameLayout implements LoadingDialogFragment.Listener {
    /**
     * The bind methods set one of hostFragment and hostActivity and clear the other, so at most
     * one host is set. Where both are checked, the fragment is checked first.
     */
    private Fragment hostFragment;
    private FragmentActivity hostActivity;
    private InlineEducationUser educationItem;
    private ImageView infoIcon;
    private PatientContext patientContext;
    private EncounterContext encounterContext;
    /**
     * Set to true once the loading dialog is shown. Cancelling or dismissing that dialog clears
     * it, so a result that arrives afterwards is ignored.
     */
    private boolean requestPending;

    /**
     * @param context A context used to inflate the view.
     * @param attrs Attributes used for creating the view.
     */
    public InlineEducationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    /**
     * @param context A context used to inflate the view.
     * @param attrs Attributes used for creating the view.
     * @param defStyleAttr Default style attribute used for creating the view.
     */
    public InlineEducationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    /**
     * The icon is a 25dp square centred in the frame. For example, at a density of 2.0 it is 50 by
     * 50 pixels.
     */
    private void setupView(Context context) {
        int size = (int) UiThemeUtils.dipToPx(context, 25);
        LayoutParams imageParams = new LayoutParams(size, size);
        imageParams.gravity = Gravity.CENTER;

        infoIcon = new ImageView(context);
        infoIcon.setLayoutParams(imageParams);
        infoIcon.setImageResource(R.drawable.info_button);
        addView(infoIcon);
    }

    /**
     * Returns null when the view is not bound to any host.
     */
    private FragmentManager getFragmentManager() {
        if (hostFragment != null) {
            return hostFragment.getFragmentManager();
        }
        if (hostActivity != null) {
            return hostActivity.getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Falls back to the activity when the bound fragment is no longer attached, because
     * getActivity then returns null.
     */
    private PackageManager getPackageManager() {
        if (hostFragment != null && hostFragment.getActivity() != null) {
            return hostFragment.getActivity().getPackageManager();
        }
        if (hostActivity != null) {
            return hostActivity.getPackageManager();
        }
        return null;
    }

    /**
     * Get the description that is read out when accessibility is enabled.
     *
     * @return The accessibility text for this view.
     */
    public String getAccessibilityText() {
        return infoIcon.getContentDescription().toString();
    }

    /**
     * Get the parent activity where this view is hosted in.
     *
     * @return The parent activity, or null if the parent is a fragment or undefined.
     */
    public FragmentActivity getParentActivity() {
        return hostActivity;
    }

    /**
     * Get the parent fragment where this view is hosted in.
     *
     * @return The parent fragment, or null if the parent is an activity or undefined.
     */
    public Fragment getParentFragment() {
        return hostFragment;
    }

    /**
     * Requests the link for the bound education and launches it to the user.
     */

    public void launchEducation() {
        // Call only after a bind method has returned true, since educationItem is used here
        // without a null check.
        String educationTypeIni = educationItem.getEducationType().getINI();
        String token = educationItem.getToken();

        // requestEducation reads the CSN and UCI from the encounter. An encounter context without
        // an encounter therefore ends here with an error toast, before any dialog is shown.
        if (encounterContext != null && encounterContext.getEncounter() == null) {
            showServerError();
            return;
        }

        // The fragment's manager is used only while the fragment is attached. If there is no
        // usable host, nothing is shown and no request is sent.
        FragmentManager fragmentManager;
        if (hostFragment != null && hostFragment.getFragmentManager() != null) {
            fragmentManager = hostFragment.getFragmentManager();
        } else if (hostActivity != null) {
            fragmentManager = hostActivity.getSupportFragmentManager();
        } else {
            return;
        }

        // This view is the dialog's listener, so cancelling or dismissing the dialog clears
        // requestPending through onDialogCancelled and onDialogDismissed.
        LoadingDialogFragment.show(fragmentManager, this);
        requestPending = true;

        RequestParams params = new RequestParams();
        params.addIniEntry(educationTypeIni, token);
        // The locale is sent as a search keyword only when it is not blank.
        if (!StringUtils.isBlankText(educationItem.getLocale())) {
            params.addSearchKeyword(educationItem.getLocale());
        }

        // The callbacks dismiss the dialog through the same manager that showed it, even if the
        // view is bound to another host before the reply arrives.
        final FragmentManager capturedFragmentManager = fragmentManager;
        requestEducation(patientContext, encounterContext, params, new WebServiceCallback<WebUrl>() {
            @Override
            public void onWebServiceComplete(WebUrl result) {
                // If the user cancelled the loading dialog, the result is dropped and nothing is
                // launched.
                if (!requestPending) {
                    return;
                }
                LoadingDialogFragment.dismissFrom(capturedFragmentManager);
                if (!result.isValid()) {
                    showServerError();
                    return;
                }

                // Allowed hosts open directly in a Custom Tab. Other links go through a
                // confirmation dialog, and confirming it starts an ACTION_VIEW intent in
                // ExternalJumpListener.
                if (result.isHostAllowed()) {
                    WebUtil.openCustomTab(getContext(), result.getUrl(), null);
                } else {
                    ExternalJumpDialogFragment dialog = ExternalJumpDialogFragment
                            .newInstance(ExternalJumpDialogFragment.Action.LAUNCH_APP, result.toUri(), null);
                    // The listener holds the view weakly, so the dialog does not keep this view
                    // alive.
                    dialog.setCallback(new ExternalJumpListener(InlineEducationView.this));
                    if (hostFragment != null) {
                        dialog.setTargetFragment(hostFragment, 0);
                    }
                    if (getFragmentManager() != null) {
                        dialog.show(getFragmentManager(), null);
                    }
                }
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                LoadingDialogFragment.dismissFrom(capturedFragmentManager);
                showServerError();
            }
        });
    }

    /**
     * Does nothing when the view is unbound.
     */
    private void showServerError() {
        if (hostFragment!= null && hostFragment.getContext() != null) {
            Toast.makeText(hostFragment.getContext(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        } else if (hostActivity != null) {
            Toast.makeText(hostActivity, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The encounter branch also sends the CSN and UCI. launchEducation has already made sure
     * getEncounter is not null whenever encounterContext is set. Both branches send the type value
     * and the ContextDictionary entries.
     */
    private void requestEducation(PatientContext patientContext, EncounterContext encounterContext, RequestParams params,
                                  WebServiceCallback<WebUrl> webServiceCallback, WebServiceErrorListener errorListener) {
        if (encounterContext != null) {
            ServiceRequest<WebUrl> request = ExtensibilityLinkProvider.getInstance().getLinkForEncounter(encounterContext);
            request.addParameter("InlineEducationType", educationItem.getEducationType().getValue());
            request.addParameter("ContextDictionary", params.getEntries());
            request.addParameter("NowEncounterCSN", encounterContext.getEncounter().getIdentifier());
            request.addParameter("NowEncounterUCI", encounterContext.getEncounter().getUci());
            request.setCompleteListener(webServiceCallback);
            request.setErrorListener(errorListener);
            request.run();
        } else {
            ServiceRequest<WebUrl> request = ExtensibilityLinkProvider.getInstance().getLinkForPatient(patientContext);
            request.addParameter("InlineEducationType", educationItem.getEducationType().getValue());
            request.addParameter("ContextDictionary", params.getEntries());
            request.setCompleteListener(webServiceCallback);
            request.setErrorListener(errorListener);
            request.run();
        }
    }

    /**
     * Education types that are not listed leave the description null. Both lab result types share
     * one string, and so do both diagnosis types.
     */
    private void updateIconDescription() {
        String imageContentDescription = null;
        switch (educationItem.getEducationType()) {
            case MEDICATIONS:
                imageContentDescription = getContext().getString(R.string.wp_inline_education_view_medication);
                break;
            case LAB_RESULTS:
            case KEYWORD_LAB_RESULTS:
                imageContentDescription = getContext().getString(R.string.wp_inline_education_view_test_result);
                break;
            case PROCEDURES:
                imageContentDescription = getContext().getString(R.string.wp_inline_education_view_procedure);
                break;
            case ALLERGIES:
                imageContentDescription = getContext().getString(R.string.wp_inline_education_view_allergy);
                break;
            case IMMUNIZATIONS:
                imageContentDescription = getContext().getString(R.string.wp_inline_education_view_immunization);
                break;
            case DIAGNOSES:
            case KEYWORD_DIAGNOSES:
                imageContentDescription = getContext().getString(R.string.wp_inline_education_view_diagnosis);
                break;
            default:
                break;
        }
        infoIcon.setContentDescription(imageContentDescription);
    }

    @Override
    public void onPositive() {
    }

    @Override
    public void onNegative() {
    }

    /**
     * Only cancel and dismiss matter here. Either one clears the flag, so a late response launches
     * nothing.
     */
    @Override
    public void onDialogCancelled() {
        requestPending = false;
    }

    @Override
    public void onDialogDismissed() {
        requestPending = false;
    }


    /**
     * The class is static and holds a weak reference, so once the view has been collected,
     * confirming the dialog does nothing.
     */
    private static class ExternalJumpListener implements ExternalJumpDialogFragment.Callback {
        private final WeakReference<InlineEducationView> viewRef;

        ExternalJumpListener(InlineEducationView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onActionConfirmed(ExternalJumpDialogFragment.Action action, Uri uri, FileDownloadArgs fileDownloadArgs) {
            InlineEducationView view = viewRef.get();
            if (view == null) {
                return;
            }
            Fragment hostFragment = view.getParentFragment();
            Activity hostActivity = view.getParentActivity();
            // && binds tighter than ||. So this returns when uri is null, or when all four host
            // lookups are null together.
            if (uri == null || hostFragment == null && view.getFragmentManager() == null
                    && hostActivity == null && view.getPackageManager() == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the intent start outside the current task. The grant flags pass URI
            // read and write access to the handling app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                if (hostFragment != null && hostFragment.getActivity() != null) {
                    hostFragment.getActivity().startActivity(intent);
                } else if (hostActivity != null) {
                    hostActivity.startActivity(intent);
                }
            } catch (Exception e) {
                if (hostFragment != null && hostFragment.getActivity() != null) {
                    Toast.makeText(hostFragment.getActivity(), R.string.wp_generic_missingapplicationbrowser, Toast.LENGTH_LONG).show();
                } else if (hostActivity != null) {
                    Toast.makeText(hostActivity, R.string.wp_generic_missingapplicationbrowser, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onLaunchUri(Uri uri) {
        }
    }

    /**
     * Tints the info icon with the theme's link color, or gray if no theme is available.
     */
    public void applyIconTint() {
        // patientContext must already be set; the bind methods assign it before calling this. Uses
        // the organization's branded link color when a theme exists, otherwise gray.
        if (patientContext.getOrganization() != null && patientContext.getOrganization().getTheme() != null) {
            infoIcon.setColorFilter(patientContext.getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.LINK_COLOR));
        } else {
            infoIcon.setColorFilter(Color.GRAY);
        }
    }

    /**
     * Binds this view to a fragment such that its accessibility description and launch behaviour are determined from the given education item.
     *
     * @param education The education item to bind this view to.
     * @param navigationController The navigation controller.
     * @param patientContext The current patient context.
     * @param encounterContext The current encounter context.
     * @param hostFragment The fragment this view is in.
     * @return True if the view should be added to the view hierarchy, false otherwise.
     */
    public boolean bindToFragment(InlineEducationUser education, NavigationController navigationController,
                                  PatientContext patientContext, EncounterContext encounterContext, Fragment hostFragment) {
        // If the check fails, nothing is stored, the earlier binding stays, and false tells the
        // caller to leave the view out.
        if (!InlineEducationContextProvider.isAccessible(education.getEducationType(), patientContext.getProxy())) {
            return false;
        }

        this.educationItem = education;
        this.patientContext = patientContext;
        this.encounterContext = encounterContext;
        this.hostFragment = hostFragment;
        // Clearing the other host keeps the fragment-first lookups from finding a stale activity.
        this.hostActivity = null;
        applyIconTint();
        updateIconDescription();
        return true;
    }

    /**
     * Binds this view to an activity such that its accessibility description and launch behaviour are determined from the given education item.
     *
     * @param education The education item to bind this view to.
     * @param navigationController The navigation controller.
     * @param patientContext The current patient context.
     * @param encounterContext The current encounter context.
     * @param hostActivity The activity this view is in.
     * @return True if the view should be added to the view hierarchy, false otherwise.
     */
    public boolean bindToActivity(InlineEducationUser education, NavigationController navigationController,
                                  PatientContext patientContext, EncounterContext encounterContext, FragmentActivity hostActivity) {
        if (!InlineEducationContextProvider.isAccessible(education.getEducationType(), patientContext.getProxy())) {
            return false;
        }
        this.educationItem = education;
        this.patientContext = patientContext;
        this.encounterContext = encounterContext;
        this.hostActivity = hostActivity;
        // Clearing the other host keeps the fragment-first lookups from finding a stale fragment.
        this.hostFragment = null;
        applyIconTint();
        updateIconDescription();
        return true;
    }

    /**
     * Gson serializes the entries as Type, Name and Value. Every entry has Type "1". The INI entry
     * is named "EducationKeyINI^" followed by the INI, so an INI "ABC" gives
     * "EducationKeyINI^ABC".
     */
    private class RequestParams {
        private final List<Entry> entries = new ArrayList<>();

        private void addEntry(String name, String value) {
            this.entries.add(new Entry("1", name, value));
        }

        private void addSearchKeyword(String searchKeyword) {
            addEntry("EducationSearchKeyword", searchKeyword);
        }

        private void addIniEntry(String educationTypeIni, String token) {
            addEntry("EducationKeyINI^" + educationTypeIni, token);
        }

        /**
         * Returns the list itself, which is passed as the ContextDictionary request parameter.
         */
        private List<Entry> getEntries() {
            return this.entries;
        }

        private class Entry {
            @SerializedName("Type")
            private String type;
            @SerializedName("Name")
            private String name;
            @SerializedName("Value")
            private String value;

            private Entry(String type, String name, String value) {
                this.type = type;
                this.name = name;
                this.value = value;
            }
        }
    }
}
