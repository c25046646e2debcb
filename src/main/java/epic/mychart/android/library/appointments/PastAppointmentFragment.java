/*
 * Shows the details of one past appointment or hospital admission in a fragment. newInstance
 * stores the appointment as a Parcelable argument, onCreateView finds the views and reads the
 * appointment back, and onViewCreated calls bindData. bindData fills the header texts and then
 * picks one body: a see-website message, a clickable list of AVS PDFs, or the visit sections the
 * appointment names. The section builders all append to m_visitSummaryLayout through
 * addSectionView and addDetailItem and show no-data text for empty content. The host activity must
 * implement ItemSelectionListener, which onAttach enforces and which receives the index of a
 * tapped PDF.
 */
package epic.mychart.android.library.appointments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.appointments.Models.Appointment;
import epic.mychart.android.library.appointments.Models.AvsPdf;
import epic.mychart.android.library.appointments.Models.PastAppointment;
import epic.mychart.android.library.appointments.Models.Vitals;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.medications.Medication;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.Provider;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.CompatUtil;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.TemperatureUtil;

import java.util.List;

public class PastAppointmentFragment extends BaseFragment
{
	/**
	 * Read from the fragment arguments in onCreateView; it stays null when the argument is absent,
	 * and then bindData hides the scroll view.
	 */
	private PastAppointment m_appointment;

	private TextView m_visitTypeText;
	private TextView m_dateText;
	private TextView m_providerNameText;
	private TextView m_departmentNameText;
	private NestedScrollView m_scrollView;
	private LinearLayout m_visitSummaryLayout;
	private ImageView m_extIconView;
	private TextView m_extOrgText;

	/**
	 * Inflates a section without attaching it, sets or hides its header and icon, and applies the
	 * theme's header colour. It then appends the section to visitSummaryLayout and returns the
	 * inner container where callers add detail rows.
	 */
	private LinearLayout addSectionView(LayoutInflater inflater, ViewGroup visitSummaryLayout, String headerText, Drawable drawable)
	{
		View sectionView = inflater.inflate(R.layout.wp_apt_past_appointment_section, visitSummaryLayout, false);
		TextView headerView = sectionView.findViewById(R.id.PastAppointment_SectionHeader);

		// AVS PDF rows pass a null header, which hides the header view; a null drawable likewise
		// hides the icon.
		if (headerText != null)
		{
			headerView.setText(headerText);
		}
		else
		{
			headerView.setVisibility(View.GONE);
		}

		ImageView iconView = sectionView.findViewById(R.id.wp_item_image);
		if (drawable != null) {
			iconView.setImageDrawable(drawable);
		} else {
			iconView.setVisibility(View.GONE);
		}

		IPETheme theme = SessionStore.getTheme();
		if (theme != null)
		{
			headerView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
		}

		visitSummaryLayout.addView(sectionView);
		return sectionView.findViewById(R.id.wp_appointment_detail_item_container);
	}

	/**
	 * Receives the position, in the appointment's PDF list, of a tapped AVS PDF row.
	 */
	public interface ItemSelectionListener
	{
		void onItemSelected(int position);
	}

	private ItemSelectionListener listener;

