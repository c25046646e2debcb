/*
 * Shows the outcome of a diabetes risk assessment from a result text and an integer score passed
 * in the fragment's arguments. newInstance stores both in a Bundle, and onCreate reads them back.
 * After ButterKnife binds the views, populateViews clamps the score and turns it into a risk band
 * label and a formatted suggestion. It then fills the summary and meter, and shows either the
 * enrollment form or the finish button. enroll validates and normalizes the email and mobile
 * before handing them to the presenter, and showError and showEnrolledDialog later hide the
 * progress bar on the UI thread. Finishing, skipping and a completed enrollment all post the same
 * EventBus event and pop back to the home fragment.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment

import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.MVP.model.MessageEvent
import ae.gov.jallanor.flagship.MVP.model.User
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager
import ae.gov.jallanor.flagship.MVP.view.customViews.CustomMeterView
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment
import ae.gov.jallanor.flagship.Utils.Utils
import ae.gov.jallanor.flagship.navigation.DashboardNavigator
import ae.gov.jallanor.flagship.presenters.DiabetesAssessmentResultPresenter
import ae.gov.jallanor.flagship.application.FlagshipApplication

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import java.util.Formatter
import java.util.Locale

import org.greenrobot.eventbus.EventBus

/**
 * View fields stay null until ButterKnife.bind runs in onActivityCreated, which is why each use
 * checks for null first.
 */
class DiabetesAssessmentResultFragment : ToolBarFragment() {

    /**
     * The presenter is given this fragment so it can call back showError or showEnrolledDialog.
     */
    private val presenter =
        DiabetesAssessmentResultPresenter(
            this,
        )


    @BindView(R.id.result_summary)
    @JvmField
    var resultSummary: TextView? = null

    @BindView(R.id.result_suggestion)
    @JvmField
    var resultSuggestion: TextView? = null

    @BindView(R.id.enroll_layout)
    @JvmField
    var enrolLayout: LinearLayout? = null

    @BindView(R.id.finish_button)
    @JvmField
    var finishButton: Button? = null

    @BindView(R.id.progressBar)
    @JvmField
    var progressBar: ProgressBar? = null

    @BindView(R.id.customLayout)
    @JvmField
    var customLayout: CustomMeterView? = null

    @BindView(R.id.enroll_button)
    @JvmField
    var enrollButton: Button? = null

    @BindView(R.id.skip_button)
    @JvmField
    var skipButton: Button? = null

    @BindView(R.id.email_edittext)
    @JvmField
    var emailEdittext: EditText? = null

    @BindView(R.id.mobile_edittext)
    @JvmField
    var mobileEdittext: EditText? = null

    // MARK: Private Properties
    private var user: User? = SessionManager.getInstance(activity).currentUser
    /**
     * Raw score from the arguments. It drives the enrollment threshold, the printed score and the
     * meter's second argument.
     */
    private var resultValue = 0
    /**
     * Clamped copy of resultValue, assigned in populateViews. rangeLabel and buildSuggestion read
     * it, so it stays 0 until populateViews runs.
     */
    private var score = 0

