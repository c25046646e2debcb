/*
 * Turns a group appointment into one item view model per component appointment, published together
 * through the items property, and relays each item's actions to one outer listener. A caller sets
 * the listener and then binds a pair. Bind rebuilds the item list, and every item reports back to
 * this object, which passes the call on only while a listener of the right type is set.
 */
package epic.mychart.android.library.appointments.ViewModels;

import com.brivitra.patientengagement.core.observable.ValueProperty;
import com.google.android.gms.maps.model.LatLng;

import epic.mychart.android.library.appointments.Models.Appointment;

import java.util.ArrayList;
import java.util.List;

/*
  View model for a group appointment. It exposes an item view model for each component
  appointment of the group and routes the item events to its listener.
 */

public class AppointmentGroupViewModel implements AppointmentPairSectionViewModel, AppointmentItemViewModel.ItemListener {

  public interface ItemEventListener {

    void onCall(String phone);

    void onOpenMap(Appointment appointment);

    void onShowDirections(String address, LatLng gpsCoordinates);

    void onUrlClicked(String url, String contactName);
  }

  /**
   * Stays null until setListener receives an ItemEventListener, and every relay method checks it,
   * so item actions that arrive earlier are dropped.
   */
  private ItemEventListener listener;

  public final ValueProperty<ArrayList<AppointmentItemViewModel>> items = new ValueProperty<>(new ArrayList<AppointmentItemViewModel>());

  public static boolean isGroupAppointment(AppointmentListViewModel.AppointmentWaitListEntryPair appointmentPair) {
    return appointmentPair.appointment.hasComponentAppointments();
  }

  @Override
  public void dialPhone(String phone) {
    if(listener!=null) {
      listener.onCall(phone);
    }
  }

  @Override
  public void addToCalendar(Appointment appointment) {
    if(listener!=null) {
      listener.onOpenMap(appointment);
    }
  }

  /**
   * An object of any other type is ignored and the current listener stays in place, so a later
   * call with the wrong type cannot clear it.
   */
  @Override
  public void setListener(Object listener) {
    if (listener instanceof ItemEventListener) {
      this.listener = (ItemEventListener) listener;
    }
  }

  @Override
  public void showMap(String address, LatLng gpsCoordinates) {
    if (listener != null) {
      listener.onShowDirections(address, gpsCoordinates);
    }
  }

  @Override
  public void openDirections(String phone, String contactName) {
    if (listener != null) {
      listener.onUrlClicked(phone, contactName);
    }
  }

  @Override
  public void bind(AppointmentListViewModel.AppointmentWaitListEntryPair appointmentPair) {
    // A pair that is not a group returns here without touching items, so the list published before
    // stays visible.
    if(!isGroupAppointment(appointmentPair))
      return;

    Appointment groupAppointment = appointmentPair.appointment;
    ArrayList<AppointmentItemViewModel> viewModels = new ArrayList<>();
    AppointmentItemViewModel itemViewModel;
    Appointment appointment;
    List<Appointment> appointmentList = groupAppointment.getComponentAppointments();
    for (int position = 0; position < appointmentList.size(); position++) {
      appointment = appointmentList.get(position);
      // The loop index becomes the item's position: the first component gets 0, the second 1, and
      // so on, in the order getComponentAppointments returns them.
      itemViewModel = new AppointmentItemViewModel(appointment, position);
      itemViewModel.setListener(this);
      viewModels.add(itemViewModel);
    }
    // The whole list is replaced at once, so observers get one update for each bind rather than
    // one for each item.
    items.setValue(viewModels);
  }
}