	/**
	 * Creates a PastAppointmentFragment for the given appointment.
	 * @param appt the appointment to show.
	 * @return A new PastAppointmentFragment.
	 */
	public static PastAppointmentFragment newInstance(Appointment appt) {
		Bundle args = new Bundle();
		// onCreateView reads the appointment back under this same key, so the two strings must
		// stay equal.
		args.putParcelable("epic.mychart.android.library.appointments$appointment", appt);

		PastAppointmentFragment fragment = new PastAppointmentFragment();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Adds one section per entry of getSectionTypes, in that order. The inflater comes from the
	 * host activity, so nothing is added while the fragment has no activity.
	 */
	private void addSections()
	{
		Activity activity = getHostActivity();
		if (activity == null)
		{
			return;
		}

		LayoutInflater inflater = activity.getLayoutInflater();
		for(PastAppointment.SectionType sectionType : m_appointment.getSectionTypes())
		{
			switch(sectionType)
			{
				case ReasonForVisit:
					// The plural header form is chosen by item count, so a single reason picks the
					// singular wording and zero or several pick the plural.
					String reasonForVisitHeaderText = getResources().getQuantityString(R.plurals.wp_pastappointment_reasons, m_appointment.getReasonsForVisit().size());
					addListSection(inflater, m_visitSummaryLayout, reasonForVisitHeaderText, m_appointment.getReasonsForVisit());
					break;

				case Diagnosis:
					String diagnosisHeaderText = getResources().getQuantityString(R.plurals.wp_pastappointment_diagnosis, m_appointment.getDiagnoses().size());
					addListSection(inflater, m_visitSummaryLayout, diagnosisHeaderText, m_appointment.getDiagnoses());
					break;

				case PatientInstructions:
					String instructionsHeaderText = getString(R.string.wp_pastappointment_patientinstructions);
					addSection(inflater, m_visitSummaryLayout, instructionsHeaderText, m_appointment.getPatientInstructions());
					break;

				case FollowUp:
					String followUpInstructionsHeaderText = getString(R.string.wp_pastappointment_followupinstructions);
					addSection(inflater, m_visitSummaryLayout, followUpInstructionsHeaderText, m_appointment.getFollowUpInstructions());
					break;

				case Medications:
					String medicationsHeaderText = getResources().getQuantityString(R.plurals.wp_pastappointment_medications, m_appointment.getMedications().size());
					addMedications(inflater, m_visitSummaryLayout, medicationsHeaderText, m_appointment.getMedications());
					break;

				case Vitals:
					// Vitals build their own layout and header, so no header text is passed here.
					addVitals(inflater, m_visitSummaryLayout);
					break;
			}
		}
	}

	private String formatVital(String vital) {
		// A blank reading becomes the no-reading string, so every vitals field shows something.
		return StringUtils.isBlankText(vital) ? getContext().getString(R.string.wp_pastappointment_vital_noreading) : vital;
	}

	private void addVitals(LayoutInflater inflater, ViewGroup visitSummaryLayout)
	{
		Vitals vitals = m_appointment.getVitals();

		// Add Vitals view.
		View vitalsView = inflater.inflate(R.layout.wp_apt_pastappointment_vitals, visitSummaryLayout);
		TextView headerView = vitalsView.findViewById(R.id.wp_appointment_past_vitals_header);
		// The header's plural form follows the count of vitals recorded.
		headerView.setText(getResources().getQuantityString(R.plurals.wp_pastappointment_vitals, vitals.getCount()));

		TextView noVitalDataText = vitalsView.findViewById(R.id.PastAppointment_VitalsNoData);
		View vitalDataView = vitalsView.findViewById(R.id.PastAppointment_Vitals);
		TextView vitalBPText = vitalsView.findViewById(R.id.PastAppointment_BPText);
		TextView vitalPulseText = vitalsView.findViewById(R.id.PastAppointment_PulseText);
		TextView vitalTempText = vitalsView.findViewById(R.id.PastAppointment_TempText);
		TextView vitalRespirationText = vitalsView.findViewById(R.id.PastAppointment_RespirationText);
		TextView vitalHeightText = vitalsView.findViewById(R.id.PastAppointment_HeightText);
		TextView vitalWeightText = vitalsView.findViewById(R.id.PastAppointment_WeightText);

		// If we have vitals, show them.  Otherwise, show the no vitals data text.
		if (vitals.hasData())
		{
			noVitalDataText.setVisibility(View.GONE);
			vitalDataView.setVisibility(View.VISIBLE);

			vitalBPText.setText(formatVital(vitals.getBloodPressure()));
			vitalPulseText.setText(formatVital(vitals.getPulse()));
			// The temperature is formatted first, so formatVital tests the formatted text for
			// blankness.
			vitalTempText.setText(formatVital(TemperatureUtil.formatTemperature(vitals.getTemperature())));
			vitalRespirationText.setText(formatVital(vitals.getRespiration()));
			vitalHeightText.setText(formatVital(vitals.getHeight()));
			vitalWeightText.setText(formatVital(vitals.getWeight()));
		}
		else
		{
			// Only the data block is hidden here; the no-data text keeps the visibility its layout
			// gives it and is just recoloured.
			vitalDataView.setVisibility(View.GONE);
			noVitalDataText.setTextColor(CompatUtil.getResourceColor(getResources(), R.color.wp_PastAppointments_VitalLabelsTextColor));
		}

		IPETheme theme = SessionStore.getTheme();
		if (theme != null)
		{
			vitalDataView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
			headerView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
		}
	}

	/**
	 * Fills the header fields and then builds the body. onViewCreated calls it after onCreateView
	 * has found the views, and it uses the Context for all formatting.
	 */
	private void bindData()
	{
		Context context = getContext();

		if (m_appointment == null || context == null) {
			m_scrollView.setVisibility(View.GONE);
			return;
		}

		m_scrollView.setVisibility(View.VISIBLE);

		String visitType;
		// Admissions use the admission visit type; every other appointment uses the regular visit
		// type.
		if (m_appointment.isAdmission())
		{
			visitType = m_appointment.getAdmissionVisitType().getDisplayString(context);
		}
		else
		{
			visitType = m_appointment.getVisitType().getDisplayString(context);
		}
		AppModeUtil.setText(m_visitTypeText, visitType);

		Provider provider = m_appointment.getProvider();
		String providerName = "";
		if (provider != null)
		{
			providerName = provider.getName();
		}
		AppModeUtil.setText(m_providerNameText, providerName);

		String departmentName = "";
		// For an admission the department comes from the appointment itself; otherwise it comes
		// from the provider, and with no provider it stays empty.
		if (m_appointment.isAdmission())
		{
			departmentName = m_appointment.getDepartmentName();
		}
		else if (provider != null)
		{
			departmentName = provider.getDepartmentName();
		}
		AppModeUtil.setText(m_departmentNameText, departmentName);

		String dateString = "";

		// Example: with both dates the text is the admission line, a newline, then the discharge
		// line. With only a discharge date there is no leading newline, because the string is
		// still blank when it is tested.
		if (m_appointment.isAdmission())
		{
			// Add admit date.
			if (m_appointment.getAdmissionDate() != null)
			{
				String admitDateString = DateUtil.formatDate(context, m_appointment.getAdmissionDate(), DateUtil.DateFormatType.LONG);
				dateString += context.getString(R.string.wp_appointment_admission_date_string, admitDateString);
			}

			// Add discharge date.
			if (m_appointment.getDischargeDate() != null)
			{
				// If we have admit date and discharge date, separate them by a newline.
				if (!StringUtils.isBlankText(dateString))
				{
					dateString += "\n";
				}

				String dischargeDateString = DateUtil.formatDate(context, m_appointment.getDischargeDate(), DateUtil.DateFormatType.LONG);
				dateString += context.getString(R.string.wp_appointment_discharged_date_string, dischargeDateString);
			}
		}
		else
		{
			// Date-only appointments show the long date; all others show the medium date and time.
			dateString = DateUtil.formatDate(context,m_appointment.getDate(), m_appointment.isDateOnly()? DateUtil.DateFormatType.LONG : DateUtil.DateFormatType.MEDIUM_DATE_AND_TIME);
		}

		AppModeUtil.setText(m_dateText, dateString);

		// The external organization list shows only when the H2G feature is on and the
		// appointment's organization is external. A null organization list leaves the icon and
		// text in their current visibility.
		if (Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED) && m_appointment.getOrganization().isExternal())
		{
			List<OrganizationInfo> organizationInfos = m_appointment.getOrganizations();
			if (organizationInfos != null)
			{
				m_extIconView.setVisibility(View.VISIBLE);
				m_extOrgText.setVisibility(View.VISIBLE);

				StringBuilder stringBuilder = new StringBuilder();
				// Joins the organization names with newlines and adds none after the last one.
				for (int i = 0; i < organizationInfos.size(); i++)
				{
					stringBuilder.append(organizationInfos.get(i).getOrganizationName());
					if (i != (organizationInfos.size() - 1))
					{
						stringBuilder.append("\n");
					}
				}
				m_extOrgText.setText(stringBuilder.toString());

				CommunityUtil.setExternalIcon(getContext(), m_appointment.getOrganization(), m_extIconView);
			}
		}
		else
		{
			m_extIconView.setVisibility(View.GONE);
			m_extOrgText.setVisibility(View.GONE);
		}

		IPETheme theme = SessionStore.getTheme();
		if (theme != null) {
			m_visitTypeText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
			m_providerNameText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
		}

		// Without displayable content, point to the website; otherwise prefer AVS PDFs over the visit sections.
		if (!hasDisplayableContent(m_appointment))
		{
			// There's no notes, so show the see website message.
			addWebsitePrompt(m_visitSummaryLayout);
		}
		else if (m_appointment.getAvsPdfs() != null && m_appointment.getAvsPdfs().size() > 0)
		{
			// If we have AVS PDFs, add them.
			addAvsPdfs();
		}
		else
		{
			// Reached only when there is displayable content and no AVS PDFs, so PDFs take the
			// place of the visit sections.
			addSections();
		}
	}

