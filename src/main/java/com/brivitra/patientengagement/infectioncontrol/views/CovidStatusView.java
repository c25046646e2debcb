/*
 * Renders one patient's COVID status card inside a FrameLayout: a header with photo, name and
 * birth date, detail rows built at run time, history and screening links, a list of external
 * resource links, an organization error banner and the quick-access and status-preview switches.
 * The constructor inflates the layout and looks up every child view once. bind then stores the
 * status, patient context, theme, read-only flag and navigator, works out the access flags, may
 * subscribe to how-to video data, and calls applyTheme and refreshContent. refreshContent reads
 * this shared state to rebuild the detail rows and decide which sections are visible. Navigation
 * and prelogin actions are handed to the StatusNavigator, while the quick-access switch is changed
 * through a web service request.
 */
package com.brivitra.patientengagement.infectioncontrol.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.callbacks.DrawableImage;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.LoginViewComponentAPI;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.OrganizationDialogComponentAPI;
import com.brivitra.patientengagement.core.model.HowToVideosViewModel;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.ui.ActionButton;
import com.brivitra.patientengagement.core.ui.H2GErrorBannerView;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.ui.PersonImageView;
import com.brivitra.patientengagement.core.ui.VideoCardView;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.LocaleUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.UriIntentFactory;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.covid.CovidStatusFragment;
import com.brivitra.patientengagement.infectioncontrol.interfaces.StatusNavigator;
import com.brivitra.patientengagement.infectioncontrol.models.CovidResourceLink;
import com.brivitra.patientengagement.infectioncontrol.models.CovidStatus;
import com.brivitra.patientengagement.infectioncontrol.models.StatusBannerType;
import com.brivitra.patientengagement.infectioncontrol.util.InfectionControlHelper;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;

import java.util.List;

public class CovidStatusView extends FrameLayout implements H2GErrorBannerView.ErrorBannerListener, Observer<VideoResponse> {

    /**
     * Holds the title, icon and clickable row of one resource link; the adapter reads these
     * private fields directly because it is nested in the same outer class.
     */
    public static class ResourceLinkViewHolder extends RecyclerView.ViewHolder {

        private TextView linkText;
        private ImageView linkIcon;
        private LinearLayout container;

        public ResourceLinkViewHolder(LinearLayout itemView) {
            super(itemView);
            container = itemView;
            linkText = (TextView)itemView.findViewById(R.id.wp_covid_resource_link_textview);
            linkIcon = (ImageView)itemView.findViewById(R.id.wp_covid_resource_link_icon);
        }
    }

    /**
     * These fields are all null until bind runs, and refreshContent and the click handlers read
     * them from then on.
     */
    private PatientContext patientContext;
    private CovidStatus visitStatus;
    private IPETheme theme;
    /**
     * Replaced from the status on each refreshContent call; the adapter reads its size and items,
     * so it must be set before the list is laid out with items.
     */
    private List<CovidResourceLink> resources;

    /**
     * May be null; the history and screening links get click listeners only when it is set, so
     * their handlers can call it without a check.
     */
    private StatusNavigator actionListener;
    /**
     * Set once the user dismisses the organization error banner, so later refreshes keep the
     * banner hidden.
     */
    private boolean h2gErrorShown;
    private View root;
    private ViewGroup contentRoot;

    /**
     * When true, refreshContent leaves out screening, the history link, resources, quick access
     * and the prelogin banner, and it only then shows the organization error banner.
     */
    private boolean readOnly;
    
    private PersonImageView patientPhoto;
    private TextView patientName;
    private TextView patientDob;

    private LinearLayout detailRows;
    private VaccineStatusView vaccineRecord;
    private ScreeningStatusView questionnaireDetailView;
    private ImmunizationStatusView immunizationStatusView;    

    private LinearLayout viewHistoryLink;
    private ImageView viewHistoryLinkImage;
    private TextView viewHistoryLinkText;
    private View screeningLinkDivider;
    private LinearLayout screeningLink;
    private TextView screeningLinkText;
    private ImageView screeningLinkImage;
    private VideoCardView videoCard;