    // MARK: Overridden Methods
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The `!!` on the RESULT string throws if the bundle lacks it. With no arguments at all,
        // resultValue stays 0.
        arguments?.let { bundle ->
            // The result text argument is required
            bundle.getString(RESULT)!!
            resultValue = bundle.getInt(RESULT_VALUE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_diabetes_assessment_result, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // Binding needs the view inflated in onCreateView, and populateViews must come after it or
        // every bound field is still null.
        ButterKnife.bind(this, requireView())
        populateViews()
    }

    // MARK: Private Methods
    private fun setupToolbar()
    {
        // The back button calls finish, so leaving through the toolbar posts the enrolled event
        // and returns home as well.
        applyStyle(ToolBarFragment.STYLE_BACK)
        dhaLogoImage.setVisibility(View.VISIBLE)
        setLeftButtonVisibility(View.VISIBLE)
        setRightButtonVisibility(View.GONE)
        setActionListener(object : ToolBarFragment.ToolbarActionListener() {
            override fun onLeftAction()
            {
                finish()
            }

            override fun onRightAction()
            {
                //Not implemented
            }
        })
    }

    private fun populateViews()
    {
        setupToolbar()

        // Prefills mobile and email from the session's current user so the enrollment form starts
        // filled in.
        if (SessionManager.getInstance(activity).currentUser != null)
        {
            if (mobileEdittext != null)
                mobileEdittext!!.setText(SessionManager.getInstance(activity).currentUser.getMobile())
            if (emailEdittext != null)
                emailEdittext!!.setText(SessionManager.getInstance(activity).currentUser.getEmail())
        }

        // score must be set before rangeLabel and buildSuggestion are read on the next lines,
        // since both switch on it.
        score = presenter.clamp(resultValue)
        val label = rangeLabel
        val suggestion = buildSuggestion(label)
        if (resultSummary != null)
            resultSummary!!.setText(presenter.highlightText(label, suggestion))

        // Update the meter after a short delay.
        val handler = Handler(Looper.getMainLooper())
        // The meter update runs 300 ms later on the main looper. It passes the clamped value, the
        // raw value and the app's current language.
        handler.postDelayed(
            ({
                if (customLayout != null)
                {
                    val clamped = presenter.clamp(getResultValue())
                    customLayout!!.updateMeter(clamped, getResultValue(), FlagshipApplication.currentLanguage)
                }
            }), 300
        )

        // Show enrollment prompt for higher-risk assessments.
        if (resultValue >= 12)
        {
            // The threshold tests raw resultValue, not the clamped score. For example, 12 shows
            // the enroll layout and hides finish, while 11 does the opposite.
            if (enrolLayout != null)
                enrolLayout!!.setVisibility(View.VISIBLE)
            if (finishButton != null)
                finishButton!!.setVisibility(View.GONE)
        }
        else
        {
            if (enrolLayout != null)
                enrolLayout!!.setVisibility(View.GONE)
            if (finishButton != null)
                finishButton!!.setVisibility(View.VISIBLE)
        }
    }

    // MARK: Public Methods
    fun showError(errorMessage: String?)
    {
        requireActivity().runOnUiThread ({
            if (progressBar != null)
                progressBar!!.setVisibility(View.GONE)
            mainActivity.hideLoader()
            mainActivity.showMessage(errorMessage)
        })
    }

    // MARK: Action Methods
    @OnClick(R.id.enroll_button) // Handles the enroll button action.
    fun enroll()
    {
        // goBack runs before any check, so it happens even when the offline return below is taken.
        goBack()

        // When offline, the method returns without showing any message.
        if (!mainActivity.isNetworkConnected())
            return

        var email = emailEdittext?.getText().toString().trim()
        var mobile = mobileEdittext?.getText().toString().trim()
        // Falls back to an empty username when there is no user or the name is blank.
        val username = if (user?.getUsername().isNullOrBlank()) "" else user!!.getUsername()
        // Errors are checked in priority order: blank fields, then the email domain, then the
        // email pattern, then the phone. Only the first failure is kept and shown.
        var errorMessages: String? = if (!Utils.isNonBlank(email) || !Utils.isNonBlank(mobile))
            getString(R.string.msg_invalid_fields)
        else
            null

        if (errorMessages == null && Utils.isDhaEmail(email))
            errorMessages = getString(R.string.msg_validation_dha_email)
        else if (errorMessages == null)
        {
            // The email is lowercased before matching, and the pattern requires a final label of
            // two or more lowercase letters.
            if (!Utils.matchesPattern(email.lowercase(Locale.getDefault()), "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$"))
                errorMessages = getString(R.string.msg_invalid_email)
        }

        // A plus sign becomes "00", for example "+971501234567" becomes "00971501234567".
        if (mobile.contains("+"))
            mobile = mobile.replace("\\+".toRegex(), "00")

        // A local number is rewritten to the international form, for example "0501234567" matches
        // (0, then 50, then seven digits) and becomes "00971501234567".
        if (mobile.contains("05") && Utils.matchesPattern(mobile, "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$"))
            mobile = mobile.replaceFirst("0".toRegex(), "00971")

        if (errorMessages == null)
        {
            // The phone check runs on the normalized number, not on what the user typed.
            if (!Utils.isValidUaePhone(mobile.lowercase(Locale.getDefault())))
                errorMessages = getString(R.string.msg_invalid_mobile_number)
        }

        if (errorMessages != null)
        {
            mainActivity.showMessage(errorMessages!!)
        }
        else
        {
            // The progress bar stays visible until showError or showEnrolledDialog hides it.
            if (progressBar != null)
                progressBar!!.setVisibility(View.VISIBLE)
            presenter.enrollInProgram(username, email, mobile)
        }
    }

    @OnClick(R.id.finish_button) // Handles the finish button action.
    fun finish()
    {
        // Finish posts the same enrolled event constant that showEnrolledDialog uses, so listeners
        // cannot tell the two apart.
        val event = MessageEvent(MessageEvent.EVENT_DIABETES_ASSESSMENT_ENROLLED)
        EventBus.getDefault().post(event) // Uses the event bus to notify decoupled listeners.
        // Pops the back stack to the entry tagged with HomeMainFragment's class name.
        DashboardNavigator.getInstance(activity).popToTag(HomeMainFragment::class.java.getName())
    }

    @OnClick(R.id.skip_button)
    fun skip()
    {
        // Skipping behaves exactly like finish.
        finish()
    }

    // Gets the rangeLabel required by this flow.
    val rangeLabel: String
        get() {
            // Maps score to a band, for example 13 is moderate and 21 is very high. Any value
            // outside 0..26 yields an empty label.
            return when (score) {
                in 0..6 -> getString(R.string.rangeLow)
                in 7..11 -> getString(R.string.rangeSlightlyElevatedNoBreak)
                in 12..14 -> getString(R.string.rangeModerate)
                in 15..20 -> getString(R.string.rangeHigh)
                in 21..26 -> getString(R.string.rangeVeryHighNoBreak)
                else -> ""
            }
        }

    fun buildSuggestion(resultText: String): String
    {
        var suggestion: String? = ""
        // Risk is score over 26 as a percentage. For example, 13 gives 50.0, and 7 gives 26.92,
        // which is printed as 26 after toInt truncates it.
        val riskPercentage = if (score > 0) (score / 26.0) * 100 else 0.0

        // Both numbers are formatted with Locale.US so the digits stay Western in every app
        // language. The printed score uses raw resultValue, while the percentage uses the clamped
        // score.
        val formatScore = Formatter(Locale.US).format("%d", resultValue).toString()
        val formatRiskPrecentage = Formatter(Locale.US).format("%d", riskPercentage.toInt()).toString()

        // There is no else branch, so a score outside 0..26 leaves the suggestion empty.
        when (score) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 ->
            {
                val weSuggest = getString(R.string.resultLowtoVeryHighMessage)
                suggestion = String.format(
                    weSuggest,
                    formatScore,
                    resultText,
                    formatRiskPrecentage
                )
            }
            12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 ->  {
                val weSuggest = getString(R.string.resultLowtoVeryHighMessage)
                suggestion = String.format(
                    weSuggest,
                    formatScore,
                    resultText,
                    formatRiskPrecentage
                )
                // Only bands from 12 upward also set the doctor-visit advice text.
                resultSuggestion?.setText(getString(R.string.msg_doctor_visit_advice))
            }
        }

        // suggestion is only ever assigned non-null strings, so the cast holds.
        return suggestion as String
    }

