/*
 * Second step of adding a dependant: it shows the selected patient's details, enables submission
 * only once the terms checkbox is ticked, and hands the request to AddDependantStepTwoPresenter.
 * After the layout is inflated, onActivityCreated binds the ButterKnife views, sets up the toolbar
 * and checkbox listener, then fills in the details. A submit tap goes through submitDependant to
 * the presenter. Back and cancel both return to the step-one fragment by its tag.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices

import ae.gov.jallanor.flagship.MVP.model.PatientRegistered
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment
import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.Utils.Utils
import ae.gov.jallanor.flagship.navigation.DashboardNavigator
import ae.gov.jallanor.flagship.presenters.AddDependantStepTwoPresenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import android.widget.CheckBox

import java.util.Date

class PSAddDependantStepTwoFragment : ToolBarFragment() {

    private lateinit var mPatientRegistered: PatientRegistered

    @BindView(R.id.titleText)
    lateinit var titleText: TextView

    /**
     * Built when the fragment is constructed, with this fragment passed in.
     */
    private val presenter = AddDependantStepTwoPresenter(this)

    // The views of fragment_ps_add_dependant_step_two, looked up in the fragment's view.
    private val nameValueText: TextView get() = requireView().findViewById<TextView>(R.id.nameValueText)!!
    /**
     * Each access calls findViewById again, and requireView throws while the fragment has no view,
     * so these getters only work between onCreateView and onDestroyView.
     */
    private val hcValueText: TextView get() = requireView().findViewById<TextView>(R.id.hcValueText)!!
    private val dobValueText: TextView get() = requireView().findViewById<TextView>(R.id.dobValueText)!!
    private val genderValueText: TextView get() = requireView().findViewById<TextView>(R.id.genderValueText)!!
    private val dependentValueText: TextView get() = requireView().findViewById<TextView>(R.id.dependentValueText)!!
    private val readTermsCheckbox: CheckBox get() = requireView().findViewById<CheckBox>(R.id.readTermsCheckbox)!!
    private val submitButton: View get() = requireView().findViewById<View>(R.id.submitButton)!!

    private fun setupToolbar() {
        applyStyle(STYLE_BACK)
        dhaLogoImage.visibility = View.VISIBLE
        titleText.text = getString(R.string.addDependant)
        setLeftButtonVisibility(View.VISIBLE)
        setRightButtonVisibility(View.GONE)
        setActionListener(object : ToolbarActionListener() {
            override fun onLeftAction() {
                // Pops the back stack to the entry tagged with step one's class name, returning to
                // that step.
                DashboardNavigator.getInstance(getActivity())
                        .popToTag(PSAddDependantStepOneFragment::class.java.name)
            }

            override fun onRightAction() {

            }
        })
    }

    private fun showPatientDetails() {
        nameValueText.text = mPatientRegistered.fullName
        hcValueText.text = mPatientRegistered.healthCardNumber
        dobValueText.text = mPatientRegistered.dob

        // Only "m", in either case, shows male. A null or any other value shows female, so "M"
        // becomes male while null or "x" become female.
        val gender = when (mPatientRegistered.gender?.lowercase(java.util.Locale.getDefault())) {
            "m" -> R.string.male
            else -> R.string.female
        }
        genderValueText.text = getString(gender)

        // A patient under 18, as isMinor computes, is marked as a dependant ("yes").
        val depend = when {
            isMinor(mPatientRegistered.dob) -> R.string.yes
            else -> R.string.no
        }
        dependentValueText.text = getString(depend)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ButterKnife.bind(this, view!!)
        setupToolbar()
        // The listener only dims the button to 0.4 alpha; it stays clickable, so onClicSubmit
        // checks the box again itself.
        readTermsCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            submitButton.alpha = when {
                isChecked -> 1F
                else -> 0.4F
            }
        }
        // Runs last because it writes into the view looked up through requireView.
        showPatientDetails()
    }

    @OnClick(R.id.submitButton)
    fun onClicSubmit() {
        when {
            // Taps while the box is unchecked do nothing.
            readTermsCheckbox.isChecked -> submitDependant()
        }
    }

    @OnClick(R.id.cancelButton)
    fun onClickCancel() {
        // Same destination as the toolbar's back action.
        DashboardNavigator.getInstance(getActivity())
                .popToTag(PSAddDependantStepOneFragment::class.java.name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            arguments!!.getString(ARG_PARAM2)
        }
        presenter.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_ps_add_dependant_step_two, container, false)
    }

    /**
     * Parses dob as dd/MM/yyyy and compares the age from Utils.getAge with 18, so an age of 17
     * returns true and 18 returns false.
     */
    fun isMinor(dob: String): Boolean {
        val birthDate = Utils.parseDate(dob, "dd/MM/yyyy")
        val age = Utils.getAge(birthDate)
        when {
            age < 18 -> return true
            else -> return false
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val ARG_PARAM2 = "param2"
    }


    @OnClick(R.id.termsTextSubmit)
    internal fun termsTextSubmit() {
        // Opens the dependant terms text in R.id.container, with the terms header as its title.
        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.container, TermsConditionsFragment.newInstance(false,getString(R.string.termsHeader),getString(R.string.dependent_terms_content)))
    }


    fun submitDependant(){
        // Shows the loading indicator before the request starts; nothing here hides it.
        getMainActivity().showLoading()
        val user = SessionManager.getInstance(getActivity()).currentUser
        val username = user.username;
        val requesterHealthCardNumber = user.healthCardNumber
        val receiverHealthCardNumber = mPatientRegistered.healthCardNumber
        // The start date is always today, formatted as yyyy-MM-dd.
        val startDate = Utils.formatDate(Date(), "yyyy-MM-dd")
        // The date of birth is used only to work out minor status and is not sent itself.
        val dob = mPatientRegistered.dob
        // The template turns the Boolean into the text "true" or "false", which is passed to the
        // presenter as a string.
        val isMinor = "${when {
            isMinor(dob) -> true
            else -> false
        }}"
        presenter.submitDependant(username, requesterHealthCardNumber, receiverHealthCardNumber, startDate, isMinor)
    }

}
