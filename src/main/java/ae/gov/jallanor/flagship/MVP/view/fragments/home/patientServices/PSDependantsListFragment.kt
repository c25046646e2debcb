/*
 * Lists the signed-in user's dependants and lets a tapped row be deleted after the user confirms
 * in an overlay. The list is fetched through DependantsListPresenter with the user's health card
 * number. The presenter reports back through prepareDependants after a fetch, onResultReceived
 * after a deletion and showErrorMessage on failure, and each of these moves view work onto the UI
 * thread. selectedPosition carries the tapped row from the click handler to onResultReceived.
 * EventBus registration lasts from onStart to onStop, so refresh events reach onMessageEvent only
 * while the fragment is started.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices

import ae.gov.jallanor.flagship.MVP.model.Dependent
import ae.gov.jallanor.flagship.MVP.model.DependentObject
import ae.gov.jallanor.flagship.MVP.model.MessageEvent
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager
import ae.gov.jallanor.flagship.MVP.model.patientservice.Result
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.common.DeleteDependantFragment
import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener
import ae.gov.jallanor.flagship.presenters.DependantsListPresenter
import ae.gov.jallanor.flagship.adapters.DependentAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import ae.gov.jallanor.flagship.navigation.DashboardNavigator

import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PSDependantsListFragment : ToolBarFragment() {

    @BindView(R.id.dependText)
    lateinit var dependText: TextView

    @BindView(R.id.dependanatsize)
    lateinit var dependanatsize: TextView

    @BindView(R.id.headerLayout)
    lateinit var headerLayout: LinearLayout

    @BindView(R.id.titleText)
    lateinit var titleText: TextView

    private var adapter: DependentAdapter? = null
    /**
     * Replaced as a whole by showDependants. The click handler and onConfirm index it by adapter
     * position, so it has to match the adapter's rows.
     */
    private var dependants: ArrayList<Dependent> = ArrayList()
    /**
     * Set by the item click before the overlay opens and read in onResultReceived, so it holds
     * only the most recent tap.
     */
    private var selectedPosition = 0

    /**
     * Built with this fragment as its view, so the presenter's callbacks arrive in the public
     * methods below.
     */
    private val presenter: DependantsListPresenter = DependantsListPresenter(this)

    companion object Factory {
        private val dependentsListParamKey = "DEPENDENTS_LIST_PARAM"
        private val argumentKey = "param2"
        // param1 is stored under dependentsListParamKey and param2 under argumentKey; onCreate
        // reads back only param2.
        fun newInstance(param1: Int, param2: String): PSDependantsListFragment {
            val fragment = PSDependantsListFragment()
            val args = Bundle()
            args.putInt(dependentsListParamKey, param1)
            args.putString(argumentKey, param2)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled in onActivityCreated from the cached list minus its first two entries; a cached list
     * of five keeps entries 2, 3 and 4.
     */
    private var extraDependants: ArrayList<Dependent> = ArrayList()

    @OnClick(R.id.tv_add_eservices_filter)
    fun onClickApplyFilters() {
        // Despite the method name, this opens the first step of adding a dependant as an overlay.
        DashboardNavigator.getInstance(activity).showOverlay(PSAddDependantStepOneFragment.newInstance(1, ""));
    }

    private fun setupHeader() {
        applyStyle(ToolBarFragment.STYLE_BACK)
        dhaLogoImage.visibility = View.VISIBLE

        titleText.text = getString(R.string.hospital_or_center)

        setLeftButtonVisibility(View.VISIBLE)
        setRightButtonVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            val eServicesListParam = arguments!!.getString(argumentKey)
        }
        presenter.dispose()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dependants_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Binding has to come before setupHeader and showDependants, because both use the bound
        // views.
        ButterKnife.bind(this, view!!)
        setupHeader()
        setupRecyclerView()

        // With no cached list, no fallback entries are kept, but the fetch still starts.
        extraDependants.clear()
        if (PatientServicesManager.getInstance(activity).dependentsList != null) {
        // Dependants after the first two are kept as the list shown when an error occurs
        for (i in 0 until PatientServicesManager.getInstance(activity).dependentsList.size) {
            if (i > 1) {
                extraDependants.add(PatientServicesManager.getInstance(activity).dependentsList[i])
            }
        }
        }
        // The loader shown here is hidden by prepareDependants or by showErrorMessage, whichever
        // the presenter calls.
        getMainActivity().showLoader()
        presenter.fetchDependents(SessionManager.getInstance(activity).currentUser.healthCardNumber)
    }

    /**
     * Turns the presenter's objects into Dependent rows, with the first constructor argument fixed
     * at 0, then shows them.
     */
    fun prepareDependants(dependantsList: List<DependentObject>) {
        getMainActivity().hideLoader()
        val dependants: ArrayList<Dependent> = ArrayList()
        try {
            for (dependantObject in dependantsList) {
                // The fourth argument is false when the relation, lowercased in the default
                // locale, contains "adult". So "Adult Son" gives false and "Child" gives true.
                val dependant = Dependent(
                    0,
                    dependantObject.patientID,
                    dependantObject.patientName,
                    !dependantObject.relation.lowercase(java.util.Locale.getDefault()).contains("adult"),
                    dependantObject.dob,
                    dependantObject.isEligibleToRenew,
                    dependantObject.validity,
                    dependantObject.expiryDate,
                    dependantObject.mobile,
                    dependantObject.natCode
                )
                // Objects flagged isCannotDisplay are dropped, so the count shown covers only the
                // rows that are kept.
                if (!dependantObject.isCannotDisplay) {
                    dependants.add(dependant)
                }
            }
        } catch (e: Exception) {

        }

        // If the loop above throws, the rows built before the failure are still shown.
        activity!!.runOnUiThread(Runnable {
            showDependants(dependants)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Only the refresh key is handled, and it makes the navigator refresh. Other keys,
        // including the one posted by onResultReceived, are ignored here.
        if (messageEvent.key == MessageEvent.EVENT_PS_DEPENDANTS_REFRESH) {
            activity!!.runOnUiThread(Runnable {
                DashboardNavigator.getInstance(activity).refresh()
            })
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // Any exception from registering is swallowed, so a failed registration leaves the
            // fragment without events and does not stop it starting.
            EventBus.getDefault().register(this);
        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            EventBus.getDefault().unregister(this);
        } catch (e: Exception) {
        }
    }

    fun showDependants(dependantsList: ArrayList<Dependent>) {

        this.dependants = dependantsList

        // A non-empty list hides the empty-state layout and shows the header with the count. An
        // empty list does the reverse.
        if (dependants.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.noDependantsLayout)!!.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recycleView)!!.visibility = View.VISIBLE
            headerLayout.visibility = View.VISIBLE
            dependanatsize.text = "" + dependants.size

            // The text changes only at three or more rows. With fewer, dependText keeps whatever
            // it already held.
            if (dependants.size >= 3) {
                dependText.text = resources.getString(R.string.add_depentats)
            }

        } else {
            requireView().findViewById<RelativeLayout>(R.id.noDependantsLayout)!!.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recycleView)!!.visibility = View.GONE
            headerLayout.visibility = View.GONE
        }
        // A new adapter is built on every call, so the previous rows are replaced rather than
        // merged.
        adapter = DependentAdapter(dependants)
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.adapter = adapter
    }


    //get & setters
    fun getDependants(): ArrayList<Dependent> {
        return dependants
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun getAdapter(): DependentAdapter? {
        return adapter
    }

    fun getPresenter(): DependantsListPresenter {
        return presenter
    }

    fun getExtraDependants(): ArrayList<Dependent> {
        return extraDependants
    }

    fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.setHasFixedSize(true)

        val mLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycleView)!!.addOnItemTouchListener(
                RecyclerTouchListener(
                        activity,
                        requireView().findViewById(R.id.recycleView),
                        object : RecyclerTouchListener.ItemListener {
                            override fun onItemClick(view: View, position: Int) {
                                // The position is recorded before the overlay opens, because the
                                // row at selectedPosition is removed once the deletion result
                                // arrives.
                                setSelectedPosition(position)
                                activity!!.runOnUiThread(Runnable {
                                    DashboardNavigator.getInstance(activity).showOverlay(
                                        DeleteDependantFragment.newInstance(
                                            getDependants()[position].name,
                                            getDependants()[position].hcNumber,
                                            view.findViewById<TextView>(R.id.dob_text)!!.text.toString(),
                                            object : DeleteDependantFragment.DeleteListener() {
                                                override fun onConfirm() {
                                                    val cardNum =
                                                        SessionManager.getInstance(context).userHealthCard
                                                    // With no stored card number, confirming does
                                                    // nothing: no loader and no presenter call.
                                                    if (cardNum == null || cardNum!!.isEmpty()) {
                                                        return
                                                    }
                                                    getMainActivity().showLoader()
                                                    // Passes the tapped dependant's hcNumber and the
                                                    // user's card number. position is the row captured
                                                    // when the overlay opened.
                                                    getPresenter().deleteAppointment(
                                                        getDependants()[position].hcNumber,
                                                        cardNum!!
                                                    )

                                                }
                                            })
                                    )
                                })
                            }

                            override fun onItemLongPress(view: View, position: Int) {

                            }
                        })
        )
    }

    /**
     * Removes the row at selectedPosition from the adapter and sets the count to the adapter's
     * remaining item count. The dependants field is not touched here.
     */
    fun onResultReceived(result: Result) {
        activity!!.runOnUiThread(Runnable {
            getMainActivity().hideLoader()
            getAdapter()!!.removeItem(getSelectedPosition())

            try {
                dependanatsize.text = "" + getAdapter()!!.itemCount
            } catch (e: Exception) {

            }
        })
        // Posted straight away, so it may go out before the Runnable above has run.
        EventBus.getDefault().post(MessageEvent(MessageEvent.EVENT_PS_DEPENDANTS_REFRESH_DEPENDENT))
    }

    /**
     * The loader is hidden off the UI thread here, while the alert and the fallback list are
     * posted to it.
     */
    fun showErrorMessage(errorMessage: String) {
        Logger.e("showErrorMessage : errorMessage : $errorMessage")
        getMainActivity().hideLoader()
        activity!!.runOnUiThread(Runnable {
            getMainActivity().showErrorAlert(errorMessage)
            // Falls back to the cached dependants from index 2 on. A cache of two or fewer
            // entries, or no cache at all, shows the empty-state layout.
            showDependants(extraDependants)
        })
    }

}