    private TextView resourcesListHeader;
    private RecyclerView resourcesList;
    private H2GErrorBannerView h2gErrorBanner;

    private LinearLayout quickAccessOptions;
    private View quickAccessDivider;
    private TextView quickAccessHeader;
    private LinearLayout quickAccessContainer;
    private SwitchCompat quickAccessToggle;
    private TextView quickAccessLabel;
    private ImageLoaderImageView quickAccessIcon;

    private ViewGroup preloginBannerHolder;
    private View preloginBanner;
    private ActionButton preloginDismissButton;
    private ActionButton preloginLearnMoreButton;
    private SwitchCompat statusPreviewToggle;
    private LinearLayout statusPreviewContainer;

    /**
     * These access flags are computed in bind, and only when the patient context has a proxy;
     * otherwise they keep their earlier values, which start as false.
     */
    private boolean hasHistory;
    private boolean hasQuestionnaireAccess;
    private boolean hasImmunizationAccess;

    /**
     * Passed on to the vaccine row so it can adjust for prelogin display.
     */
    private boolean preloginEnabled = false;

    public CovidStatusView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Rebuilds the visible content from visitStatus and the access flags, so bind must have set
     * visitStatus before this runs.
     */
    private void refreshContent() {

        updatePreloginBanner();

        loadQuickAccessIcon();

        patientName.setText(visitStatus.getPatientName());

        if(visitStatus.getDateOfBirth() != null) {
            String dob = DateUtil.formatDate(visitStatus.getDateOfBirth(), DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR);
            patientDob.setText(getResources().getString(R.string.wp_infection_control_dateofbirth_label, dob));
            patientDob.setContentDescription(getResources().getString(R.string.wp_infection_control_dateofbirth_accessibility_label, dob));
        } else {
            patientDob.setVisibility(GONE);
        }

        // Clearing first lets repeated bind calls rebuild the rows without stacking duplicates.
        detailRows.removeAllViews();

        boolean showHistory = hasHistory;
        // Screening is never shown in read-only mode, even when the proxy has questionnaire access
        // and the status offers screening.
        boolean showScreening = hasQuestionnaireAccess && visitStatus.isScreeningAvailable() && !readOnly;
        boolean showVaccineDetails = hasImmunizationAccess && visitStatus.isVaccineStatusAvailable();

        // Rows are added in the order vaccine, immunization, screening. Each call gets a flag
        // saying whether another row follows; for example, with history shown and screening
        // hidden, the vaccine row gets true and the immunization row gets false.
        if(showVaccineDetails)
            addBannerView(visitStatus, showHistory || showScreening);

        if(showHistory)
            addImmunizationView(visitStatus, showScreening);

        if(showScreening) {
            addQuestionnaireView(visitStatus);
            showScreeningLink();
        }
        else {
            screeningLink.setVisibility(GONE);
            screeningLinkDivider.setVisibility(GONE);
        }

        // The history link needs a shown section that has data. For example, when history is shown
        // but there are no tests, and screening is hidden, isEditable is false and the link is
        // hidden.
        boolean hasTests = showHistory && visitStatus.hasTestHistory();
        boolean hasChecks = showScreening && visitStatus.getScreenings() != null && !visitStatus.getScreenings().isEmpty();
        boolean isEditable = !readOnly && (hasTests || hasChecks);

        // The listener is attached only when a navigator exists, which is why onViewHistoryClicked
        // does not check for null.
        if(isEditable && actionListener != null) {
            viewHistoryLink.setOnClickListener(view -> onViewHistoryClicked(view));
            viewHistoryLink.setVisibility(VISIBLE);
        }
        else
            viewHistoryLink.setVisibility(GONE);

        resources = visitStatus.getResourceLinks();
        // An empty list or read-only mode hides both the header and the list; otherwise the
        // adapter is told to reload the new list.
        if(!resources.isEmpty() && !readOnly) {
            resourcesAdapter.notifyDataSetChanged();
        }
        else {
            resourcesListHeader.setVisibility(GONE);
            resourcesList.setVisibility(GONE);
        }

        List<PEOrganizationInfo> organizations = visitStatus.getErrorOrganizations();
        // The banner names the first failing organization and takes its plural form from the
        // count. For example, with three organizations the text uses the plural resource's form
        // for 3 and inserts the first organization's name.
        if(readOnly && organizations != null && organizations.size() > 0 && !h2gErrorShown) {
            String displayName = organizations.get(0).getOrganizationName();
            h2gErrorBanner.setBannerText(getResources().getQuantityString(R.plurals.wp_infection_control_covid_status_h2g_error, organizations.size(), displayName));
            h2gErrorBanner.setVisibility(VISIBLE);
        }
        else
            h2gErrorBanner.setVisibility(GONE);

        if(!readOnly)
            updateQuickAccessOptions();
        else
            quickAccessOptions.setVisibility(GONE);
    }

