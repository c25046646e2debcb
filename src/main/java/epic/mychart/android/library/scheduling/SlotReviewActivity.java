/*
 * Shows a review screen for one chosen appointment slot and, when the user confirms, books it. The
 * slot, reason index, provider-to-department map and origin travel in the intent made by
 * createIntent and are read back in onCreate. loadData then posts a review request built from
 * them, and the parsed reply becomes reviewInfo, which onDataLoaded and the bind methods use to
 * fill or hide each card. The review request and the booking POST share the body section written
 * by appendRequestBody, so both describe the slot the same way. Submission is gated by canSubmit,
 * which the comment listeners re-check on every change, and a successful booking hands off to a
 * screen chosen by origin.
 */
package epic.mychart.android.library.scheduling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.SpecialCharacterFilter;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.android.material.appbar.AppBarLayout;

import epic.mychart.android.library.R;
import epic.mychart.android.library.analytics.Analytics;
import epic.mychart.android.library.appointments.AppointmentListFragment;
import epic.mychart.android.library.appointments.Services.PostAppointmentResponse;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customviews.CustomButton;
import epic.mychart.android.library.customviews.ProviderImageView;
import epic.mychart.android.library.location.AppointmentLocationManager;
import epic.mychart.android.library.messages.ToastLengthFilter;
import epic.mychart.android.library.sharedmodel.Department;
import epic.mychart.android.library.sharedmodel.Provider;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills the base activity's hooks (getLayoutResId, initViews, loadData, setModel, getModel,
 * hasData, onDataLoaded); view fields stay null until initViews runs, and reviewInfo stays null
 * until a review reply is parsed or a model is set.
 */
public class SlotReviewActivity extends TitledMyChartActivity
{
    /**
     * Extra keys carry the full class name as a prefix, so they are distinct from keys other
     * screens use with plain names; createIntent writes each and onCreate reads each back under
     * the same key.
     */
    protected static final String intent_extra_slot       = "epic.mychart.android.library.scheduling.SlotReviewActivity.intent_extra_slot";
    protected static final String intent_extra_reason_index      = "epic.mychart.android.library.scheduling.SlotReviewActivity.intent_extra_reason_index";
    private static final String intent_extra_provider_ids  = "epic.mychart.android.library.scheduling.SlotReviewActivity.intent_extra_provider_ids";
    /**
     * Set in onCreate from a dimension resource; getDimension returns pixels as a float, so the
     * cast drops any fraction (24.75 becomes 24). initViews uses it to size the tinted call and
     * directions icons.
     */
    private int iconSize;//size of the icon in each Textview (phone and directions buttons)

    //Schedule Origin
    private static final String EXTRA_ORIGIN = "epic.mychart.android.library.scheduling.SlotReviewActivity.EXTRA_ORIGIN";
    /**
     * Decides in onScheduleSuccess which screen opens after booking; a value with no case there
     * makes the activity finish instead.
     */
    private ScheduleStartActivity.Origin origin;

    private TextView providerView;
    private TextView visitTypeView;
    private TextView departmentView;
    private TextView phoneTextView;
    private TextView phoneButton;
    private TextView directionsTextView;
    private TextView mapButton;
    private TextView instructionsView;
    private TextView warningsView;
    private EditText commentsField;
    private TextView dateTimeView;
    private CustomButton scheduleButton;

    private View contentView;
    private View loadingView;

    /**
     * Request inputs read from the intent in onCreate; reasonIndex falls back to -1 when the extra
     * is absent, and providerIds maps each provider id to the department ids sent for it.
     */
    private Slot slot;
    private long reasonIndex;
    private HashMap<String, ArrayList<String>> providerIds;

    /**
     * Parsed review reply; null until loadData succeeds or setModel supplies one, and canSubmit
     * returns false while it is null.
     */
    private SlotReviewInfo reviewInfo;
    /**
     * Holds the parsed reply of the most recent booking POST.
     */
    private PostAppointmentResponse appointmentResponse;

    /**
     * Each argument goes in as an extra under its own key; the map and the origin enum are stored
     * as Serializable and cast back in onCreate.
     */
    public static Intent createIntent(Context context, Slot slot, long reasonIndex, HashMap<String, ArrayList<String>> providerIds, ScheduleStartActivity.Origin origin)
    {
        Intent intent = new Intent(context, SlotReviewActivity.class);
        intent.putExtra(intent_extra_slot, slot);
        intent.putExtra(intent_extra_reason_index, reasonIndex);
        intent.putExtra(intent_extra_provider_ids, providerIds);

        //origin
        intent.putExtra(EXTRA_ORIGIN, origin);

        return intent;
    }