	/**
	 * A plain section has no icon, and null is passed as its click listener.
	 */
	private void addSection(LayoutInflater inflater, ViewGroup visitSummaryLayout, String headerText, String detailText)
	{
		addClickableSection(inflater, visitSummaryLayout, headerText, detailText, null, null);
	}

	private void addClickableSection(LayoutInflater inflater, ViewGroup visitSummaryLayout, String headerText, String detailText, Drawable drawable, View.OnClickListener onClickListener)
	{
		// Add Appointment view.
		LinearLayout containerLayout = addSectionView(inflater, visitSummaryLayout, headerText, drawable);
		containerLayout.setOnClickListener(onClickListener);

		// Add Details view.
		addDetailItem(inflater, containerLayout, detailText);
	}

	private void addMedications(LayoutInflater inflater, ViewGroup visitSummaryLayout, String headerText, List<Medication> medList)
	{
		// If this user doesn't have the MEDSREVIEW patient flag, then bail out don't show the section.
		if (!Session.hasPatientFlagAt("MEDSREVIEW", Session.getLocalUserIndex()))
		{
			// Without the MEDSREVIEW flag for the local user the whole medications section is left
			// out, header included.
			return;
		}

		// If we don't have any warning medications, then just pass this off to the normal list.
		if (!hasWarningMedication(medList))
		{
			// With no warning medication the generic list builder is used, which skips blank
			// entries; the warning layout below does not skip them.
			addListSection(inflater, visitSummaryLayout, headerText, medList);
			return;
		}

		// Inflated detached and added once its header text is set.
		View medistView = inflater.inflate(R.layout.wp_apt_past_medications, visitSummaryLayout, false);
		TextView headerView = medistView.findViewById(R.id.PastAppointment_MedicationsHeader);
		headerView.setText(headerText);

		visitSummaryLayout.addView(medistView);

		// Add the warnings holder text.
		TextView warningsHolder = medistView.findViewById(R.id.wp_pastappointment_warningsholder);
		warningsHolder.setText(R.string.wp_pastappointment_duplicatemedswarning);

		LinearLayout containerLayout = medistView.findViewById(R.id.wp_appointment_meds_item_container);
		// A divider goes before every medication but the first, so n medications get n-1 dividers.
		for (int i = 0; i < medList.size(); i++)
		{
			if (i != 0)
			{
				// Only add in the divider if it's not the first item.
				containerLayout.addView(inflater.inflate(R.layout.wp_thin_separator, visitSummaryLayout, false));
			}

			Medication med = medList.get(i);
			String medText = med.toString();
			// A warning medication with empty text falls through to addDetailItem, which shows the
			// no-data string instead of an empty warning row.
			if (med.hasWarning() && medText.length() > 0)
			{
				View warningView = inflater.inflate(R.layout.wp_apt_past_detail_item_warning, containerLayout, false);
				TextView warningText = warningView.findViewById(R.id.wp_PastAppointment_Section_Item_Warning_Text);
				warningText.setText(medText);
				containerLayout.addView(warningView);
			}
			else
			{
				addDetailItem(inflater, containerLayout, medText);
			}
		}

		IPETheme theme = SessionStore.getTheme();
		if (theme != null)
		{
			headerView.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
		}
	}

