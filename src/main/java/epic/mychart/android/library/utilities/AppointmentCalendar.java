package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.general.PatientAccess;
import epic.mychart.android.library.sharedmodel.Department;
import epic.mychart.android.library.sharedmodel.Provider;

import java.util.Date;
import java.util.TimeZone;

/**
 * A class that contains static utility methods for working with the Calendar app.
 */
public class AppointmentCalendar
{
	/**
	 * An interface used for notifying listeners as to whether or not they accepted high detail events.
	 */
	public interface CalendarChoiceListener
	{
		/**
		 * Call when one of the calendar choices have been made.
		 * @param doAcceptHighDetail Whether or not high detail events are to be created.
		 */
		public void onChoice(boolean doAcceptHighDetail);

		/**
		 * Call when the user cancels the dialog.
		 */
		public void onCancel();
	}

	/**
	 * Create an intent to add a future appointment to the calendar
	 * @param context The activity used to resolve strings
	 * @param appt The appointment to add
	 * @param allowHighDetail Whether the event may contain appointment details
	 * @return The calendar edit intent
	 */
	public static Intent createCalendarIntent(Activity context, Appointment appt, boolean allowHighDetail)
	{
		// for location-based
		boolean isLocationBased = appt.isAdmissionVisit();

		// The event has a specific time unless the visit time is unknown or hidden, otherwise it's all day.
		Date arrivalDate = appt.getArrivalDateTime();
        // Unknown, surgical or hidden visit times make this an all-day event.
        boolean isSpecific = !appt.isTbdWithoutTime() && !appt.isSurgery() && !appt.hasSurgeryTime() && !appt.shouldHideVisitTime();
        String eventDescription = appt.getDisplayName(context);
		// Falls back to the adjusted time when there is no arrival time or no specific time.
		if(arrivalDate == null || !isSpecific)
		{
			arrivalDate = appt.getAdjustedDateTime();
		}

		TimeZone eventTimeZone = appt.getDisplayTimeZone();

		long msStart;

		if (isSpecific)
		{
			msStart = arrivalDate.getTime();
		}
		else
		{
			// shift the all day event from the appointment time zone to the device time zone
			TimeZone deviceTz = TimeZone.getDefault();
			// Shifts by the difference between the two zones' current offsets so the all-day date
			// falls on the same day on the device. For example, an appointment zone of UTC-5 and a
			// device zone of UTC-8 add 3 hours.
			msStart = arrivalDate.getTime() + eventTimeZone.getOffset((new Date()).getTime()) - deviceTz.getOffset((new Date()).getTime());
		}

		// Holds minutes despite the prefix: 60 by default and 0 for location-based visits.
		int msDuration = 60;
		if (isLocationBased)
		{
			msDuration = 0;
		}
		else if (appt.getDurationMinutes() > 0 && appt.getCanDisplayDuration())
		{
			msDuration = appt.getDurationMinutes();
		}
		// Minutes to milliseconds in int arithmetic; 30 gives 1,800,000. Durations above 35,791
		// minutes overflow.
		long msEnd = msStart + (msDuration * 60 * 1000);

		// set up the description of the event
		Provider provider = appt.getProvider();
		Department dept = appt.getPrimaryDepartment();
		String providerName = provider != null ? provider.getName() : "";
		StringBuilder evtDescription = new StringBuilder();
		if (AppointmentFilter.hasHeaderText(appt))
		{
			String text = AppointmentFilter.getHeaderText(context, appt);
			if (!StringUtil.isNullOrEmpty(text))
			{
				evtDescription.append(text);
				evtDescription.append("\n");
			}
		}

		//  Add time information for noarrival
		if (!appt.isTbdWithoutTime() && !appt.canShowArrivalTime())
		{
			String text = AppointmentFilter.getTimeText(context, appt);
			if (!text.isEmpty())
			{
			    evtDescription.append(context.getString(R.string.wp_appointment_calendar_appointment_time, text));
			}
		}

        if (isLocationBased)
        {
			if (Session.isLocalProxy())
			{
				eventDescription =
						context.getString(R.string.wp_appointment_calendar_title_for_inpatient_subject,
						        eventDescription,
						        Session.getCurrentPatientAccess().getName());
			}
        }
		else if (Session.isLocalProxy())
		{
			eventDescription = context.getString(R.string.wp_futureappointment_event_title_proxy, eventDescription, providerName, Session.getCurrentPatientAccess().getName());
		}
		else
		{
			eventDescription = context.getString(R.string.wp_futureappointment_event_title, eventDescription, providerName);
		}

		// Admission location for location-based visits, blank for remote visits, otherwise the
		// department address.
		String location = isLocationBased ? appt.getAdmission().getName() : (appt.isRemoteVisit() ? "" : (dept != null ? dept.getAddress() : ""));

		if (allowHighDetail) {
			if (!appt.isRemoteVisit()) {
				// add the arrival location, if any
				if (dept != null) {
					String arrivalLocation = dept.getArrivalLocation();
					if (!StringUtil.isNullOrEmpty(arrivalLocation)) {
						if (evtDescription.length() > 0) {
							evtDescription.append("\n");
						}
						evtDescription.append(context.getString(R.string.wp_futureappointment_event_description_arrival_location, arrivalLocation));
					}
				}
			}

			// add the phone number
			String phoneNumber = dept != null ? dept.getPhoneNumber() : "";
			if (!appt.shouldHidePhone() && !StringUtil.isNullOrEmpty(phoneNumber))
			{
				if(evtDescription.length() > 0)
				{
					evtDescription.append("\n");
				}
				evtDescription.append(context.getString(R.string.wp_futureappointment_event_description_phone, phoneNumber));
			}
			if(evtDescription.length()>0)
			{
				evtDescription.append("\n");
			}
		    evtDescription.append(appt.getPatientInstructions());
		} else {
			// The low-detail event gets a branded title and no location. Header and time text
			// already added to the description stay.
			String branded_title = getNoDetailTitle(context, appt);
			eventDescription = branded_title;
			if(evtDescription.length() > 0)
			{
				evtDescription.append("\n");
			}
			evtDescription.append(context.getString(R.string.wp_futureappointment_event_description_lowdetail, Session.getMyChartBrandName()));
			location = "";
		}

		// create the calendar event
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("title", eventDescription);
		intent.putExtra("description", evtDescription.toString());
		intent.putExtra("beginTime", msStart);
		intent.putExtra("dtstart", msStart);
		if (!isSpecific)
		{
			intent.putExtra("allDay", true);
		}
		else if (msDuration > 0 || isLocationBased)
		{
			if (!isLocationBased)
				msEnd = (appt.getAdjustedDateTime().getTime() + (msDuration * 60 * 1000));
			intent.putExtra("endTime", msEnd);
			intent.putExtra("dtend", msEnd);
			intent.putExtra("duration", msDuration);
		}
		
		// set timezone based on appointment time zone
		intent.putExtra("eventTimezone", eventTimeZone.getID());
		if (!StringUtil.isNullOrEmpty(location))
		{
			intent.putExtra("eventLocation", location);
		}
		return intent;
	}