    /**
     * The photo view is collapsed with GONE rather than INVISIBLE when ProviderImageView reports
     * no photo, so it takes no space in the layout.
     */
    private void bindProvider(Provider provider, ProviderImageView imageView)
    {
        AppModeUtil.setTextOrHide(providerView, provider.getName());
        if (ProviderImageView.hasPhoto(provider))
        {
            imageView.setVisibility(View.VISIBLE);
            imageView.setProvider(provider, provider.getName());
        }
        else
        {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the part of the post request and the slots request that are the same (slot request info).
     */
    private void appendRequestBody(StringBuilder builder)
    {
        //Same template as slot request.
        builder.append(XmlParserUtil.createElement("ReasonForVisitIndex", Long.toString(reasonIndex)));
        // Writes one SlotRequestProvider per map key with all of its department ids and an empty
        // Name; for {"P1": ["D1", "D2"]} the output has one provider holding two SlotDepartment
        // elements. Keys come out in HashMap iteration order, not insertion order.
        builder.append(XmlParserUtil.createElement("UseTeams", "false"));

        builder.append(XmlParserUtil.openTag("ProviderDepartments"));
        for (String id : providerIds.keySet())
        {
            builder.append(XmlParserUtil.openTag("SlotRequestProvider"));
            builder.append(XmlParserUtil.createElement("ProviderID", id));

            builder.append(XmlParserUtil.openTag("Departments"));
            for (String depId : providerIds.get(id))
            {
                builder.append(XmlParserUtil.openTag("SlotDepartment"));
                builder.append(XmlParserUtil.createElement("ID", depId));
                builder.append(XmlParserUtil.createElement("Name", ""));
                builder.append(XmlParserUtil.closeTag("SlotDepartment"));
            }
            builder.append(XmlParserUtil.closeTag("Departments"));

            builder.append(XmlParserUtil.closeTag("SlotRequestProvider"));
        }
        builder.append(XmlParserUtil.closeTag("ProviderDepartments"));

        // The slot's own XML is appended last, after the provider list, by the slot itself.
        slot.appendRequestXml(builder);
    }

    /**
     * schedulePressed re-checks canSubmit and shows the comments-required message on its own, so
     * it does not depend on this state to stop a booking.
     */
    private void setScheduleEnabled(boolean isEnabled)
    {
        //Change to pseudo-state instead of enabled state.
        scheduleButton.setPseudoEnabled(isEnabled);
    }

    /**
     * Called when the scheduling POST is successful.
     *
     * @param apptCsn the CSN of the scheduled appointment
     */
    private void onScheduleSuccess(String apptCsn)
    {
        // The long toast confirms the booking, and the location manager's up-to-date flag is
        // cleared now that a new appointment exists.
        Toast.makeText(this, getString(R.string.wp_slotreview_scheduled), Toast.LENGTH_LONG).show();
        AppointmentLocationManager.setUpToDate(false);
        // Start the next activity based on the Origin.
        Intent intent;
        // APPOINTMENTS_ACTIVITY and LIBRARY pass the new appointment's identifier along to the
        // next screen; MAIN_ACTIVITY opens the main screen without it.
        switch (origin)
        {
            case APPOINTMENTS_ACTIVITY:
                intent = AppointmentListFragment.getStartIntentWithCsn(this, apptCsn);
                break;
            case MAIN_ACTIVITY:
                intent = MyChartManager.getMainActivityIntentInternal(this);
                break;
            case LIBRARY:
                intent = ScheduleStartActivity.createIntent(this, apptCsn, origin);
                break;
            default:
                intent = null;
                break;
        }
        if (intent != null)
        {
            // With CLEAR_TOP, if the target activity is already in the task, the activities above
            // it, this review screen included, are closed, so Back does not return to a slot that
            // is already booked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else
        {
            //If there is no next activity to start, just finish.
            finish();
        }
    }

    /**
     * Builds the request body for the POST.
     */
    private String buildPostRequest(String comments)
    {
        // The POST body is the same slot description sent for the review, followed by the user's
        // comments in a CDATA section. Any "]]>" typed in the comments is rewritten first, so
        // "a]]>b" goes out as "a]]&gt;b" and the section ends only at the marker appended after
        // it.
        StringBuilder requestBody = new StringBuilder();
        // The root element carries the same service namespace that is set on the task in
        // schedulePressed.
        requestBody.append(XmlParserUtil.openTagWithNamespace("PostAppointmentRequest", CustomAsyncTask.Namespace.MyChart_2011_Service));
        appendRequestBody(requestBody);
        //replace "]]>" in the comments so it can't break the CDATA
        requestBody.append(XmlParserUtil.createElement("Comments", "<![CDATA[" + comments.replace("]]>", "]]&gt;") + "]]>"));
        requestBody.append(XmlParserUtil.closeTag("PostAppointmentRequest"));

        return requestBody.toString();
    }

    /**
     * Matching ignores case, so "ReferralRequired" and "referralrequired" both map to the same
     * localized text; any other code is shown exactly as received.
     */
    private String translateWarning(String message)
    {
        if (message.equalsIgnoreCase("referralrequired"))
            return getString(R.string.wp_slotreview_referralrequired);
        if (message.equalsIgnoreCase("servicenotcovered"))
            return getString(R.string.wp_slotreview_servicenotcovered);
        if (message.equalsIgnoreCase("provoutofnetwork"))
            return getString(R.string.wp_slotreview_provoutofnetwork);

        return message;
    }

    private void setupListeners()
    {
        // The key listener and the text watcher both recompute the button state. Returning false
        // leaves the key event unconsumed so the EditText still handles it.
        commentsField.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                setScheduleEnabled(canSubmit());
                return false;
            }
        });

        // afterTextChanged also catches paste and programmatic edits that send no key events, and
        // each change counts as user activity for analytics.
        commentsField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                setScheduleEnabled(canSubmit());
                Analytics.recordUserActivity();
            }
        });
        // Filters run in array order: the length filter caps comments at 100 characters and shows
        // a message formatted with that same limit, then the special-character filter runs on what
        // is left.
        commentsField.setFilters(new InputFilter[] {
                new ToastLengthFilter(this, 100, getString(R.string.wp_slotreview_maxcommentslength, String.valueOf(100))),
                new SpecialCharacterFilter(this) });

        // The phone text and its icon button share one handler, as do the address text and map
        // button below.
        phoneTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                phonePressed(view);
            }
        });
        phoneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                phonePressed(view);
            }
        });

        directionsTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                directionsPressed(view);
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                directionsPressed(view);
            }
        });

        scheduleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                schedulePressed(view);
            }
        });
    }

    /**
     * Null reviewInfo gives false; when comments are optional it gives true; when they are
     * required it needs non-blank text, so "   " counts as empty and gives false.
     */
    private boolean canSubmit()
    {
        return (reviewInfo != null && (!reviewInfo.isCommentRequired() || !StringUtils.isBlankText(commentsField.getText().toString())));
    }

    /**
     * The date-time line is hidden when either the date or the start time is missing; otherwise
     * both are formatted and joined by a string resource.
     */
    private void bindDateTime()
    {
        if(reviewInfo.getStartTime() == null || reviewInfo.getDate() == null)
        {
            dateTimeView.setVisibility(View.GONE);
        }
        else
        {
            String shortDate = DateUtil.formatDate(null, reviewInfo.getDate(), DateUtil.DateFormatType.FULL);
            String time = DateUtil.formatDate(null, reviewInfo.getStartTime(), DateUtil.DateFormatType.TIME);
            dateTimeView.setText(getString(R.string.wp_slotreview_datetime, shortDate, time));
        }
    }

    /**
     * The three known error codes are matched without regard to case and mapped to their message
     * strings before the message is shown.
     */
    private void showSlotError()
    {
        int message = -1;
        String error = reviewInfo.getErrorCode();
        if (error.equalsIgnoreCase("slottaken"))
            message = R.string.wp_slotreview_slottaken;
        else if (error.equalsIgnoreCase("duplicatevisit"))
            message = R.string.wp_slotreview_duplicatevisit;
        else if (error.equalsIgnoreCase("anotherappt"))
            message = R.string.wp_slotreview_anotherappt;

        showMessageWithTitleRes(message, 0);
    }

    /**
     * Blank instructions hide the whole instructions card, not just the text view, so no empty
     * card is left on screen.
     */
    private void bindInstructions()
    {
        if (StringUtils.isBlankText(reviewInfo.getInstructions()))
        {
            View instructionsCard = findViewById(R.id.SlotReview_InstructionsCard);
            instructionsCard.setVisibility(View.GONE);
        }
        else
            instructionsView.setText(reviewInfo.getInstructions());
    }

    /**
     * Only the first SlotProviderEntry is shown; phonePressed and directionsPressed also read
     * index 0, so the number dialled and the address mapped match what is displayed.
     */
    private void bindDepartment()
    {
        if (reviewInfo.getSlotProviders() != null && reviewInfo.getSlotProviders().size() > 0)
        {
            SlotProviderEntry entry = reviewInfo.getSlotProviders().get(0);
            Department department = entry.getDepartment();
            Provider provider = entry.getProvider();

            //Visit Type
            String visitType = reviewInfo.getVisitType().getName();
            AppModeUtil.setTextOrHide(visitTypeView, visitType);

            //** DEPARTMENT **
            String name = department.getDisplayName();
            AppModeUtil.setTextOrHide(departmentView, name);

            //Directions
            String address = department.getAddress().toString();
            // The address text and map button are shown or hidden together, and the phone pair
            // below follows the same rule.
            if (!StringUtils.isBlankText(address))
            {
                directionsTextView.setText(address);
                directionsTextView.setVisibility(View.VISIBLE);
                mapButton.setVisibility(View.VISIBLE);
            }
            else
            {
                directionsTextView.setVisibility(View.GONE);
                mapButton.setVisibility(View.GONE);
            }

            //Phone
            String phone = department.getPhoneNumber();
            if (!StringUtils.isBlankText(phone))
            {
                phoneTextView.setText(phone);
                phoneTextView.setVisibility(View.VISIBLE);
                phoneButton.setVisibility(View.VISIBLE);
            }
            else
            {
                phoneTextView.setVisibility(View.GONE);
                phoneButton.setVisibility(View.GONE);
            }


            // ** PROVIDER **
            // provider photo
            ProviderImageView providerImageView = (ProviderImageView) findViewById(R.id.SlotReview_Providerphoto);
            // With no provider, both the name and the photo are hidden; otherwise bindProvider
            // decides the photo on its own.
            if (provider != null)
            {
                bindProvider(provider, providerImageView);
            }
            else
            {
                providerView.setVisibility(View.GONE);
                providerImageView.setVisibility(View.GONE);
            }
        }
        else
        { // data issues - hide all elements to avoid weirdness
            // With no provider entries, every department and provider view is hidden, so no field
            // shows layout defaults.
            visitTypeView.setVisibility(View.GONE);
            departmentView.setVisibility(View.GONE);
            phoneTextView.setVisibility(View.GONE);
            phoneButton.setVisibility(View.GONE);
            directionsTextView.setVisibility(View.GONE);
            mapButton.setVisibility(View.GONE);
            providerView.setVisibility(View.GONE);
        }
    }

    private void bindWarnings()
    {
        // Warnings are translated and joined with newlines, and trim removes the trailing one;
        // ["referralrequired", "X"] becomes the referral text, a newline, then "X", placed into
        // the warning string resource.
        if (!reviewInfo.getWarnings().isEmpty())
        {
            StringBuilder warning = new StringBuilder();
            for (String str : reviewInfo.getWarnings())
            {
                warning.append(translateWarning(str));
                warning.append("\n");
            }

            warningsView.setText(String.format(getString(R.string.wp_slotreview_warning), warning.toString().trim()));
        }
        else
            warningsView.setVisibility(View.GONE);
    }

    /**
     * Wraps the shared slot description in a SlotReviewRequest root; buildPostRequest wraps the
     * same section for booking.
     */
    private String buildReviewRequest()
    {
        StringBuilder requestBody = new StringBuilder();
        requestBody.append(XmlParserUtil.openTagWithNamespace("SlotReviewRequest", CustomAsyncTask.Namespace.MyChart_2011_Service));
        appendRequestBody(requestBody);
        requestBody.append(XmlParserUtil.closeTag("SlotReviewRequest"));

        return requestBody.toString();
    }

    /**
     * Called on button presses
     */
    public void phonePressed(View v)
    {
        // Dials the department phone of the first provider entry, the same number bindDepartment
        // displays.
        AccountColors.onButtonPressed(v);
        SlotProviderEntry entry = reviewInfo.getSlotProviders().get(0);
        AppModeUtil.callPhoneNumber(this, entry.getDepartment().getPhoneNumber());
    }

    public void directionsPressed(View v)
    {
        AccountColors.onButtonPressed(v);

        // Does nothing when the reply has no provider entries; otherwise it opens directions to
        // the first entry's department address.
        if (reviewInfo.getSlotProviders() != null && !reviewInfo.getSlotProviders().isEmpty())
        {
            SlotProviderEntry entry = reviewInfo.getSlotProviders().get(0);
            AppModeUtil.showDirections(this, entry.getDepartment().getAddress().toString(), "for scheduling appointment", v);
        }
    }

    /**
     * Called after collecting comments to attempt to schedule the appointment.
     */
    public void schedulePressed(View v)
    {
        // Checked again here because the button's pseudo-enabled state does not by itself stop
        // taps from reaching this method.
        if (!canSubmit())
        {
            showMessageNoFinish(R.string.wp_slotreview_commentsrequired);
            return;
        }

        // This task is built with a progress message, unlike the review task. A reply that parses
        // as successful leads to onScheduleSuccess; a timeout and any other failure each show
        // their own message and leave the screen open so the user can retry.
        CustomAsyncTask post = new CustomAsyncTask(SlotReviewActivity.this, getString(R.string.wp_slotreview_scheduling), new AsyncCallback<String>()
        {
            @Override
            public void onSuccess(String postRequest) throws Throwable
            {
                appointmentResponse = new PostAppointmentResponse();
                appointmentResponse.parse(XmlParserUtil.createParser(postRequest), "PostAppointmentInformation");
                if (appointmentResponse.isSuccessful())
                {
                    onScheduleSuccess(appointmentResponse.getAppointmentCsn());//successful scheduling of appointment
                }
                else
                {
                    if (appointmentResponse.isTimedOut()) // times out
                    {
                        showMessageNoFinish(R.string.wp_slotreview_didtimeout);
                    }
                    else
                    {
                        showMessageNoFinish(R.string.wp_slotreview_schedulefailed);
                    }
                }
            }

            @Override
            public void onError(ServiceError error)
            {
                // Passes false here, where loadData passes true for a review failure.
                handleServiceError(error, false);
            }
        });

        post.setNamespace(CustomAsyncTask.Namespace.MyChart_2011_Service);
        // The comment text is read at the moment of the tap, so the POST carries exactly what the
        // field holds then.
        post.post("scheduling/post", buildPostRequest(commentsField.getText().toString()), Session.getServiceVersion());
    }

    /**
     * Contains code for actually binding the model data to the UI.
     */

    @Override
    protected void onDataLoaded()
    {
        // A blank error code means the slot can be reviewed. Any code sends the flow to
        // showSlotError and leaves the content hidden behind the loading view.
        if(StringUtils.isBlankText(reviewInfo.getErrorCode()))
        {
            this.setTitle(reviewInfo.getVisitType().getName());
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);

            // The initial button state and the hint both follow whether comments are required; the
            // listeners keep the button state current as the text changes.
            if(!reviewInfo.isCommentRequired())
            {
                setScheduleEnabled(true);
                commentsField.setHint(R.string.wp_slotreview_comments);
            }
            else
            {
                setScheduleEnabled(false);
                commentsField.setHint(R.string.wp_slotreview_commentsrequired);
            }

            // The bind methods each read reviewInfo, which is non-null here, and show or hide
            // their own card.
            bindDateTime();
            bindDepartment();
            bindInstructions();
            bindWarnings();
        }
        else
        {
            showSlotError();
        }
    }

    /**
     * Both pre- and post-create hooks are left empty; all setup happens in onCreate and initViews.
     */
    @Override
    protected void onPreCreate(Bundle savedInstanceState) {}

    @Override
    protected void onCreateComplete(Bundle savedInstanceState) {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate runs first, then the intent extras are read into fields before any
        // request is built from them.
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        slot = intent.getParcelableExtra(intent_extra_slot);
        reasonIndex = intent.getLongExtra(intent_extra_reason_index, -1);
        origin = (ScheduleStartActivity.Origin) intent.getSerializableExtra(EXTRA_ORIGIN);
        // Unchecked cast of the Serializable extra back to the map type that createIntent stored.
        providerIds = (HashMap<String, ArrayList<String>>) intent.getSerializableExtra(intent_extra_provider_ids);

        this.iconSize = (int) getResources().getDimension(R.dimen.wp_textview_icon_size);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.wp_sch_slot_review;
    }


    /**
     * Views are looked up first because the theme tinting and setupListeners below both use them.
     */
    @Override
    protected void initViews()
    {
        contentView = findViewById(R.id.SlotReview_Content);
        loadingView = findViewById(R.id.SlotReview_Loading);

        commentsField = (EditText) findViewById(R.id.SlotReview_Comments);
        scheduleButton = (CustomButton) findViewById(R.id.SlotReview_Schedule);
        warningsView = (TextView) findViewById(R.id.SlotReview_Warnings);
        instructionsView = (TextView) findViewById(R.id.SlotReview_Instructions);
        departmentView = (TextView) findViewById(R.id.SlotReview_Department);
        phoneTextView = (TextView) findViewById(R.id.SlotReview_Phone_Text);
        phoneButton = (TextView) findViewById(R.id.SlotReview_phoneTextButton);
        providerView = (TextView) findViewById(R.id.SlotReview_Provider);
        directionsTextView = (TextView) findViewById(R.id.SlotReview_Directions_Text);
        mapButton = (TextView) findViewById(R.id.SlotReview_MapTextButton);
        visitTypeView = (TextView) findViewById(R.id.SlotReview_VisitType);
        dateTimeView = (TextView) findViewById(R.id.SlotReview_DateTime);

        // Content stays hidden and the loading view stays shown until onDataLoaded swaps them.
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        this.setTitle(""); // Clear the title bar until we have data from the server.

        // With no theme, the icons, background and header text keep their layout defaults.
        IPETheme theme = SessionStore.getTheme();
        if (theme != null)
        {
            AccountColors.setTintedDrawable(this, phoneButton, R.drawable.wp_icon_call, iconSize, theme.getBrandedColor(this, IPETheme.BrandedColor.TINT_COLOR));
            AccountColors.setTintedDrawable(this, mapButton, R.drawable.wp_icon_directions, iconSize, theme.getBrandedColor(this, IPETheme.BrandedColor.TINT_COLOR));

            View container = findViewById(R.id.SlotReview_Container);
            container.setBackgroundColor(theme.getBrandedColor(this, IPETheme.BrandedColor.BACKGROUND_COLOR));

            visitTypeView.setTextColor(theme.getBrandedColor(this, IPETheme.BrandedColor.HEADER_TEXT_COLOR));
            dateTimeView.setTextColor(theme.getBrandedColor(this, IPETheme.BrandedColor.HEADER_TEXT_COLOR));
        }

        setupListeners();
    }

    /**
     * Returns false, so this screen reports itself as not refreshable.
     */
    @Override
    protected boolean isRefreshable()
    {
        return false;
    }

    @Override
    protected boolean hasData()
    {
        return reviewInfo != null;
    }

    /**
     * Casts the supplied model and reports whether it is non-null; hasData and getModel read the
     * same field.
     */
    @Override
    protected boolean setModel(Object model)
    {
        reviewInfo = (SlotReviewInfo) model;
        return reviewInfo != null;
    }

    @Override
    protected Object getModel()
    {
        return reviewInfo;
    }

    /**
     * The review task shows no progress dialog because the in-layout loading view already covers
     * the wait. onDataLoaded runs only when the reply is non-blank and parses to a non-null
     * object.
     */
    @Override
    protected void loadData()
    {

        CustomAsyncTask slotReviewTask = new CustomAsyncTask(new AsyncCallback<String>()
        {
            @Override
            public void onSuccess(String data)
            {
                if (!StringUtils.isBlankText(data))
                {
                    reviewInfo = XmlParserUtil.parseObject(data, "SlotReviewInformation", SlotReviewInfo.class);
                    if(reviewInfo != null)
                    {
                        onDataLoaded();
                    }
                }
            }

            @Override
            public void onError(ServiceError error)
            {
                handleServiceError(error, true);
            }
        });
        slotReviewTask.setShowProgress(false);
        slotReviewTask.setNamespace(CustomAsyncTask.Namespace.MyChart_2011_Service);
        slotReviewTask.post("scheduling/slotReview", buildReviewRequest(), Session.getServiceVersion());
    }

    /**
     * The content's bottom margin is set to the app bar's measured height plus the offset, which
     * is 0 when the bar is fully expanded and negative as it collapses; with height 200 and offset
     * -150 the margin is 50.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        super.onOffsetChanged(appBarLayout, verticalOffset);
        if(appBarLayout != null && contentView != null)
        {
            ((ViewGroup.MarginLayoutParams) contentView.getLayoutParams()).setMargins(0, 0, 0, appBarLayout.getMeasuredHeight() + verticalOffset);
            contentView.requestLayout();
        }
    }
}
