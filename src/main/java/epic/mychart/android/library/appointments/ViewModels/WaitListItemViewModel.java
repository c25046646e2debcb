/*
 * Builds the wait list part of an appointment's future details: a header, a message and an
 * optional add or remove action, chosen from the appointment's wait list state. It runs add and
 * remove requests through AppointmentService. The item shows loading while a request runs. On
 * success the appointment's wait list flag is flipped and the items are rebuilt, while failures go
 * to the WaitListActionListener. shouldShowWaitListAction lets callers decide beforehand whether
 * the item is needed.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.utilities.StringUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.Offer;
import epic.mychart.android.library.appointments.Models.WaitListEntry;
import epic.mychart.android.library.appointments.Services.AppointmentService;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.common.viewmodels.ActionItem;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.utilities.Session;

public class WaitListItemViewModel extends FutureDetailItemViewModel {

  public interface WaitListActionListener {

    void onUpdateFailed(ServiceError securityError);

    void onAddRequested();

    void onRemoveFailed(ServiceError securityError);
  }

  private WaitListActionListener listener;
  /**
   * Changed in place: each successful request calls setOnWaitList on this same object.
   */
  private Appointment appointment;

  /**
   * The items are added before hideLoading and notifyUpdated, so the first update already carries
   * them.
   */
  WaitListItemViewModel(Appointment appointment, WaitListActionListener listener) {
    this.listener = listener;
    this.appointment = appointment;
    addWaitListItems(appointment);
    hideLoading();
    notifyUpdated();
  }

  private void updateWaitList(Appointment appointment, AppointmentService.WaitListUpdateAction action) {
    showLoading();

    AppointmentService.updateWaitList(appointment, action, new AppointmentService.WaitListUpdateListener() {

      @Override
      public void onAdded() {
        hideLoading();
        // Setting the flag first makes addWaitListItems choose the on-wait-list header, message
        // and remove action.
        WaitListItemViewModel.this.appointment.setOnWaitList(true);
        addWaitListItems(WaitListItemViewModel.this.appointment);
      }

      @Override
      public void onUpdateFailed(ServiceError serviceError) {
        hideLoading();
        if (listener != null) {
          listener.onUpdateFailed(serviceError);
        }
      }

      @Override
      public void onRemoved() {
        hideLoading();
        // With the flag cleared, the rebuild sets the off-list texts only when canAddToWaitlist is
        // true; otherwise nothing new is set.
        WaitListItemViewModel.this.appointment.setOnWaitList(false);
        addWaitListItems(WaitListItemViewModel.this.appointment);
      }

      @Override
      public void onRemoveFailed(ServiceError serviceError) {
        hideLoading();
        if (listener != null) {
          listener.onRemoveFailed(serviceError);
        }
      }

    });

  }

  /**
   * Returns false in four cases: organization info is available but the session lacks H2G actions,
   * the appointment is a group, it is an upcoming ed appointment, or its offer is active.
   * Otherwise it returns true only when the appointment is on or can join the wait list and the
   * patient has UPDATEWAITLIST.
   */
  static boolean shouldShowWaitListAction(Appointment appointment) {

    // Only show if client supports actions.
    if(appointment.isOrgInfoAvailable()) {
      if(!Session.hasH2GActions())
        return false;
    }
    if (appointment.hasComponentAppointments())
      return false;

    // Hide button if upcoming ed appointment
    if(appointment.isUpcomingEd())
      return false;

    // Hide button if offer is active
    WaitListEntry waitListEntry = appointment.getWaitListEntry();
    Offer offer = waitListEntry == null ? null : waitListEntry.getOffer();
    if(offer != null && offer.getStatus() == Offer.OfferStatus.Active)
      return false;

    return (appointment.isOnWaitList() || appointment.canAddToWaitlist()) &&
      Session.hasCurrentPatientFlag("UPDATEWAITLIST");
  }

  /*
    Adds the waitlist items. This method will add a button to add or remove the user from the
    wait list. The appropriate button will show based on the status of the given appointment.
  */
  private void addWaitListItems(Appointment appointment) {

    // Without the patient flag nothing is set, so header, message and action keep their earlier
    // values.
    if (!Session.hasCurrentPatientFlag("UPDATEWAITLIST"))
      return;

    if (appointment.isOnWaitList()) {
      setHeader(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_on_waitlist_detail_header));
      setMessage(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_on_waitlist_detail_message));
      // The action is added only when organization info is unavailable or H2G actions are
      // supported. The header and message are set either way.
      if(!appointment.isOrgInfoAvailable() || Session.hasH2GActions()) {
        setAction(new ActionItem(
                new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_remove_from_wait_list_button_title),
                R.drawable.wp_icon_wait_list_remove));
      }
    } else if (appointment.canAddToWaitlist()) {
      setHeader(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_off_waitlist_detail_header));
      setMessage(new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_off_waitlist_detail_message));
      if(!appointment.isOrgInfoAvailable() || Session.hasH2GActions()) {
        setAction(new ActionItem(
                new AppointmentTextProvider.ResourceTextProvider(R.string.wp_future_appointment_get_on_wait_list_button_title),
                R.drawable.wp_icon_wait_list_add));
      }
    }
  }

  public void removeFromWaitList() {

    // Bail if waitlist contact serial number is not defined.
    if(StringUtils.isBlankText(appointment.getCsn()))
      return;
    // updateWaitList handles the loading state and passes a failure to the listener's
    // onRemoveFailed.
    updateWaitList(appointment, AppointmentService.WaitListUpdateAction.REMOVE);
  }

  /**
   * The feature and CSN checks run first, and failing either sends no request. An appointment
   * already on the wait list is removed when canAddToWaitlist is true; otherwise onAddRequested
   * goes to the listener. An appointment not on the list is added.
   */
  public void autoAddToWaitList() {

    // Bail if feature is not available
    if(!Session.hasFeature2014(AuthenticateResponse.Available2014Features.AutoWaitList))
      return;

    // Bail if waitlist contact serial number is not defined.
    if(StringUtils.isBlankText(appointment.getCsn()))
      return;

    // Auto add/remove waitlist
    if(appointment.isOnWaitList() ) {
      // Remove if possible, otherwise route up auto add
      // request to client
      if (appointment.canAddToWaitlist())
        updateWaitList(appointment, AppointmentService.WaitListUpdateAction.REMOVE);
      else if(listener != null) {
        listener.onAddRequested();
      }
    }
    else {
      updateWaitList(appointment, AppointmentService.WaitListUpdateAction.ADD);
    }
  }


}
