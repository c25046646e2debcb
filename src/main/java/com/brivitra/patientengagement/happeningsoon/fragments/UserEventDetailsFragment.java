/*
 * Shows a user-created event: a header built from the event that was passed in, and body text
 * fetched from the web service. newInstance stores the encounter context and event as arguments.
 * onViewCreated reads them, builds the header, binds the views and calls loadDetails. A reply with
 * details is kept in the details field and shown through showDetails and updateBodyText; an empty
 * reply or an error goes to onLoadFailed. The host must be a NavigationController, which receives
 * the screen title both on attach and on each resume.
 */
package com.brivitra.patientengagement.happeningsoon.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.happeningsoon.EventServiceProvider;
import com.brivitra.patientengagement.happeningsoon.R;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.model.UserEventDetails;
import com.brivitra.patientengagement.happeningsoon.model.UserEventDetailsResponse;
import com.brivitra.patientengagement.happeningsoon.views.UserEventHeaderView;

/**
 * Displays information about a user-created event.
 */
public class UserEventDetailsFragment extends Fragment {
    /**
     * onViewCreated reads the arguments under the same keys newInstance writes them with.
     */
    private static final String ARGUMENT_KEY_ENCOUNTER_CONTEXT = ".happeningSoon.UserEventDetailsFragment#EncounterContext";
    private static final String ARGUMENT_KEY_EVENT = ".happeningSoon.UserEventDetailsFragment#Event";
    private NavigationController componentHost;
    private EncounterContext encounterContext;
    private HappeningSoonEvent event;

    private View loadingIndicator;
    private UserEventHeaderView header;
    private TextView bodyText;
    private TextView errorLabel;

    /**
     * The completion callback sets this just before showDetails runs; updateBodyText reads it
     * without a null check, so it must be assigned first.
     */
    private UserEventDetails details;

    /**
     * Body text that StringUtils.isBlankText judges blank hides the view entirely; any other text
     * is shown on a white background.
     */
    private void updateBodyText() {
        if(StringUtils.isBlankText(details.getBodyText())) {
            bodyText.setVisibility(View.GONE);
        } else {
            bodyText.setText(details.getBodyText());
            bodyText.setBackgroundColor(getResources().getColor(R.color.wp_White));
            bodyText.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
    }

    public static Fragment newInstance(EncounterContext encounterContext, HappeningSoonEvent event) {
        Fragment fragment = new UserEventDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGUMENT_KEY_ENCOUNTER_CONTEXT, encounterContext);
        args.putParcelable(ARGUMENT_KEY_EVENT, event);
        fragment.setArguments(args);

        return fragment;
    }

    private void hideErrorLabel() {
        errorLabel.setVisibility(View.GONE);
    }

    /**
     * Hides the spinner and the error before filling the body, so after a successful reply only
     * the content is visible.
     */
    private void showDetails() {
        hideLoading();
        hideErrorLabel();
        updateBodyText();
    }

    /**
     * No request is sent when the encounter or the event is missing, and in that case the load
     * error is shown.
     */
    private void loadDetails() {
        showLoading();

        // encounterContext itself is used without a check, so this method needs onViewCreated to
        // have read it from the arguments first.
        if(encounterContext.getEncounter() != null && event != null) {
            String enc = encounterContext.getEncounter().getIdentifier();
            String ctx = encounterContext.getEncounter().getUci();
            ServiceRequest<UserEventDetailsResponse> detailsRequest = EventServiceProvider.getInstance().getUserEventDetails(encounterContext, enc, ctx, event.getEventId());
            // Details are stored and shown only while the fragment still has a context. A reply
            // without details goes to onLoadFailed under the same check, so after detach neither
            // branch runs.
            detailsRequest.setCompleteListener(new WebServiceCallback<UserEventDetailsResponse>() {
                @Override
                public void onWebServiceComplete(UserEventDetailsResponse response) {
                    if(response != null && response.getEventDetails() != null && getContext() != null) {
                        details = response.getEventDetails();
                        UserEventDetailsFragment.this.showDetails();
                    } else if(getContext() != null) {
                        UserEventDetailsFragment.this.onLoadFailed();
                    }
                }
            });
            detailsRequest.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException exceptionThrown) {
                    UserEventDetailsFragment.this.onLoadFailed();
                }
            });
            detailsRequest.run();
        } else {
            onLoadFailed();
        }
    }

    /**
     * The spinner is always hidden; the error label appears only when the host's canOpenLink(null)
     * returns false.
     */
    private void onLoadFailed() {
        hideLoading();
        if(!componentHost.canOpenLink(null)) {
            showErrorLabel();
        }
    }

    /**
     * The label becomes visible even without a context, but its text is filled only when a context
     * is available.
     */
    private void showErrorLabel() {
        errorLabel.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            errorLabel.setText(getContext().getString(com.brivitra.patientengagement.core.R.string.wp_generic_servererror));
        }
    }

    private void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time when the host is not a NavigationController, because onLoadFailed
        // and the title calls below rely on componentHost.
        if (context instanceof NavigationController) {
            componentHost = (NavigationController) context;
        } else {
            throw new IllegalStateException("UserEventDetailsFragment requires a component host");
        }

        // The title uses the context passed in, so it is set as soon as the fragment attaches;
        // onResume sets it again each time the screen resumes.
        String title = context.getString(R.string.wp_happening_soon_details_view_title);
        componentHost.setTitleText(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timeline_user_event_details_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(componentHost != null && getContext() != null) {
            String title = getContext().getString(R.string.wp_happening_soon_details_view_title);
            componentHost.setTitleText(title);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            encounterContext = arguments.getParcelable(ARGUMENT_KEY_ENCOUNTER_CONTEXT);
            event = arguments.getParcelable(ARGUMENT_KEY_EVENT);

            // Precondition: any arguments Bundle must carry an encounter context, because it is
            // dereferenced here.
            if (encounterContext.getOrganization() != null) {
                view.setBackgroundColor(encounterContext.getOrganization().getTheme().getBrandedColor(this.getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            }
        }

        // The header view is built in code and replaces whatever the layout's header container
        // already holds, so the container ends up with exactly one child.
        header = new UserEventHeaderView(getContext());
        LinearLayout headerLayout = (LinearLayout)view.findViewById(R.id.event_details_user_event_details_header);
        headerLayout.removeAllViews();
        headerLayout.addView(header);

        // The header shows the event from the arguments right away, without waiting for the web
        // service reply.
        header.setEvent(event);

        bodyText = (TextView)view.findViewById(R.id.event_details_user_event_body_text);
        loadingIndicator = view.findViewById(R.id.timeline_event_details_loading_indicator);
        errorLabel = (TextView)view.findViewById(R.id.timeline_event_details_error_label);

        // Called only after every view field is bound, since showLoading and the callbacks use
        // those views.
        loadDetails();
    }
}