    /**
     * Moves accessibility focus back to the patient name. onDismiss posts this with a delay after
     * the error banner is hidden.
     */
    private void sendNameAccessibilityEvent() {
        patientName.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Runs from the constructor, after the field initializers, so resourcesAdapter already exists
     * when it is attached below.
     */
    private void initViews(Context context) {
        root = inflate(context, getLayoutId(), this);
        preloginBannerHolder = root.findViewById(R.id.wp_covid_status_enable_prelogin_banner_holder);
        preloginBanner = root.findViewById(R.id.wp_covid_status_enable_prelogin_banner);
        preloginDismissButton = preloginBanner.findViewById(R.id.wp_covid_status_enable_prelogin_dismiss_button);
        preloginLearnMoreButton = preloginBanner.findViewById(R.id.wp_covid_status_enable_prelogin_learnmore_button);

        // The prelogin buttons are looked up inside the banner view and get a style and click
        // handler only when they are found.
        if (preloginDismissButton != null) {
            preloginDismissButton.setStyle(ActionButton.ButtonStyle.TERTIARY);
            preloginDismissButton.setOnClickListener(view -> onPreloginDismissClicked(view));
        }

        if (preloginLearnMoreButton != null) {
            preloginLearnMoreButton.setStyle(ActionButton.ButtonStyle.NEUTRAL_PRIMARY);
            preloginLearnMoreButton.setOnClickListener(view -> onPreloginLearnMoreClicked(view));
        }

        contentRoot = root.findViewById(R.id.wp_covid_status_content_root);

        patientPhoto = root.findViewById(R.id.wp_covid_status_card_patient_photo);
        patientName = root.findViewById(R.id.wp_covid_status_card_patient_name);
        patientDob = root.findViewById(R.id.wp_covid_status_card_patient_dob);

        detailRows = root.findViewById(R.id.wp_covid_status_detail_rows);

        viewHistoryLink = root.findViewById(R.id.wp_covid_status_view_history_link);
        viewHistoryLinkImage = root.findViewById(R.id.wp_covid_status_view_history_link_image);
        viewHistoryLinkText = root.findViewById(R.id.wp_covid_status_view_history_link_text);

        screeningLinkDivider = root.findViewById(R.id.wp_covid_status_screening_link_divider);
        screeningLink = root.findViewById(R.id.wp_covid_status_screening_link);
        screeningLinkText = root.findViewById(R.id.wp_covid_status_screening_link_text);
        screeningLinkImage = root.findViewById(R.id.wp_covid_status_screening_link_image);
        videoCard = root.findViewById(R.id.wp_video_card_container);

        // The video card gets the hosting context as its navigation host only when that context
        // implements NavigationController.
        if (getContext() instanceof NavigationController) {
            videoCard.setComponentHost((NavigationController)getContext());
            if (patientContext != null && patientContext.getOrganization() != null) {
                videoCard.setTheme(patientContext.getOrganization().getTheme());
            }
        }

        quickAccessOptions = root.findViewById(R.id.wp_covid_status_quick_access_options);
        quickAccessDivider = root.findViewById(R.id.wp_quick_access_menu_divider);
        quickAccessHeader = root.findViewById(R.id.wp_covid_quick_access_header);
        quickAccessLabel = root.findViewById(R.id.wp_covid_status_quick_access_label);
        quickAccessToggle = root.findViewById(R.id.wp_covid_status_quick_access_toggle);
        statusPreviewToggle = root.findViewById(R.id.wp_covid_status_enable_status_preview_toggle);
        statusPreviewContainer = root.findViewById(R.id.wp_covid_status_enable_status_preview_container);
        quickAccessContainer = root.findViewById(R.id.wp_covid_status_quick_access_container);
        quickAccessIcon = root.findViewById(R.id.wp_covid_quick_access_icon);

        resourcesListHeader = root.findViewById(R.id.wp_covid_status_resources_list_header);
        resourcesList = root.findViewById(R.id.wp_covid_status_resources_list);
        resourcesList.setAdapter(resourcesAdapter);
        resourcesList.setLayoutManager(new LinearLayoutManager(getContext()));

        h2gErrorBanner = root.findViewById(R.id.wp_covid_status_h2g_banner);
        // This view receives the banner's dismiss and details callbacks through onDismiss and
        // onDetailsClick.
        h2gErrorBanner.setListener(this);
    }



    private int getLayoutId() {
        return R.layout.covid_status_details;
    }

    /**
     * Gives the current value for the status-preview switch, taken from the reference component;
     * it returns false when that component is not registered.
     */
    private boolean getPreloginCovidSwitchValue() {
        IMyChartRefComponentAPI refAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (refAPI == null)
            return false;
        return refAPI.isReferenceEnabled();
    }

    /**
     * Builds the immunization history row, adds it below any vaccine row and switches it to
     * read-only display when needed.
     */
    private void addImmunizationView(CovidStatus visit, boolean questionnairesAvailable) {
        ImmunizationStatusView view = new ImmunizationStatusView(getContext());
        view.bind(visit, questionnairesAvailable, theme);
        immunizationStatusView = view;
        detailRows.addView(view);

        if(readOnly)
            immunizationStatusView.applyReadOnlyMode();
    }

    /**
     * Falls back to the session theme when bind was given none, and stores it in the field so
     * refreshContent passes it on to the detail rows. If both are null, no branded colors are
     * applied.
     */
    private void applyTheme() {
        if(theme == null)
            theme = SessionStore.getTheme();

        if (theme != null) {
            // The link text and icons share the tint color, and both section headers share the
            // header text color.
            root.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));

            int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            viewHistoryLinkText.setTextColor(tintColor);
            viewHistoryLinkImage.setColorFilter(tintColor);
            screeningLinkText.setTextColor(tintColor);
            screeningLinkImage.setColorFilter(tintColor);

            int headerTextColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR);

