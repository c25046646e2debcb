/*
 * Backs the details screen for one future appointment. It loads the appointment through
 * AppointmentService, builds one section view model for each section type in the appointment's
 * display configuration, and publishes loading, banner and video state as ValueProperty fields.
 * initialize must run first: until an appointment has loaded, refresh loads using the id,
 * organization and wait list entry stored there, and afterwards it reloads by the loaded
 * appointment's csn. Every section view model gets this object as its listener, and most callbacks
 * just re-fire a matching public EventSource for the hosting screen. Cancellation routing, wait
 * list offer responses, confirmation and the one-time check-in launch are the paths with logic of
 * their own.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import com.google.android.gms.maps.model.LatLng;
import com.brivitra.patientengagement.core.observable.EventSource;
import com.brivitra.patientengagement.core.observable.ObservableList;
import com.brivitra.patientengagement.core.observable.ValueProperty;
import com.brivitra.patientengagement.core.observable.VoidSource;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.Offer;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.appointments.Services.RespondToOfferResponse;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.custominterfaces.CompletionCallback;
import epic.mychart.android.library.custominterfaces.LoadCallback;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.location.activities.AppointmentArrivalCheckInActivity;
import epic.mychart.android.library.location.models.CheckInData;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.springboard.FeatureArgument;
import epic.mychart.android.library.telemedicine.InitVideoResponse;
import epic.mychart.android.library.telemedicine.TelemedicineUtil;
import epic.mychart.android.library.utilities.ArrivalMonitoringUtil;
import epic.mychart.android.library.utilities.PermissionUtil;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements seven section listener interfaces so that SectionManager can pass this one object to
 * every section view model it creates. Per-load state lives in the fields below, and resetState
 * clears it at the start of every load.
 */
