/*
 * Lets the user pick one of their own or their dependents' health cards to renew, or branch off to
 * renewing for someone else. Once the view exists, it shows the list kept in
 * PatientServicesManager without its first entry, and asks the presenter for expiry information on
 * the first shown card. setFirstDependent replaces entry 0 and asks for the dependents tied to the
 * session user's health card number, and loadDependents rebuilds the list with that entry kept on
 * top. A tap selects a card only when its health card is expired, and Proceed continues only when
 * the selected card is renewable. Methods fed by the presenter switch to the UI thread before
 * touching views.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices

import ae.gov.jallanor.flagship.MVP.model.Dependent
import ae.gov.jallanor.flagship.MVP.model.DependentObject
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment
import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener
import ae.gov.jallanor.flagship.presenters.RenewHCPresenter
import ae.gov.jallanor.flagship.navigation.DashboardNavigator
import ae.gov.jallanor.flagship.adapters.DependantAdapter
import com.orhanobut.logger.Logger

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.OnClick

import java.util.Locale

/**
 * Use the [PSRenewHCSelectOptionFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PSRenewHCSelectOptionFragment : ToolBarFragment() {
    // Retrieving reference to presenter class
    private val presenter: RenewHCPresenter = RenewHCPresenter(this)
    /**
     * The list the adapter shows, and the list that tap positions and selectedIndex index into;
     * showDependents replaces it as a whole.
     */
    private var dependents: ArrayList<Dependent> = ArrayList()
    /**
     * -1 means no card is selected, which makes onClickProceedRenew do nothing and dims the submit
     * button.
     */
    private var selectedIndex = -1
    private var adapter: DependantAdapter? = null

    // Returning view
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_p_s_renew_hc_select_option, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Binding needs the inflated view, so this runs here and not in onCreate.
        ButterKnife.bind(this, view!!)

        // setting up the toolbar
        setupToolbar()

        // setting up recycle view
        setupRecyclerView()

        val dependentsList = ArrayList<Dependent>()
        // loading the list from activity
        val patientServicesManager = PatientServicesManager.getInstance(activity)
        // The loop starts copying at index 1, so the manager's first entry is left out; for
        // example, manager entries [A, B, C] give [B, C].
        for (i in 0 until patientServicesManager.dependentsList.size) {
            if (i > 0)
                dependentsList.add(PatientServicesManager.getInstance(activity).dependentsList[i])
        }
        // Builds a new adapter and resets the selection before the presenter is asked for
        // anything.
        activity!!.runOnUiThread {
            showDependents(dependentsList)
        }

        getMainActivity().showLoader()

        // Asks for expiry information on the first entry of the copied list, which is the
        // manager's second entry.
        presenter.loadExpiryInfo(dependentsList[0])
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString(param2Key)
        }

        // The presenter is created together with the fragment's fields and initialised here,
        // before any view exists.
        presenter.init()
    }

    /*
        sets up the toolbar for this screen
     */
    private fun setupToolbar() {
        applyStyle(STYLE_BACK)
        // Tints the toolbar strip with this screen's functional colour.
        coloredView.backgroundTintList =
            ColorStateList.valueOf(resources.getColor(R.color.renewHCFunctionalColor))
        dhaLogoImage.visibility = View.VISIBLE
        setTitle("")
        setLeftButtonVisibility(View.VISIBLE)
        setRightButtonVisibility(View.GONE)
    }

    /**
     * OnClick events
     */

    @OnClick
    fun onClickProceedRenew() {
        // With nothing selected, the tap is ignored; the dimmed button only signals this and stays
        // clickable.
        if (selectedIndex == -1)
            return

        val dependent = dependents[selectedIndex]

        // Only a selected card can reach this point, and selection already required an expired
        // card, so this checks the second condition, renewability.
        if (dependent.isRenewable) {
            // Stores the chosen card in the shared manager so the next screen can read it, then
            // opens that screen in the home container.
            PatientServicesManager.getInstance(activity).setRenewDependent(dependent)
            // launching the next screen
            DashboardNavigator.getInstance(activity).showInContainer(
                R.id.homeViewGroup,
                PSRenewHCProfileConfirmationFragment.newInstance(1, "")
            )
        } else {
            // An expired card that is not renewable gets a message instead of navigation.
            getMainActivity().showMessage(getString(R.string.ps_renew_hc_process_msg))
        }
    }

    @OnClick
    fun onClickRenewForFriend() {
        // Renewing for someone else skips the list and opens the login-info screen.
        DashboardNavigator.getInstance(activity).showInContainer(
            R.id.homeViewGroup,
            PSRenewHCLoginInfoFragment.newInstance("", "")
        )
    }

    /*
        Setting up recycle view
     */
    fun setupRecyclerView() {
        // setting recycle view
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.layoutManager = layoutManager

        // adding listeners
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.addOnItemTouchListener(
            RecyclerTouchListener(
                activity,
                requireView().findViewById(R.id.recycleView),
                object : RecyclerTouchListener.ItemListener {
                    override fun onItemClick(view: View, position: Int) {
                        // The position indexes this.dependents, which matches the adapter because
                        // both get the same list in showDependents.
                        val selectedDependent = dependents[position]
                        // Taps on cards that are not expired are ignored and leave any earlier
                        // selection unchanged.
                        if (selectedDependent.isHCExpired) {
                            setSelectedIndex(position)
                            // The adapter gets the same position so it can mark the card, and a
                            // full refresh redraws both the old and the new selection.
                            adapter!!.setSelectedPosition(position)
                            adapter!!.notifyDataSetChanged()

                            updateSubmitButton()
                        }
                    }

                    override fun onItemLongPress(view: View, position: Int) {

                    }
                }
            )
        )
    }

    /**
     * The displaying data
     */

    // showing adults list
    fun showDependents(dependents: ArrayList<Dependent>) {
        // Replacing the list clears selectedIndex, so a card must be picked again from the new
        // list.
        this.dependents = dependents
        setSelectedIndex(-1)
        updateSubmitButton()
        // A new adapter is created on every call instead of reusing the old one.
        adapter = DependantAdapter(activity, this.dependents)
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.adapter = adapter
    }

    fun setFirstDependent(dependent: Dependent?) {
        activity!!.runOnUiThread {
            // Needs at least one shown card; the incoming dependent replaces the top card, and the
            // dependents of the user's health card are then requested.
            getDependents()[0] = dependent!!
            loadHealthCardNumber()
        }
    }

    /**
     * Turns the presenter's DependentObject items into Dependent cards and shows them below the
     * current top card.
     */
    fun loadDependents(dependentsList: List<DependentObject>) {
        getMainActivity().hideLoader()

        val tempList = ArrayList<Dependent>()
        try {
            for (dependentObject in dependentsList) {
                // The fourth argument is true when the lowercased relation does not contain adult,
                // so "Son" gives true and "Adult Son" gives false.
                val dependent =
                    Dependent(
                        0, dependentObject.patientID, dependentObject.patientName,
                        !dependentObject.relation.lowercase(Locale.getDefault()).contains("adult"),
                        dependentObject.dob, dependentObject.isEligibleToRenew,
                        dependentObject.validity, dependentObject.expiryDate, dependentObject.mobile,
                        dependentObject.natCode
                    )
                // do not add dependents that must not be displayed
                if (dependentObject.isCannotDisplay)
                    // Cards flagged as not displayable are dropped, so server items X and Y with Y
                    // hidden, under top card A, give [A, X].
                    continue

                tempList.add(dependent)
            }

            // adding main user card at the top
            tempList.add(0, getDependents()[0])
        } catch (e: Exception) {
        }

        // If building the list threw, whatever tempList held at that point is still shown.
        activity!!.runOnUiThread {
            showDependents(tempList)
        }
    }

    /**
     * Other functions
     */
    fun loadHealthCardNumber() {
        val user = SessionManager.getInstance(activity).currentUser
        // The health card number comes from the session's current user, not from the shown list.
        presenter.loadDependents(user.healthCardNumber)
    }

    private fun updateSubmitButton() {
        // Full opacity when a card is selected, half opacity when none is.
        if (selectedIndex != -1) {
            requireView().findViewById<Button>(R.id.submit_button)!!.alpha = 1.0f
        } else {
            requireView().findViewById<Button>(R.id.submit_button)!!.alpha = 0.5f
        }
    }

    fun showErrorMessage(errorMessage: String) {
        Logger.e("showErrorMessage : errorMessage : " + errorMessage)
        getMainActivity().hideLoader()

        // The loader is hidden right away, and the message is shown on the UI thread.
        activity!!.runOnUiThread {
            getMainActivity().showErrorMessage(errorMessage)
        }
    }

    /**
     * Setters and getters
     */

    fun setSelectedIndex(m: Int) {
        this.selectedIndex = m
    }

    fun getDependents(): ArrayList<Dependent> {
        return dependents
    }

    fun getAdapter(): DependantAdapter? {
        return adapter
    }

    companion object {
        private const val dependentsListKey = "DEPENDENTS_LIST_PARAM"
        private const val param2Key = "param2"

        /**
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PSRenewHCSelectOptionFragment.
         */
        fun newInstance(param1: Int, param2: String) =
            PSRenewHCSelectOptionFragment().apply {
                arguments = Bundle().apply {
                    // param1 is stored as an Int under the dependents-list key, and param2 as a
                    // String.
                    putInt(dependentsListKey, param1)
                    putString(param2Key, param2)
                }
            }
    }
}