            resourcesListHeader.setTextColor(headerTextColor);
            quickAccessHeader.setTextColor(headerTextColor);
        }
    }

    /**
     * Both prelogin buttons hide the banner holder even when there is no navigator to tell.
     */
    private void onPreloginDismissClicked(View view) {
        if(actionListener != null)
            actionListener.dismissPreloginBanner();
        preloginBannerHolder.setVisibility(GONE);
    }

    private void onPreloginLearnMoreClicked(View view) {
        if(actionListener != null)
            actionListener.openPreloginLearnMore();
        preloginBannerHolder.setVisibility(GONE);
    }

    /**
     * Builds the vaccine row with the patient context and navigator, so it can start its own
     * actions, and adds it first in the detail rows.
     */
    private void addBannerView(CovidStatus visit, boolean questionnairesAvailable) {
        VaccineStatusView vaccineView = new VaccineStatusView(getContext(), this.patientContext, this.actionListener);
        vaccineView.bind(visit, questionnairesAvailable, theme, preloginEnabled, readOnly);
        vaccineRecord = vaccineView;
        detailRows.addView(vaccineView);

        // The row opens already expanded in read-only mode, or when the status has a banner type
        // other than NoBanner and the helper finds a credential available for this patient.
        boolean preloginReservationColoringOn = ((visitStatus.getBannerType() != null) && (visitStatus.getBannerType() != StatusBannerType.NoBanner));
        boolean organizationConsent = preloginReservationColoringOn && InfectionControlHelper.isCredentialAvailable(visit, patientContext);

        if (readOnly || organizationConsent)
        {
            vaccineRecord.expand();
        }
    }

    /**
     * Reloads both quick-access icons on each refresh. The QR code image is tinted with the
     * proxy's color through the bitmap transformer when a proxy exists, and it is left untinted
     * otherwise.
     */
    private void loadQuickAccessIcon(){
        quickAccessIcon.loadImage(new DrawableImage(getContext(), R.drawable.qr_code), null, null, null, new ImageLoaderImageView.BitmapTransformer() {
            @Override
            public Drawable transform(BitmapDrawable bitmapDrawable) {
                if (patientContext.getProxy() != null)
                    UiThemeUtils.tintDrawable(bitmapDrawable, patientContext.getProxy().getColor(getContext()));

                return bitmapDrawable;
            }
        });

        quickAccessIcon.setVisibility(VISIBLE);

        // The secondary icon is looked up here each time, not kept in a field, and gets a plain
        // circle background image.
        ImageLoaderImageView quickAccessSecondaryIcon = root.findViewById(R.id.wp_covid_quick_access_secondary_icon);
        quickAccessSecondaryIcon.loadImage(new DrawableImage(getContext(), R.drawable.covid_status_white_circle_background), null, null, null, null);
        quickAccessSecondaryIcon.setVisibility(VISIBLE);
    }

    /**
     * The listener is set only by showScreeningLink after it checks that a navigator exists.
     */
    private void onScreeningLinkClicked(View view) {
        actionListener.openScreening();
    }

    private void addQuestionnaireView(CovidStatus visit) {
        ScreeningStatusView questionnaireView = new ScreeningStatusView(getContext());
        questionnaireView.bind(visit, theme);
        questionnaireDetailView = questionnaireView;
        detailRows.addView(questionnaireView);

        if(readOnly)
            questionnaireDetailView.applyReadOnlyMode();
    }

    /**
     * The banner is shown only outside read-only mode and when the helper approves this patient
     * and status; its colors change only when a theme is set.
     */
    private void updatePreloginBanner() {
        if (readOnly || !InfectionControlHelper.shouldShowPreloginBanner(this.patientContext, this.visitStatus)) {
            preloginBannerHolder.setVisibility(GONE);
        } else {
            preloginBannerHolder.setVisibility(VISIBLE);
            if (this.theme != null) {
                preloginBannerHolder.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
                Drawable background = preloginBanner.getBackground();

                // Only a GradientDrawable background can be recolored this way while keeping its
                // shape, so any other background type keeps its layout color.
                if(background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.INFORMATIONAL_BACKGROUND_COLOR));
                }
            }
        }
    }

    private void onViewHistoryClicked(View view) {
        actionListener.openHistory();
    }

    /**
     * Shows the video card only when a credential is available and the patient has an
     * organization. If the context or status is still unset, the card's visibility is left as it
     * is.
     */
    private void updateVideoVisibility() {
        if(patientContext != null && visitStatus != null) {
            if(InfectionControlHelper.isCredentialAvailable(visitStatus, patientContext) && patientContext.getOrganization() != null) {
                videoCard.setVisibility(VISIBLE);
            }
            else
                videoCard.setVisibility(GONE);
        }
    }

    /**
     * Binds the current resources list into rows; a tap on a row opens its URL outside the app.
     */
    private RecyclerView.Adapter<ResourceLinkViewHolder> resourcesAdapter = new RecyclerView.Adapter<ResourceLinkViewHolder>() {

        private void openLink(CovidResourceLink link, View view) {
            Context context = getContext();
            Intent webIntent = UriIntentFactory.createViewIntent(link.getUrl());
            // When no installed app can open the link, startActivity throws, and the user gets a
            // toast instead of a crash.
            try {
                context.startActivity(webIntent);
            }
            catch (Exception e) {
                ToastUtils.makeToastText(context, getResources().getString(R.string.wp_infection_control_covid_link_failed), Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public int getItemCount() {
            return resources.size();
        }

        @Override
        public ResourceLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            LinearLayout view = (LinearLayout)inflater.inflate(R.layout.covid_resource_link, parent, false);
            return new ResourceLinkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ResourceLinkViewHolder holder, int position) {
            CovidResourceLink link = resources.get(position);
            holder.linkText.setText(link.getTitle());

            // Mirror the external link icon for right-to-left layouts
            if (LocaleUtils.isRightToLeft(getContext()))
                holder.linkIcon.setScaleX(-1);

            holder.linkIcon.setContentDescription(getResources().getString(R.string.wp_infection_control_covid_link_external_ax_notice));
            // The icon is tinted with a fixed grey from resources, not the branded theme.
            holder.linkIcon.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.wp_Grey69, null));

            holder.container.setOnClickListener(view -> openLink(link, view));
        }
    };

    /**
     * Sends the opposite of the switch's current state to the server and changes the switch only
     * after the reply. The container is disabled while the request runs so repeated taps cannot
     * start overlapping requests.
     */
    private void toggleQuickAccess() {
        quickAccessContainer.setEnabled(false);
        final boolean wasChecked = quickAccessToggle.isChecked();
        // For example, with the switch checked, wasChecked is true. On success the switch turns
        // unchecked and the home page is refreshed; on error it stays checked.
        BaseWebServiceRequest<Void> request = (BaseWebServiceRequest<Void>) InfectionControlWebServiceFactory.getInstance().updateCovidDisplayOptions(patientContext, wasChecked);
        WebServiceCallback<Void> callback = new WebServiceCallback<Void>() {
            @Override
            public void onWebServiceComplete(Void result) {
                quickAccessToggle.setChecked(!wasChecked);
                quickAccessContainer.setEnabled(true);
                // The home page is refreshed only when its component is registered and the view
                // still has a context.
                IHomePageComponentAPI homepageAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
                if (getContext() != null && homepageAPI != null)
                    homepageAPI.refreshHomepage(getContext());
            }
        };

        WebServiceErrorListener err = new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException exception) {
                quickAccessToggle.setChecked(wasChecked);
                quickAccessContainer.setEnabled(true);
            }
        };

        request.setCompleteListener(callback);
        request.setErrorListener(err);
        request.run();
    }

    /**
     * Decides which of the two switches to show and hides the whole section when neither applies
     * or when the infection-control login component is not registered.
     */
    private void updateQuickAccessOptions() {
        boolean showPreviewToggle = false;
        boolean showQuickAccessToggle = false;

        LoginViewComponentAPI icLoginAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.InfectionControl, LoginViewComponentAPI.class);
        if (icLoginAPI == null) {
            quickAccessOptions.setVisibility(GONE);
            return;
        }

        IMyChartRefComponentAPI refAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        // The quick-access switch appears only while the reference component reports a pending
        // reference and the status carries a quick-access setting; a hidden setting shows as
        // unchecked.
        boolean refPendingOrOn = refAPI != null && refAPI.isReferencePending();
        if (refPendingOrOn && visitStatus.getQuickAccessSetting() != null) {
            boolean quickAccessHidden = visitStatus.getQuickAccessSetting().isHidden();
            quickAccessOptions.setVisibility(VISIBLE);
            quickAccessToggle.setChecked(!quickAccessHidden);
            quickAccessContainer.setVisibility(VISIBLE);
            showQuickAccessToggle = true;

            quickAccessContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning quick access off asks for confirmation first, using the
                    // organization's custom activity title in the dialog text; turning it on calls
                    // the server at once.
                    if (quickAccessToggle.isChecked()) {
                        Context context = getContext();
                        String title;
                        String message;
                        String result = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.COVID_ACTIVITY_TITLE);
                        title = context.getString(R.string.wp_infection_control_disable_quick_access_alert_title, result);
                        message = context.getString(R.string.wp_infection_control_disable_quick_access_alert_message, result);
                        DialogUtil.AlertDialogFragment dialog = DialogUtil.newAlertDialog(context, SessionStore.getTheme(), title, message, true);
                        dialog.setPositiveButton(context.getString(R.string.wp_core_generic_yes), (dialogInterface, i) -> onConfirmDisable(dialogInterface, i));
                        dialog.setNegativeButton(getContext().getString(R.string.wp_core_generic_no), null);
                        // The dialog needs a support fragment manager, so it is not shown when the
                        // context is not an AppCompatActivity.
                        if (getContext() instanceof AppCompatActivity)
                            dialog.show(((AppCompatActivity)getContext()).getSupportFragmentManager(), null);
                    } else {
                        toggleQuickAccess();
                    }
                }

                private void onConfirmDisable(DialogInterface dialogInterface, int i) {
                    toggleQuickAccess();
                }
            });
        } else {
            quickAccessContainer.setVisibility(GONE);
        }

        // The preview switch is shown when this patient is allowed authenticated access. A tap
        // only notifies the navigator; the switch itself is updated later through
        // setStatusPreviewChecked.
        if (icLoginAPI.checkAuthAccess(patientContext) == ComponentAccessResult.ACCESS_ALLOWED) {
            quickAccessOptions.setVisibility(VISIBLE);
            statusPreviewToggle.setChecked(getPreloginCovidSwitchValue());
            statusPreviewContainer.setVisibility(VISIBLE);
            showPreviewToggle = true;

            statusPreviewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null)
                        actionListener.togglePreloginStatusPreview();
                }
            });
        } else {
            statusPreviewContainer.setVisibility(GONE);
        }

        // The divider between the two rows is shown only when both switches are visible.
        if (!showPreviewToggle && !showQuickAccessToggle) {
            quickAccessOptions.setVisibility(GONE);
        } else {
            if (showPreviewToggle && showQuickAccessToggle)
                quickAccessDivider.setVisibility(VISIBLE);
            else
                quickAccessDivider.setVisibility(GONE);

            quickAccessOptions.setVisibility(VISIBLE);
        }
    }

    /**
     * Without a navigator the link stays in whatever visibility it had, because tapping it would
     * have nothing to call.
     */
    private void showScreeningLink() {
        if(actionListener == null)
            return;

        screeningLink.setVisibility(VISIBLE);
        screeningLinkDivider.setVisibility(VISIBLE);
        screeningLink.setOnClickListener(view -> onScreeningLinkClicked(view));
    }

    /**
     * Hides the error banner and records the dismissal. When accessibility is on, focus moves back
     * to the patient name after 500 ms.
     */
    @Override
    public void onDismiss() {
        h2gErrorBanner.setVisibility(GONE);
        h2gErrorShown = true;

        if(AccessibilityUtil.isAccessibilityEnabled(getContext())) {
            postDelayed(() -> sendNameAccessibilityEvent(), 500);
        }
    }

    /**
     * Opens a dialog listing the organizations that returned errors, with a title whose plural
     * form follows their count. It is shown only when the context is an AppCompatActivity.
     */
    @Override
    public void onDetailsClick() {
        String title = getResources().getQuantityString(R.plurals.wp_infection_control_covid_status_h2g_error_title, visitStatus.getErrorOrganizations().size());
        DialogFragment dialog = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.HappyTogetherOrgPopup, OrganizationDialogComponentAPI.class).createSelectableOrganizationDialog(visitStatus.getErrorOrganizations(), title, false);

        FragmentManager fm = null;
        if(getContext() instanceof AppCompatActivity) {
            fm =  ((AppCompatActivity)getContext()).getSupportFragmentManager();
        }
        if(fm != null) {
            dialog.show(fm, "h2g_error");
        }
    }

    /**
     * Receives how-to video data from the LiveData that bind subscribes to. When the card accepts
     * the video, visibility follows the credential check; otherwise the card is hidden.
     */
    @Override
    public void onChanged(VideoResponse videoResponse) {
        if(videoCard.loadVideo(videoResponse)) {
            updateVideoVisibility();
        } else {
            videoCard.setVisibility(GONE);
        }
    }

    /**
     * The entry point that fills the card. It stores all inputs, computes the proxy's access flags
     * from its security points and may start observing how-to videos. It then applies the theme
     * before refreshContent, so the fallback theme is already stored when the detail rows are
     * built.
     */
    public void bind(CovidStatus visit, PatientContext context, IPETheme theme, boolean readOnly, StatusNavigator actionListener, boolean preloginEnabled, CovidStatusFragment hostFragment) {
        this.visitStatus = visit;
        this.patientContext = context;
        this.theme = theme;
        this.readOnly = readOnly;
        this.actionListener = actionListener;
        this.preloginEnabled = preloginEnabled;

        if (patientContext != null && patientContext.getProxy() != null) {
            patientPhoto.setPerson(patientContext.getProxy(), 64);
            patientName.setTextColor(patientContext.getProxy().getTextColor(getContext()));

            hasHistory = InfectionControlHelper.hasHistoryAccess(context);
            hasQuestionnaireAccess = patientContext.getProxy().hasSecurityPoint("GENERALQUESTIONNAIRE");
            hasImmunizationAccess = patientContext.getProxy().hasSecurityPoint("IMMUNIZATIONS");
            quickAccessLabel.setText(R.string.wp_infection_control_quick_access_toggle_label);
            // Videos are requested only when a host fragment is given and the organization
            // supports the how-to video feature. Observing with the fragment's view lifecycle
            // owner stops updates once that view is destroyed.
            if (hostFragment != null && patientContext.getOrganization().supportsFeature(SupportedFeature.COVID_CREDENTIALS_HOW_TO_VIDEO)) {
                ViewModelProviders.of((FragmentActivity) getContext()).get(HowToVideosViewModel.class).getVideos(patientContext, "COVIDCredentialsHowToMobile").observe(hostFragment.getViewLifecycleOwner(), this);
            }
        }

        if (getContext() instanceof NavigationController && patientContext != null && patientContext.getOrganization() != null)
            videoCard.setTheme(patientContext.getOrganization().getTheme());

        applyTheme();

        refreshContent();
    }

    /**
     * Returns the content container that callers treat as the scrollable area.
     */
    public ViewGroup getScrollView() {
        return contentRoot;
    }

    public void setStatusPreviewChecked(boolean isChecked) {
        statusPreviewToggle.setChecked(isChecked);
    }

    /**
     * Pads whichever section ends the card: the resource list if it is shown, else the
     * quick-access options. For example, with an original padding of 16 px and a dimension of 32
     * px, the padding becomes 48 px; when addPadding is false it becomes 0.
     */
    public void setBottomPadding(boolean addPadding, int originalBottomPadding) {
        int addedBottomPadding = (int) getResources().getDimension(R.dimen.wp_general_padding_double);
        int bottomPadding = addPadding ? originalBottomPadding + addedBottomPadding : 0;
        if (resourcesList.isShown()) {
            resourcesList.setPadding(0, 0, 0, bottomPadding);
        } else {
            quickAccessOptions.setPadding(0, 0, 0, bottomPadding);
        }
    }
}