	/**
	 * Empty detailText shows the no-data string in the muted label colour. detailText must not be
	 * null, since its length is read.
	 */
	private void addDetailItem(LayoutInflater inflater, LinearLayout containerLayout, String detailText)
	{
		// Add Detail view
		TextView detailsView = (TextView)inflater.inflate(R.layout.wp_apt_past_detail_item, containerLayout, false);
		if(detailText.length() > 0)
		{
			detailsView.setText(detailText);
		}
		else
		{
			detailsView.setText(R.string.wp_pastappointment_nodata);
			detailsView.setTextColor(CompatUtil.getResourceColor(getResources(), R.color.wp_PastAppointments_VitalLabelsTextColor));
		}
		containerLayout.addView(detailsView);
	}

	private void addWebsitePrompt(ViewGroup containerView) // TODO - Should this be a sub-type of details view?  A site isn't a detail, but it's sort of acts that way
	{
		Activity activity = getHostActivity();
		if (activity == null)
		{
			return;
		}

		// Reuses the detail-item layout, so the prompt appears as a single detail row; nothing is
		// added while there is no host activity.
		TextView websiteMessageView = (TextView)activity.getLayoutInflater().inflate(R.layout.wp_apt_past_detail_item, containerView, false);
		websiteMessageView.setText(R.string.wp_pastappointment_seewebsite);
		containerView.addView(websiteMessageView);
	}

	/**
	 * True when there is at least one AVS PDF, or when the appointment is not website-only, not
	 * detail-restricted and not an admission. Example: an admission with one PDF counts as
	 * displayable, but an admission with no PDFs does not.
	 */
	private boolean hasDisplayableContent(PastAppointment appointment)
	{
		List<AvsPdf> avsPdfs = appointment.getAvsPdfs();
		return (avsPdfs != null && appointment.getAvsPdfs().size() > 0) ||
			   !(appointment.isWebsiteOnly() || appointment.isDetailRestricted() || appointment.isAdmission());
	}

