/*
 * Shows a vertically scrolling list of health-kit entries that arrive in the fragment's arguments.
 * onCreateView inflates the layout, binds views with ButterKnife, styles the toolbar, sets up the
 * RecyclerView's layout manager and spacing, and then fills it with an adapter. The RecyclerView
 * must be bound and set up before populateAdapter runs, because that method only attaches the
 * adapter and the entry animation.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards

import ae.gov.jallanor.flagship.MVP.model.dashboard.healthKitModel
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment
import ae.gov.jallanor.flagship.MVP.view.items.SpaceItemDecoration
import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.navigation.FlagshipKeys
import ae.gov.jallanor.flagship.adapters.HealthToolsAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import java.util.ArrayList

class HealthToolFragment : ToolBarFragment() {

    companion object {
        fun newInstance(): HealthToolFragment {
            return HealthToolFragment()
        }
    }

    /**
     * Set by ButterKnife.bind in onCreateView; because it is lateinit, reading it before that call
     * throws.
     */
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    private fun setupToolbar() {
        applyStyle(STYLE_BACK)
        dhaLogoImage.visibility = View.VISIBLE
        setLeftButtonVisibility(View.VISIBLE)
        setRightButtonVisibility(View.GONE)
        titleView.text = resources.getString(R.string.health_tool_title)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)

        recyclerView.layoutManager = layoutManager
        // activity!! throws if the fragment is not attached; the gap between rows comes from the
        // img_gap_3 dimension resource.
        val itemDecoration = SpaceItemDecoration(activity!!, R.dimen.img_gap_3)
        recyclerView.addItemDecoration(itemDecoration)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_health_tool, container, false)!!
        ButterKnife.bind(this, view)
        setupToolbar()
        setupRecyclerView()
        populateAdapter()
        return view
    }

    /**
     * Does nothing when the fragment has no arguments; when arguments exist, the cast to a
     * non-null ArrayList throws if the health-list key is missing.
     */
    fun populateAdapter() {
        val bundle = arguments
        if (bundle != null) {
            val healthListDataFromActivity: MutableList<healthKitModel> = bundle.getParcelableArrayList<healthKitModel>(FlagshipKeys.getHealthListKey()) as ArrayList<healthKitModel>

            // The entries are copied into a new list, so the adapter does not hold the list object
            // stored in the arguments Bundle.
            var healthKitListdata: MutableList<healthKitModel> = ArrayList()

            healthKitListdata.addAll(healthListDataFromActivity)


            var adapter = HealthToolsAdapter(context!!, healthKitListdata)
            // The layout animation is set before the adapter, so rows animate in from the bottom
            // when they are first laid out.
            val controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_from_bottom)
            recyclerView.layoutAnimation = controller
            recyclerView.adapter = adapter
        }
    }
}