public class FutureAppointmentViewModel extends ViewModel
	implements WaitListOfferViewModel.WaitListOfferListener, TimeAndWaitListViewModel.Listener, AppointmentLocationViewModel.LocationActionListener, DetailsSectionViewModel.DetailsListener, GetReadyViewModel.GetReadyListener, AppointmentGroupViewModel.ItemEventListener, ArrivalBannerViewModel.ArrivalActionListener
{
	//The current appointment being displayed.
	private Appointment currentAppointment;

	//Default organization information to load an unknown appointment with.
	private OrganizationInfo defaultOrganizationInfo;
	/**
	 * Id stored by initialize. refresh uses it only while no appointment is loaded.
	 */
	private String appointmentId;
	/**
	 * Entry stored by initialize and attached to the appointment on a refresh that runs before any
	 * appointment has loaded.
	 */
	private WaitListEntry waitListEntry;

	/**
	 * Passed to the service only on that first load. Reloading an already loaded appointment
	 * always passes false.
	 */
	private boolean forceRefresh = false;
	/**
	 * When true, a failed load fires reloadEvent alone instead of the two error events.
	 */
	private boolean reloadOnFailure = false;
	/**
	 * Set after checkInAppointment fires. shouldShowCheckIn returns false while it is set, and
	 * resetState clears it.
	 */
	private boolean hasShownCheckIn = false;
	/**
	 * Set by initialize. Together with checkInStarted it decides whether a completed load opens
	 * the arrival check-in screen.
	 */
	private boolean checkInRequested = false;
	/**
	 * Set to true just before the check-in activity starts, so the launch happens at most once.
	 * initialize can restore it and isCheckInStarted exposes it.
	 */
	private boolean checkInStarted = false;

	/**
	 * Use this function to load a specific appointment into the view.
	 */
	public void loadAppointmentById(Context context, String appointmentId, boolean forceRefresh)
	{
		// Passes no wait list entry. The organization is the loaded appointment's primary
		// organization, or the default one when nothing has loaded yet.
		loadAppointment(context, appointmentId, forceRefresh, null, getOrganizationInfo());
	}

	/**
	 * Returns null when no appointment is loaded and initialize received no organization.
	 */
	private OrganizationInfo getOrganizationInfo() {
		if(currentAppointment != null)
		{
			return currentAppointment.getPrimaryOrgInfo();
		}
		else
		{
			return defaultOrganizationInfo;
		}
	}

	//Setup function that doesn't start a load

	/**
	 * This initialize method must be called the first time you interact with the view model.
	 *
	 * @param appointmentId The appointment to load by default.
	 * @param reloadOnFailure True if we should indicate error to user interface and have them reload.
	 */
	public void initialize(String appointmentId, boolean forceRefresh, OrganizationInfo organizationInfo, WaitListEntry waitListEntry, boolean reloadOnFailure, boolean checkInRequested, boolean checkInStarted) {
		// Only stores values and starts no request. A call to refresh starts the first load.
		this.appointmentId = appointmentId;
		this.forceRefresh = forceRefresh;
		this.defaultOrganizationInfo = organizationInfo;
		this.reloadOnFailure = reloadOnFailure;
		this.waitListEntry = waitListEntry;
		this.checkInRequested = checkInRequested;
		this.checkInStarted = checkInStarted;
	}

	/**
	 * Use this function to refresh the currently loaded appointment.
	 */
	public void refresh(Context context)
	{
		// Before the first successful load, this uses the values from initialize. After it, the
		// reload goes by csn with forceRefresh false and with the appointment's own wait list
		// entry and primary organization.
		if(currentAppointment == null)
		{
			loadAppointment(context, appointmentId, forceRefresh, waitListEntry, defaultOrganizationInfo);
		}
		else
		{
			loadAppointment(context, currentAppointment.getCsn(), false, currentAppointment.getWaitListEntry(), currentAppointment.getPrimaryOrgInfo());
		}

		// Starts independently of the appointment request. Its completion callback refreshes
		// sections only if that request has already built them.
		loadAppointmentLinks(context);
	}

	/**
	 * Returns early when the links feature is unavailable or the session already holds the
	 * loaded-links key. Otherwise the host handles appointmentLinksRequest and calls back
	 * onComplete when it is done.
	 */
	private void loadAppointmentLinks(final Context context)
	{
		// 2017 features
		if (!Session.hasFeature2017(AuthenticateResponse.Available2017Features.APPOINTMENT_FDI_LINKS))
		{
			return;
		}

		// Skip if the links are already loaded
		if (Session.containsKey("keep_appointmentLinksLoaded"))
		{
			return;
		}

		// The callback rebinds only the GET_READY section, the section that can show the links.
		appointmentLinksRequest.fire(new CompletionCallback() {
			@Override
			public void onComplete() {
				// Location access is read when the callback runs: location services must be on and
				// fine location permission granted.
				final boolean hasLocationAccess = ArrivalMonitoringUtil.isLocationServicesEnabled(context) && PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
				// If the appointment request has failed or is still running, the sections are
				// empty or currentAppointment is null, and nothing is refreshed.
				if(sections.hasSections() && currentAppointment != null) {
					// Double-brace initialization: an anonymous ArrayList subclass that holds the
					// single section type to refresh.
					sections.refreshSections(new ArrayList<FutureDetailsSectionType>() { {
						add(FutureDetailsSectionType.GET_READY);
					}}, new SectionInput(currentAppointment, hasLocationAccess));
				}
			}
		});
	}

	/**
	 * secondaryOrgInfo goes to the service request and may overwrite the loaded appointment's
	 * organization info. waitListEntry is attached to the result as given, including null.
	 */
	private void loadAppointment(final Context context, String appointmentId, boolean forceRefresh, final WaitListEntry waitListEntry, final OrganizationInfo secondaryOrgInfo)
	{
		//Ensure that we have an item to load
		if(StringUtils.isBlankText(appointmentId)) {
			// A blank id returns before resetState, so whatever appointment is already shown stays
			// untouched.
			return;
		}

		//Clear state
		resetState();
		// Must come after resetState, which sets loading to false. Reversing the two would leave
		// the screen showing no progress during the request.
		loading.setValue(true);

		// Both listener methods start by clearing loading, so the indicator ends on success and on
		// failure alike.
		AppointmentService.getAppointment(appointmentId, forceRefresh, secondaryOrgInfo, new AppointmentService.AppointmentListener() {
			@Override public void onFailure(ServiceError er) {
				loading.setValue(false);
				// With no appointment, a later refresh falls back to the values stored by
				// initialize.
				currentAppointment = null;

				// The reload path fires one event. Otherwise cancellationErrorEvent and
				// loadFailedEvent both receive the same error, in that order.
				if(reloadOnFailure) {
					reloadEvent.fire();
				} else {
					cancellationErrorEvent.fire(er);
					loadFailedEvent.fire(er);
				}
			}

			@Override public void onAppointmentLoaded(Appointment appt) {
				loading.setValue(false);

				//Ensure that we have an appointment.
				if(StringUtils.isBlankText(appt.getCsn()) && StringUtils.isBlankText(appt.getDateText())) {
					// A result with both csn and date text blank counts as not found. The host
					// gets the organization used for the request, and state is cleared again.
					organizationMissing.fire(secondaryOrgInfo);
					currentAppointment = null;
					resetState();
					return;
				}

				//Set annotations from this request
				currentAppointment = appt;
				// The entry from this request replaces any earlier annotation. It is null when
				// called from loadAppointmentById or after an offer response.
				appt.setWaitListEntry(waitListEntry);
				// Fills a blank name on the passed organization from the appointment's primary
				// organization before attaching it. For example, a request organization with name
				// "" and a primary organization named "North Clinic" ends up named "North Clinic".
				// The caller's object is changed in place.
				if(secondaryOrgInfo != null) {
					if(StringUtils.isBlankText(secondaryOrgInfo.getOrganizationName()) && appt.getPrimaryOrgInfo() != null) {
						secondaryOrgInfo.setOrganizationName(appt.getPrimaryOrgInfo().getOrganizationName());
					}

					appt.setOrgInfo(secondaryOrgInfo);
				}

				//Build the sections with the current location access.
				boolean hasLocationAccess = ArrivalMonitoringUtil.isLocationServicesEnabled(context) && PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
				// resetState set the stored configuration to null, so a non-null configuration
				// here always takes the rebuild path of updateSections and not the refresh path.
				sections.updateSections(AppointmentDisplayConfiguration.displayConfigurationForAppointment(appt), new SectionInput(appt, hasLocationAccess));
				// Runs after currentAppointment is assigned, so getOrganizationInfo reads this
				// appointment's primary organization and not the default.
				updateBanner(appt);

				//Bind the video button
				startVideoButton.bind(context, appt);

				//Enable the video visit for telemedicine appointments.
				if(!appt.isVideoVisitDisabled() && !appt.isUpcomingEd() && appt.isTelemedicine())
				{
					// Only ever set to true here. It depends on resetState having set it to false
					// at the start of the load.
					videoVisitEnabled.setValue(true);
				}

				//Prompt for check-in if it is still needed
				String csn = appt.getCsn();
				// Prompts only when shouldShowCheckIn agrees and the csn is not blank. On-demand
				// appointments get actionEvent only when no prompt was fired.
				if(shouldShowCheckIn(appt) && !StringUtils.isBlankText(csn))
				{
					checkInAppointment.fire(appt);
					hasShownCheckIn = true;
				}
				else if(appt.isOnDemand()) {
					//Buttons for OnDemand should be refreshed
					actionEvent.fire();
				}

				//Notify the arrival area of the current appointment, or clear it.
				if(appt.hasComponentAppointments())
				{
					// Carries the appointment when it has component appointments. Otherwise it
					// carries null so the host clears the arrival area.
					arrivalEvent.fire(appt);
				}
				else
				{
					arrivalEvent.fire(null);
				}

				//Launch the arrival check-in once, if requested
				if (checkInRequested && !checkInStarted)
				{
					// The flag is set before the activity starts. checkInRequested stays true, so
					// this guard alone stops later reloads from opening the screen again.
					checkInStarted = true;
					// Builds the check-in data from the session's current patient access and the
					// freshly loaded appointment.
					Intent intent = AppointmentArrivalCheckInActivity.makeIntent(context, Session.getPatientContext(), new CheckInData(Session.getCurrentPatientAccess(), appt));
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Shows a banner only when the session has no H2G actions, the appointment has organization
	 * info, and the organization name is not blank. In that case, unavailable telemedicine selects
	 * the actions-unavailable text. Otherwise, a non on-demand appointment selects the
	 * some-actions-available text, and an on-demand one gets no banner. For example, no H2G
	 * actions, organization "North Clinic" and telemedicine available on a regular appointment
	 * give the second text.
	 */
	private void updateBanner(Appointment appointment) {
		String orgName = null;
		OrganizationInfo org = getOrganizationInfo();
		if(org != null) {
			orgName = org.getOrganizationName();
		}

		AppointmentTextProvider provider = null;
		boolean noAvailableActions = !Session.hasH2GActions();
		boolean hasOrgInfo = appointment.isOrgInfoAvailable();

		if(noAvailableActions && hasOrgInfo && !StringUtils.isBlankText(orgName)) {
			if (!TelemedicineUtil.isTelemedicineAvailable()) {
				provider = new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_external_actions_unavailable_banner, orgName);
			} else if (!appointment.isOnDemand()) {
				provider = new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_some_actions_available_external_banner, orgName);
			}
		}

		// Setting null hides the banner, which is the result in every case that did not match.
		banner.setValue(provider);
	}

	/**
	 * Use this to reset to a clean state.
	 */
	private void resetState() {
		// Also clears the section manager's stored configuration, which forces the next
		// updateSections call to rebuild the section list from scratch.
		currentAppointment = null;

		sections.clear();
		startVideoButton.reset();
		banner.setValue(null);
		hasShownCheckIn = false;
		loading.setValue(false);
		videoVisitEnabled.setValue(false);
	}

	//Function to initiate change requests.

	public void handleChangeAppointment(AppointmentService.ChangeAppointmentType type) {
		//Ensure we have an appointment to work with.
		if(currentAppointment == null) {
			// Does nothing while no appointment is loaded, for example during a load or after a
			// failed one.
			return;
		}

		//Fire the proper request.
		switch (type) {
			// Rescheduling passes the appointment straight to the host. Cancellation goes through
			// routeCancellation to pick one of several screens.
			case RESCHEDULE:
				rescheduleEvent.fire(currentAppointment);
				break;
			case CANCEL:
				//Route the cancellation base on the determined method.
				routeCancellation(currentAppointment);
				break;
			// Any other change type is ignored.
			default:
				break;
		}
	}

	/**
	 * AppointmentService decides how the appointment can be cancelled, and each method maps to its
	 * own event. A request fires requestCancelEvent and then cancelEvent. A call fires only when
	 * the appointment has a contact number, otherwise nothing fires. A type not listed in the
	 * switch also fires nothing.
	 */
	private void routeCancellation(Appointment appointment) {
		AppointmentService.AppointmentCancellationType cancellationType = AppointmentService.getCancellationType(appointment);
		switch (cancellationType) {
			case DIRECT:
				directCancelEvent.fire(appointment);
				break;
			case REQUEST:
				requestCancelEvent.fire(appointment);
				cancelEvent.fire(appointment);
				break;
			case CALL:
				//Sanity check.
				if(appointment.hasContactNumber()) {
					callCancelEvent.fire(appointment);
				}

				break;
			case NONE:
				unavailableCancelEvent.fire(appointment);
				break;
		}
	}

	/**
	 * Returns true only when all of these hold: the prompt was not already shown, the appointment
	 * is telemedicine, it cannot yet join the video visit, it has no organization info, and the
	 * reason it cannot join is incomplete e-check-in. For example, a telemedicine visit blocked
	 * for that reason passes, but the same visit with organization info available returns false at
	 * the fourth check.
	 */
	private boolean shouldShowCheckIn(Appointment appointment)
	{
		if (hasShownCheckIn)
		{
			return false;
		}
		if (!appointment.isTelemedicine())
		{
			return false;
		}
		if (appointment.canJoinVideoVisit())
		{
			return false;
		}
		//To display check in, we cannot have organization info
		if (appointment.isOrgInfoAvailable())
		{
			return false;
		}
		if (appointment.getCannotJoinReason() != InitVideoResponse.TelemedicineCannotJoinReason.ECHECK_IN_INCOMPLETE) // Incomplete echeckin
		{
			return false;
		}

		return true;
	}

	//General appointment interactions

	public Appointment getAppointment()
	{
		// Null before the first load finishes, after a failed load, and when the result was
		// treated as not found.
		return currentAppointment;
	}

	/**
	 * Immutable payload for organizationEvent. Its constructor is package-private, so only code in
	 * this package creates it.
	 */
	public static class OrganizationSelection
	{
		public final String appointmentId;
		public final OrganizationInfo organization;

		OrganizationSelection(String appointmentId, OrganizationInfo organization)
		{
			this.appointmentId = appointmentId;
			this.organization = organization;
		}
	}

	/**
	 * Payload for questionnaireEvent. onContactSelected fills csn with its subject argument.
	 */
	public static class QuestionnaireRequest
	{
		public final String csn;
		public final OrganizationInfo organization;

		QuestionnaireRequest(String csn, OrganizationInfo organization)
		{
			this.csn = csn;
			this.organization = organization;
		}
	}

	/**
	 * Payload for copayEvent and copayWorkflowEvent, pairing the appointment with the requested
	 * copay workflow.
	 */
	public static class CopayRequest
	{
		public final Appointment appointment;
		public final CopayDetailViewModel.CopayWorkflow workflow;

		CopayRequest(Appointment appointment, CopayDetailViewModel.CopayWorkflow workflow)
		{
			this.appointment = appointment;
			this.workflow = workflow;
		}
	}

	/**
	 * The constructor takes the label first. onUrlClicked receives url before label and swaps them
	 * when building this object.
	 */
	public static class LinkEvent
	{
		public final String label;
		public final String link;

		LinkEvent(String label, String link)
		{
			this.label = label;
			this.link = link;
		}
	}

	/**
	 * Carries the feature and its arguments from both onFeatureSelected and onLaunchFeature.
	 */
	public static class FeatureEvent
	{
		public final CustomFeature feature;
		public final List<FeatureArgument> items;

		FeatureEvent(CustomFeature feature, List<FeatureArgument> items)
		{
			this.feature = feature;
			this.items = items;
		}
	}

	/**
	 * Payload for locationEvent, built from the address and coordinates given to onShowDirections.
	 */
	public static class LocationEvent
	{
		public final String address;
		public final LatLng latLng;

		LocationEvent(String address, LatLng latLng)
		{
			this.address = address;
			this.latLng = latLng;
		}
	}

	/**
	 * Holds one entry for each section type of the current display configuration, in configuration
	 * order. An entry with a null view model is a placeholder for a hidden section. Placeholders
	 * keep positions aligned with the configuration, so refreshSections can swap view models in
	 * place by index.
	 */
	public static class SectionManager
	{
		/**
		 * Assigned by the outer class's instance initializer. Every view model this manager
		 * creates gets it as its listener.
		 */
		private FutureAppointmentViewModel owner;
		/**
		 * Configuration of the last rebuild, compared by reference in updateSections. clear sets
		 * it to null.
		 */
		private AppointmentDisplayConfiguration displayConfiguration;

		/**
		 * Immutable pair of section type and its view model. The view model is null while the
		 * section is hidden.
		 */
		public static class SectionEntry {
			public final FutureDetailsSectionType type;
			public final AppointmentViewModel2 viewModel;

			private SectionEntry(FutureDetailsSectionType type, AppointmentViewModel2 viewModel) {
				this.type = type;
				this.viewModel = viewModel;
			}
		}

		//Managed sections for appointment.
		public final ObservableList<SectionEntry> sectionList = new ObservableList<SectionEntry>(new ArrayList<SectionEntry>());

		/**
		 * Returns the first visible entry's view model for the type. It returns null when the
		 * section is hidden or missing, so callers check the type with instanceof before casting.
		 */
		private AppointmentViewModel2 findViewModel(FutureDetailsSectionType sectionType) {
			for (SectionEntry entry : sectionList) {
				if(entry.type == sectionType && entry.viewModel != null) {
					return entry.viewModel;
				}
			}

			return null;
		}

		/**
		 * With the same configuration instance (==), the existing entries are rebound in place for
		 * all of its types. With a different one, the list is rebuilt from the configuration's
		 * order.
		 */
		private void updateSections(AppointmentDisplayConfiguration displayConfiguration, SectionInput sectionInput) {
			if(this.displayConfiguration == displayConfiguration) {
				refreshSections(displayConfiguration.getOrderedFutureAppointmentDetailSections(), sectionInput);
			}
			else {
				//Regenerate list
				this.displayConfiguration = displayConfiguration;
				// Every configured type gets an entry, either a visible view model or a null
				// placeholder, so the list length equals the configuration's section count.
				List<FutureDetailsSectionType> sections = displayConfiguration.getOrderedFutureAppointmentDetailSections();
				List<SectionEntry> displayList = new ArrayList<>();
				for (FutureDetailsSectionType type : sections) {
					if (type.shouldDisplaySection(sectionInput)) {
						AppointmentViewModel2 viewModel;

						try {
							// Each section class is created reflectively through its no-argument
							// constructor. Any failure is rethrown as an Error, which is not
							// caught here.
							viewModel = (AppointmentViewModel2)type.getSectionViewModelClass().newInstance();
						} catch (Exception ex) {
							throw new Error("Each FutureDetailSectionViewModel should implement a constructor with no parameters");
						}

						// The listener is set before bind, so the section already has its listener
						// by the time it receives its input.
						viewModel.setListener(owner);
						viewModel.bind(sectionInput);

						displayList.add(new SectionEntry(type, viewModel));
					}
					else {
						displayList.add(new SectionEntry(type, null));
					}
				}

				// The finished list replaces the old items in a single call.
				sectionList.setItems(displayList);
			}
		}

		/**
		 * Visits only the existing entries whose type is in the given list. A newly visible
		 * section gets a new view model at its index, a visible one is rebound, and a hidden one
		 * becomes a placeholder. Types not in the list keep their old binding. Types missing from
		 * the configuration are never added. For example, refreshing [GET_READY] leaves every
		 * other section unchanged.
		 */
		private void refreshSections(List<FutureDetailsSectionType> sections, SectionInput sectionInput) {
			for(int sectionIndex = 0; sectionIndex < sectionList.size(); sectionIndex++) {
				SectionEntry entry = sectionList.get(sectionIndex);
				// Skips null items.
				if(entry == null) {
					continue;
				}

				FutureDetailsSectionType type = entry.type;
				AppointmentViewModel2 viewModel = entry.viewModel;
				if (sections.contains(type)) {
					if (type.shouldDisplaySection(sectionInput)) {
						if (viewModel == null) {
							try {
								viewModel = (AppointmentViewModel2)type.getSectionViewModelClass().newInstance();
							} catch (Exception ex) {
								throw new Error("Each FutureDetailSectionViewModel should implement a constructor with no parameters");
							}

							viewModel.setListener(owner);
							viewModel.bind(sectionInput);

							sectionList.replaceAt(sectionIndex, new SectionEntry(type, viewModel));
						}
						else {
							viewModel.bind(sectionInput);
						}
					} else {
						// Replaces the entry even when it is already a placeholder, dropping any
						// view model that was there.
						sectionList.replaceAt(sectionIndex, new SectionEntry(type, null));
					}
				}
			}
		}

		/**
		 * Requires both a stored configuration and a non-empty list. After clear, or before the
		 * first load, this is false.
		 */
		private boolean hasSections() {
			return displayConfiguration != null && sectionList.size() > 0;
		}

		/**
		 * Clearing the configuration as well means the next updateSections call never matches by
		 * reference and always rebuilds.
		 */
		private void clear() {
			displayConfiguration = null;
			sectionList.clear();
		}
	}

	//General status information

	public final ValueProperty<Boolean> loading = new ValueProperty<>(false);

	/**
	 * Set to true only by a completed load of a telemedicine appointment whose video visit is not
	 * disabled and that is not an upcoming ED visit. resetState and markConferenceFull set it back
	 * to false.
	 */
	public final ValueProperty<Boolean> videoVisitEnabled = new ValueProperty<>(false);

	/**
	 * Holds a text provider from updateBanner, or null when no banner shows.
	 */
	public final ValueProperty<AppointmentTextProvider> banner = new ValueProperty<>(null);

	/**
	 * Must be declared before the initializer block below, because instance initializers run in
	 * textual order and the block reads this field.
	 */
	public final SectionManager sections = new SectionManager();

	{
		// Gives the manager its back reference once the manager field has been initialized.
		sections.owner = this;
	}

	/**
	 * Bound on each completed load, reset by resetState, and shown or hidden by the video visit
	 * methods.
	 */
	public final StartVideoButtonViewModel startVideoButton = new StartVideoButtonViewModel();

	//General appointment list events

	public final VoidSource actionEvent = new VoidSource();

	/**
	 * Fired by a failed load when reloadOnFailure is set, and by onRefresh. The host decides
	 * whether to reload.
	 */
	public final VoidSource reloadEvent = new VoidSource();

	/**
	 * Fired with the load error, together with loadFailedEvent, when reloadOnFailure is false.
	 */
	public final EventSource<ServiceError> cancellationErrorEvent = new EventSource<>();

	//Events from external functionality.

	public final EventSource<OrganizationInfo> organizationMissing = new EventSource<>();

	/**
	 * Fired at most once per load, when shouldShowCheckIn allows the prompt.
	 */
	public final EventSource<Appointment> checkInAppointment = new EventSource<>();

	//Appointment links must be reloaded when particular features are abled.
	public final EventSource<CompletionCallback> appointmentLinksRequest = new EventSource<>();

	//Events from appointment sections which result in navigation outside of the appointment details.

	public final EventSource<FeatureEvent> featureEvent = new EventSource<>();

	public final EventSource<LocationEvent> locationEvent = new EventSource<>();

	/**
	 * Fired by both onOpenMap and onAppointmentSelected.
	 */
	public final EventSource<Appointment> appointmentSelected = new EventSource<>();

	/**
	 * Carries the phone number passed to onCall.
	 */
	public final EventSource<String> messageEvent = new EventSource<>();

	public final EventSource<LinkEvent> linkEvent = new EventSource<>();

	//Events which pertain to this appointment. Any page hosting the content should process these events
	//If the current appointment is affected to display the update to the user.

	public final EventSource<ServiceError> offerErrorEvent = new EventSource<>();

	/**
	 * Fired together with offerResultEvent for every offer response, before the appointment is
	 * reloaded or its sections refreshed.
	 */
	public final EventSource<AppointmentListViewModel.OfferResponseResult> offerResponse = new EventSource<>();

	public final VoidSource cancelRefreshEvent = new VoidSource();

	public final EventSource<ServiceError> statusErrorEvent = new EventSource<>();

	public final EventSource<ServiceError> generalErrorEvent = new EventSource<>();

	public final EventSource<WaitListEntry> waitListAdded = new EventSource<>();

	public final EventSource<WaitListEntry> waitListRemoved = new EventSource<>();

	public final VoidSource completedEvent = new VoidSource();

	//Events to display change appointment action screens

	public final EventSource<Appointment> rescheduleEvent = new EventSource<>();

	/**
	 * This event and the three after it are the possible results of routeCancellation. Section
	 * listeners fire them as well.
	 */
	public final EventSource<Appointment> directCancelEvent = new EventSource<>();

	public final EventSource<Appointment> requestCancelEvent = new EventSource<>();

	public final EventSource<Appointment> callCancelEvent = new EventSource<>();

	public final EventSource<Appointment> unavailableCancelEvent = new EventSource<>();

	//Events sent from checkin action area.

	public final EventSource<Appointment> detailsEvent = new EventSource<>();

	public final EventSource<ServiceError> checkInErrorEvent = new EventSource<>();

	public final EventSource<CopayRequest> copayEvent = new EventSource<>();

	public final EventSource<Appointment> waitingEvent = new EventSource<>();

	/**
	 * Fired from group video clicks, onVideoJoin and onCheckInCancel.
	 */
	public final EventSource<Appointment> videoJoinEvent = new EventSource<>();

	public final EventSource<Appointment> defaultEvent = new EventSource<>();

	public final VoidSource videoRefreshEvent = new VoidSource();

	public final EventSource<OrganizationSelection> organizationEvent = new EventSource<>();

	/**
	 * Fired by section updates and by a successful confirmation, with the appointment that was
	 * changed in place.
	 */
	public final EventSource<Appointment> appointmentUpdated = new EventSource<>();

	public final VoidSource checkInRefreshEvent = new VoidSource();

	public final EventSource<Appointment> specialEvent = new EventSource<>();

	/**
	 * May carry null, which tells the host to clear the arrival area.
	 */
	public final EventSource<Appointment> arrivalEvent = new EventSource<>();

	public final EventSource<Appointment> unavailableEvent = new EventSource<>();

	//Events of the details screen's own actions.

	public final VoidSource notificationPromptEvent = new VoidSource();

	/**
	 * Fired only on load failure without reloadOnFailure, after cancellationErrorEvent.
	 */
	public final EventSource<ServiceError> loadFailedEvent = new EventSource<>();

	public final VoidSource closeEvent = new VoidSource();

	public final EventSource<Appointment> calendarEvent = new EventSource<>();

	public final EventSource<String> alertMessageEvent = new EventSource<>();

	public final EventSource<ServiceError> errorFilterEvent = new EventSource<>();

	public final EventSource<CopayRequest> copayWorkflowEvent = new EventSource<>();

	public final EventSource<Appointment> copayPopupEvent = new EventSource<>();

	public final EventSource<Appointment> echeckInEvent = new EventSource<>();

	public final EventSource<Appointment> postCheckInEvent = new EventSource<>();

	public final EventSource<Appointment> echeckInPopupEvent = new EventSource<>();

	public final EventSource<Appointment> messagesEvent = new EventSource<>();

	public final VoidSource arrivalSetupEvent = new VoidSource();

	public final EventSource<QuestionnaireRequest> questionnaireEvent = new EventSource<>();

	public final EventSource<Appointment> questionnairePopupEvent = new EventSource<>();

	public final VoidSource visitGuideEvent = new VoidSource();

	public final EventSource<LoadCallback> linksRequest = new EventSource<>();

	public final EventSource<Appointment> popupAppointmentEvent = new EventSource<>();

	public final EventSource<ServiceError> editOptionsEvent = new EventSource<>();

	public final EventSource<AppointmentListViewModel.OffersResult> offerResultEvent = new EventSource<>();

	public final VoidSource confirmationEvent = new VoidSource();

	public final EventSource<ServiceError> checkInHelpEvent = new EventSource<>();

	public final EventSource<ServiceError> videoSupportEvent = new EventSource<>();

	public final EventSource<WaitListEntry> waitListRemovalEvent = new EventSource<>();

	public final EventSource<WaitListEntry> waitListOfferEvent = new EventSource<>();

	public final VoidSource changeTypeEvent = new VoidSource();

	/**
	 * In the request cancellation route it fires after requestCancelEvent.
	 */
	public final EventSource<Appointment> cancelEvent = new EventSource<>();

	public final EventSource<Appointment> visitDetailsEvent = new EventSource<>();

	public final EventSource<Appointment> rescheduleOptionsEvent = new EventSource<>();

	/**
	 * onCheckIn fires this after detailsEvent.
	 */
	public final EventSource<Appointment> arrivalCheckInEvent = new EventSource<>();

	public final EventSource<Appointment> echeckInRequiredEvent = new EventSource<>();

	public final ValueProperty<Boolean> videoCardVisible = new ValueProperty<>(false);

	//Event handling for parent multi appointment workflow.
	@Override
	public void onAppointmentClicked(Appointment appt)
	{
		// In-progress e-check-in visits take precedence over everything else. For a group video
		// visit, the first joinable component whose check-in is not complete fires videoJoinEvent.
		// If there is none, nothing fires. Every other appointment goes to defaultEvent.
		if(EcheckinSelectionViewModel.hasInProgressVisits(appt))
		{
			specialEvent.fire(appt);
		}
		else if(AppointmentFilter.isGroupVideoVisit(appt))
		{
			//Start the video appointment, if joining is allowed from this page.
			for(Appointment componentAppt : appt.getComponentAppointments())
			{
				if(AppointmentFilter.isJoinableVideoVisit(componentAppt))
				{
					// A joinable component with completed check-in is skipped, and the loop moves
					// on to the next component.
					if(componentAppt.getCheckInStatus() != Appointment.ECheckInStatus.Completed)
					{
						videoJoinEvent.fire(componentAppt);
						return;
					}
				}
			}
		}
		else
		{
			defaultEvent.fire(appt);
		}

	}

	public void acceptWaitListOffer(Context context, WaitListEntry offer)
	{
		// Both public methods go through respondToWaitListOffer and differ only in the accept
		// flag.
		respondToWaitListOffer(context, offer, true);
	}

	public void declineWaitListOffer(Context context, WaitListEntry offer)
	{
		respondToWaitListOffer(context, offer, false);
	}

	/**
	 * Returns silently when the time and wait list section is hidden or holds another view model
	 * type.
	 */
	public void refreshWaitListSection() {
		AppointmentViewModel2 viewModel = sections.findViewModel(FutureDetailsSectionType.TIME_AND_WAIT_LIST);

		if(!(viewModel instanceof TimeAndWaitListViewModel)) {
			return;
		}

		((TimeAndWaitListViewModel)viewModel).refreshWaitList();
	}

	/**
	 * Both result events fire first. An accepted offer that succeeded, or one that failed because
	 * it was already accepted, reloads the appointment named in the response. In other cases,
	 * unless the failure left the offer active, the wait list entry is dropped and only the offer
	 * sections are rebound. For example, a successful decline sets neither reload flag and is not
	 * a failed active offer, so it clears the entry.
	 */
	private void respondToWaitListOffer(final Context context, WaitListEntry offer, final boolean accept)
	{
		AppointmentService.respondToWaitListOffer(offer, accept, new AppointmentService.OfferResponseListener() {
			@Override
			public void onResponse(final RespondToOfferResponse respondToOfferResponse) {
				offerResponse.fire(new AppointmentListViewModel.OfferResponseResult(respondToOfferResponse, accept));
				offerResultEvent.fire(new AppointmentListViewModel.OffersResult(respondToOfferResponse, accept));

				// True only for accept = true with a Success status. A successful decline never
				// reloads.
				boolean hasUpdateResponse = accept && respondToOfferResponse.getStatus() == RespondToOfferResponse.OfferResponseStatus.Success;
				// A failure whose offer is already Accepted is treated like a success and reloads
				// the appointment.
				boolean hasErrorAlreadyAccepted = respondToOfferResponse.getStatus() == RespondToOfferResponse.OfferResponseStatus.Failure
						&&  respondToOfferResponse.getOfferStatus() == Offer.OfferStatus.Accepted;

				if(hasUpdateResponse || hasErrorAlreadyAccepted) {
					//Reload the appointment that the offer refers to
					Appointment appt = respondToOfferResponse.getAppointment();
					String appointmentId = null;
					if(appt != null) {
						appointmentId = appt.getCsn();
					}

					// With no appointment in the response, the id stays null, and loadAppointment
					// returns without changing anything.
					loadAppointment(context, appointmentId, false, null, getOrganizationInfo());
				}
				else {
					//Update UI on wait list status as needed
					boolean requestFailed = respondToOfferResponse.getStatus() == RespondToOfferResponse.OfferResponseStatus.Failure
							&&  respondToOfferResponse.getOfferStatus() == Offer.OfferStatus.Active;
					// A failed request whose offer is still Active keeps the entry as it is. A
					// null currentAppointment also skips the update.
					if(!requestFailed && currentAppointment != null) {
						currentAppointment.setWaitListEntry(null);

						final boolean hasLocationAccess = ArrivalMonitoringUtil.isLocationServicesEnabled(context) && PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

						// Rebinds only the offer and time sections, using the appointment whose
						// wait list entry was just cleared.
						sections.refreshSections(new ArrayList<FutureDetailsSectionType>() { { add(FutureDetailsSectionType.WAIT_LIST_OFFER); add(FutureDetailsSectionType.TIME_AND_WAIT_LIST); }}, new SectionInput(currentAppointment, hasLocationAccess));
					}
				}

			}

			// A service failure only reports the error, and no appointment or section state
			// changes.
			@Override
			public void onFailure(ServiceError serviceError) {
				//Pass ServiceError to activity.
				offerErrorEvent.fire(serviceError);
			}
		});

	}

	@Override public void onCopayRequested(Appointment appt, CopayDetailViewModel.CopayWorkflow workflow) {
		copayEvent.fire(new CopayRequest(appt, workflow));
	}
	@Override public void onCallCancel(Appointment appt) {
		callCancelEvent.fire(appt);
	}
	/**
	 * A check-in cancel from a section goes to videoJoinEvent, the same event as onVideoJoin.
	 */
	@Override public void onCheckInCancel(Appointment appt) {
		videoJoinEvent.fire(appt);
	}
	@Override public void onCheckInRefresh() {
		checkInRefreshEvent.fire();
	}
	/**
	 * Only the error is forwarded, and the appointment argument is dropped.
	 */
	@Override public void onCheckInError(ServiceError error, Appointment appt) {
		checkInErrorEvent.fire(error);
	}
	@Override public void onVideoJoin(Appointment appt) {
		videoJoinEvent.fire(appt);
	}
	@Override public void onVideoRefresh() {
		videoRefreshEvent.fire();
	}
	@Override public void onDefaultAction(Appointment appt) {
		defaultEvent.fire(appt);
	}
	@Override public void onWaiting(Appointment appt) {
		waitingEvent.fire(appt);
	}
	/**
	 * Wraps both arguments in an OrganizationSelection for the host.
	 */
	@Override public void onOrganizationSelected(String appointmentId, OrganizationInfo organizationInfo) {
		organizationEvent.fire(new OrganizationSelection(appointmentId, organizationInfo));
	}

	//Interface events
	@Override public void onAppointmentUpdated(Appointment appt) {
		appointmentUpdated.fire(appt);
	}
	@Override public void onReschedule(Appointment appt) {
		rescheduleEvent.fire(appt);
	}
	@Override public void onRequestCancel(Appointment appt) {
		requestCancelEvent.fire(appt);
	}
	@Override public void onAccept(WaitListEntry waitListEntry) {
		waitListAdded.fire(waitListEntry);
	}
	@Override public void onDecline(WaitListEntry waitListEntry) {
		waitListRemoved.fire(waitListEntry);
	}
	@Override public void onCall(String appointmentPhoneNumber) {
		messageEvent.fire(appointmentPhoneNumber);
	}
	/**
	 * Fires without a payload, and the appointment argument is dropped.
	 */
	@Override public void onCompleted(Appointment appt) {
		completedEvent.fire();
	}
	@Override public void onUnavailable(Appointment appt) {
		unavailableEvent.fire(appt);
	}
	@Override public void onDirectCancel(Appointment appt) {
		directCancelEvent.fire(appt);
	}
	/**
	 * Fires detailsEvent and then arrivalCheckInEvent, both with the same appointment.
	 */
	@Override public void onCheckIn(Appointment appt) {
		detailsEvent.fire(appt);
		arrivalCheckInEvent.fire(appt);
	}
	@Override public void onUnavailableCancel(Appointment appt) {
		unavailableCancelEvent.fire(appt);
	}
	/**
	 * Arguments are swapped into LinkEvent's label-first order.
	 */
	@Override public void onUrlClicked(String url, String label) {
		linkEvent.fire(new LinkEvent(label, url));
	}
	@Override public void onGeneralError(ServiceError error) {
		generalErrorEvent.fire(error);
	}
	@Override public void onStatusError(ServiceError error) {
		statusErrorEvent.fire(error);
	}
	@Override public void onCancelRefresh() {
		cancelRefreshEvent.fire();
	}
	@Override public void onOpenMap(Appointment appt) {
		appointmentSelected.fire(appt);
	}
	@Override public void onShowDirections(String googleMapsAddress, LatLng latLng) {
		locationEvent.fire(new LocationEvent(googleMapsAddress, latLng));
	}
	@Override public void onFeatureSelected(CustomFeature feature, List<FeatureArgument> items) {
		featureEvent.fire(new FeatureEvent(feature, items));
	}

	//Get ready section events
	@Override public void onAppointmentSelected(Appointment appt) {
		// Fires appointmentSelected and then echeckInEvent with the same appointment.
		appointmentSelected.fire(appt);
		echeckInEvent.fire(appt);
	}
	/**
	 * Only asks the host to reload through reloadEvent, and does not start a load here.
	 */
	@Override public void onRefresh() {
		reloadEvent.fire();
	}
	@Override public void onDismiss() {
		actionEvent.fire();
	}
	@Override public void onOpenAppointment(Appointment appt) {
		defaultEvent.fire(appt);
	}
	/**
	 * Routes the appointment passed in, not currentAppointment, so it does not depend on a load
	 * having finished.
	 */
	@Override public void onCancelAppointment(Appointment appt) {
		routeCancellation(appt);
	}
	@Override public void onRescheduleAppointment(Appointment appt) {
		rescheduleEvent.fire(appt);
	}
	/**
	 * The subject string fills both the appointmentId and csn fields of the two payloads, which
	 * fire in this order.
	 */
	@Override public void onContactSelected(String subject, OrganizationInfo orgInfo) {
		organizationEvent.fire(new OrganizationSelection(subject, orgInfo));
		questionnaireEvent.fire(new QuestionnaireRequest(subject, orgInfo));
	}
	@Override public void onLaunchFeature(CustomFeature feature, List<FeatureArgument> arguments) {
		featureEvent.fire(new FeatureEvent(feature, arguments));
	}
	/**
	 * Reported as a general error, and the appointment argument is dropped.
	 */
	@Override public void onConfirmFailed(ServiceError error, Appointment appt) {
		generalErrorEvent.fire(error);
	}
	/**
	 * Two separate CopayRequest objects with the same values fire in order.
	 */
	@Override public void onCopayWorkflow(Appointment appt, CopayDetailViewModel.CopayWorkflow copayWorkflow) {
		copayEvent.fire(new CopayRequest(appt, copayWorkflow));
		copayWorkflowEvent.fire(new CopayRequest(appt, copayWorkflow));
	}
	@Override public void onShowCopayDetails(Appointment appt) {
		detailsEvent.fire(appt);
	}
	@Override public void onShowDetails(Appointment appt) {
		detailsEvent.fire(appt);
	}

	//General use functions

	public void startVideoVisit() {
		//Notify the video section that the visit is starting.
		AppointmentViewModel2 viewModel = sections.findViewModel(FutureDetailsSectionType.VIDEO_VISIT);
		// When the video section is hidden, this returns before the start button is shown.
		if(!(viewModel instanceof VideoVisitBannerViewModel)) {
			return;
		}

		((VideoVisitBannerViewModel)viewModel).onVideoVisitStarted();
		// Shown only after the section view model has been notified.
		startVideoButton.show();
	}

	/**
	 * The button is hidden even when the video section is no longer displayed.
	 */
	public void endVideoVisit() {
		//Allow trying to start the video appointment again.
		AppointmentViewModel2 viewModel = sections.findViewModel(FutureDetailsSectionType.VIDEO_VISIT);
		if(viewModel instanceof VideoVisitBannerViewModel) {
			//Don't have to do this if the view is no longer displayed
			((VideoVisitBannerViewModel)viewModel).onVideoVisitEnded();
		}

		startVideoButton.hide();
	}

	/**
	 * The video visit is full; the start button is hidden until the visit is loaded again.
	 */
	public void markConferenceFull() {
		// Also clears videoVisitEnabled. Only a new load, which goes through resetState and the
		// telemedicine check, can enable it again.
		startVideoButton.hide();
		videoVisitEnabled.setValue(false);
	}

	/**
	 * The patient confirmed the appointment in the alert: confirm it with the server.
	 */
	public void handleConfirmation() {
		// Keeps a local reference, so the callback updates the appointment that was confirmed even
		// if a later load replaces currentAppointment.
		final Appointment appointment = currentAppointment;
		if (appointment == null) {
			return;
		}
		// Both callbacks clear loading, whether the call succeeds or fails.
		loading.setValue(true);
		AppointmentService.confirmAppointment(appointment, new AppointmentService.ConfirmAppointmentCallback() {
			@Override
			public void onSuccess() {
				loading.setValue(false);
				// The status is changed only locally, and the host hears about it through
				// appointmentUpdated without a reload.
				appointment.setConfirmStatus(Appointment.AppointmentConfirmStatus.Confirmed);
				appointmentUpdated.fire(appointment);
			}

			@Override
			public void onFailure(ServiceError error) {
				loading.setValue(false);
				generalErrorEvent.fire(error);
			}
		});
	}

	/**
	 * Drops the answered wait list entry from the appointment and rebuilds its wait list sections.
	 */
	public void refreshWaitList(Context context, WaitListEntry entry) {
		// Returns without refreshing when no appointment is loaded.
		if (currentAppointment == null) {
			return;
		}
		// Compares by reference, so the entry is cleared only if it is the same object the
		// appointment holds. The sections are rebound either way.
		if (entry != null && entry == currentAppointment.getWaitListEntry()) {
			currentAppointment.setWaitListEntry(null);
		}
		final boolean hasLocationAccess = ArrivalMonitoringUtil.isLocationServicesEnabled(context) && PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		sections.refreshSections(new ArrayList<FutureDetailsSectionType>() { { add(FutureDetailsSectionType.WAIT_LIST_OFFER); add(FutureDetailsSectionType.TIME_AND_WAIT_LIST); }}, new SectionInput(currentAppointment, hasLocationAccess));
	}

	/**
	 * Lets the host read the launch flag, for example to pass it back into initialize later.
	 */
	public boolean isCheckInStarted()
	{
		return checkInStarted;
	}
}
