package epic.mychart.android.library.appointments.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivitra.patientengagement.core.utilities.CollectionUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.models.EVisit;
import com.google.android.gms.maps.model.LatLng;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.utilities.AppointmentFilter;
import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.customobjects.AppointmentTextProvider;
import epic.mychart.android.library.customobjects.Category;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.messages.HistoryQuestionnaire;
import epic.mychart.android.library.sharedmodel.Department;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.Provider;
import epic.mychart.android.library.sharedmodel.Questionnaire;
import epic.mychart.android.library.telemedicine.InitVideoResponse;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.EncodingUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Appointment implements IParcelable
{
	private final List<Appointment> componentAppointments = new ArrayList<>(0);
	private String csn;
	private String dateText;
	private final Category category;
	private String name;
	private Provider primaryProvider;
	private Department primaryDepartment;
	private final ArrayList<Provider> providers = new ArrayList<>(1);
	private final ArrayList<HistoryQuestionnaire> historyQuestionnaires = new ArrayList<>(0);
	private final ArrayList<Questionnaire> questionnaires = new ArrayList<>(0);
	private final ArrayList<ECheckInStep> eCheckInSteps = new ArrayList<>(0);
	private AppointmentConfirmStatus confirmStatus;
	private String patientInstructions;
	private String htmlPatientInstructions;
	private String surgeryTimeOfDay;
	private boolean isTimeNull;
	@SuppressWarnings("FieldCanBeLocal")
	private boolean cancelRequestAllowed;
	private boolean canCancelDirectAllowed;
	private boolean cancelRequestSent;
	private boolean isSurgery;
	private boolean isClinicalInformationAvailable;
	private boolean isTelemedicine;
	private boolean canJoinVideoVisit;
	private boolean isTimeTbd;
	private boolean canAddToWaitlist;
	private boolean hasPdfSnapshot;
	private boolean canDisplayDuration;
	private boolean isOnWaitList;
	private boolean areAdditionalStepsRequired;
	private boolean canReschedule;
	@SuppressWarnings("FieldCanBeLocal")
	private boolean isReadOnly;
	private boolean hasPvg;
	private boolean isInHomeVisit;
	private boolean isOnDemand;
	private boolean isNotViewed;
	private boolean isCanceled;
	private boolean isNoShow;
	private boolean leftWithoutSeen;
	private boolean isDxrAppointment;
	private boolean isClinicalNoteAvailable;
	private boolean isEVisit;
	private boolean showOnlyArrivalTime;
	private boolean isUserInitiatedArrivalAllowed;
	@SuppressWarnings("FieldCanBeLocal")
	private boolean hasNotificationBeenSent;
	private boolean isHovPreAdmission;
	private boolean shouldHideVisitTime;
	private Date date;
	private Date dischargeDate;
	private Copay copay;
	private String deptTimeZone;
	private WaitListEntry waitListEntry;
	private Date arrivalDateTime;
	private Date arrivalWindowStart;
	private Date arrivalWindowEnd;
	private int durationMinutes;
	private String earlyArrivalReason;
	private String barcodeKey;
	private TimeZone cachedTimeZone;
	private InitVideoResponse.TelemedicineCannotJoinReason cannotJoinReason = InitVideoResponse.TelemedicineCannotJoinReason.UNDEFINED;
	private int vendorId;
	private String fdiId;
	private String waitingRoomFdiId;
	private int earlyStartDuration;
	private String referenceId;
	private String patientNextStepInstructions;
	private String primaryProcedureName;
	private int procedureCount;
	private int selfArrivalMechanism;

	private byte[] barcodeBytes = null;
	private ArrivalStatus arrivalStatus = ArrivalStatus.DEFAULT;
	private final ArrayList<String> additionalActions = new ArrayList<>();
	private ECheckInStatus eCheckInStatus = ECheckInStatus.Unknown;
	private OrganizationInfo orgInfo = new OrganizationInfo();
	private List<OrganizationInfo> orgInfoList = new ArrayList<>();
	private VisitCategory visitCategory = VisitCategory.Unknown;
	private AppointmentLocation location = new AppointmentLocation();
	@SuppressWarnings("FieldCanBeLocal")
	private List<SurgicalCase> surgicalCases = new ArrayList<>();
	private boolean hasMoavs = false;
	private AvsType avsType = AvsType.Unknown;
	@SuppressWarnings("FieldCanBeLocal")
	private EVisit eVisit;

	/**
	 * vendorId starts at -1 so that "never sent" differs from the 0 that readFromXml uses for an
	 * unreadable value.
	 */
	public Appointment()
	{
		category = new Category();
		vendorId = -1;
	}


	///////////////////////////////////////////////////////////////////////////
	// Getters and Setters
	//////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the text provider for the title of this appointment
	 *
	 * @return the title of the appointment
	 */
	public AppointmentTextProvider getTitle()
	{
		// Handle inpatient text names different from outpatient names
		switch (getVisitCategory())
		{
			case UpcomingAdmission:
				// countProcedures may set primaryProcedureName as a side effect, so it must run
				// before the name is read in case 1.
				switch (countProcedures())
				{
					case 0:
						return new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_type_hospital_visit);
					case 1:
						// A single procedure whose name is blank falls back to the generic
						// hospital visit title.
						return StringUtils.isBlankText(primaryProcedureName) ? new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_type_hospital_visit)
								: new AppointmentTextProvider.StringTextProvider(primaryProcedureName);
					default:
						return new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_type_upcoming_procedures);
				}
			case PastAdmission:
				return getPastAdmissionTitle();
			case UpcomingLD:
				return new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_type_upcoming_delivery);
			default:
				// The visit type name takes priority. Component appointments only supply the title
				// when that name is blank.
				if (StringUtils.isBlankText(category.getName()))
				{
					final int count = getComponentAppointments().size();
					if (hasComponentAppointments() && count > 0)
					{
						if (count == 1)
						{
							// A single component's title is used as is, recursively.
							return getComponentAppointments().get(0).getTitle();
						}
						else
						{
							// The text is built when getText is called, but count is captured now.
							// Components added later are not reflected in the number.
							return new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback()
							{
								@Override
								public String getText(Context context)
								{

									final String text1 = getComponentAppointments().get(0).getDisplayName(context);
									if (count == 2)
									{
										final String text2 = getComponentAppointments().get(1).getDisplayName(context);
										return context.getString(R.string.wp_appointment_panel_visit_title_two_component_appointments, text1, text2);
									}
									else
									{
										// The number passed is the count of other components.
										// Three components give the first component's name plus
										// "2".
										return context.getString(R.string.wp_appointment_panel_visit_title_more_than_two_component_appointments, text1, Integer.toString(count - 1));
									}
								}
							});
						}
					}
					else
					{
						return new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_visit_default_name);
					}
				}
				else if (isEVisit())
				{
					// The reason is read when the provider is created, not when the text is shown.
					final String eVisitTitle = getEVisit().getReasonForVisit();
					return new AppointmentTextProvider.CallbackTextProvider(new AppointmentTextProvider.CallbackTextProvider.TextCallback()
					{
						@Override
						public String getText(Context context)
						{
							return context.getString(R.string.wp_evisit_visit_type_display,
									CustomStrings.getCustomString(context, CustomStrings.StringType.EVISIT_TITLE),
									eVisitTitle);
						}
					});
				}
				else
				{
					return new AppointmentTextProvider.StringTextProvider(category.getName());
				}
		}
	}

	/**
	 * Returns the date and time of the appointment, moved to midnight or noon when only a surgery time of day is known
	 *
	 * @return the date and time of the appointment
	 */
	public Date getAdjustedDateTime()
	{
		// When only a surgery time of day is known, the hour is moved to the start of that half of
		// the day in the display time zone. Only the hour is replaced, so minutes and seconds of
		// date stay: 09:30 with "AM" becomes 00:30, and 14:45 with "PM" becomes 12:45.
		if (hasSurgeryTime())
		{
			Calendar dateTime = Calendar.getInstance(getDisplayTimeZone());
			dateTime.setTime(date);
			// The check is case-insensitive, and "am" is tested first, so text containing both
			// gives midnight. Text with neither returns date unchanged.
			if (surgeryTimeOfDay.toLowerCase().contains("am"))
			{
				dateTime.set(Calendar.HOUR_OF_DAY, 0);
				return dateTime.getTime();
			}
			else if (surgeryTimeOfDay.toLowerCase().contains("pm"))
			{
				dateTime.set(Calendar.HOUR_OF_DAY, 12);
				return dateTime.getTime();
			}
		}
		return date;
	}

	public Date getDischargeDate()
	{
		return dischargeDate;
	}

	/**
	 * Sets the date and time of the appointment
	 *
	 * @param date  the date and time of the appointment
	 */
	public void setDate(Date date)
	{
		this.date = date;
	}

	/**
	 * Returns the bitmap found by decoding the byte array in barcodeBytes
	 *
	 * @return the barcode bitmap
	 */
	public Bitmap getBarcodeBitmap()
	{
		// RGB_565 with no dithering or density scaling keeps the decoded barcode at its pixel
		// size. barcodeBytes must be set before this is called.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inDither = false;
		opt.inScaled = false;
		return BitmapFactory.decodeByteArray(barcodeBytes, 0, barcodeBytes.length, opt);
	}

	/**
	 * Returns the title of this appointment as text.
	 *
	 * @return the display name of this appointment
	 */
	public String getDisplayName(final Context context)
	{
		return getTitle().getText(context);
	}

	public OrganizationInfo getPrimaryOrgInfo()
	{
		// getOrgInfoList always leaves at least one entry, so this returns its first element.
		if (getOrgInfoList().size() > 0)
			return orgInfoList.get(0);
		else
			return new OrganizationInfo();
	}

	/**
	 * Returns whether the appointment time is null
	 *
	 * @return whether the appointment time is null
	 */
	public boolean isTimeNull()
	{
		return isTimeNull;
	}

	/**
	 * Sets whether the time of the appointment is null
	 *
	 * @param isTimeNull whether the appointment time is null or not
	 */
	public void setIsTimeNull(boolean isTimeNull)
	{
		this.isTimeNull = isTimeNull;
	}

	/**
	 * Returns the readable Surgery Time of Day retrieved from the surgery appointment time
	 * @return the Surgery Time of Day of the appointment
	 */
	public String getSurgeryTimeOfDay()
	{
		return surgeryTimeOfDay;
	}

	/**
	 * Sets the readable Surgery Time of Day of the appointment
	 * @param surgeryTimeOfDay the surgery time of day
	 */
	public void setSurgeryTimeOfDay(String surgeryTimeOfDay)
	{
		this.surgeryTimeOfDay = surgeryTimeOfDay;
	}

	/**
	 * Returns the cancellation request status of the appointment
	 *
	 * @return the cancellation request status of the appointment
	 */
	public boolean isCancelRequestSent()
	{
		return cancelRequestSent;
	}

	/**
	 * Sets the cancellation request status for the appointment
	 *
	 * @param cancelRequestSent the cancellation request status for the appointment
	 */
	public void setCancelRequestSent(boolean cancelRequestSent)
	{
		this.cancelRequestSent = cancelRequestSent;
	}

	/**
	 * Returns the cancellable status of the appointment
	 *
	 * @return the cancellable status of the appointment
	 */
	public boolean canCancel()
	{
		// Cancelling is refused only when there is no available org info and the session also
		// lacks the APPTCANCEL security point. Otherwise the server's flag decides.
		if(!isOrgInfoAvailable() && !Session.hasSecurityPoint("APPTCANCEL"))
		{
			return false;
		}
		return cancelRequestAllowed;
	}

	/**
	 * sets the cancellable status for the appointment
	 *
	 * @param cancelRequestAllowed the cancellable status for the appointment
	 */
	public void setCancelRequestAllowed(boolean cancelRequestAllowed)
	{
		this.cancelRequestAllowed = cancelRequestAllowed;
	}

	/**
	 * Returns the direct cancellable status of the appointment
	 *
	 * @return the direct cancellable status of the appointment
	 */
	public boolean canCancelDirect()
	{
		// Same rule as canCancel, using the APPTDIRCANCEL security point.
		if(!isOrgInfoAvailable() && !Session.hasSecurityPoint("APPTDIRCANCEL"))
		{
			return false;
		}
		return canCancelDirectAllowed;
	}

	/**
	 * sets the cancel direct status for the appointment
	 *
	 * @param canCancelDirectAllowed the "can cancel direct" status for the appointment
	 */
	public void setCanCancelDirectAllowed(boolean canCancelDirectAllowed)
	{
		this.canCancelDirectAllowed = canCancelDirectAllowed;
	}

	/**
	 * Returns the surgery status for the appointment
	 *
	 * @return the surgery status for the appointment
	 */
	public boolean isSurgery()
	{
		// if the visitCategory is set, then we can rely on that
		if(visitCategory == VisitCategory.Unknown)
			return isSurgery;
		else
			return visitCategory == VisitCategory.UpcomingSurgery;
	}

	public List<SurgicalCase> getSurgicalCases()
	{
		// Guards against the cases tag having left the list null, so callers can iterate without a
		// check.
		if(surgicalCases == null)
		{
			surgicalCases = new ArrayList<>();
		}
		return surgicalCases;
	}

	/**
	 * Sets the surgery status for the appointment
	 *
	 * @param isSurgery is appointment surgery status
	 */
	public void setIsSurgery(boolean isSurgery)
	{
		this.isSurgery = isSurgery;
	}

	/**
	 * Returns whether this appointment has clinical information available
	 *
	 * @return whether this appointment has clinical information available
	 */
	public boolean isClinicalInformationAvailable()
	{
		return isClinicalInformationAvailable;
	}

	/**
	 * Returns whether this appointment is an upcoming ED visit
	 *
	 * @return whether this appointment is an upcoming ED visit
	 */
	public boolean isUpcomingEd()
	{
		return visitCategory == VisitCategory.UpcomingED;
	}

	/**
	 * Sets whether this appointment has clinical information available
	 *
	 * @param isClinicalInformationAvailable whether this appointment has clinical information available
	 */
	public void setIsClinicalInformationAvailable(boolean isClinicalInformationAvailable)
	{
		this.isClinicalInformationAvailable = isClinicalInformationAvailable;
	}

	/**
	 * Returns whether this appointment has a clinical note available
	 *
	 * @return whether this appointment has a clinical note available
	 */
	public boolean isClinicalNoteAvailable()
	{
		return isClinicalNoteAvailable;
	}

	/**
	 * Sets whether this appointment has a clinical note available
	 *
	 * @param isClinicalNoteAvailable whether this appointment has a clinical note available
	 */
	public void setIsClinicalNoteAvailable(boolean isClinicalNoteAvailable)
	{
		this.isClinicalNoteAvailable = isClinicalNoteAvailable;
	}

	/**
	 * Returns the instructions for the appointment
	 *
	 * @return the instructions for the appointment
	 */
	public String getPatientInstructions()
	{
		// For upcoming admissions with surgical cases, the procedure notes replace
		// patientInstructions entirely. They are joined with newlines, and the result is an empty
		// string when no case has a note.
		if(visitCategory == VisitCategory.UpcomingAdmission && surgicalCases != null && surgicalCases.size() > 0)
		{
			List<String> procedureNotes = new ArrayList<>();
			for (SurgicalCase surgicalCase : surgicalCases)
			{
				String procNote = surgicalCase.getProcedureNote();
				if(!StringUtil.isNullOrEmpty(procNote))
					procedureNotes.add(procNote);
			}
			return TextUtils.join("\n", procedureNotes);
		}
		else
			return patientInstructions;
	}

	/**
	 * Sets the instructions for the appointment
	 *
	 * @param patientInstructions the instructions for the appointment
	 */
	public void setPatientInstructions(String patientInstructions)
	{
		this.patientInstructions = patientInstructions;
	}

	/**
	 * Sets the html instructions for the appointment
	 *
	 * @param htmlPatientInstructions the html instructions for the appointment
	 */
	private void setHtmlPatientInstructions(String htmlPatientInstructions)
	{
		this.htmlPatientInstructions = htmlPatientInstructions;
	}

	/**
	 * Gets the html Patient Instructions for this appointment, if any.
	 *
	 * @return The html Patient Instructions for this appointment, if any.
	 */
	public String getHtmlPatientInstructions()
	{
		return htmlPatientInstructions;
	}

	/**
	 * Returns whether this appointment is a telemedicine appointment
	 *
	 * @return whether this appointment is a telemedicine appointment
	 */
	public boolean isTelemedicine()
	{
		return isTelemedicine;
	}

	/**
	 * Returns whether this appointment is a remote appointment (Telemedicine or In-Home-Visit)
	 *
	 * @return whether this appointment is a remote appointment (Telemedicine or In-Home-Visit)
	 */
	public boolean isRemoteVisit()
	{
		// A remote visit is either telemedicine or in-home. getDisplayTimeZone uses the device
		// zone for these.
		return isTelemedicine() || isInHomeVisit;
	}

	/**
	 * Returns the primary department of the appointment, falling back to the primary provider's department.
	 *
	 * @return the primary department of the appointment
	 */
	public Department getPrimaryDepartment()
	{
		// The fallback to the provider's department applies only without the panel appointments
		// feature. The result is stored in the field, so it is later written to the parcel as if
		// it came from the server.
		if (primaryDepartment == null && !Session.hasFeature2019(AuthenticateResponse.Available2019Features.PANEL_APPOINTMENTS))
		{
			Provider provider = getPrimaryProvider();
			primaryDepartment = (provider == null ? null : provider.getDepartment());
		}
		return primaryDepartment;
	}

	/**
	 * Returns the primary care provider of the appointment
	 *
	 * @return the primary care provider of the appointment
	 */
	public Provider getPrimaryProvider()
	{
		// Without the panel appointments feature, the first provider in the list becomes and stays
		// the primary provider.
		if (primaryProvider == null && !Session.hasFeature2019(AuthenticateResponse.Available2019Features.PANEL_APPOINTMENTS))
		{
			if (providers.size() > 0)
			{
				primaryProvider = providers.get(0);
			}
		}
		return primaryProvider;
	}

	/**
	 * Sets the primary care provider of the appointment
	 *
	 * @param provider  the primary care provider of the appointment
	 */
	public void setPrimaryProvider(Provider provider)
	{
		this.primaryProvider = provider;
	}

	/**
	 * Returns the contact number for the appointment.
	 *
	 * @return the contact number for the appointment.
	 */
	public String getContactNumber()
	{
		// A panel appointment uses the first component that has a number and ignores its own
		// department and provider. If no component has one, the result is null.
		if (hasComponentAppointments())
		{
			//Go through all component appointments.
			for (Appointment appointment : getComponentAppointments())
			{
				// hasContactNumber calls getContactNumber, so each matching component's number is
				// computed twice.
				if (appointment.hasContactNumber())
				{
					//Return the first one that has a contact number.
					return appointment.getContactNumber();
				}
			}
		}
		else
		{
			Department dept = getPrimaryDepartment();
			Provider provider = getPrimaryProvider();

			// The department phone takes priority over the provider phone. Blank values count as
			// absent.
			if (dept != null && !StringUtils.isBlankText(dept.getPhone()))
			{
				return dept.getPhone();
			}
			else if (provider != null && !StringUtils.isBlankText(provider.getPhone()))
			{
				return provider.getPhone();
			}
		}
		return null;
	}

	/**
	 * Returns a value that tells us if this appointment has a contact number.
	 *
	 * @return True if it has a number, false otherwise.
	 */
	public boolean hasContactNumber()
	{
		return !StringUtils.isBlankText(getContactNumber());
	}

	/**
	 * Returns the telemedicine can join video visit status of the appointment
	 *
	 * @return whether the appointment can join video visit
	 */
	public boolean canJoinVideoVisit()
	{
		return canJoinVideoVisit;
	}

	/**
	 * Returns whether this appointment's time is TBD and no surgery time of day is known
	 *
	 * @return whether this appointment is time TBD without a known time
	 */
	public boolean isTbdWithoutTime()
	{
		// A TBD time that has a non-empty surgery time of day counts as known. isTimeTbd true with
		// "PM" gives false, and with null gives true.
		if (isTimeTbd)
		{
			// A surgery time of day means the time is known.
			if (surgeryTimeOfDay != null && !surgeryTimeOfDay.isEmpty())
				return false;
		}
		return isTimeTbd;
	}

	/**
	 * Returns a value that indicates whether we should only display arrival date time for an appointment
	 *
	 * @return value to determine whether we should show the arrival date
	 */
	public boolean canShowArrivalTime()
	{
		// The arrival time is shown only when it was requested, an arrival time exists, and the
		// time is neither TBD nor null.
		return showOnlyArrivalTime && arrivalDateTime != null && !isTimeTbd && !isTimeNull;
	}

	/**
	 * Sets if we should only display arrival date time for an appointment
	 *
	 * @param showOnlyArrivalTime true if only the arrival time should be displayed
	 */
	public void setShowOnlyArrivalTime(boolean showOnlyArrivalTime)
	{
		this.showOnlyArrivalTime = showOnlyArrivalTime;
	}

	/**
	 * Returns whether the appointment can be added to the waitlist
	 *
	 * @return whether the appointment can be added to the waitlist
	 */
	public boolean canAddToWaitlist()
	{
		return canAddToWaitlist;
	}

	/**
	 * Returns the can display visit duration minutes for the appointment
	 *
	 * @return whether to display visit duration minutes or not
	 */
	public Boolean getCanDisplayDuration()
	{
		return canDisplayDuration;
	}

	/**
	 * Returns whether the appointment has a PVG
	 *
	 * @return whether the appointment has a PVG
	 */
	public boolean hasPvg()
	{
		return hasPvg;
	}

	/**
	 * Returns list of questionnaires
	 *
	 * @return the list of questionnaires
	 */
	public List<Questionnaire> getQuestionnaires()
	{
		return questionnaires;
	}

	/**
	 * Returns list of history questionnaires
	 *
	 * @return the list of history questionnaires
	 */
	public List<HistoryQuestionnaire> getHistoryQuestionnaires()
	{
		return historyQuestionnaires;
	}

	/**
	 * Returns the visit duration minutes for the appointment
	 *
	 * @return the visit duration minutes for the appointment
	 */
	public Integer getDurationMinutes()
	{
		return durationMinutes;
	}

	/**
	 * Returns the appointment's confirmation status
	 *
	 * @return the appointment's confirmation status
	 */
	public AppointmentConfirmStatus getConfirmStatus()
	{
		return confirmStatus;
	}

	/**
	 * Sets the appointment's confirmation status
	 *
	 * @param confirmStatus the appointment's confirmation status
	 */
	public void setConfirmStatus(AppointmentConfirmStatus confirmStatus)
	{
		this.confirmStatus = confirmStatus;
	}

	/**
	 * Sets whether this appointment has a PDF snapshot
	 *
	 * @param hasPdfSnapshot whether this appointment has a PDF snapshot
	 */
	public void setHasPdfSnapshot(boolean hasPdfSnapshot)
	{
		this.hasPdfSnapshot = hasPdfSnapshot;
	}

	/**
	 * Returns whether this appointment is on demand
	 *
	 * @return whether this appointment is on demand
	 */
	public boolean isOnDemand()
	{
		return isOnDemand;
	}

	/**
	 * Returns a time zone for the appointment depending on the data from the server.
	 *
	 * @return A time zone for the appointment
	 */
	public TimeZone getAppointmentTimeZone()
	{
		// The first result is cached for the life of the object. Later changes to location,
		// deptTimeZone or the department are not reflected.
		if (cachedTimeZone != null)
		{
			return cachedTimeZone;
		}

		// Priority is the location's zone ID, then the department time zone string, then the
		// primary department's TimeZone, then the device zone. TimeZone.getTimeZone returns GMT
		// for an ID it does not recognize.
		if (!StringUtil.isNullOrEmpty(location.getTimeZoneId()))
		{
			cachedTimeZone = TimeZone.getTimeZone(location.getTimeZoneId());
		}
		else if (!StringUtil.isNullOrEmpty(deptTimeZone))
		{
			cachedTimeZone = TimeZone.getTimeZone(deptTimeZone);
		}
		else if (getPrimaryDepartment() != null && getPrimaryDepartment().getTimeZone() != null)
		{
			cachedTimeZone = getPrimaryDepartment().getTimeZone();
		}
		else
		{
			cachedTimeZone = TimeZone.getDefault();
		}

		return cachedTimeZone;
	}

	/**
	 * Returns what vendor is responsible for this appointment
	 *
	 * @return an integer referencing the vendor
	 */
	public int getVendorId()
	{
		return vendorId;
	}

	/**
	 * Returns the FDI ID for the appointment if applicable.
	 *
	 * @return the FDI ID for the appointment if applicable.
	 */
	public String getFdiId()
	{
		// Blank IDs are returned as an empty string, never null. getWaitingRoomFdiId follows the
		// same rule.
		return hasFdiId() ? fdiId : "";
	}

	/**
	 * Returns the waiting room FDI ID for this appointment if applicable
	 *
	 * @return the waiting room FDI ID for this appointment if applicable
	 */
	public String getWaitingRoomFdiId()
	{
		return hasWaitingRoomFdiId() ? waitingRoomFdiId : "";
	}

	/**
	 * Returns whether this appointment is an E-Visit
	 *
	 * @return whether this appointment is an E-Visit
	 */
	public boolean isEVisit()
	{
		return isEVisit;
	}

	/**
	 * Sets the deptTimeZone for this appointment.
	 *
	 * @param deptTimeZone the time zone of the department for this appointment.
	 */
	public void setDeptTimeZone(String deptTimeZone)
	{
		this.deptTimeZone = deptTimeZone;
	}

	/**
	 * Returns an instance of the enum for this appointment's Cannot Join Reason.
	 *
	 * @return the Cannot Join Reason for this appointment
	 */
	public InitVideoResponse.TelemedicineCannotJoinReason getCannotJoinReason()
	{
		return cannotJoinReason;
	}

	/**
	 * Returns the early start duration of the appointment
	 *
	 * @return the early start duration of the appointment
	 */
	public int getEarlyStartDuration()
	{
		return earlyStartDuration;
	}

	/**
	 * Returns a time zone for the appointment's department depending on the data from the server.
	 *
	 * @return A time zone for the appointment's department
	 */
	public TimeZone getTimeZone()
	{
		// Unlike getAppointmentTimeZone, this ignores location, reads the primaryDepartment field
		// without the provider fallback, and does not cache.
		if (!StringUtil.isNullOrEmpty(deptTimeZone))
		{
			return TimeZone.getTimeZone(deptTimeZone);
		}
		else if (primaryDepartment != null)
		{
			return primaryDepartment.getTimeZone();
		}
		else
		{
			return TimeZone.getDefault();
		}
	}

	/**
	 * Returns the text that represents the date of the appointment
	 *
	 * @return the text that represents the date of the appointment
	 */
	public String getDateText()
	{
		return dateText;
	}

	/**
	 * Sets the text that represents the date time of the appointment
	 *
	 * @param dateText  the text that represents the date time of the appointment
	 */
	public void setDateText(String dateText)
	{
		this.dateText = dateText;
	}

	/**
	 * Sets the discharge date of the appointment.
	 *
	 * @param dischargeDate The appointment's discharge date.
	 */
	public void setDischargeDate(Date dischargeDate)
	{
		this.dischargeDate = dischargeDate;
	}

	/**
	 * Returns a Copay object holding the cost for the appointment.
	 *
	 * @return A Copay object holding the cost for the appointment.
	 */
	public Copay getCopay()
	{
		return copay;
	}

	/**
	 * Returns the Csn for this appointment.
	 *
	 * @return Return the Csn retrieved from server.
	 */
	public String getCsn()
	{
		return csn;
	}

	/**
	 * Sets csn for this appointment
	 */
	public void setCsn(final String csn)
	{
		this.csn = csn;
	}

	/**
	 * Returns the leftWithoutSeen status of the appointment
	 *
	 * @return true if appointment is flagged as leftWithoutSeen
	 */
	public boolean isLeftWithoutSeen()
	{
		return leftWithoutSeen;
	}

	/**
	 * Sets if the patient had left without seeing their provider for an appointment
	 *
	 * @param leftWithoutSeen  the leftWithoutSeen status of the appointment
	 */
	public void setLeftWithoutSeen(boolean leftWithoutSeen)
	{
		this.leftWithoutSeen = leftWithoutSeen;
	}

	/**
	 * Returns the wait list entry
	 *
	 * @return the wait list entry for the appointment
	 */
	public WaitListEntry getWaitListEntry()
	{
		return waitListEntry;
	}

	/**
	 * Sets the wait list entry
	 *
	 * @param waitListEntry the wait list entry for the appointment
	 */
	public void setWaitListEntry(WaitListEntry waitListEntry)
	{
		this.waitListEntry = waitListEntry;
	}

	/**
	 * Returns a list of the component appointments
	 *
	 * @return the component appointments for the appointment
	 */
	public List<Appointment> getComponentAppointments()
	{
		return componentAppointments;
	}

	/**
	 * Returns the eCheck-In status, combined over the component appointments if there are any.
	 *
	 * @return the eCheck-In status of the appointment
	 */
	@SuppressWarnings("unused")
	public ECheckInStatus getCheckInStatus()
	{
		// A panel appointment takes its status from its components and ignores its own
		// eCheckInStatus. Components that fail AppointmentFilter.isValidAppointment are left out.
		if (hasComponentAppointments())
		{
			// Keep only the component appointments that pass the filter
			List<Appointment> validComponentAppts = CollectionUtils.filter(getComponentAppointments(), new CollectionUtils.Predicate<Appointment>()
			{
				@Override
				public boolean test(Appointment appt)
				{
					return AppointmentFilter.isValidAppointment(appt);
				}
			});

			// If there are no valid appointments, return "unknown" status.
			if (validComponentAppts == null || validComponentAppts.size() == 0)
			{
				return ECheckInStatus.Unknown;
			}

			// Completed only if every component is completed; otherwise InProgress wins over NotStarted.
			boolean allCompleted = true;
			boolean isInProgress = false;
			boolean isNotStarted = false;

			for (Appointment appt : validComponentAppts)
			{
				// Recursive, so a component that has its own components is combined the same way
				// first.
				switch (appt.getCheckInStatus())
				{
					case Completed:
						break;
					case InProgress:
						allCompleted = false;
						isInProgress = true;
						break;
					case NotStarted:
						allCompleted = false;
						isNotStarted = true;
						break;
					default:
						allCompleted = false;
						break;
				}
			}

			if (allCompleted)
				return ECheckInStatus.Completed;
			else if (isInProgress)
				return ECheckInStatus.InProgress;
			else if (isNotStarted)
				return ECheckInStatus.NotStarted;
			else
				return ECheckInStatus.Unknown;
		}
		else
		{
			return eCheckInStatus;
		}
	}

	@SuppressWarnings("unused")
	public List<ECheckInStep> getECheckInSteps()
	{
		return eCheckInSteps;
	}

	/**
	 * Returns the current arrival status of the appointment
	 *
	 * @return the current arrival status of the appointment
	 */
	public ArrivalStatus getArrivalStatus()
	{
		return arrivalStatus;
	}

	/**
	 * Returns the appointment's arrival window start time as an Date object
	 *
	 * @return appointment's arrival window start
	 */
	public Date getArrivalWindowStart()
	{
		return arrivalWindowStart;
	}

	/**
	 * Returns the appointment's arrival window end time as an Date object
	 *
	 * @return appointment's arrival window end
	 */
	public Date getArrivalWindowEnd()
	{
		return arrivalWindowEnd;
	}

	/**
	 * Returns a list of actions that can be performed on the front end
	 *
	 * @return list of actions that can be performed on the front end
	 */
	public List<String> getAdditionalActions()
	{
		// Returns a new list of this appointment's actions followed by every component's actions,
		// with duplicates removed and first occurrences kept. Without components, the backing list
		// itself is returned, so changes to it change this appointment.
		if (hasComponentAppointments())
		{
			List<String> actions = new ArrayList<>(additionalActions);
			for (Appointment componentAppointment : getComponentAppointments())
			{
				actions.addAll(componentAppointment.getAdditionalActions());
			}
			return CollectionUtils.distinct(actions, new CollectionUtils.Equality<String>()
			{
				@Override
				public boolean areEqual(String lhs, String rhs)
				{
					return lhs.equals(rhs);
				}
			});
		}
		else
		{
			return additionalActions;
		}
	}

	/**
	 * Returns a list of org info objects for the associated appointments
	 *
	 * @return a list of org info objects for the associated appointments
	 */
	public List<OrganizationInfo> getOrgInfoList()
	{
		// After this call the list is never empty. If nothing was parsed, it holds orgInfo, which
		// is created first if null.
		if (orgInfoList.size() == 0)
		{
			if (orgInfo == null)
				orgInfo = new OrganizationInfo();
			orgInfoList.add(orgInfo);
		}
		return orgInfoList;
	}

	/**
	 * Returns the number of surgical procedures in this appointment
	 *
	 * @return the number of surgical procedures in this appointment
	 */
	public int countProcedures()
	{
		// A positive count from the server wins. Otherwise procedures are counted across all
		// surgical cases.
		if (procedureCount > 0)
		{
			return procedureCount;
		}
		// Goes through getSurgicalCases so that a null list counts as empty.
		if (!getSurgicalCases().isEmpty())
		{
			int procedures = 0;
			for (SurgicalCase surgicalCase : surgicalCases)
			{
				List<SurgicalProcedure> procedurePage = surgicalCase.getProcedures();
				if (procedurePage != null)
				{
					procedures += procedurePage.size();
					// This records the first procedure's name only when the running total lands on
					// exactly 1. For cases with 0 then 1 procedures, the name comes from the
					// second case. If the first case has 2 procedures, the total skips 1 and the
					// name is left as it was, and getTitle then shows the multiple-procedures
					// title anyway.
					if (procedures == 1)
					{
						primaryProcedureName = procedurePage.get(0).getName();
					}
				}
			}
			return procedures;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Returns whether there are any component appointments for this appointment
	 *
	 * @return whether there are any component appointments for this appointment
	 */
	public boolean hasComponentAppointments()
	{
		return componentAppointments.size() > 0;
	}

	/**
	 * Returns the active status of the associated department if applicable
	 *
	 * @return the active status of the associated department if applicable
	 */
	public boolean isDepartmentActive()
	{
		// With no primary department, the appointment is treated as active. isDepartmentEnabled
		// and isDepartmentVisitable follow the same rule.
		return getPrimaryDepartment() == null ? true : getPrimaryDepartment().isActive();
	}

	/**
	 * Returns the enabled status of the associated department if applicable
	 *
	 * @return the enabled status of the associated department if applicable
	 */
	public boolean isDepartmentEnabled()
	{
		return getPrimaryDepartment() == null ? true : getPrimaryDepartment().isEnabled();
	}

	/**
	 * Returns whether the department is visitable or not
	 *
	 * @return whether the department is visitable or not
	 */
	public boolean isDepartmentVisitable()
	{
		return getPrimaryDepartment() == null ? true : getPrimaryDepartment().isVisitable();
	}

	/**
	 * Returns whether this appointment can be rescheduled
	 *
	 * @return whether this appointment can be rescheduled
	 */
	public boolean canReschedule()
	{
		return canReschedule;
	}

	/**
	 * Returns whether additional steps are required for this appointment
	 *
	 * @return whether additional steps are required for this appointment
	 */
	public boolean areAdditionalStepsRequired()
	{
		return areAdditionalStepsRequired;
	}

	/**
	 * Returns whether this appointment is on the wait list
	 *
	 * @return true if the appointment is on the wait list
	 */
	@SuppressWarnings("unused")
	public boolean isOnWaitList()
	{
		return isOnWaitList;
	}

	/**
	 * Returns whether this appointment has a status of not viewed or not
	 *
	 * @return true if the appointment has a status of not viewed
	 */
	public boolean isNotViewed()
	{
		return isNotViewed;
	}

	/**
	 * Returns whether this appointment has a status of cancelled or not
	 *
	 * @return true if the appointment has a status of cancelled
	 */
	public boolean isCanceled()
	{
		return isCanceled;
	}

	/**
	 * Returns whether this appointment has a status of no show or not
	 *
	 * @return true if the appointment has a status of no show
	 */
	public boolean isNoShow()
	{
		return isNoShow;
	}

	/**
	 * Returns whether this appointment is a DXR appointment or not
	 *
	 * @return true if the appointment is a DXR appointment
	 */
	public boolean isDxrAppointment()
	{
		return isDxrAppointment;
	}

	/**
	 * Set the appointment as not viewed
	 */
	public void setIsNotViewed(boolean isNotViewed)
	{
		this.isNotViewed = isNotViewed;
	}

	/**
	 * Set the appointment as cancelled
	 */
	public void setIsCanceled(boolean isCanceled)
	{
		this.isCanceled = isCanceled;
	}

	/**
	 * Set the appointment as no show
	 */
	public void setIsNoShow(boolean isNoShow)
	{
		this.isNoShow = isNoShow;
	}

	/**
	 * Set the appointment as being on wait list
	 */
	@SuppressWarnings("unused")
	public void setOnWaitList(boolean isOnWaitList)
	{
		this.isOnWaitList = isOnWaitList;
	}

	/**
	 * Set whether appointment is readonly
	 */
	public void setReadOnly(boolean isReadOnly)
	{
		this.isReadOnly = isReadOnly;
	}

	/**
	 * Returns the date and time of this appointment as the server sent it
	 *
	 * @return the appointment's date, or null
	 */
	public Date getDate()
	{
		return date;
	}

	/**
	 * Returns the primary provider of this appointment
	 *
	 * @return the primary provider, or null
	 */
	public Provider getProvider()
	{
		return getPrimaryProvider();
	}

	/**
	 * Returns whether the video of this telemedicine visit can't be used at all (the patient may
	 * not join it, or a rule keeps it closed)
	 *
	 * @return true if the video visit is disabled
	 */
	public boolean isVideoVisitDisabled()
	{
		return cannotJoinReason == InitVideoResponse.TelemedicineCannotJoinReason.HAS_DENY_JOINING_VISIT_SECURITY_POINT
				|| cannotJoinReason == InitVideoResponse.TelemedicineCannotJoinReason.RULE_PREVENTING_JOINING_VIDEO_VISIT;
	}

	/**
	 * Returns where the admission of this appointment takes place
	 *
	 * @return the admission's location (never null)
	 */
	public AppointmentLocation getAdmission()
	{
		return location;
	}

	/**
	 * Returns whether the clinic's phone number is left out (telemedicine visits are joined in
	 * the app, so the phone number is not shown with them)
	 *
	 * @return true if the phone number should not be shown
	 */
	public boolean shouldHidePhone()
	{
		return isTelemedicine() || isEVisit();
	}

	/**
	 * Returns whether this video visit has a waiting room (the patient waits there until the
	 * provider joins)
	 *
	 * @return true if the visit has a waiting room
	 */
	public boolean isWaitingRoomEnabled()
	{
		return hasWaitingRoomFdiId();
	}

	/**
	 * Makes sure the primary department is known: a group appointment sent without one takes the
	 * first department of its components
	 */
	public void loadDepartments()
	{
		if (primaryDepartment == null)
		{
			for (Appointment component : componentAppointments)
			{
				if (component.primaryDepartment != null)
				{
					primaryDepartment = component.primaryDepartment;
					break;
				}
			}
		}
	}

	/**
	 * Returns whether the server has a PDF of this appointment's after-visit summary
	 *
	 * @return true if there is a PDF snapshot
	 */
	public boolean hasPdfSnapshot()
	{
		return hasPdfSnapshot;
	}

	/**
	 * Returns the name of the visit type
	 *
	 * @return the visit type's name
	 */
	public String getCategoryName()
	{
		return category.getName();
	}

	/**
	 * Returns the latitude and longitude of this appointment
	 *
	 * @return the latitude and longitude of this
	 */
	public LatLng getLatLng()
	{
		// A location is returned only when both a primary provider and a primary department exist.
		// Otherwise the result is (0, 0).
		if (getPrimaryProvider() != null)
		{
			if (getPrimaryDepartment() != null)
			{
				return getPrimaryDepartment().getLatLng();
			}
		}
		return new LatLng(0, 0);
	}

	/**
	 * Returns the sort priority of this appointment
	 *
	 * @return the sort priority of this
	 */
	public int getSortPriority()
	{
		// Needs both a primary provider and a primary department. Otherwise the priority is 100.
		if (getPrimaryProvider() != null)
		{
			if (getPrimaryDepartment() != null)
			{
				return getPrimaryDepartment().getSortPriority();
			}
		}
		return 100;
	}

	/**
	 * Returns boolean of whether or not this appointment has a status of pre-admit
	 * for pre-hov
	 *
	 * @return true if the appointment has a status of pre-admit
	 */
	public boolean isHovPreAdmission()
	{
		return isHovPreAdmission;
	}

	/**
	 * Reads the visit type of the appointment
	 */
	void parseVisitType(XmlPullParser xpp) throws XmlPullParserException, IOException
	{
		// Get visit type
		if (xpp.getNamespace().equalsIgnoreCase(CustomAsyncTask.Namespace.MyChart_2014_Service.getUrn()))
		{
			category.readFromXml(xpp, "VisitType");
		}
		else
		{
			category.setName(xpp.nextText());
		}
	}

	/**
	 * Parses appointment data from XML
	 *
	 * @param xpp The XmlPullParser used to read data from XML
	 */
	@Override
	public void parseXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException
	{
		readFromXml(xpp, parentTag);
	}

	/**
	 * Parses appointment data from XML
	 *
	 * @param xpp The XmlPullParser used to read data from XML
	 */
	public void readFromXml(XmlPullParser xpp, String parentTag) throws XmlPullParserException, IOException
	{
		// Reads child elements until the end tag of parentTag. Tag names are compared in lower
		// case, so "CSN" and "csn" both match. Unrecognized tags fall to default and are skipped,
		// and a tag that appears twice overwrites the earlier value.
		int eventType = xpp.next();
		while (XmlParserUtil.isInsideElement(xpp, eventType, parentTag))
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				switch (StringUtil.toLowerCase(XmlParserUtil.getTagName(xpp)))
				{
					// Both the summary and detailed component lists replace the whole list, so
					// whichever tag comes last wins.
					case "componentappointments":
						componentAppointments.clear();
						componentAppointments.addAll(XmlParserUtil.parseList(xpp, "Appointment", "ComponentAppointments", Appointment.class).getItems());
						break;
					case "detailedcomponentappointments":
						componentAppointments.clear();
						componentAppointments.addAll(XmlParserUtil.parseList(xpp, "DetailedAppointment", "DetailedComponentAppointments", Appointment.class).getItems());
						break;
					case "csn":
						setCsn(xpp.nextText());
						break;
					case "showonlyarrivaltime":
						setShowOnlyArrivalTime(Boolean.valueOf(xpp.nextText()));
						break;
					case "canceldirectallowed":
						setCanCancelDirectAllowed(Boolean.valueOf(xpp.nextText()));
						break;
					case "cancelrequestallowed":
						setCancelRequestAllowed(Boolean.valueOf(xpp.nextText()));
						break;
					case "cancelrequestsent":
						setCancelRequestSent(Boolean.valueOf(xpp.nextText()));
						break;
					case "confirmstatus":
						setConfirmStatus(AppointmentConfirmStatus.getEnum(xpp.nextText()));
						break;
					case "copay":
						if (!XmlParserUtil.isEmptyElement(xpp))
						{
							Copay parsedCopay = new Copay();
							parsedCopay.readFromXml(xpp, "copay");
							copay = parsedCopay;
						}
						break;
					case "dat":
						setDateText(xpp.nextText());
						break;
					case "date":
						setDate(DateUtil.parseDate(xpp.nextText()));
						break;
					case "dischargedateiso":
						setDischargeDate(DateUtil.parseDate(xpp.nextText(), DateUtil.DateFormatType.ISO_8601));
						break;
					case "datetime":
						setDate(DateUtil.parseDate(xpp.nextText(), DateUtil.DateFormatType.ISO_8601));
						break;
					case "haspdfsnapshot":
						setHasPdfSnapshot(Boolean.valueOf(xpp.nextText()));
						break;
					case "isclinicalinformationavailable":
						setIsClinicalInformationAvailable(Boolean.valueOf(xpp.nextText()));
						break;
					case "isclinicalnoteavailable":
						setIsClinicalNoteAvailable(Boolean.valueOf(xpp.nextText()));
						break;
					case "issurgery":
						setIsSurgery(Boolean.valueOf(xpp.nextText()));
						break;
					case "istimenull":
						setIsTimeNull(Boolean.valueOf(xpp.nextText()));
						break;
					case "patientinstruction":
						setPatientInstructions(StringUtil.normalizeText(xpp.nextText()));
						break;
					case "htmlpatientinstructions":
						setHtmlPatientInstructions(xpp.nextText());
						break;
					case "primarydepartment":
					{
						Department department = new Department();
						department.readFromXml(xpp, "PrimaryDepartment");
						primaryDepartment = department;
						break;
					}
					case "primaryprovider":
					{
						Provider parsedPrimaryProvider = new Provider(true);
						parsedPrimaryProvider.readFromXml(xpp, "PrimaryProvider");
						setPrimaryProvider(parsedPrimaryProvider);
						break;
					}
					// A single provider tag becomes the primary provider and also the only entry
					// in providers.
					case "provider":
					{
						Provider provider = new Provider(true);
						provider.readFromXml(xpp, "provider");
						setPrimaryProvider(provider);
						providers.clear();
						providers.add(provider);
						break;
					}
					case "providers":
						providers.clear();
						providers.addAll(XmlParserUtil.parseList(xpp, "provider", "providers", Provider.class).getItems());
						// An empty providers element still leaves one placeholder provider in the
						// list. getPrimaryProvider can then fall back to it instead of returning
						// null.
						if (providers.size() == 0)
						{
							providers.add(new Provider(true));
						}
						break;
					case "surgerytimeofday":
						setSurgeryTimeOfDay(xpp.nextText());
						break;
					case "visittype":
						parseVisitType(xpp);
						break;
					case "istelemedicine":
						isTelemedicine = Boolean.valueOf(xpp.nextText());
						break;
					case "isondemand":
						isOnDemand = Boolean.valueOf(xpp.nextText());
						break;
					// A non-numeric vendor ID becomes 0. An absent tag leaves the constructor's
					// -1, so the two cases stay distinguishable.
					case "vendorid":
						try
						{
							vendorId = Integer.valueOf(xpp.nextText());
						}
						catch (NumberFormatException exception)
						{
							vendorId = 0;
						}
						break;
					case "fdiid":
						fdiId = xpp.nextText();
						break;
					case "waitingroomfdiid":
						waitingRoomFdiId = xpp.nextText();
						break;
					// An empty evisit element leaves isEVisit false and eVisit null. Only a
					// non-empty element marks this as an E-Visit.
					case "evisit":
						if (!XmlParserUtil.isEmptyElement(xpp))
						{
							isEVisit = true;
							eVisit = EVisitParser.parse(xpp, "evisit");
						}
						break;
					case "earlystartduration":
						try
						{
							earlyStartDuration = Integer.valueOf(xpp.nextText());
						}
						catch (NumberFormatException exception)
						{
							earlyStartDuration = 0;
						}
						break;
					case "depttimezone":
						setDeptTimeZone(xpp.nextText());
						break;
					case "canjoinvideovisit":
						canJoinVideoVisit = Boolean.valueOf(xpp.nextText());
						break;
					case "istimetbd":
						isTimeTbd = Boolean.valueOf(xpp.nextText());
						break;
					case "canaddtowaitlist":
						canAddToWaitlist = Boolean.valueOf(xpp.nextText());
						break;
					case "barcodekey":
						barcodeKey = xpp.nextText();
						break;
					// Bad text becomes Unknown, and so does a number that matches no status,
					// through ECheckInStatus.valueOf.
					case "echeckinstatus":
						try
						{
							eCheckInStatus = ECheckInStatus.valueOf(Integer.valueOf(xpp.nextText()).intValue());
						}
						catch (NumberFormatException exception)
						{
							eCheckInStatus = ECheckInStatus.Unknown;
						}
						break;
					case "arrivaldatetime":
						arrivalDateTime = DateUtil.parseDate(xpp.nextText(), DateUtil.DateFormatType.ISO_8601);
						break;
					case "arrivalwindowstartdatetime":
						arrivalWindowStart = DateUtil.parseDate(xpp.nextText(), DateUtil.DateFormatType.ISO_8601);
						break;
					case "arrivalwindowenddatetime":
						arrivalWindowEnd = DateUtil.parseDate(xpp.nextText(), DateUtil.DateFormatType.ISO_8601);
						break;
					case "barcode":
						barcodeBytes = EncodingUtil.decode(xpp.nextText());
						break;
					case "candisplayduration":
						canDisplayDuration = Boolean.valueOf(xpp.nextText());
						break;
					// Both tag names fill the same field. Non-numeric text gives 0.
					case "durationminutes":
					case "duration":
						try
						{
							durationMinutes = Integer.valueOf(xpp.nextText());
						}
						catch (NumberFormatException exception)
						{
							durationMinutes = 0;
						}
						break;
					case "historyquestionnaires":
						historyQuestionnaires.clear();
						historyQuestionnaires.addAll(XmlParserUtil.parseList(xpp, "HistoryQuestionnaire", "HistoryQuestionnaires", HistoryQuestionnaire.class).getItems());
						break;
					case "questionnaires":
						questionnaires.clear();
						questionnaires.addAll(XmlParserUtil.parseList(xpp, "Questionnaire", "Questionnaires", Questionnaire.class).getItems());
						break;
					case "echeckinsteps":
						eCheckInSteps.clear();
						eCheckInSteps.addAll(XmlParserUtil.parseList(xpp, "ECheckInStep", "ECheckInSteps", ECheckInStep.class).getItems());
						break;
					case "earlyarrivalreason":
						earlyArrivalReason = StringUtil.sanitizeText(xpp.nextText());
						break;
					case "isonwaitlist":
						isOnWaitList = Boolean.valueOf(xpp.nextText());
						break;
					case "areadditionalstepsrequired":
						areAdditionalStepsRequired = Boolean.valueOf(xpp.nextText());
						break;
					case "canreschedule":
						canReschedule = Boolean.valueOf(xpp.nextText());
						break;
					case "cannotjoinreason":
						cannotJoinReason = InitVideoResponse.TelemedicineCannotJoinReason.getEnum(Integer.valueOf(xpp.nextText()).intValue());
						break;
					// Non-numeric text gives DEFAULT, and so does a number that matches no status.
					case "arrivalstatus":
						try
						{
							arrivalStatus = ArrivalStatus.valueOf(Integer.parseInt(xpp.nextText()));
						}
						catch (NumberFormatException exception)
						{
							arrivalStatus = ArrivalStatus.DEFAULT;
						}
						break;
					case "haspvg":
						hasPvg = Boolean.valueOf(xpp.nextText());
						break;
					case "isinhomevisit":
						isInHomeVisit = Boolean.valueOf(xpp.nextText());
						break;
					case "additionalactions":
						additionalActions.clear();
						XmlParserUtil.parseStringList(xpp, eventType, additionalActions, "AdditionalActions");
						break;
					// Reads into the existing orgInfo object rather than a new one. If
					// getOrgInfoList has already put this object in orgInfoList, that entry sees
					// the new data too.
					case "orginfo":
						orgInfo.readFromXml(xpp, "orgInfo");
						setOrgInfo(orgInfo);
						break;
					// Replaces the list contents. The separate orgInfo field is left as it was.
					case "orginfolist":
						setOrgInfoList(XmlParserUtil.parseList(xpp, "OrganizationInfo", "orgInfoList", OrganizationInfo.class).getItems());
						break;
					case "isdxrappointment":
						isDxrAppointment = Boolean.valueOf(xpp.nextText());
						break;
					case "referenceid":
						setReferenceId(xpp.nextText());
						break;
					case "visitcategory":
						setVisitCategory(VisitCategory.valueOf(Integer.parseInt(xpp.nextText())));
						break;
					// Reads into the existing location object, which the field initializer
					// guarantees is non-null.
					case "location":
						location.readFromXml(xpp, "location");
						break;
					// Replaces the list reference rather than its contents. getSurgicalCases
					// re-creates the list if this leaves it null.
					case "cases":
						surgicalCases = XmlParserUtil.parseList(xpp, "SurgicalCase", "Cases", SurgicalCase.class).getItems();
						break;
					case "isnotviewed":
						setIsNotViewed(Boolean.valueOf(xpp.nextText()));
						break;
					case "iscanceled":
						setIsCanceled(Boolean.valueOf(xpp.nextText()));
						break;
					case "isnoshow":
						setIsNoShow(Boolean.valueOf(xpp.nextText()));
						break;
					case "leftwithoutseen":
						setLeftWithoutSeen(Boolean.valueOf(xpp.nextText()));
						break;
					case "primaryprocedurename":
						primaryProcedureName = xpp.nextText();
						break;
					case "procedurecount":
						procedureCount = Integer.valueOf(xpp.nextText());
						break;
					case "hasmoavs":
						setHasMoavs(Boolean.valueOf(xpp.nextText()));
						break;
					case "avstype":
						setAvsType(AvsType.valueOf(Integer.parseInt(xpp.nextText())));
						break;
					case "hasnotificationbeensent":
						setHasNotificationBeenSent(Boolean.valueOf(xpp.nextText()));
						break;
					case "patientnextstepinstructions":
						setPatientNextStepInstructions(xpp.nextText());
						break;
					case "isuserinitiatedarrivalallowed":
						setIsUserInitiatedArrivalAllowed(Boolean.valueOf(xpp.nextText()));
						break;
					case "selfarrivalmechanism":
						setSelfArrivalMechanism(Integer.valueOf(xpp.nextText()));
						break;
					case "ishovpreadmission":
						isHovPreAdmission = Boolean.valueOf(xpp.nextText());
						break;
					case "shouldhidevisittime":
						shouldHideVisitTime = Boolean.valueOf(xpp.nextText());
						break;
					default:
						break;
				}
			}
			eventType = xpp.next();
		}
	}

	/**
	 * Returns whether this appointment is user initiated arrival enabled or not
	 *
	 * @return true if the appointment is user initiated arrival enabled
	 */
	public boolean isUserInitiatedArrivalAllowed()
	{
		return isUserInitiatedArrivalAllowed;
	}

	public boolean shouldHideVisitTime()
	{
		return shouldHideVisitTime;
	}

	/**
	 * Appointments with different non-blank org IDs are never equal. After that check, CSNs are
	 * compared when both are present, then date texts when both are present. Otherwise the two are
	 * equal only if both date texts are null.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null)
		{
			return false;
		}
		if (!(o instanceof Appointment))
		{
			return false;
		}
		Appointment other = (Appointment) o;
		String otherCsn = other.getCsn();
		String otherDateText = other.getDateText();
		String otherOrgId = null;
		// The other side's org ID comes from its primary org info. This side's comes from the
		// orgInfo field.
		if (other.getPrimaryOrgInfo() != null)
		{
			otherOrgId = other.getPrimaryOrgInfo().getOrgId();
		}
		// Appointments from different organizations are never equal
		if (orgInfo != null && orgInfo.getOrgId() != null && !StringUtils.isBlankText(orgInfo.getOrgId())
				&& !StringUtils.isBlankText(otherOrgId) && !orgInfo.getOrgId().equals(otherOrgId))
		{
			return false;
		}
		if (otherCsn != null && csn != null)
		{
			return otherCsn.equals(csn);
		}
		if (otherDateText != null && dateText != null)
		{
			return otherDateText.equals(dateText);
		}
		return otherDateText == null && dateText == null;
	}

	@Override
	public int hashCode()
	{
		return 31 + (dateText == null ? 0 : dateText.hashCode());
	}

	/////////////////////////////////////////////////////////////////////////////
	// Parcelable methods
	/////////////////////////////////////////////////////////////////////////////
	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>()
	{
		public Appointment createFromParcel(Parcel in)
		{
			return new Appointment(in);
		}

		public Appointment[] newArray(int size)
		{
			return new Appointment[size];
		}
	};

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Any field added, removed or
	 * moved there must change here at the same position, or every later read picks up the wrong
	 * bytes.
	 */
	public Appointment(Parcel in)
	{
		// Component appointments are read through this class's own CREATOR, so nested components
		// recurse through this constructor.
		in.readTypedList(componentAppointments, CREATOR);
		dateText = in.readString();
		csn = in.readString();
		// The final category field must be assigned in every constructor. Here it comes from the
		// parcel instead of being created.
		category = in.readParcelable(Category.class.getClassLoader());
		name = in.readString();
		primaryProvider = in.readParcelable(Provider.class.getClassLoader());
		primaryDepartment = in.readParcelable(Department.class.getClassLoader());
		in.readTypedList(historyQuestionnaires, HistoryQuestionnaire.CREATOR);
		in.readTypedList(questionnaires, Questionnaire.CREATOR);
		in.readTypedList(eCheckInSteps, ECheckInStep.CREATOR);
		// A null status is written as an empty string, which valueOf rejects. This catch is what
		// restores null.
		try
		{
			confirmStatus = AppointmentConfirmStatus.valueOf(in.readString());
		}
		catch (IllegalArgumentException exception)
		{
			confirmStatus = null;
		}
		patientInstructions = in.readString();
		htmlPatientInstructions = in.readString();
		surgeryTimeOfDay = in.readString();
		// The length must match the 33 flags written by writeToParcel, because readBooleanArray
		// expects the same length. A new flag means growing both arrays and appending at the same
		// index in each.
		boolean[] arr = new boolean[33];
		in.readBooleanArray(arr);
		isTimeNull = arr[0];
		cancelRequestAllowed = arr[1];
		canCancelDirectAllowed = arr[2];
		cancelRequestSent = arr[3];
		isSurgery = arr[4];
		// index 5 is unused
		isClinicalInformationAvailable = arr[6];
		isTelemedicine = arr[7];
		canJoinVideoVisit = arr[8];
		isTimeTbd = arr[9];
		canAddToWaitlist = arr[10];
		hasPdfSnapshot = arr[11];
		canDisplayDuration = arr[12];
		isOnWaitList = arr[13];
		areAdditionalStepsRequired = arr[14];
		canReschedule = arr[15];
		isReadOnly = arr[16];
		hasPvg = arr[17];
		isInHomeVisit = arr[18];
		isOnDemand = arr[19];
		isNotViewed = arr[20];
		isCanceled = arr[21];
		isNoShow = arr[22];
		leftWithoutSeen = arr[23];
		hasMoavs = arr[24];
		isDxrAppointment = arr[25];
		isClinicalNoteAvailable = arr[26];
		isEVisit = arr[27];
		showOnlyArrivalTime = arr[28];
		isUserInitiatedArrivalAllowed = arr[29];
		hasNotificationBeenSent = arr[30];
		isHovPreAdmission = arr[31];
		shouldHideVisitTime = arr[32];

		// A null date is written as -1, and only positive values are turned back into a Date. A
		// time at or before the epoch therefore also comes back as null.
		long dateInLongFormat = in.readLong();
		if (dateInLongFormat > 0)
		{
			date = new Date(dateInLongFormat);
		}

		dateInLongFormat = in.readLong();
		if (dateInLongFormat > 0)
		{
			dischargeDate = new Date(dateInLongFormat);
		}

		copay = in.readParcelable(Copay.class.getClassLoader());
		deptTimeZone = in.readString();

		in.readTypedList(providers, Provider.CREATOR);

		waitListEntry = in.readParcelable(WaitListEntry.class.getClassLoader());

		// The status is stored by its numeric value. An unrecognized value reads back as Unknown.
		eCheckInStatus = ECheckInStatus.valueOf(in.readInt());

		dateInLongFormat = in.readLong();
		if (dateInLongFormat > 0)
		{
			arrivalDateTime = new Date(dateInLongFormat);
		}

		dateInLongFormat = in.readLong();
		if (dateInLongFormat > 0)
		{
			arrivalWindowStart = new Date(dateInLongFormat);
		}

		dateInLongFormat = in.readLong();
		if (dateInLongFormat > 0)
		{
			arrivalWindowEnd = new Date(dateInLongFormat);
		}

		// The length is written before the bytes so the array can be sized here, since
		// readByteArray needs an array of exactly that size. A null barcode is written with length
		// 0 and comes back as an empty array, not null.
		int length = in.readInt();
		barcodeBytes = new byte[length];
		in.readByteArray(barcodeBytes);

		durationMinutes = in.readInt();
		earlyArrivalReason = in.readString();
		barcodeKey = in.readString();
		cannotJoinReason = InitVideoResponse.TelemedicineCannotJoinReason.getEnum(in.readInt());
		vendorId = in.readInt();
		fdiId = in.readString();
		waitingRoomFdiId = in.readString();
		earlyStartDuration = in.readInt();
		orgInfo = in.readParcelable(OrganizationInfo.class.getClassLoader());
		in.readTypedList(orgInfoList, OrganizationInfo.CREATOR);
		referenceId = in.readString();
		// VisitCategory and AvsType travel as their numeric values. Changing a value's number
		// changes what older parcelled data maps to, while reordering declarations does not.
		visitCategory = VisitCategory.valueOf(in.readInt());
		location = in.readParcelable(AppointmentLocation.class.getClassLoader());
		avsType = AvsType.valueOf(in.readInt());
		eVisit = in.readParcelable(EVisit.class.getClassLoader());
		patientNextStepInstructions = in.readString();
		selfArrivalMechanism = in.readInt();
	}

	/**
	 * The write order is the read order of Appointment(Parcel). Keep both in step, and append new
	 * fields at the end of both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeTypedList(componentAppointments);
		dest.writeString(dateText);
		dest.writeString(csn);
		dest.writeParcelable(category, flags);
		dest.writeString(name);
		dest.writeParcelable(primaryProvider, flags);
		dest.writeParcelable(primaryDepartment, flags);
		dest.writeTypedList(historyQuestionnaires);
		dest.writeTypedList(questionnaires);
		dest.writeTypedList(eCheckInSteps);
		// The enum name is written, not its numeric code, so Appointment(Parcel) reads it back
		// with valueOf. An empty string stands for null.
		dest.writeString(confirmStatus == null ? "" : confirmStatus.name());
		dest.writeString(patientInstructions);
		dest.writeString(htmlPatientInstructions);
		dest.writeString(surgeryTimeOfDay);
		// Each index here is read back by position in Appointment(Parcel), so flags must not be
		// reordered.
		dest.writeBooleanArray(
				new boolean[]
						{
								isTimeNull,
								cancelRequestAllowed,
								canCancelDirectAllowed,
								cancelRequestSent,
								isSurgery,
								false, // unused slot
								isClinicalInformationAvailable,
								isTelemedicine,
								canJoinVideoVisit,
								isTimeTbd,
								canAddToWaitlist,
								hasPdfSnapshot,
								canDisplayDuration,
								isOnWaitList,
								areAdditionalStepsRequired,
								canReschedule,
								isReadOnly,
								hasPvg,
								isInHomeVisit,
								isOnDemand,
								isNotViewed,
								isCanceled,
								isNoShow,
								leftWithoutSeen,
								hasMoavs,
								isDxrAppointment,
								isClinicalNoteAvailable,
								isEVisit,
								showOnlyArrivalTime,
								isUserInitiatedArrivalAllowed,
								hasNotificationBeenSent,
								isHovPreAdmission,
								shouldHideVisitTime
						}
		);
		dest.writeLong(date == null ? -1 : date.getTime());
		dest.writeLong(dischargeDate == null ? -1 : dischargeDate.getTime());
		dest.writeParcelable(copay, flags);
		dest.writeString(deptTimeZone);
		dest.writeTypedList(providers);
		dest.writeParcelable(waitListEntry, flags);
		dest.writeInt(eCheckInStatus.getValue());
		dest.writeLong(arrivalDateTime == null ? -1 : arrivalDateTime.getTime());
		dest.writeLong(arrivalWindowStart == null ? -1 : arrivalWindowStart.getTime());
		dest.writeLong(arrivalWindowEnd == null ? -1 : arrivalWindowEnd.getTime());
		// The length goes first so the reader can allocate the array before calling readByteArray.
		dest.writeInt(barcodeBytes == null ? 0 : barcodeBytes.length);
		dest.writeByteArray(barcodeBytes == null ? new byte[0] : barcodeBytes);
		dest.writeInt(durationMinutes);
		dest.writeString(earlyArrivalReason);
		dest.writeString(barcodeKey);
		dest.writeInt(cannotJoinReason.getValue());
		dest.writeInt(vendorId);
		dest.writeString(fdiId);
		dest.writeString(waitingRoomFdiId);
		dest.writeInt(earlyStartDuration);
		dest.writeParcelable(orgInfo, flags);
		dest.writeTypedList(orgInfoList);
		dest.writeString(referenceId);
		dest.writeInt(visitCategory.getValue());
		dest.writeParcelable(location, flags);
		dest.writeInt(avsType.getValue());
		dest.writeParcelable(eVisit, flags);
		dest.writeString(patientNextStepInstructions);
		dest.writeInt(selfArrivalMechanism);
	}

	public boolean hasMultipleComponents()
	{
		return getComponentAppointments().size() > 1;
	}

	/**
	 * Admission visits are the upcoming and past hospital stays plus upcoming labor and delivery.
	 */
	public boolean isAdmissionVisit()
	{
		return visitCategory == VisitCategory.UpcomingAdmission
				|| visitCategory == VisitCategory.UpcomingLD
				|| visitCategory == VisitCategory.PastAdmission;
	}

	public boolean hasFdiId()
	{
		return !StringUtils.isBlankText(fdiId);
	}

	public boolean hasSurgeryTime()
	{
		return !StringUtils.isBlankText(surgeryTimeOfDay);
	}

	public boolean hasWaitingRoomFdiId()
	{
		return !StringUtils.isBlankText(waitingRoomFdiId);
	}

	@SuppressWarnings("WeakerAccess")
	public boolean isOrgInfoAvailable()
	{
		return orgInfo != null && orgInfo.isAvailable();
	}

	@SuppressWarnings("WeakerAccess")
	public String getBarcodeKey()
	{
		return barcodeKey;
	}

	public String getEarlyArrivalReason()
	{
		return earlyArrivalReason;
	}

	public Date getArrivalDateTime()
	{
		return arrivalDateTime;
	}

	/**
	 * Remote visits are shown in the device's zone. In-person visits are shown in the
	 * appointment's zone.
	 */
	public TimeZone getDisplayTimeZone()
	{
		if (isRemoteVisit())
		{
			//return system timezone for local timezone display
			return TimeZone.getDefault();
		}
		else
		{
			//return appointment timezone for display in department's timezone
			TimeZone timeZone = getAppointmentTimeZone();

			return (timeZone != null) ? timeZone : TimeZone.getDefault();
		}
	}

	public void setOrgInfo(OrganizationInfo orgInfo)
	{
		this.orgInfo = orgInfo;
	}

	/**
	 * Copies into the existing final list, so references handed out by getOrgInfoList stay valid.
	 */
	public void setOrgInfoList(List<OrganizationInfo> orgInfoList)
	{
		this.orgInfoList.clear();
		this.orgInfoList.addAll(orgInfoList);
	}

	public VisitCategory getVisitCategory()
	{
		return visitCategory;
	}

	/**
	 * Sets a new value for visit category
	 *
	 * @param visitCategory The {@link VisitCategory}
	 */
	public void setVisitCategory(VisitCategory visitCategory)
	{
		this.visitCategory = visitCategory;
	}

	public void setHasMoavs(boolean hasMoavs)
	{
		this.hasMoavs = hasMoavs;
	}

	public AppointmentLocation getLocation()
	{
		return location;
	}

	public boolean isHasMoavs()
	{
		return hasMoavs;
	}

	public void setAvsType(AvsType avsType)
	{
		this.avsType = avsType;
	}

	public AvsType getAvsType()
	{
		return avsType;
	}

	public String getReferenceId()
	{
		return referenceId;
	}

	public void setReferenceId(String referenceId)
	{
		this.referenceId = referenceId;
	}

	/**
	 * Gets a patient's next step instructions, if any.
	 *
	 * @return A patient's next step instructions, if any.
	 */
	public String getPatientNextStepInstructions()
	{
		return patientNextStepInstructions;
	}

	/**
	 * Sets patient's next step instructions.
	 *
	 * @param patientNextStepInstructions New patient's next step instructions.
	 */
	public void setPatientNextStepInstructions(String patientNextStepInstructions)
	{
		this.patientNextStepInstructions = patientNextStepInstructions;
	}

	/**
	 * Sets whether the user may indicate their arrival.
	 *
	 * @param userInitiatedArrivalAllowed {@code true} if the user may indicate they've arrived;
	 *                                    {@code false} otherwise
	 */
	public void setIsUserInitiatedArrivalAllowed(boolean userInitiatedArrivalAllowed)
	{
		this.isUserInitiatedArrivalAllowed = userInitiatedArrivalAllowed;
	}

	/**
	 * Gets a value indicating whether a notification has been sent for the appointment.
	 *
	 * @return {@code true} if a notification has been sent; {@code false} otherwise.
	 */
	public boolean hasNotificationBeenSent()
	{
		return hasNotificationBeenSent;
	}

	/**
	 * Sets whether the appointment has had a notification sent.
	 *
	 * @param notificationBeenSent {@code true} if appointment has been notified; otherwise, {@code false}.
	 */
	public void setHasNotificationBeenSent(boolean notificationBeenSent)
	{
		this.hasNotificationBeenSent = notificationBeenSent;
	}

	/**
	 * Returns the self arrival mechanism for the appointment
	 *
	 * @return the self arrival mechanism for the appointment
	 */
	public int getSelfArrivalMechanism()
	{
		return selfArrivalMechanism;
	}

	/**
	 * Sets the self arrival mechanism for the appointment
	 *
	 * @param selfArrivalMechanism the self arrival mechanism
	 */
	public void setSelfArrivalMechanism(int selfArrivalMechanism)
	{
		this.selfArrivalMechanism = selfArrivalMechanism;
	}

	/**
	 * Possible enumeration for the check-in statuses.
	 */
	public enum ECheckInStatus
	{
		/**
		 * Unknown
		 */
		Unknown(-1),
		/**
		 * Not Offered.
		 */
		NotOffered(1),
		/**
		 * Not Yet Available
		 */
		NotYetAvailable(2),
		/**
		 * Not Started
		 */
		NotStarted(3),
		/**
		 * In Progress
		 */
		InProgress(4),
		/**
		 * Completed
		 */
		Completed(5),
		/**
		 * Not Needed.
		 */
		NotNeeded(6);

		private int value;

		ECheckInStatus(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		/**
		 * Maps a server or parcel code to its status. Unmatched codes give Unknown rather than
		 * throwing.
		 */
		public static ECheckInStatus valueOf(int value)
		{
			ECheckInStatus[] values = ECheckInStatus.values();
			for (ECheckInStatus status : values)
			{
				if (status.getValue() == value)
				{
					return status;
				}
			}
			return ECheckInStatus.Unknown;
		}
	}

	/**
	 * Possible enumeration for the appointment confirmation status.
	 */
	public enum AppointmentConfirmStatus
	{
		Unconfirmed(0), Confirmed(1), CannotBeConfirmed(2);

		/**
		 * The int argument is not stored. Parcels use name(), and the server text is mapped in
		 * getEnum.
		 */
		private AppointmentConfirmStatus(int value)
		{

		}

		/**
		 * Returns the enum representation of this {@link AppointmentConfirmStatus}.
		 *
		 * @param value The string representation to convert into the enum value.
		 * @return The enum representation of this {@link AppointmentConfirmStatus}.
		 */
		public static AppointmentConfirmStatus getEnum(String value)
		{
			// Null, empty, "0" and "3" all mean Unconfirmed. Any other text gives null, which the
			// parcel stores as an empty string.
			if (StringUtil.isNullOrEmpty(value) || value.equals("0"))
			{
				return Unconfirmed;
			}
			else if (value.equals("1"))
			{
				return Confirmed;
			}
			else if (value.equals("2"))
			{
				return CannotBeConfirmed;
			}
			else if (value.equals("3"))
			{
				return Unconfirmed;
			}

			return null;
		}
	}

	/**
	 * Possible categories of a visit.
	 */
	public enum VisitCategory
	{
		Unknown(0),
		UpcomingAppointment(1),
		UpcomingSurgery(2),
		PastAppointment(3),
		PastAdmission(4),
		PastED(5),
		PastSurgery(6),
		UpcomingAdmission(7),
		UpcomingLD(8),
		UpcomingED(9);

		private int _value;

		VisitCategory(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}

		/**
		 * Unmatched codes give Unknown. isSurgery then falls back to the parsed flag.
		 */
		public static VisitCategory valueOf(int value)
		{
			VisitCategory[] vals = VisitCategory.values();
			for (VisitCategory val : vals)
			{
				if (val._value == value)
					return val;
			}
			return Unknown;
		}
	}

	/**
	 * Possible arrival statuses of an appointment.
	 */
	@SuppressWarnings("unused")
	public enum ArrivalStatus
	{
		DEFAULT(0),
		SIGNEDIN(1),
		CHECKEDIN(2);

		private int _value;

		ArrivalStatus(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}

		/**
		 * Unmatched codes give DEFAULT.
		 */
		public static ArrivalStatus valueOf(int value)
		{
			ArrivalStatus[] vals = ArrivalStatus.values();
			for (ArrivalStatus val : vals)
			{
				if (val.getValue() == value)
					return val;
			}
			return DEFAULT;
		}
	}

	/**
	 * Possible AVS types.
	 */
	public enum AvsType
	{
		Unknown(0),
		Native(1),
		MobileOptimized(2),
		SinglePDF(3),
		MultiplePDFs(4);

		private int _value;

		private AvsType(int value)
		{
			_value = value;
		}

		public int getValue()
		{
			return _value;
		}

		/**
		 * Unmatched codes give Unknown.
		 */
		public static AvsType valueOf(int value)
		{
			for (AvsType type : values())
			{
				if (type._value == value)
				{
					return type;
				}
			}
			return AvsType.Unknown;
		}
	}

	public EVisit getEVisit()
	{
		return eVisit;
	}

	public AppointmentTextProvider getPastAdmissionTitle()
	{
		return new AppointmentTextProvider.ResourceTextProvider(R.string.wp_appointment_type_hospital_visit);
	}

}
