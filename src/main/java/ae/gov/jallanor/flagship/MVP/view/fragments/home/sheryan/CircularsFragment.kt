/*
 * Shows a searchable list of circulars, newest first, and opens a circular's details when one is
 * tapped. After the view is created, it sets up the toolbar, a scroll listener that drives the top
 * shadow and a search text listener. setupRecyclerView then shows the loader and asks the
 * presenter for the circulars of the identifier from the arguments in the current app language.
 * showCirculars hides the loader and, on the UI thread, sorts the items with
 * PublishedDateComparator, keeps them as the full list and builds a new adapter over them. Every
 * text change filters that full list and hands the matches to the adapter, so deleting characters
 * widens the results again.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan

import ae.gov.jallanor.flagship.MVP.model.CircularItem
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment
import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener
import ae.gov.jallanor.flagship.Utils.Utils
import ae.gov.jallanor.flagship.application.FlagshipApplication
import ae.gov.jallanor.flagship.presenters.CircularsListPresenter
import ae.gov.jallanor.flagship.navigation.DashboardNavigator
import ae.gov.jallanor.flagship.adapters.CircularsAdapter
import com.orhanobut.logger.Logger

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import java.util.Collections
import java.util.Locale

class CircularsFragment : ToolBarFragment(), TextWatcher {

    /**
     * The identifier read from the arguments and passed to the presenter with the current language
     * when the list is requested.
     */
    private var identifier: String? = null

    // Retrieving reference to presenter class
    private val presenter: CircularsListPresenter = CircularsListPresenter(this)

    /**
     * The full, sorted list from the last load; filtering always starts from this and never
     * shrinks it.
     */
    private var circulars: ArrayList<CircularItem> = ArrayList()
    /**
     * Assigned only in setCirculars, so it must not be read before the first load arrives.
     */
    private lateinit var circularsListAdapter: CircularsAdapter

    // Returning view
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.circulars_main_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ButterKnife.bind(this, view!!)

        // setting up the toolbar
        setupToolbar()

        // update the shadow - depending on the scrolling position
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the view-level scroll callback is used, and any exception from the
            // shadow update is swallowed; older versions use RecyclerView's scroll listener.
            requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.setOnScrollChangeListener(
                object : View.OnScrollChangeListener {
                    override fun onScrollChange(
                        v: View?,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        try {
                            updateShadowOnScroll()
                        } catch (e: Exception) {
                        }
                    }
                })
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.setOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        updateShadowOnScroll()
                    }
                }
            )
        }

        // The fragment itself is the TextWatcher, so each edit reaches afterTextChanged and
        // re-runs the filter.
        requireView().findViewById<EditText>(R.id.searchEditText)!!.addTextChangedListener(this)

        // setting up circulars list
        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, identifier stays null and is passed to the presenter that way.
            identifier = it.getString(idKey)
        }
        presenter.release()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * Metods for setting up UI
     */

    // Sets up the toolbar, method is called from the onActivityCreated function on view.
    private fun setupToolbar() {
        applyStyle(STYLE_BACK)
        dhaLogoImage.visibility = View.VISIBLE
        setLeftButtonVisibility(View.VISIBLE)
        setRightButtonVisibility(View.GONE)
        // The title comes from a string resource, not from setTitle as in other toolbar setups.
        requireView().findViewById<TextView>(R.id.titleText)!!.text =
            getString(R.string.home_circulars_title)
        // hiding the right toolbar button
        rightButton.visibility = View.GONE
    }

    // method to set up recycle view for circulars list
    private fun setupRecyclerView() {
        // setting recycle view
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = layoutManager

        // adding listeners
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addOnItemTouchListener(
            RecyclerTouchListener(
                activity,
                requireView().findViewById(R.id.recyclerView),
                object : RecyclerTouchListener.ItemListener {
                    // The tapped position is looked up in the adapter's circulars, not in the
                    // unfiltered circulars field, and the item's reference number and public flag
                    // go to the details screen.
                    override fun onItemClick(view: View, position: Int) {
                        DashboardNavigator.getInstance(activity)
                            .showFragment(
                                CircularDetailsFragment.newInstance(
                                    circularsListAdapter.circulars[position].circularRefNum,
                                    circularsListAdapter.circulars[position].publicc
                                )
                            )
                    }

                    override fun onItemLongPress(view: View, position: Int) {

                    }
                }
            )
        )

        // request circulars list
        getMainActivity().showLoader()
        // The request is sent only after the touch listener is attached, and the loader stays
        // until showCirculars or showErrorMessage hides it.
        presenter.loadCircularsList(identifier, FlagshipApplication.currentLanguage)
    }

    /*
        method to show circulars
     */
    fun showCirculars(circularsItems: ArrayList<CircularItem>) {
        // The loader is hidden on the calling thread, and the list work is posted to the UI
        // thread.
        getMainActivity().hideLoader()
        activity!!.runOnUiThread {
            setCirculars(circularsItems)
        }
    }

    private fun setCirculars(circularItems: ArrayList<CircularItem>) {
        // Sorts the passed list in place, newest published date first, before it becomes the full
        // list.
        Collections.sort(circularItems, PublishedDateComparator)
        this.circulars = circularItems
        // A new adapter is created on every load, so the filtered state of the old adapter is
        // dropped.
        this.circularsListAdapter = CircularsAdapter(getMainActivity(), this.circulars)
        activity!!.runOnUiThread {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = circularsListAdapter
        }
    }

    private fun updateShadowOnScroll() {
        val linearLayoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
            .layoutManager as LinearLayoutManager
        // Position 0 has no view once the first row has scrolled off, which leaves scrollY at 10
        // and shows the shadow.
        val firstVisibleView = linearLayoutManager.findViewByPosition(0)
        var scrollY = 10
        if (firstVisibleView != null)
            // The first row's negative top is how far the list has scrolled: top -4 gives 4, under
            // 10, so the shadow is hidden; top -25 gives 25, so it is fully shown.
            scrollY = -(firstVisibleView.top)
        var shadowAlpha = 1.0f
        if (scrollY < 10)
            shadowAlpha = 0.0f
        val shadowView = requireView().findViewById<View>(R.id.shadow_view)!!
        shadowView.alpha = shadowAlpha
    }

    fun showErrorMessage(errorMessage: String) {
        Logger.e("showErrorMessage : errorMessage : " + errorMessage)
        getMainActivity().hideLoader()

        activity!!.runOnUiThread {
            getMainActivity().showErrorMessage(errorMessage)
        }
    }

    fun filterCirculars(query: String) {
        // Circulars only become non-empty in setCirculars, so this check also ensures the lateinit
        // adapter is set before it is used.
        if (circulars.isNotEmpty()) {
            val filteredCirculars = ArrayList<CircularItem>()

            for (circularItem in circulars) {
                // Matching is case-insensitive: both the fields and the query are lowercased with
                // the default locale.
                val refNum = circularItem.circularRefNum.lowercase(Locale.getDefault())
                val header = circularItem.header.lowercase(Locale.getDefault())
                var publishedDate = ""
                try {
                    // The stored date is reformatted to the displayed day, full month and year, so
                    // users can search by what they read on the card; if parsing fails, the date
                    // stays empty.
                    publishedDate = Utils.TimeUtils.convertDateToString(
                        Utils.TimeUtils.convertStringToDate(
                            circularItem.publishedDate,
                            "yyyy-MM-dd HH:mm:ss.SSS"
                        ), "dd MMMM yyyy"
                    ).lowercase(Locale.getDefault())
                } catch (e: Exception) {
                }

                // An item is kept if any of reference number, header or formatted date contains
                // the query; for example, query "Abc" matches reference "XABC-1", and an empty
                // query keeps every item.
                if (refNum.contains(query.lowercase(Locale.getDefault())) ||
                    header.contains(query.lowercase(Locale.getDefault())) ||
                    publishedDate.contains(query.lowercase(Locale.getDefault()))
                ) {
                    filteredCirculars.add(circularItem)
                }
            }

            // Only the adapter's list changes, so the next keystroke filters the full list again.
            circularsListAdapter.setCirculars(filteredCirculars)
        }
    }

    /**
     * Text changed callbacks
     */
    override fun afterTextChanged(s: Editable?) {
        val searchEditText = requireView().findViewById<EditText>(R.id.searchEditText)!!
        // Reads the field's current text instead of the passed Editable; both hold the same
        // content here.
        filterCirculars(searchEditText.text.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Holds the argument key that newInstance writes and onCreate reads back.
     */
    companion object {
        // the id as String
        private const val idKey = "ID_PARAM"

        /**
         * Factory method for the fragment.
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment CircularsFragment.
         */
        fun newInstance(identifier: String) =
            CircularsFragment().apply {
                arguments = Bundle().apply {
                    putString(idKey, identifier)
                }
            }
    }
}