	/**
	 * Adds one clickable section per PDF, each with no header, labelled by the PDF's toString and
	 * sharing one themed icon drawable.
	 */
	private void addAvsPdfs()
	{
		Activity activity = getHostActivity();
		if (activity == null)
		{
			return;
		}

		Drawable documentDrawable = ContextCompat.getDrawable(getHostActivity(), R.drawable.wp_icon_statements);
		// Tints the shared drawable once, so every PDF row's icon takes the theme colour.
		UiThemeUtils.tintDrawableWithTheme(getContext(), documentDrawable);

		LayoutInflater inflater = activity.getLayoutInflater();
		List<AvsPdf> avsPdfs = m_appointment.getAvsPdfs();

		for (int i = 0; i < avsPdfs.size(); i++)
		{
			AvsPdf avsPdf = avsPdfs.get(i);

			// A final copy lets each anonymous listener capture its own iteration's index, so a
			// tap reports that PDF's position.
			final int index = i;

			addClickableSection(inflater, m_visitSummaryLayout, null, avsPdf.toString(), documentDrawable, new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					listener.onItemSelected(index);
				}
			});
		}
	}

	/**
	 * Returns true at the first medication with a warning; an empty list returns false.
	 */
	private boolean hasWarningMedication(List<Medication> medList)
	{
		for (Medication med : medList)
		{
			if (med.hasWarning())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Skips blank entries and puts dividers only between added items. Example: A, blank, B gives
	 * A, divider, B; a list of only blank entries, or an empty list, gives one no-data row.
	 */
	private void addListSection(LayoutInflater inflater, ViewGroup visitSummaryLayout, String headerText, List<?> list)
	{
		LinearLayout containerLayout = addSectionView(inflater, visitSummaryLayout, headerText, null);

		// If we have issues to add, then add them, otherwise, add no data text.
		int dataCount = list.size();
		if (dataCount > 0)
		{
			int addedCount = 0;
			for (int i = 0; i < dataCount; i++)
			{
				String detailText = list.get(i).toString();
				if(StringUtils.isBlankText(detailText))
				{
					continue;
				}

				if (addedCount != 0)
				{
					// Only add in the divider if it's not the first added item.
					containerLayout.addView(inflater.inflate(R.layout.wp_thin_separator, visitSummaryLayout, false));
				}

				addDetailItem(inflater, containerLayout, detailText);
				addedCount++;
			}

			if (addedCount == 0)
			{
				// Every item was blank, so add in NoData text.
				addDetailItem(inflater, containerLayout, "");
			}
		}
		else
		{
			// No items, so add in NoData text.
			addDetailItem(inflater, containerLayout, "");
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Make sure the parent activity implements the item selection listener.
		if(context instanceof ItemSelectionListener)
		{
			listener = (ItemSelectionListener)context;
		}
		else
		{
			// A host that doesn't implement the listener fails here on attach, before any PDF can
			// be tapped.
			throw new ClassCastException(context.toString() + " must implement " + ItemSelectionListener.class.getName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.wp_apt_avs_notes_fragment, container, false);

		m_scrollView = view.findViewById(R.id.wp_PastAppointment_Parent);
		m_visitTypeText = view.findViewById(R.id.wp_PastAppointment_VisitType);
		m_dateText = view.findViewById(R.id.wp_PastAppointment_Date);
		m_providerNameText = view.findViewById(R.id.wp_PastAppointment_ProviderName);
		m_departmentNameText = view.findViewById(R.id.wp_PastAppointment_DepartmentName);
		m_visitSummaryLayout = view.findViewById(R.id.wp_PastAppointment_VisitSummary);
		m_extIconView = view.findViewById(R.id.wp_PastAppointment_ExtIcon);
		m_extOrgText = view.findViewById(R.id.wp_PastAppointment_ExtOrg);

		// Missing arguments or a missing key leave m_appointment null, which bindData handles by
		// hiding the content.
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("epic.mychart.android.library.appointments$appointment"))
		{
			m_appointment = bundle.getParcelable("epic.mychart.android.library.appointments$appointment");
		}

		IPETheme theme = SessionStore.getTheme();
		if (theme != null)
		{
			// The theme's background colour goes on both the root and the scroll view.
			view.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
			m_scrollView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
		}

		return view;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Drops the reference to the host activity taken in onAttach.
		listener = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// By this point onCreateView has found every view and read the appointment, and each call
		// appends its sections to m_visitSummaryLayout.
		bindData();
	}
}
