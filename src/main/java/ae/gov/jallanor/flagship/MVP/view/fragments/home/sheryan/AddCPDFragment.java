/*
 * A form for claiming CPD points against a professional license. When the activity is created it
 * asks the presenter for an application reference number. It then loads activity types, topics,
 * accreditation bodies, activity names, providers and countries one after another through
 * onLookupItemsLoaded, and finishes with professional master data that sets the category label.
 * Focusing a lookup field opens an overlay chooser or date picker, and the chosen index is kept in
 * the field's tag so the submission can read it back. The chosen activity type sets the provider
 * mode, which switches between URL and organization entry and hides or shows city and country.
 * Submitting validates the form and sends a hand-built single-quoted JSON string to the presenter,
 * whose callbacks show the result.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.model.DocumentDetails;
import ae.gov.jallanor.flagship.MVP.model.FTLCategory;
import ae.gov.jallanor.flagship.MVP.model.FilterCategory;
import ae.gov.jallanor.flagship.MVP.model.FilterItem;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.RetrieveCpdPoints;
import ae.gov.jallanor.flagship.MVP.model.SheryanLookUpItem;
import ae.gov.jallanor.flagship.MVP.model.happiness.Transaction;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.CalendarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.AddCpdPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddCPDFragment extends ToolBarFragment implements View.OnFocusChangeListener {

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.categoryValueTextView)
    TextView categoryValueTextView;

    @BindView(R.id.licenseClaimingAgainstValueTextView)
    TextView licenseClaimingAgainstValueTextView;

    @BindView(R.id.activityTypeEditText)
    EditText activityTypeEditText;

    @BindView(R.id.activityTypeOtherEditText)
    EditText activityTypeOtherEditText;

    @BindView(R.id.activityTypeOtherText)
    TextView activityTypeOtherTextView;

    @BindView(R.id.activityNameEditText)
    EditText activityNameEditText;

    @BindView(R.id.topicEditText)
    EditText topicEditText;

    @BindView(R.id.dateEditText)
    EditText dateEditText;

    @BindView(R.id.providerTitleTextView)
    TextView providerTitleTextView;

    @BindView(R.id.providerUrlEditText)
    EditText providerUrlEditText;

    @BindView(R.id.cityTitleTextView)
    TextView cityTitleTextView;

    @BindView(R.id.cityEditText)
    EditText cityEditText;

    @BindView(R.id.countryTitleTextView)
    TextView countryTitleTextView;

    @BindView(R.id.countryEditText)
    EditText countryEditText;

    @BindView(R.id.accreditationEditText)
    EditText accreditationEditText;

    @BindView(R.id.cpdPointsEditText)
    EditText cpdPointsEditText;

    @BindView(R.id.uploadButton)
    Button uploadButton;

    @BindView(R.id.checkbox)
    public CheckBox checkbox;

    @BindView(R.id.termsTextView)
    public TextView termsTextView;

    /**
     * Each lookup list starts empty and is replaced as a whole by onLookupItemsLoaded. A field's
     * tag holds an index into its matching list, so the list must stay the same between a
     * selection and the submission.
     */
    private ArrayList<SheryanLookUpItem> activityTypes = new ArrayList<>();
    private ArrayList<SheryanLookUpItem> topics = new ArrayList<>();
    private ArrayList<SheryanLookUpItem> accreditationBodies = new ArrayList<>();
    private ArrayList<SheryanLookUpItem> activityNames = new ArrayList<>();
    private ArrayList<SheryanLookUpItem> providers = new ArrayList<>();
    private ArrayList<SheryanLookUpItem> countries = new ArrayList<>();

    /**
     * The presenter is built with this fragment and answers through the public callback methods
     * further down.
     */
    AddCpdPresenter presenter = new AddCpdPresenter(this);

    /**
     * This same list object is handed to the upload overlay. Its size drives the upload button
     * label and the document check in validateForm, and the submission uses only the first entry's
     * id.
     */
    private ArrayList<DocumentDetails> documents = new ArrayList<>();
    /**
     * Stays null until onReferenceNumberGenerated succeeds. The upload overlay, the submission
     * JSON, the success message and buildTransaction all read it.
     */
    String referenceNumber = null;
    /**
     * Holds one of three modes: providerActivityCode, otherActivityCode, or emptyValue for every
     * other activity type. applyProviderType maps the chosen key to one of these.
     */
    String providerType = emptyValue;

    public static String countryLookupKey = "country";
    public static String emptyValue = "";

    /**
     * Activity type keys that change the form: the provider code turns the provider field into a
     * URL entry and hides city and country, and the other code shows the free-text "other"
     * activity field.
     */
    public static String providerActivityCode = "CPDACT02";
    public static String otherActivityCode = "CPDACT14";



    /**
     * Lookup keys passed to the presenter. onLookupItemsLoaded compares the returned key against
     * these to tell which list arrived.
     */
    public static String activityTypeKey = "CPD_Activity_Type";
    public static String topicKey = "CPD_Topic";
    public static String accreditationKey = "CPD_Accreditation_Body";
    public static String activityNameKey = "activity_name";
    public static String providerKey = "provider";

    /**
     * The claim context set by newInstance. Its category name, license details and expiry date are
     * used both for display and in the submission JSON.
     */
    RetrieveCpdPoints cpdPoints;

    /**
     * cpdPoints is assigned straight to the field, and only param2 goes into the arguments bundle.
     */
    public static AddCPDFragment newInstance(RetrieveCpdPoints cpdPoints, String param2) {
        AddCPDFragment fragment = new AddCPDFragment();
        Bundle args = new Bundle();
        fragment.cpdPoints = cpdPoints;
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    //Custom Methods

    private void openLookupFor(EditText editText) {
        // Maps the focused field's id to a chooser header, a lookup list and whether search is
        // allowed. The date field opens the date picker instead, and any other id does nothing.
        ArrayList<SheryanLookUpItem> items = new ArrayList<>();
        boolean allowSearch = false;
        String header = "";

        switch (editText.getId()) {
            case R.id.activityTypeEditText:
                header = getString(R.string.cpd_activity_type_title);
                items = activityTypes;
                break;
            case R.id.activityNameEditText:
                header = getString(R.string.cpd_activity_name_title);
                items = activityNames;
                allowSearch = true;
                break;
            case R.id.topicEditText:
                header = getString(R.string.cpd_topic_title);
                items = topics;
                break;
            case R.id.dateEditText:
                openDatePicker("", editText);
                return;
            case R.id.providerUrlEditText:
                header = getString(R.string.cpd_provider_org_title);
                items = providers;
                // In URL mode the provider field is plain text, so no chooser opens.
                // applyProviderType also removes this field's focus listener in that mode, so this
                // return is a second guard.
                if (providerType.equals(providerActivityCode)) {
                    return;
                } else {
                    allowSearch = true;
                }

                break;
            case R.id.accreditationEditText:
                items = accreditationBodies;
                header = getString(R.string.cpd_accreditation_title);
                allowSearch = true;
                break;
            case R.id.countryEditText:
                header = getString(R.string.md_title_country);
                items = countries;
                break;
            default:
                return;
        }

        openLookupChoice(header, items, editText, allowSearch);
    }

    private void applyProviderType(String providerType) {

        // Null and every key other than the two special codes become emptyValue. For example, a
        // topic-like key "X" selected as an activity type puts the form in organization mode
        // without the "other" field.
        if(providerType == null || !(providerType.equals(providerActivityCode) || providerType.equals(otherActivityCode)))
            providerType = emptyValue;

        // The early return compares string references, not content. When it does not return, the
        // provider and "other" text below is cleared.
        if (this.providerType == providerType) {
            return;
        }

        this.providerType = providerType;


        // URL mode: the focus listener and dropdown icon are removed so the field accepts typed
        // text, and city and country are hidden because they are not sent in this mode.
        if (providerType.equals(providerActivityCode)) {
            providerTitleTextView.setText(getString(R.string.cpd_provider_url_title));

            providerUrlEditText.setOnFocusChangeListener(null);
            providerUrlEditText.setCompoundDrawablesRelative(null, null, null, null);

            cityTitleTextView.setVisibility(View.GONE);
            cityEditText.setVisibility(View.GONE);

            countryTitleTextView.setVisibility(View.GONE);
            countryEditText.setVisibility(View.GONE);

        } else {
            // Organization mode and the empty mode both bring back the chooser listener and
            // dropdown icon, and show city and country.
            providerTitleTextView.setText(getString(R.string.cpd_provider_org_title));

            providerUrlEditText.setOnFocusChangeListener(this);
            providerUrlEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_dropdown), null);

            cityTitleTextView.setVisibility(View.VISIBLE);
            cityEditText.setVisibility(View.VISIBLE);

            countryTitleTextView.setVisibility(View.VISIBLE);
            countryEditText.setVisibility(View.VISIBLE);
        }

        if(providerType.equals(otherActivityCode)) {
            activityTypeOtherTextView.setVisibility(View.VISIBLE);
            activityTypeOtherEditText.setVisibility(View.VISIBLE);

        } else {
            activityTypeOtherTextView.setVisibility(View.GONE);
            activityTypeOtherEditText.setVisibility(View.GONE);
        }

        // Clearing both fields after a mode change means a URL typed in one mode is never sent as
        // an organization name in another, and stale "other" text is dropped.
        providerUrlEditText.setText("");
        activityTypeOtherEditText.setText("");

    }


    private void updateUploadButtonText() {

        // For example, one document gives "1 " plus the singular string, three give "3 " plus the
        // plural string, and none shows the optional-upload label.
        if (documents.size() > 0) {
            String attachmentsText = getString(documents.size() > 1 ? R.string.documents : R.string.document_i);
            uploadButton.setText(documents.size() + " " + attachmentsText);
        } else {
            uploadButton.setText(R.string.upload_document_optional);
        }

    }

    private void openDatePicker(String title, final EditText target) {


        // The earliest selectable date is eighteen months back plus one day: the day after the
        // same day of the month eighteen months earlier. If building it fails, futureYear stays
        // null and is passed on as is.
        Date futureYear = null;
        try {
            Date today = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(today);
            cal.add(Calendar.MONTH, -18);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            futureYear = cal.getTime();
        } catch(Exception ex) {

        }


        // The computed bound and today are passed as the picker's range and initial date, so only
        // past dates inside that window are offered.
        CalendarFragment fragment = CalendarFragment.newInstanceWithRange(new Date(), futureYear, new Date());
        fragment.setListener(new CalendarFragment.DateSelectionListener() {
            @Override
            public void onDateSelected(Date date) {

                // The text is stored in "dd MMMM yyyy" with English month names.
                // buildSubmissionJson parses this exact pattern back, so the two must change
                // together.
                target.setText(Utils.DateFormatter.formatDateLocale(date, "dd MMMM yyyy", Locale.ENGLISH));

                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();

            }

            @Override
            public void onCancel() {
                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
            }
        });


        DashboardNavigator.getInstance(getActivity()).showOverlay(fragment);
    }

    private void openLookupChoice(String header, final ArrayList<SheryanLookUpItem> items, final EditText target, boolean allowSearch) {


        // The overlay gets the list object itself. The position it reports is used as an index
        // into that list.
        SheryanLookUpChoiceFragment fragment = SheryanLookUpChoiceFragment.newInstance(header, items, allowSearch);
        fragment.setListener(new SheryanLookUpChoiceFragment.ItemSelectionListener() {
            @Override
            public void onItemSelected(int position, SheryanLookUpItem item) {
                target.setText(item.getDesc());

                // The position is boxed as an Integer tag, and later code reads it back with an
                // (int) cast. A field that was never chosen has a null tag, and that cast throws.
                target.setTag(position);

                // Only the activity type choice changes the provider mode. It reads the key
                // through the tag that was just stored.
                if(target == activityTypeEditText) {
                    applyProviderType(activityTypes.get((int)activityTypeEditText.getTag()).getKey());
                }
            }
        });

        DashboardNavigator.getInstance(getActivity()).showOverlay(fragment);

    }



    private void setupToolbar() {
        // coloredView starts fully tinted. Its alpha is then driven by the scroll listener set up
        // in onActivityCreated.
        applyStyle(ToolBarFragment.STYLE_BACK);
        int ColorID = getResources().getColor(R.color.ToolBarCyanTransparent);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(ColorID));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.cpd_title));
    }


    private String buildSubmissionJson() {
        // Every value starts as an empty string, so anything not reached in the try below is sent
        // as empty rather than left out.
        String activityTypeKey = emptyValue;
        String activityTypeValue = emptyValue;

        String topicKey = emptyValue;
        String topicValue = emptyValue;

        String countryKey = emptyValue;
        String countryValue = emptyValue;

        String accreditation = emptyValue;
        String activityName = emptyValue;
        String providerUrl = emptyValue;
        String provider = emptyValue;

        String city = emptyValue;
        String cpdPoints = emptyValue;

        String attachments = emptyValue;
        String dateCompleted = emptyValue;

        String activityTypeOther = emptyValue;


        // All reads share one try. The first exception (for example, an unset tag on the topic
        // field) skips every later assignment, but the JSON is still built with the values
        // gathered so far.
        try {
            activityTypeKey = activityTypes.get((int) activityTypeEditText.getTag()).getKey();
            activityTypeValue = activityTypes.get((int) activityTypeEditText.getTag()).getDesc();

            activityTypeOther = escapeJsonValue(activityTypeOtherEditText.getText().toString());

            topicKey = topics.get((int) topicEditText.getTag()).getKey();
            topicValue = topics.get((int) topicEditText.getTag()).getDesc();

            accreditation = escapeJsonValue(accreditationEditText.getText().toString());
            activityName = escapeJsonValue(activityNameEditText.getText().toString());

            // Converts the picker text back into a timestamp in "yyyy-MM-dd'T'HH:mm:ss.SSSZ" form,
            // whose zone offset (such as +0400) has no colon until the step further down.
            dateCompleted = Utils.DateFormatter.formatDateLocale(Utils.DateFormatter.parseDateLocale(dateEditText.getText().toString(), "dd MMMM yyyy", Locale.ENGLISH), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

            // The shared provider field fills exactly one of providerUrl or provider, depending on
            // the mode. The other one stays empty.
            if (providerType.equals(providerActivityCode)) {
                providerUrl = escapeJsonValue(providerUrlEditText.getText().toString());
            } else {
                provider = escapeJsonValue(providerUrlEditText.getText().toString());
            }

            // Country is read only outside URL mode, matching the hidden country field in that
            // mode. City is read in every mode.
            if (!providerType.equals(providerActivityCode)) {
                countryKey = countries.get((int) countryEditText.getTag()).getKey();
                countryValue = countries.get((int) countryEditText.getTag()).getDesc();
            }

            city = escapeJsonValue(cityEditText.getText().toString());

            cpdPoints = cpdPointsEditText.getText().toString();

            if (this.documents != null && !this.documents.isEmpty()) {
                // Only the first document's id is sent, wrapped in a single-quoted object under
                // portalPlaceHolder. With no documents the attachments array stays empty.
                attachments = "{'portalPlaceHolder' : '" + this.documents.get(0).getDocumentId() + "'}";
            }

            // Insert a colon into the zone offset (e.g. +0400 -> +04:00)
            if (dateCompleted != null && !dateCompleted.isEmpty()) {
                // The offset's last two characters are taken as minutes. An empty result is left
                // untouched.
                dateCompleted = dateCompleted.substring(0, dateCompleted.length() - 2) + ":" + dateCompleted.substring(dateCompleted.length() - 2);
            }

        } catch (Exception e) {
        }


        String serviceCode = "CPD";
        // The payload is a one-element array built by concatenation with single quotes. Only the
        // free-text fields went through escapeJsonValue, while lookup values, category text and
        // points go in exactly as read.
        String accoutId = SessionManager.getInstance(getActivity()).getUserSheryanId();
        String json = "[{ 'dhaUniqueId': '" + accoutId + "'," +
                " 'applicationType': 'Json', " +
                "'applicationJSON': " +
                "{  'claimCPD': {   'cpdPoints': {    'categoryDetails': {     'name': '" + this.cpdPoints.getCategoryName() + "',     'value': '" + categoryValueTextView.getText().toString() + "'    },    'activityTypeDetails': {     'name': '" + activityTypeKey + "',     'value': '" + activityTypeValue + "'    },    'topicDetails': {     'name': '" + topicKey + "',     'value': '" + topicValue + "'    },    'countryDetails': {     'name': '" + countryKey + "',     'value': '" + countryValue + "'    },    'accreditationBody': '" + accreditation + "',    'attachments': [" + attachments + "],    'activityTypeOther': '" + activityTypeOther + "',    'activityName': '" + activityName + "',    'dateCompleted': '" + dateCompleted + "',    'provider': '" + provider + "',    'providerUrl': '" + providerUrl + "',    'licenseNumber': '" + this.cpdPoints.getFullTimeLicenseDetails().getProfessionalLicenseNumber() + "',    'licenseExpiryDate': '" + this.cpdPoints.getProfessionalLicenseExpiryDate() + "',    'city': '" + city + "',    'cpdPoints': '" + cpdPoints + "'   }  },  'termsAndConditions': {   'isAgreedDetails': {    'name': '3301',    'value': 'Yes'   },   'termsAndConditions': 'You agree to access and use the Site only for lawful purposes. You are solely responsible for the knowledge of and adherence to any and all laws, statutes, rules and regulations pertaining to your use of the Site. By accessing the Site, you agree that you will not:Use the Site to commit a criminal offense or to encourage others to engage in any conduct which would constitute a criminal offense or give rise to civil liability.Post or transmit any discriminatory, libelous, harassing, defamatory, obscene, pornographic or otherwise unlawful content.Use the Site to impersonate other parties or entities.Use the Site to upload any content that contains a software virus, Trojan Horse or any other computer code, files or programs that may alter, damage or interrupt the functionality of the Site or the hardware or software of any other person who accesses the Site.Upload, post, email or otherwise transmit any materials that you do not have a right to transmit under any law or under a contractual relationship.Alter, damage or delete any content posted on the site.Disrupt the normal flow of communication in any way.Claim a relationship with or represent any business, association or other organization with which you are not authorized to claim such a relationship or represent.Post or transmit any unsolicited advertising, promotional materials or other forms of solicitation.Post any material that infringes upon or violates the intellectual property rights of another.Collect or store personal information about others.'  } }, " +
                "'serviceCode': '" + serviceCode + "'," +
                " 'applicationRefNumber': '" + this.referenceNumber + "', " +
                "'channel': 'Mobile Application', " +
                "'serviceName': 'Claim CPD Points', " +
                "'serviceStatus': 'Submitted', " +
                "'processName': 'SUBMIT'" +
                "}]";

        return json;

    }


    private static String escapeJsonValue(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. For example, O'Neil becomes O\'Neil and a line break becomes the two
        // characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private String validateForm() {
        // Returns the first failing check as a message, or null when the form is complete. Field
        // checks run first, then points, documents and the terms box.
        String error = null;

        if (activityTypeEditText.getText().toString().isEmpty()) {
            error = getString(R.string.invalid_field) + " " + getString(R.string.cpd_activity_type_title);
        } else if(providerType.equals(otherActivityCode) && (activityTypeOtherEditText.getText().toString().isEmpty()
        || activityTypeOtherEditText.getText().toString().trim().isEmpty())){
            error = getString(R.string.invalid_field) + " " + getString(R.string.cpd_activity_type_title_other);
        } else if(providerType.equals(otherActivityCode) && (!Utils.matchesPattern(activityTypeOtherEditText.getText().toString(), "[ A-Za-z]{1,240}"))){
                error = String.format(getString(R.string.invalid_input_pattern), getString(R.string.cpd_activity_type_title_other));
        } else if (activityNameEditText.getText().toString().isEmpty()) {
            error = getString(R.string.invalid_field) + " " + getString(R.string.cpd_activity_name_title);
        } else if (topicEditText.getText().toString().isEmpty()) {
            error = getString(R.string.invalid_field) + " " + getString(R.string.cpd_topic_title);
        } else if (dateEditText.getText().toString().isEmpty()) {
            error = getString(R.string.invalid_field) + " " + getString(R.string.lbl_license_exp_date);
        } else if (providerType.equals(providerActivityCode)) {
            String urlStr = providerUrlEditText.getText().toString();
            if(!urlStr.isEmpty() && urlStr.contains(".") && !urlStr.contains("://")) {
                urlStr = "https://" + urlStr;
            }

            boolean isValidURL = false;
            try {
                URL url = new URL(urlStr);
                isValidURL = true;
            } catch (Exception ex) {
            }


            if (urlStr.isEmpty() || !isValidURL) {
                error = getString(R.string.correct_urls);
            }
        } else if(providerUrlEditText.getText().toString().isEmpty() || providerUrlEditText.getText().toString().trim().isEmpty()) {
            error = getString(R.string.invalid_field) + " " + getString(R.string.cpd_provider_org_title);
        }else if(!Utils.matchesPattern(providerUrlEditText.getText().toString(), "[ A-Za-z]{1,240}")) {
            error = String.format(getString(R.string.invalid_input_pattern), getString(R.string.cpd_provider_org_title));
        } else if (countryEditText.getText().toString().isEmpty()) {
            error = getString(R.string.invalid_field) + " " + getString(R.string.md_title_country);
        } else if (cityEditText.getText().toString().isEmpty() || cityEditText.getText().toString().trim().isEmpty()) {
            error = getString(R.string.invalid_field) + " " + getString(R.string.lbl_render_city);
        } else if(!Utils.matchesPattern(cityEditText.getText().toString(), "[ A-Za-z]{1,240}")) {
            error = String.format(getString(R.string.invalid_input_pattern), getString(R.string.lbl_render_city));
        }

        if (error != null) {
            return error;
        }

        // Points are checked only after every field passes.
        String points = cpdPointsEditText.getText().toString();

        double pointsValue = 0;
        int decimalFraction = 0;

        if (!points.isEmpty()) {
            try {
                pointsValue = Double.parseDouble(points);
                // For example, "12.5" gives 12.5 with one decimal place and passes, "12.345" has
                // three places and fails, and "150" is over 100 and fails. "12" has no dot, so
                // index 1 throws, the catch leaves the place count at 0, and it passes.
                decimalFraction = points.split("\\.")[1].length();
            } catch (Exception ex) {

            }

        }

        // A lone "." is rejected explicitly because parseDouble throws on it, which would leave
        // both values at 0.
        if (points.isEmpty() || points.equals(".") || pointsValue > 100 || decimalFraction > 2) {
            error = getString(R.string.invalid_cpd_points);
        } else if (documents.size() == 0) {
            error = getString(R.string.empty_documents);
        } else if (!checkbox.isChecked()) {
            error = getString(R.string.terms_required);
        }


        return error;
    }


    /**
     * An answer that comes once the form has left its activity (recreated on rotation) is
     * dropped, here and in showErrorMessage, onReferenceNumberGenerated and
     * onFilterCategoriesLoaded.
     */
    public void showSubmitSuccess(String message) {
        if (getActivity() == null) return;

        // Hides the loading shown in submitClicked.
        getMainActivity().hideLoading();
        getMainActivity().showAlert(0, getString(R.string.success_title),
                null,
                getString(R.string.marketButtonsSuccessMessage) + "\n" + getString(R.string.lbl_application_ref) + " " + this.referenceNumber, getString(R.string.button_ok_label), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getMainActivity().dismissAlert();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                // Runs only after OK is pressed. It pops back to
                                // SheryanMainFragment, then posts the refresh event, whose
                                // transaction still reads this fragment's reference number.
                                DashboardNavigator.getInstance(getActivity()).exitOnDoubleBack();
                                DashboardNavigator.getInstance(getActivity()).popToTag(SheryanMainFragment.class.getName());
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_SHERYAN_KEY, buildTransaction()));
                            }
                        });

                    }
                });
    }


    public void showErrorMessage(String message) {
        // The activity is checked twice: once before posting to the UI thread and again inside the
        // runnable, since it can detach between posting and running.
        Activity service = getActivity();
        if (service == null) return;
        service.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                getMainActivity().hideLoading();
                getMainActivity().showError(message);
            }
        });
    }


    //Lifecycle methods and overrides

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits for onActivityCreated, when getView already returns the inflated layout.
        ButterKnife.bind(this, getView());

        setupToolbar();

        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
        }

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                float scrollAlpha = 1;

                if (scrollY < 256) {
                    // For example, scrollY 128 gives alpha 0.5. At 256 and beyond the bar stays
                    // fully opaque.
                    scrollAlpha = (float) scrollY / 256f;
                }

                setColoredAlpha(scrollAlpha);
            }
        });


        // Reset so that focus events after a return to this screen open choosers again.
        focusSuppressed = false;
        // The category name is shown first as a fallback. The FTL category value below may replace
        // it, and so may the master-data name in onFilterCategoriesLoaded.
        categoryValueTextView.setText(this.cpdPoints.getCategoryName());

        try {
            if (this.cpdPoints.getProfessionalLicenseExpiryDate() != null && !this.cpdPoints.getProfessionalLicenseExpiryDate().isEmpty()) {
                Utils.DateFormatter formatter = null;
                Date parsed = formatter.parseDate(this.cpdPoints.getProfessionalLicenseExpiryDate(), "yyyy-MM-dd'T'hh:mm:ss.s");
                String formatted = formatter.formatDate(parsed, "yyyy");
                // An expiry year Y produces the label "licenseNumber (Y-1-Y)", naming the year the
                // claim covers.
                int previous =  (Integer.parseInt(formatted) - 1);
                licenseClaimingAgainstValueTextView.setText(this.cpdPoints.getFullTimeLicenseDetails().getProfessionalLicenseNumber() + " (" + previous + "-" + formatted + ")");
            }

            // This sits in the same try as the expiry parsing, so a failure there leaves the
            // category name in place.
            categoryValueTextView.setText(((FTLCategory) this.cpdPoints.getFullTimeLicenseDetails().getFTLCategory().get(0)).getValue());

        } catch (Exception ex) {

        }


        // Each of these fields acts like a button: gaining focus opens its chooser or the date
        // picker through onFocusChange.
        activityTypeEditText.setOnFocusChangeListener(this);
        activityNameEditText.setOnFocusChangeListener(this);
        topicEditText.setOnFocusChangeListener(this);
        dateEditText.setOnFocusChangeListener(this);
        providerUrlEditText.setOnFocusChangeListener(this);
        countryEditText.setOnFocusChangeListener(this);
        accreditationEditText.setOnFocusChangeListener(this);



        // Loading stays visible through the reference request and the whole lookup chain. It is
        // hidden in onFilterCategoriesLoaded or on an error path.
        getMainActivity().showLoading();
        presenter.generateReferenceNumber();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        focusSuppressed = false;
    }

    /**
     * Set true in onStop and onDestroy, and false again in onStart and the creation callbacks.
     * While true, onFocusChange ignores every event.
     */
    boolean focusSuppressed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        focusSuppressed = false;

        return inflater.inflate(R.layout.fragment_add_cpd, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Listeners are removed inside a try so that any failure here does not escape
            // onDestroy.
            focusSuppressed = true;

            activityTypeEditText.setOnFocusChangeListener(null);
            activityNameEditText.setOnFocusChangeListener(null);
            topicEditText.setOnFocusChangeListener(null);
            dateEditText.setOnFocusChangeListener(null);
            providerUrlEditText.setOnFocusChangeListener(null);
            countryEditText.setOnFocusChangeListener(null);
            accreditationEditText.setOnFocusChangeListener(null);


        } catch (Exception ex) {

        }


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusSuppressed) {
            return;
        }
        if (v == null) {
            return;
        }
        if (!hasFocus) {
            return;
        }
        // The field loses focus before the chooser opens, so a later tap on the same field gains
        // focus again and reopens it.
        goBack();

        v.clearFocus();

        // The cast holds because only EditText fields are given this listener.
        openLookupFor((EditText) v);


    }

    @Override
    public void onStart() {
        super.onStart();
        focusSuppressed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        focusSuppressed = true;

    }

    @OnClick
    void submitClicked() {
        goBack();

        // Validation runs before the loading indicator, so an invalid form only shows its error.
        // The presenter's reply arrives through showSubmitSuccess or showErrorMessage.
        String error = validateForm();

        if (error != null) {
            getMainActivity().showError(error);
            return;
        }

        getMainActivity().showLoading();
        presenter.submitCpd(buildSubmissionJson());

    }

    @OnClick
    void termsTextSubmit() {

        TermsConditionsFragment termsFragment = TermsConditionsFragment.newInstance(false, getString(R.string.terms_conditions_title), null);
        DashboardNavigator.getInstance(getActivity()).showOverlay(termsFragment);
    }


    //Presenter Callbacks

    public void onReferenceNumberGenerated(boolean isSuccessful, String refNumber) {
        if (getActivity() == null) return;


        // On success the reference number is kept and the lookup chain starts with activity types.
        // On failure the only choice, OK, navigates back out of the form.
        if (isSuccessful) {
            this.referenceNumber = refNumber;
            presenter.fetchCpdItems(activityTypeKey, FlagshipApplication.currentLanguage);

        } else {
            getMainActivity().hideLoading();
            getMainActivity().showAlert(2, "Error", null, "An error has occurred while generating a new application reference number. Please try again later!", getString(R.string.button_ok_label), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getMainActivity().dismissAlert();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DashboardNavigator.getInstance(getActivity()).handleBack();
                                }
                            });

                        }

                    }
            );

        }

    }

    @OnClick
    void uploadDocumentSubmit() {
        // The overlay gets the reference number and this fragment's own documents list. Its
        // completion callback relabels the upload button on the UI thread.
        CPDUploadDocumentFragment fragment = CPDUploadDocumentFragment.newInstance(this.referenceNumber, this.documents);
        fragment.setUpdateListener(new DashboardNavigator.CompletionListener() {
            @Override
            public void onComplete() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUploadButtonText();
                    }
                });
            }
        });
        DashboardNavigator.getInstance(getActivity()).showOverlay(fragment);
    }


    public Transaction buildTransaction() {
        // The transaction uses fixed service and channel values with the reference number as its
        // id. showSubmitSuccess sends it in the refresh event.
        Transaction transaction = new Transaction();
        //Setup transaction details here
        transaction.setTransactionID(this.referenceNumber);
        transaction.setGessEnabled("true");
        transaction.setServiceCode("3884");
        transaction.setServiceDescription("CPD Points");
        transaction.setChannel("SMARTAPP");

        return transaction;
    }


    public void onLookupItemsLoaded(String results, ArrayList<SheryanLookUpItem> items) {
        // Each loaded list triggers the next request, so the order is fixed: activity types,
        // topics, accreditation bodies, activity names, providers, countries, then master data.
        // Activity names and providers use fetchActivityCpdItems, and any unmatched key is stored
        // as countries.
        if (results.equals(activityTypeKey)) {
            this.activityTypes = items;
            // Next
            presenter.fetchCpdItems(topicKey, FlagshipApplication.currentLanguage);
        } else if (results.equals(topicKey)) {
            this.topics = items;
            presenter.fetchCpdItems(accreditationKey, FlagshipApplication.currentLanguage);
        } else if (results.equals(accreditationKey)) {
            this.accreditationBodies = items;
            presenter.fetchActivityCpdItems(activityNameKey, FlagshipApplication.currentLanguage);
        } else if (results.equals(activityNameKey)) {
            this.activityNames = items;
            presenter.fetchActivityCpdItems(providerKey, FlagshipApplication.currentLanguage);
        } else if (results.equals(providerKey)) {
            this.providers = items;
            presenter.fetchCpdItems(countryLookupKey, FlagshipApplication.currentLanguage);
        } else {
            this.countries = items;
            presenter.fetchProfessionalsMasterData();
        }
    }

    public void onFilterCategoriesLoaded(ArrayList<FilterCategory> items) {
        // The final step of the startup chain: it hides the loading indicator on the UI thread, if
        // the fragment is still attached.
        Activity service = getActivity();
        if (service == null) return;


        service.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                getMainActivity().hideLoading();

                try {

                    if (items != null) {
                        for (FilterCategory category : items) {
                            // Inside the professional category group, the item whose code equals
                            // the claim's category name supplies the display label. Any exception
                            // is swallowed and leaves the earlier label.
                            if (category.getCode().equals(ServiceEndpoints.FilterKeys.professionalCategoryKey)) {
                                for (FilterItem item : category.getFilterItems()) {
                                    if (item.getCode().equals(cpdPoints.getCategoryName())) {
                                        categoryValueTextView.setText(item.getName());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
    }
}
