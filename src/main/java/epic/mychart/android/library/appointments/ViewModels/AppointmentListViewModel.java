/*
 * Drives the appointment list screen. It builds one section view model per section type, loads
 * upcoming and past appointments from AppointmentService, and hands the results to the sections
 * that accept them. It also re-fires the sections' callbacks as events that the screen observes.
 * Upcoming results are split into active, future and past groups before they are passed on. Past
 * appointments come either page by page through a token or per organization through incremental
 * trackers, depending on a session feature. startInitialLoad starts both loads, onLoadMore fetches
 * the next past batch, and many callbacks fire a pair of events for the same action.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.EventSource;
import com.brivitra.patientengagement.core.observable.ValueProperty;
import com.brivitra.patientengagement.core.observable.VoidSource;
import com.brivitra.patientengagement.core.ui.CommunityDataSourceRefreshView;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.Services.RespondToOfferResponse;
import epic.mychart.android.library.appointments.Services.UpcomingAppointmentsResult;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.sharedmodel.IncrementalLoadingTracker;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
    View model for the appointment list page. Each section of the list is backed by its own
    section view model, created in the order defined by AppointmentListSectionType. This view
    model listens to the sections and re-publishes their events, which the UI observes.
 */

public class AppointmentListViewModel extends androidx.lifecycle.ViewModel implements AppointmentActions.Listener, OffersViewModel.OffersListener,
                                                               PastSectionViewModel.PastListener, AppointmentArrivalPrefs.Listener,
                                                               AppointmentListSectionsViewModel.AppointmentListListener,
                                                               CommunityDataSourceRefreshView.RefreshClickListener, VisitGuideItemViewModel.Listener,
                                                               AppointmentListViewModel2.AppointmentListListener {

    /**
     * Couples an appointment with its wait list entry. The entry can be null, for example when
     * emitOfferSelection finds no match.
     */
    public static class AppointmentWaitListEntryPair {
        public Appointment appointment;
        public WaitListEntry waitListEntry;
        AppointmentWaitListEntryPair(Appointment appointment, WaitListEntry waitListEntry) {
            this.appointment = appointment;
            this.waitListEntry = waitListEntry;
        }
    }

    /**
     * Splits the list in one pass. eVisits and on-demand appointments go to active whatever their
     * date. The rest go to future when their adjusted date is strictly after the service's current
     * time, and to past otherwise, so a regular appointment dated exactly now lands in past. A
     * null or empty input leaves all three lists empty.
     */
    private class AppointmentPartitioner {
        private List<Appointment> futureAppointments=new ArrayList<>();
        private List<Appointment> pastAppointments=new ArrayList<>();
        private List<Appointment> activeAppointments=new ArrayList<>();

        AppointmentPartitioner(List<Appointment> appointments){

            if(appointments != null && appointments.size()!=0) {

                Date appointmentDate;
                Date currentDate = AppointmentService.getCurrentTime();
                Appointment appointment;

                for (int i = 0; i < appointments.size(); i++) {
                    appointment = appointments.get(i);
                    appointmentDate = appointment.getAdjustedDateTime();

                    if(isActiveAppointment(appointment))//Partition eVisits and OnDemand appointments.
                        activeAppointments.add(appointment);
                    else {
                        if (appointmentDate.after(currentDate)) {
                            futureAppointments.add(appointment);
                        } else {
                            pastAppointments.add(appointment);
                        }
                    }

                }
            }
        }

        Boolean isActiveAppointment(Appointment appointment){

            if(appointment.isEVisit())
                return Boolean.TRUE;
            if(appointment.isOnDemand())
                return Boolean.TRUE;
            return Boolean.FALSE;
        }

        List<Appointment> getFutureAppointments(){
            return futureAppointments;
        }

        List<Appointment> getActiveAppointments(){ return activeAppointments; }

        List<Appointment> getPastAppointments(){
            return pastAppointments;
        }
    }

    public static class OfferResponseResult {

        public RespondToOfferResponse response;
        public boolean accepted;

        OfferResponseResult(RespondToOfferResponse response, boolean accepted) {
            this.response = response;
            this.accepted = accepted;
        }
    }

    /**
     * An appointment to open with its wait list entry.
     */
    public static class AppointmentPair extends AppointmentWaitListEntryPair {
        AppointmentPair(Appointment appointment, WaitListEntry waitListEntry) {
            super(appointment, waitListEntry);
        }
    }

    /**
     * The answer to accepting or declining an offer from the list.
     */
    public static class RemoveAlertResult extends OfferResponseResult {
        RemoveAlertResult(RespondToOfferResponse response, boolean accepted) {
            super(response, accepted);
        }
    }

    /**
     * The answer to accepting or declining an offer from an appointment's details.
     */
    public static class OffersResult extends OfferResponseResult {
        public OffersResult(RespondToOfferResponse response, boolean accepted) {
            super(response, accepted);
        }
    }

    /**
     * Filled in an instance initializer, so every section exists before the constructor body
     * attaches listeners. getViewModelFor, showSectionsError and resetSections rely on each type's
     * index() matching its position here. If a section has no usable no-argument constructor, the
     * failure is rethrown as an Error, and this view model is not created.
     */
    public final List<SectionViewModel> viewModels = new ArrayList<SectionViewModel>()
    {{
      // Instantiate a view model for each section. The list at this point is sorted
      // based on the order defined in AppointmentListSectionType.
      for(AppointmentListSectionType sectType : AppointmentListSectionType.orderedSections()) {
        Class<? extends SectionViewModel> viewModelClass = sectType.getViewModelClass();
        try {
          add(viewModelClass.getConstructor().newInstance());
        }
        catch (Exception error)
        {
          throw new Error("View model manager class does not implement the required constructor with no parameters");
        }
      }
    }};

    /**
     * Read once, when this view model is created, and not checked again afterwards.
     */
    public final boolean isFeatureEnabled = AppointmentService.isFeatureEnabled();

    public final EventSource<WaitListEntry> waitListCancelled = new EventSource<>();
    public final EventSource<WaitListEntry> waitListUpdated = new EventSource<>();
    public final EventSource<ServiceError> errorMessage = new EventSource<>();
    public final EventSource<OfferResponseResult> offerResponse = new EventSource<>();
    public final EventSource<AppointmentWaitListEntryPair> offerSelected = new EventSource<>();
    public final EventSource<Appointment> checkInEvent = new EventSource<>();
    public final EventSource<Appointment> rescheduleEvent = new EventSource<>();
    public final EventSource<Appointment> openAppointmentEvent = new EventSource<>();
    public final EventSource<Appointment> directCancelEvent = new EventSource<>();
    public final EventSource<Appointment> cancelRequestEvent = new EventSource<>();
    public final EventSource<Appointment> cancelCallEvent = new EventSource<>();
    public final VoidSource reloadEvent = new VoidSource();
    public final EventSource<Appointment> detailsEvent = new EventSource<>();
    public final EventSource<Appointment> appointmentUpdated = new EventSource<>();
    public final EventSource<Boolean> loadingState = new EventSource<>();
    public final VoidSource refreshRequested = new VoidSource();
    public final VoidSource emptyStateEvent = new VoidSource();
    public final ValueProperty<Boolean> isRefreshing = new ValueProperty<>(false);

    // Events of the list screen
    public final EventSource<WaitListEntry> waitListDialogEvent = new EventSource<>();
    public final EventSource<WaitListEntry> waitListRemovalEvent = new EventSource<>();
    public final EventSource<ServiceError> serviceErrorEvent = new EventSource<>();
    public final EventSource<RemoveAlertResult> offerResponseEvent = new EventSource<>();
    public final EventSource<Appointment> organizationInfoEvent = new EventSource<>();
    public final EventSource<Boolean> communityBannerEvent = new EventSource<>();
    public final VoidSource communityAppointmentsEvent = new VoidSource();
    public final EventSource<AppointmentPair> futureAppointmentEvent = new EventSource<>();
    public final EventSource<Appointment> afterVisitSummaryEvent = new EventSource<>();
    public final EventSource<Appointment> visitSummaryWebEvent = new EventSource<>();
    public final VoidSource refreshRequestedEvent = new VoidSource();
    public final EventSource<Appointment> cancelForWaitListEvent = new EventSource<>();
    public final EventSource<Appointment> cancelAppointmentEvent = new EventSource<>();
    public final EventSource<Appointment> appointmentDetailsEvent = new EventSource<>();
    public final EventSource<Appointment> webCheckInEvent = new EventSource<>();
    public final EventSource<Appointment> arrivalCheckInEvent = new EventSource<>();
    public final ValueProperty<Boolean> loadingDialogEvent = new ValueProperty<>(false);
    public final VoidSource visitGuideEvent = new VoidSource();

    /**
     * Set by startInitialLoad and exposed through getInitialLoadStarted for callers to check
     * before starting a load.
     */
    private boolean initialLoadStarted = false;
    /**
     * Guards the one-time loadingState(true) signal of incremental loading. A replacing load
     * resets it.
     */
    private boolean hasLoadedOnce = false;
    /**
     * Per-organization progress for incremental past loading. It is replaced by the trackers from
     * each response and sent back with the next request.
     */
    private final List<IncrementalLoadingTracker> incrementalTrackers = new ArrayList<>();
    /**
     * Page token for token-based past loading. A replacing load sends "-1", and a blank token
     * returned by the service marks the last page.
     */
    private String paginationToken = "-1";
    /**
     * Sections fed by the upcoming appointments call. resetSections and showSectionsError walk
     * this list, and each enabled UpcomingSectionUpdater in it receives the partitioned results.
     */
    private final List<AppointmentListSectionType> upcomingSections = new ArrayList<AppointmentListSectionType>() {{
      add(AppointmentListSectionType.PVG);
      add(AppointmentListSectionType.OFFERS);
      add(AppointmentListSectionType.UPCOMING);
      add(AppointmentListSectionType.FUTURE);
      add(AppointmentListSectionType.INPROGRESS);
    }};
    /**
     * Only the past section takes results from the past appointment calls.
     */
    private final List<AppointmentListSectionType> pastSections = new ArrayList<AppointmentListSectionType>() {{
      add(AppointmentListSectionType.PAST);
    }};


    public AppointmentListViewModel() {

        // Attach ourselves into each of the sections so that we can re-publish. This gives us
        // the ability to transform/ignore available events.
        for (SectionViewModel section : viewModels) {
            section.setListener(this);
        }
    }

    /**
     * Returns null when the type's index is not below the list size, so callers check for null.
     */
    private SectionViewModel getViewModelFor(AppointmentListSectionType section) {
      int index = section.index();
      if(index >= viewModels.size())
        return null;
      return viewModels.get(index);
    }

    /**
     * Drops each organization whose tracker reports completion and keeps those still loading or
     * not tracked. For example, with organizations A, B and C, and trackers for A (complete) and B
     * (incomplete), the result is B and C.
     */
    private List<OrganizationInfo> excludeTrackedOrganizations(List<OrganizationInfo> organizations, List<IncrementalLoadingTracker> trackers) {
        List<OrganizationInfo> filtered = new ArrayList<>();
        List<String> tracked = new ArrayList<>();

        // No organizations gives an empty list; without trackers the input is returned as is.
        if(organizations == null || organizations.size()==0)
            return filtered;
        if(trackers.size()==0)
            return organizations;

        // Select organization identifiers from tracker list and add them to a separate list
        for (IncrementalLoadingTracker tracker : trackers) {
            if (tracker.isComplete()) {
                tracked.add(tracker.getOrganization().getOrganizationId());
            }
        }

        // Append organizations ids not found on the tracker list
        for (OrganizationInfo org : organizations) {
            if (!tracked.contains(org.getOrganizationId()))
                filtered.add(org);
        }

        return filtered;
    }

    /**
     * On success both result events fire before upcoming appointments are requested again. On
     * failure only the two error events fire, and nothing is reloaded.
     */
    private void respondToOffer(final WaitListEntry waitListEntry, final boolean accepted) {

        AppointmentService.respondToOffer(waitListEntry, accepted, new AppointmentService.RespondToOfferListener() {
            @Override
            public void onSuccess(RespondToOfferResponse result) {

                // Notify client and reload upcoming appointments
                offerResponse.fire(new OfferResponseResult(result, accepted));
                offerResponseEvent.fire(new RemoveAlertResult(result, accepted));
                refreshUpcomingAppointments();
            }

            @Override
            public void onFailure(ServiceError e) {
                errorMessage.fire(e);
                serviceErrorEvent.fire(e);
            }
        });

    }

    // Updates the past sections with given appointments and organization list.
    private void updateSectionsWithAppointments(List<Appointment> appointments, List<OrganizationInfo> organizations,
                                                boolean replace, boolean paginationEnded) {
        // A null organization list becomes an empty one, so updaters never receive null.
        // loadAppointments always passes null here.
        if(organizations==null) organizations = new ArrayList<>();
        int sectionCount = viewModels.size();

        //Update the "Past". "In Progress" is ignored since it'll be updated with upcoming appointments end point.
        for (AppointmentListSectionType sectionType : pastSections) {
            // Same bounds test that getViewModelFor makes before returning null.
            if(sectionType.index()>=sectionCount)
                continue;

            final SectionViewModel viewModel = getViewModelFor(sectionType);
            if (viewModel == null || !viewModel.isEnabled())
                continue;

            if(!(viewModel instanceof SectionViewModel.PastSectionUpdater))
                continue;

            SectionViewModel.PastSectionUpdater pastUpdater = (SectionViewModel.PastSectionUpdater)viewModel;
            // With replace, the section starts over with this batch; otherwise the batch is
            // appended. paginationEnded carries a blank token or all trackers complete.
            if(replace)
                pastUpdater.replaceAppointments(appointments, paginationEnded, organizations);
            else //If not replace then add
                pastUpdater.addAppointments(appointments, paginationEnded, organizations);
        }
    }

    /**
     * Fetches one page of past appointments with the stored token. A replacing load resets the
     * token to "-1" first. The returned token is kept for the next onLoadMore.
     */
    private void loadAppointments(final boolean replace) {
        if(replace)
            paginationToken = "-1";

        AppointmentService.getPastAppointments(paginationToken, new AppointmentService.PastAppointmentsListener() {
            @Override
            public void onSuccess(List<Appointment> appointments, String token) {

                paginationToken = token;
                boolean isPaginationEnded = isPaginationEnd(paginationToken);
                updateSectionsWithAppointments(appointments, null, replace, isPaginationEnded);
            }

            @Override
            public void onFailure(ServiceError error) {
                // The past sections show their error state. The stored token is not changed, so
                // the next non-replacing load asks for the same page.
                showSectionsError(pastSections);
            }
        });
    }

    private boolean isPaginationEnd(String token) {
        return StringUtils.isBlankText(token);
    }

    /**
     * An empty tracker list counts as complete.
     */
    private boolean allTrackersComplete(List<IncrementalLoadingTracker> trackers) {
        for (IncrementalLoadingTracker tracker:trackers) {
            if(!tracker.isComplete())
                return false;
        }
        return true;
    }

    /**
     * Disabled sections keep their current state; every enabled one shows its error.
     */
    private void showSectionsError(List<AppointmentListSectionType> sectionTypes) {
        for (AppointmentListSectionType section:sectionTypes) {
            SectionViewModel viewModel = viewModels.get(section.index());
            if(!viewModel.isEnabled()) continue;
            // Let the section handle its own error state
            viewModel.showError();
        }
    }

    /**
     * With replace, the trackers are cleared so every organization loads from the start, and the
     * one-time loading signal can fire again.
     */
    private void loadAppointmentsIncremental(final boolean replace) {

        if(replace) {
            incrementalTrackers.clear();
            hasLoadedOnce = false;
        }

        AppointmentService.getPastAppointmentsIncremental(incrementalTrackers, new AppointmentService.IncrementalAppointmentsListener() {
            @Override
            public void onSuccess(List<Appointment> appointments, List<IncrementalLoadingTracker> responseTrackers, List<OrganizationInfo> organizations, boolean hasMoreApptsToLoad) {

                // The response's trackers replace the local ones. Only when every tracker is
                // complete do the sections treat pagination as ended.
                incrementalTrackers.clear();
                incrementalTrackers.addAll(responseTrackers);
                boolean allTrackersFinished = allTrackersComplete(incrementalTrackers);

                // Remove the tracked organizations before binding
                organizations = excludeTrackedOrganizations(organizations, incrementalTrackers);

                // Update sections with appointments and organization list
                updateSectionsWithAppointments(appointments, organizations, replace, allTrackersFinished);

                // Signal once that more appointments are still being loaded
                if (!hasLoadedOnce && hasMoreApptsToLoad) {
                    // Fires only on the first response that reports more appointments, until a
                    // replacing load resets hasLoadedOnce.
                    hasLoadedOnce = true;
                    loadingState.fire(true);
                }
            }

            @Override
            public void onFailure(ServiceError error) {
                showSectionsError(pastSections);
            }
        });
    }

    /**
     * Puts each enabled section of the given types into its loading state.
     */
    private void resetSections(List<AppointmentListSectionType> sectionTypes) {

        for (AppointmentListSectionType sectionType : sectionTypes) {
            SectionViewModel viewModel = viewModels.get(sectionType.index());
            if(!viewModel.isEnabled()) continue;
            // Let the section handle its own default state
            viewModel.showLoading();
        }
    }

    /**
     * With isInitial true, past loading restarts from the beginning; with false, it continues from
     * the stored token or trackers. When past appointments are disabled, it only fires
     * loadingState(false).
     */
    private void loadData(final boolean isInitial) {

        if(!AppointmentService.isPastAppointmentsEnabled()) {
            loadingState.fire(false);
            return;
        }

        // Reset sections to their default state when initially loading
        if (isInitial) {
            resetSections(pastSections);
            loadingState.fire(false);
        }

        // The session feature selects incremental per-organization loading over token paging, and
        // isInitial is passed on as the replace flag.
        if (Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED))
            loadAppointmentsIncremental(isInitial);
        else
            loadAppointments(isInitial);
    }

    /**
     * Each call resets the upcoming sections and requests all upcoming data again, with no paging.
     */
    private void loadUpcomingAppointments() {

        if(!AppointmentService.isUpcomingAppointmentsEnabled())
            return;

        resetSections(upcomingSections);

        AppointmentService.getUpcomingAppointments(new AppointmentService.UpcomingAppointmentsListener() {
            @Override
            public void onSuccess(final UpcomingAppointmentsResult result, List<OrganizationInfo> procedureList) {

                // The upcoming call can return past and active appointments as well, so the list
                // is partitioned before it is handed on.
                final AppointmentPartitioner partitioner = new AppointmentPartitioner(result.getAppointments());
                List<Appointment> futureAppointments = partitioner.getFutureAppointments();
                List<Appointment> pastAppointments = partitioner.getPastAppointments();
                List<Appointment> activeAppointments = partitioner.getActiveAppointments();

                for (AppointmentListSectionType sectionType: upcomingSections) {

                    final SectionViewModel viewModel = getViewModelFor(sectionType);
                    if (viewModel == null || !viewModel.isEnabled())
                        continue;

                    if(!(viewModel instanceof SectionViewModel.UpcomingSectionUpdater))
                        continue;

                    SectionViewModel.UpcomingSectionUpdater pastUpdater = (SectionViewModel.UpcomingSectionUpdater)viewModel;
                    // Every accepting section receives the same lists, including wait list
                    // entries, the organization list and the active appointments.
                    pastUpdater.updateAppointments(pastAppointments, futureAppointments, result.getWaitListEntries(), procedureList, activeAppointments);
                }
            }

            @Override
            public void onFailure(ServiceError error) {
                showSectionsError(upcomingSections);
            }
        });
    }


    public boolean getInitialLoadStarted() {
      return initialLoadStarted;
    }

    /**
     * The upcoming and past loads start together and complete independently, so either can call
     * back first.
     */
    public void startInitialLoad() {
        initialLoadStarted = true;

        loadUpcomingAppointments();

        // Initialize the view model. This will handle loading the data.
        loadData(true);
    }


    /**
     * Restarts only the past sections; upcoming data is not requested again.
     */
    public void reloadAppointments() {
      loadData(true);
    }

    public void refreshUpcomingAppointments() {
        loadUpcomingAppointments();
    }

    /**
     * Looks up the appointment's wait list entry in the offers section, when that section is an
     * OffersViewModel. offerSelected fires in every case, possibly with a null entry, while
     * waitListDialogEvent fires only when an entry is found.
     */
    private void  emitOfferSelection(final Appointment appointment) {

        WaitListEntry waitListEntry = null;
        SectionViewModel model = getViewModelFor(AppointmentListSectionType.OFFERS);
        if (model instanceof OffersViewModel) {
            waitListEntry = ((OffersViewModel)model).findWaitListEntry(appointment);
        }
        offerSelected.fire(new AppointmentWaitListEntryPair(appointment, waitListEntry));
        if (waitListEntry != null) {
            waitListDialogEvent.fire(waitListEntry);
        }
    }

    public void acceptOffer(final WaitListEntry waitListEntry) {
        respondToOffer(waitListEntry, true);
    }

    public void declineOffer(final WaitListEntry waitListEntry) {
        respondToOffer(waitListEntry, false);
    }

    @Override
    public void onAccept(WaitListEntry waitListEntry) {
        acceptOffer(waitListEntry);
    }

    @Override
    public void onDecline(WaitListEntry waitListEntry) {
        declineOffer(waitListEntry);
    }

    /**
     * A date before now gives the after-visit summary event. A null date, or one now or later,
     * gives the future event with the appointment's own wait list entry.
     */
    @Override
    public void onShowDetails(Appointment appointment) {
        detailsEvent.fire(appointment);
        // A past appointment opens its after-visit summary; an upcoming one its details.
        if (appointment.getDate() != null && appointment.getDate().before(AppointmentService.getCurrentTime())) {
            afterVisitSummaryEvent.fire(appointment);
        } else {
            futureAppointmentEvent.fire(new AppointmentPair(appointment, appointment.getWaitListEntry()));
        }
    }

    @Override
    public void onCheckIn(Appointment appointment) {
        checkInEvent.fire(appointment);
        // checkInEvent fires in both cases; arrival-eligible appointments then get the arrival
        // event and all others the web check-in event.
        if (AppointmentFilter.isArrivalEligible(appointment)) {
            arrivalCheckInEvent.fire(appointment);
        } else {
            webCheckInEvent.fire(appointment);
        }
    }

    @Override
    public void onReschedule(Appointment appointment) {
        rescheduleEvent.fire(appointment);
    }

    @Override
    public void onCancel(Appointment appointment, AppointmentService.AppointmentCancellationType cancellationType){

        // DIRECT and REQUEST each fire a pair of events. CALL fires only when the appointment has
        // a contact number, so without one this does nothing.
        switch (cancellationType){

            case DIRECT:
                directCancelEvent.fire(appointment);
                cancelAppointmentEvent.fire(appointment);
                break;
            case REQUEST:
                cancelRequestEvent.fire(appointment);
                cancelForWaitListEvent.fire(appointment);
                break;
            case CALL:
                if(appointment.hasContactNumber())
                    cancelCallEvent.fire(appointment);
                break;
            default:
                return;
        }
    }

    @Override
    public void onOpenAppointment(Appointment appointment) {

        // For group we need find the actual appointment and navigate to the corresponding details page.
        if(appointment.hasComponentAppointments()){
            for (Appointment componentAppointment: appointment.getComponentAppointments()) {
                // Opens the first component that is displayable and whose check-in is not
                // Completed. If none qualifies, no event fires.
                if(AppointmentFilter.isDisplayable(componentAppointment)){
                    if(componentAppointment.getCheckInStatus() != Appointment.ECheckInStatus.Completed){
                        openAppointmentEvent.fire(componentAppointment);
                        appointmentDetailsEvent.fire(componentAppointment);
                        break;
                    }
                }
            }
        }
        else{
            openAppointmentEvent.fire(appointment);
            appointmentDetailsEvent.fire(appointment);
        }
    }

    @Override
    public void onWaitListUpdated(WaitListEntry waitListEntry) {
        waitListUpdated.fire(waitListEntry);
    }

    @Override
    public void onWaitListCancelled(WaitListEntry waitListEntry) {
        waitListCancelled.fire(waitListEntry);
        waitListRemovalEvent.fire(waitListEntry);
    }

    @Override
    public void onOfferSelected(Appointment appointment) {
        emitOfferSelection(appointment);
    }

    @Override
    public void onOfferClicked(Appointment appointment){

        emitOfferSelection(appointment);
    }

    @Override
    public void onArrivalPreferencesUpdated(Appointment appointment) {
        appointmentUpdated.fire(appointment);
    }

    @Override
    public void onEmptyState() {
        // Route up empty state event
        emptyStateEvent.fire();
    }

    /**
     * Continues past loading without replacing, using the stored token or trackers.
     */
    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * Only fires reloadEvent; it does not load any data itself.
     */
    @Override
    public void onReload() {
        reloadEvent.fire();
    }

    @Override
    public void onAppointmentUpdated(Appointment appointment) {
        appointmentUpdated.fire(appointment);
    }

    @Override
    public void onAppointmentChanged(Appointment appointment) {
        appointmentUpdated.fire(appointment);
    }

    /**
     * Delegates to onShowDetails, so the same past and upcoming split applies.
     */
    @Override
    public void onAppointmentDetails(Appointment appointment) {
        onShowDetails(appointment);
    }

    /**
     * Delegates to onOpenAppointment, so group appointments resolve to a component.
     */
    @Override
    public void onAppointmentAction(Appointment appointment) {
        onOpenAppointment(appointment);
    }

    @Override
    public void onOpenVisitGuide() {
        visitGuideEvent.fire();
    }

    @Override
    public void onRefreshClick() {
        onRefreshRequested();
    }

    /**
     * Fires refreshRequested and then refreshRequestedEvent, and onRefreshClick leads here too.
     */
    @Override
    public void onRefreshRequested() {
        //Route up the refresh request from within the view model to the listeners
        refreshRequested.fire();
        refreshRequestedEvent.fire();
    }
}