    // MARK: Public Methods
    fun getResultValue(): Int
    {
        // Read by the delayed meter update in populateViews.
        return resultValue
    }

    fun showEnrolledDialog()
    {
        // The event is posted before the dialog is shown, from whatever thread calls this method.
        val enrolledEvent = MessageEvent(MessageEvent.EVENT_DIABETES_ASSESSMENT_ENROLLED)
        EventBus.getDefault().post(enrolledEvent) // Uses the event bus to notify decoupled listeners.
        requireActivity().runOnUiThread()
        {
            if (progressBar != null)
                progressBar!!.setVisibility(View.GONE)
            mainActivity.showAlertDialog(
                0,
                getString(R.string.msg_enrol_pre_diabetes),
                null,
                getString(R.string.btn_back_to_home),
                getString(R.string.btn_back)
            ) {
                // The dialog's callback dismisses it and returns to the home fragment.
                mainActivity.dismissAlertDialog()
                DashboardNavigator.getInstance(activity)
                    .popToTag(HomeMainFragment::class.java.getName())
            }
        }
    }

    companion object
    {
        // MARK: Constants
        private const val RESULT = "RESULT"
        private const val RESULT_VALUE = "RESULT_VALUE"

        // MARK: Public Methods
        fun newInstance(result: String, score: Int): DiabetesAssessmentResultFragment
        {
            // These keys must match the ones onCreate reads back.
            val args = Bundle()
            args.putString(RESULT, result)
            args.putInt(RESULT_VALUE, score)
            val fragment = DiabetesAssessmentResultFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
