/*
 * Loads the medications for one encounter and shows them in a list, or shows an empty-state
 * message instead. The encounter context arrives in the fragment arguments and is read in
 * onCreate. onCreateView uses it to theme and set up the list, and onViewCreated uses it to start
 * the request. The success callback hides the loading view and passes the result to
 * updateEmptyState, which toggles the warning banner and then either binds the list or fills the
 * empty text. A failure hides the loading view and shows a short toast unless the hosting context
 * can open a link for the error.
 */
package com.brivitra.patientengagement.medications.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.medications.MedicationsServiceHolder;
import com.brivitra.patientengagement.medications.R;
import com.brivitra.patientengagement.medications.adapters.EncounterMedicationsAdapter;
import com.brivitra.patientengagement.medications.models.response.EncounterMedications;

import java.util.HashMap;
import java.util.Map;

public class EncounterSpecificMedicationsFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the parcelable encounter context and
     * getEncounterContextArgument reads it back.
     */
    private static final String KEY_ENCOUNTER_CONTEXT = "com.brivitra.patientengagement.medications.fragments.EncounterSpecificMedicationsFragment.KEY_ENCOUNTER_CONTEXT";
    private EncounterContext encounterContext;

    private RecyclerView recyclerView;
    private TextView emptyTextView;
    private View loadingView;
    private EncounterMedicationsAdapter adapter;

    private TextView bottomWarningTextView;
    private View warningView;

    public static EncounterSpecificMedicationsFragment newInstance(EncounterContext encounterContext) {
        EncounterSpecificMedicationsFragment fragment = new EncounterSpecificMedicationsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(KEY_ENCOUNTER_CONTEXT, encounterContext);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Builds the banner text shown with the list. For proxy access it prefers the organization's
     * custom string filled with the patient nickname; otherwise it uses the organization's plain
     * custom text. In either case it falls back to a bundled string when the custom value is
     * blank, and it returns an empty string when there is no encounter context.
     */
    private String getWarningText() {
        if (encounterContext == null) {
            return "";
        }

        String warningText = "";
        IPEOrganization organization = encounterContext.getOrganization();
        if (encounterContext.isProxyAccess() && encounterContext.getProxy() != null) {

            if (organization != null) {
                Map<String, String> params = new HashMap<>();
                params.put("PatientNickname", encounterContext.getProxy().getNickname());

                warningText = organization.formatCustomString(getContext(),
                        IPEOrganization.OrganizationCustomString.MEDICATIONS_HOSPITAL_ADMISSION_BANNER_PROXY_TEXT,
                        params);
            }
            // Also reached with the initial empty text when the organization is null, so the
            // bundled string covers that case too.
            if (StringUtils.isBlankText(warningText)) {
                warningText = getString(R.string.wp_medications_encounterspecific_administer_warning_label_proxy,
                        encounterContext.getProxy().getNickname());
            }
        } else {
            if (organization != null) {
                warningText = organization.getCustomText(getContext(),
                        IPEOrganization.OrganizationCustomString.MEDICATIONS_HOSPITAL_ADMISSION_BANNER_TEXT);
            }
            if (StringUtils.isBlankText(warningText)) {
                warningText = getString(R.string.wp_medications_encounterspecific_administer_warning_label);
            }
        }

        return warningText;
    }

    /**
     * Does nothing without an encounter, since both request parameters come from it. Otherwise it
     * builds the shared request, adds the encounter identifier and Uci as parameters, attaches
     * both listeners and starts the request.
     */
    private void loadMedications(final EncounterContext encounterContext,
                                 WebServiceCallback<EncounterMedications> callback,
                                 WebServiceErrorListener errorListener) {
        if (encounterContext == null || encounterContext.getEncounter() == null) {
            return;
        }
        ServiceRequest<EncounterMedications> serviceRequest = MedicationsServiceHolder.getInstance().buildRequest(encounterContext);
        serviceRequest.addParameter("NowEncounterCSN", encounterContext.getEncounter().getIdentifier());
        serviceRequest.addParameter("NowEncounterUCI", encounterContext.getEncounter().getUci());
        serviceRequest.setCompleteListener(callback);
        serviceRequest.setErrorListener(errorListener);
        serviceRequest.run();
    }

    private void showServerError() {
        // A detached fragment has no context, so the toast is skipped rather than built against
        // null.
        if (getContext() == null) {
            return;
        }

        Toast serverErrorToast = Toast.makeText(getContext(), R.string.wp_generic_servererror,
                Toast.LENGTH_SHORT);
        serverErrorToast.show();
    }

    /**
     * Gives the list an adapter holding an empty EncounterMedications before the response arrives,
     * and bindMedications later puts the real data in. When the fragment is detached this is
     * skipped, which leaves adapter null and makes bindMedications a no-op.
     */
    private void setupRecyclerView(IPETheme theme) {
        if (getContext() == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EncounterMedicationsAdapter(getContext(), encounterContext, new EncounterMedications(), getMedicationsListener(), this);
        recyclerView.setAdapter(adapter);
        if (theme != null) {
            recyclerView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }
    }

    /**
     * Runs only while the adapter exists and the fragment is attached: it pushes the data into the
     * adapter, redraws the whole list, and then shows the banner and the list.
     */
    private void bindMedications(EncounterMedications meds) {
        if (adapter != null && getContext() != null) {
            adapter.setMedications(getContext(), meds);
            adapter.notifyDataSetChanged();

            bottomWarningTextView.setText(getWarningText());
            bottomWarningTextView.setVisibility(View.VISIBLE);
            // Measures the banner at the parent's exact width with unbounded height, then pads the
            // list bottom by that height plus 12 pixels; a banner 90 px tall gives 102 px of
            // bottom padding.
            bottomWarningTextView.measure(
                    View.MeasureSpec.makeMeasureSpec(((View)bottomWarningTextView.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            recyclerView.setPadding(0, 0, 0, bottomWarningTextView.getMeasuredHeight() + 12);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The warning view follows the response's own flag, whether or not any medications came back;
     * a null response hides the warning and shows the empty message.
     */
    private void updateEmptyState(EncounterMedications meds, EncounterContext encounterContext) {
        if (encounterContext == null || getContext() == null) {
            return;
        }

        if (meds != null && meds.shouldShowWarning()) {
            warningView.setVisibility(View.VISIBLE);
        } else {
            warningView.setVisibility(View.GONE);
        }

        if (meds != null && meds.hasMedications()) {
            emptyTextView.setVisibility(View.GONE);
            bindMedications(meds);
        } else {
            // Proxy sessions get a message that names the patient by nickname; all other sessions
            // get the generic text.
            if (encounterContext.isProxyAccess() && encounterContext.getProxy() != null) {
                emptyTextView.setText(getString(R.string.wp_medications_encounterspecific_no_meds_label_proxy,
                        encounterContext.getProxy().getNickname()));
            } else {
                emptyTextView.setText(getString(R.string.wp_medications_encounterspecific_no_meds_label));
            }
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the navigation target passed to the adapter: a parent fragment that implements
     * NavigationController wins over the hosting context, and the result is null when neither
     * does.
     */
    private NavigationController getMedicationsListener() {
        NavigationController result = null;

        if (getParentFragment() instanceof NavigationController) {
            result = (NavigationController) getParentFragment();
        } else if (getContext() instanceof NavigationController) {
            result = (NavigationController) getContext();
        }

        return result;
    }

    /**
     * Returns null when the arguments are missing or lack the key, and the other methods treat
     * that as nothing to show or load.
     */
    private EncounterContext getEncounterContextArgument() {
        EncounterContext encounterContext = null;
        if (getArguments() != null &&
                getArguments().containsKey(KEY_ENCOUNTER_CONTEXT)) {
            encounterContext = getArguments().getParcelable(KEY_ENCOUNTER_CONTEXT);
        }
        return encounterContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        encounterContext = getEncounterContextArgument();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.wp_med_encounterspecific_list_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.wp_recyclerview);
        // The list stays hidden until bindMedications makes it visible, so until then only the
        // loading view or the empty state shows.
        recyclerView.setVisibility(View.GONE);

        emptyTextView = (TextView) rootView.findViewById(R.id.wp_emptylist_textview);
        loadingView = rootView.findViewById(R.id.wp_loadingview);
        bottomWarningTextView = (TextView) rootView.findViewById(R.id.wp_bottom_warning_textview);
        warningView = rootView.findViewById(R.id.wp_warningview);

        IPETheme theme = null;
        // Without an organization the list gets no adapter and no theming, though onViewCreated
        // still starts loading.
        if (encounterContext != null && encounterContext.getOrganization() != null) {
            theme = encounterContext.getOrganization().getTheme();
            setupRecyclerView(theme);
            rootView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            warningView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR));
        }


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The loading view is shown before the request starts and is hidden again in both
        // listeners.
        loadingView.setVisibility(View.VISIBLE);
        WebServiceCallback<EncounterMedications> successListener =
                new WebServiceCallback<EncounterMedications>() {
                    @Override
                    public void onWebServiceComplete(EncounterMedications medications) {
                        loadingView.setVisibility(View.GONE);
                        updateEmptyState(medications, encounterContext);
                    }
                };

        WebServiceErrorListener errorListener =
                new WebServiceErrorListener() {
                    @Override
                    public void onWebServiceError(WebServiceException error) {
                        loadingView.setVisibility(View.GONE);
                        NavigationController navigationController = null;
                        // Only the hosting context is asked here, not the parent fragment that
                        // getMedicationsListener checks first.
                        if (getContext() instanceof NavigationController) {
                            navigationController = (NavigationController)getContext();
                        }
                        // The toast appears when no controller exists or when the controller
                        // declines to open a link for this error.
                        if (navigationController == null || !navigationController.canOpenLink(error)) {
                            showServerError();
                        }
                    }
                };

        // Passes the field read in onCreate; the listeners update views that were created in
        // onCreateView.
        loadMedications(encounterContext, successListener, errorListener);
    }
}