	private static String getNoDetailTitle(Context context, Appointment appt) {
		String brandedTitle = null;
		PatientAccess patientAccess = Session.getCurrentPatientAccess();
		String userName = null;
		if (patientAccess != null)
			userName = patientAccess.getName();

		// Proxy wording is used only when a patient name is available.
		if (Session.isLocalProxy() && !StringUtils.isBlankText(userName)) {
			switch(appt.getVisitCategory()) {
				case UpcomingLD: {
					brandedTitle = context.getString(R.string.wp_appointment_no_detail_ld_proxy, userName);
					break;
				}
				case UpcomingAdmission: {
					brandedTitle = context.getString(R.string.wp_appointment_no_detail_admission_proxy, userName);
					break;
				}
				default: {
					brandedTitle = context.getString(R.string.wp_appointment_no_detail_proxy, userName);
					break;
				}
			}
		} else {
			switch(appt.getVisitCategory()) {
				case UpcomingLD: {
					brandedTitle = context.getString(R.string.wp_appointment_no_detail_ld);
					break;
				}
				case UpcomingAdmission: {
					brandedTitle = context.getString(R.string.wp_appointment_no_detail_admission);
					break;
				}
				default: {
					brandedTitle = context.getString(R.string.wp_appointment_default_calendar_event_title);
					break;
				}
			}
		}
		return brandedTitle;
	}

	public static void showAddToCalendarDialog(Context context, final CalendarChoiceListener listener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		String options[] = {context.getString(R.string.wp_futureappointment_alert_addtocalendar_details),
							context.getString(R.string.wp_futureappointment_alert_addtocalendar_summary)};
		alertDialog.setTitle(R.string.wp_futureappointment_addtocalendar);
		alertDialog.setItems(options,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Indexes follow the order of options above.
				switch(which) {
					case 0: // High detail
						listener.onChoice(true);
						break;
					case 1: // Summary
						listener.onChoice(false);
						break;
					default: // Cancel
						listener.onCancel();
						break;
				}
				dialog.dismiss();
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				listener.onCancel();
			}
		});
		alertDialog.create().show();
	}
}
