/*
 * Drives the home dashboard screen: it binds the views, fills four lists (a grid of home services,
 * upcoming appointments, news and most-used services) and routes taps on them to other screens
 * through DashboardNavigator. Data is requested from DHAHomePresenter in onActivityCreated, and
 * the presenter's results come back through the public show… and handle… methods, each of which
 * touches views only inside runOnUiThread. Login state from CacheManager and the health card in
 * SessionManager decide which flow a tap opens: the login overlay, linking a medical record, or
 * the real service. The presenter is attached in onActivityCreated and detached in onDestroy. The
 * EventBus subscription is active only between onStart and onStop.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards

import ae.gov.jallanor.flagship.MVP.model.Appointment
import ae.gov.jallanor.flagship.MVP.model.MessageEvent
import ae.gov.jallanor.flagship.MVP.model.New
import ae.gov.jallanor.flagship.MVP.model.baraem.BareamResponse
import ae.gov.jallanor.flagship.MVP.model.dashboard.AlertNews
import ae.gov.jallanor.flagship.MVP.model.dashboard.MostUsed
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager
import ae.gov.jallanor.flagship.MVP.model.managers.NewsManager
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager
import ae.gov.jallanor.flagship.MVP.view.activities.MainActivity
import ae.gov.jallanor.flagship.MVP.view.fragments.home.corona.CoronaFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiMainFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiPreQuestionnaireFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.ddst.DDSTFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalFitness.MFCheckStatusFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidDriveTestInstructionsFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardGuestVerifyFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineCardReportFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCovidVaccineInstructionsFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCreateMrnFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.PSTeleVideoAppointmentsFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine.TelemedicineHCRequiredFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.locations.LocationsMainFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.media.MediaMainFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment
import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.Utils.Utils
import ae.gov.jallanor.flagship.application.FlagshipApplication
import ae.gov.jallanor.flagship.navigation.DashboardNavigator
import ae.gov.jallanor.flagship.navigation.FlagshipKeys
import ae.gov.jallanor.flagship.navigation.LanguageCodes
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints
import ae.gov.jallanor.flagship.adapters.AppointmentAdapter2
import ae.gov.jallanor.flagship.adapters.HealthModelAdapter
import ae.gov.jallanor.flagship.adapters.MostUsedAdapter
import ae.gov.jallanor.flagship.adapters.UpcomingNewsAdapter
import ae.gov.jallanor.flagship.presenters.DHAHomePresenter
import app.home.menu.HomeMenuItems

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import epic.mychart.android.library.api.authentication.WPAPIAuthentication

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the MyChart login listener only through getFragment, getFragmentActivity and
 * getContext, which hand that library this fragment, its activity and its context.
 */
class DHAHomeFragment : Fragment(), WPAPIAuthentication.IWPOnLoginListener {
    @BindView(R.id.guideline_description)
    lateinit var guidelineDescription: TextView

    @BindView(R.id.heading_en)
    lateinit var headingEn: TextView

    @BindView(R.id.test_rc)
    lateinit var testRC: RecyclerView

    @BindView(R.id.reminder_recycler_view)
    lateinit var reminderRecyclerView: RecyclerView

    @BindView(R.id.dha_news_list_rc)
    lateinit var dhaNewsListRC: RecyclerView

    @BindView(R.id.dha_view)
    lateinit var dhaView: View

    @BindView(R.id.header_DHA)
    lateinit var headerDHA: RelativeLayout

    @BindView(R.id.most_used_service_textView)
    lateinit var mostUsedServiceTextView: TextView

    @BindView(R.id.mUsed_service_list_rc)
    lateinit var mUsedServiceListRC: RecyclerView
    /**
     * Holds the latest non-empty news list that the presenter delivered through showNews, and
     * updateNewsList binds it.
     */
    var news = ArrayList<New>()
    /**
     * Built when the fragment is constructed, so it exists before any view does; its requests
     * start only after attach() in onActivityCreated.
     */
    private val presenter = DHAHomePresenter(this)
    /**
     * Read once when the fragment is constructed, so a language change made later will not switch
     * the texts or URLs this fragment picks.
     */
    private val isEnglish: Boolean = FlagshipApplication.currentLanguage == LanguageCodes.en

    lateinit var newsadapter: UpcomingNewsAdapter
    lateinit var multipleTypeAdapter: MostUsedAdapter
    lateinit var adapter: AppointmentAdapter2
    /**
     * Only read and cleared by clearCache.
     */
    private var cache: HashMap<*, *>? = null

    override fun getFragment(): Fragment {
        return this
    }

    override fun getFragmentActivity(): FragmentActivity {
        // Throws IllegalStateException when the fragment is not attached to an activity.
        return requireActivity()
    }

    override fun getContext(): Context? {
        return super.getContext()
    }


    fun onMessage(message: String?) {}
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_dha_home, container, false)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Binding has to run before setupRecyclerViews, because every @BindView field is lateinit
        // and reading one unbound throws UninitializedPropertyAccessException.
        ButterKnife.bind(this, view!!)
        setupRecyclerViews()
        presenter.attach()
        // When online, the refresh flags on the managers are raised before any load is requested
        // below, so those loads fetch fresh data rather than reuse earlier results.
        if (mainActivity!!.isNetworkConnected()) {
            PatientServicesManager.getInstance(requireContext()).setFutureAppointmentsShouldRefresh(true)
            NewsManager.getInstance(requireContext()).setNewsShouldRefresh(true)
            PatientServicesManager.getInstance(activity).setDependentsListShouldRefresh(true)
        }

        // A logged-out user gets no appointment load; loadHealthCard itself also skips a missing
        // or empty health card.
        if (CacheManager.getInstance(activity).isLoggedIn) {
            loadHealthCard(false)
        }
        presenter.loadNews()
        presenter.loadAlerts()
        // The "Home" argument goes to the presenter as the key for the most-used list; the results
        // arrive through showMostUsedServices.
        presenter.loadMostUsedServices("Home")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Read by handleCovidStatus when it opens the drive-test instructions in the manual-approval
     * branch; index 2 of the service grid resets it to false.
     */
    var isDriveTest = false

    @OnClick(R.id.back_array_dashboard)
    fun backArrayDashboard() {
        DashboardNavigator.getInstance(activity).showFragment(MediaMainFragment.newInstance(true, ""))
    }

    @OnClick(R.id.dashboard_map_location)
    fun dashBoardMapLocation() {
        if (!mainActivity!!.checkNetworkOrAlert()) return
        DashboardNavigator.getInstance(activity).showFragment(LocationsMainFragment.newInstance(true, ""))
    }

    private fun setupRecyclerViews() {
        // The service grid and the news list both use two columns, while appointments and
        // most-used services are single vertical lists.
        testRC.layoutManager =  GridLayoutManager(activity, 2)
        mUsedServiceListRC.layoutManager =  LinearLayoutManager(activity)
        reminderRecyclerView.setHasFixedSize(true)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(activity)
        reminderRecyclerView.layoutManager = layoutManager
        dhaNewsListRC.layoutManager = GridLayoutManager(activity, 2)
        // The grid reports the tapped position to indexClick, so the order returned by
        // HomeMenuItems.getHomeServices must match the when branches in indexClick.
        val healthModelAdapter = HealthModelAdapter(::indexClick)
        healthModelAdapter.setItems(HomeMenuItems.getHomeServices(requireContext()))
        testRC.adapter = healthModelAdapter
        newsadapter =UpcomingNewsAdapter(activity)
        // Taps on most-used items report a string key to newsIndexClick instead of a position.
        multipleTypeAdapter =
            MostUsedAdapter(::newsIndexClick)
        // The news, most-used and appointment adapters are only created here; each one is attached
        // to its RecyclerView later, when the presenter first delivers data.
        adapter = AppointmentAdapter2(activity)
    }

    /**
     * Maps a grid position to a flow. Positions 2 and 3 both run the COVID eligibility check,
     * passing true and false respectively. Position 3 also needs a network, and position 7 reloads
     * the Baraem data.
     */
    private fun indexClick(index: Int) {
        when (index) {
            0 -> {
                val coronaFragment = CoronaFragment.newInstance("","")
                DashboardNavigator.getInstance(activity).showFragment(coronaFragment)
            }
            1 -> openCovidVaccineCard()
            2 -> {
                isDriveTest = false
                reloadHealthCardData()
            }
            3 -> {
                if (!mainActivity!!.checkNetworkOrAlert()) return
                if (!CacheManager.getInstance(activity).isLoggedIn) {
                    DashboardNavigator.getInstance(activity).showOverlay(LoginMainFragment.newInstance("",""))
                    return
                }
                if (SessionManager.getInstance(activity).userHealthCard == null) {
                    DashboardNavigator.getInstance(activity).showOverlay(
                        OnboardingLinkMrnFragment.newInstance("","")
                    )
                    return
                }
                mainActivity!!.showProgressDialog()
                presenter.checkCovidEligibility(
                    SessionManager.getInstance(activity).userHealthCard,
                    false
                )
            }
            4 -> openHealthCardScreen()
            5 -> openTelemedicine()
            6 -> DashboardNavigator.getInstance(activity).showFragment(DammiMainFragment.newInstance("",""))
            7 -> onRefreshClick()
            else -> print("x is neither 1 nor 2")
        }
    }

    /**
     * Keys that match none of the four constants are ignored.
     */
    private fun newsIndexClick(key: String) {
        when {
            key == FlagshipKeys.medicalFitnessKey -> {
                DashboardNavigator.getInstance(activity).showFragment(
                    MFCheckStatusFragment.newInstance("","")
                )
            }
            key == FlagshipKeys.dammiKey -> {
                Utils.pendingFlag = true
                DashboardNavigator.getInstance(activity).showFragment(
                    DammiPreQuestionnaireFragment.newInstance("","")
                )
            }
            key == FlagshipKeys.covidScreeningResultsKey -> {
                // For example, with English as the app language the English screening-results URL
                // opens; with any other language the Arabic one opens.
                val url = if (isEnglish) ServiceEndpoints.covid19ScreeningResultsEnURL else ServiceEndpoints.covid19ScreeningResultsArURL
                openUrl(url)
            }
            key == FlagshipKeys.createMrnKey -> {
                openCreateMrnScreen()
            }
        }
    }

    /**
     * Checks login first and the health card second, so a logged-out user always gets the login
     * overlay, even when no card is linked.
     */
    private fun reloadHealthCardData() {
        if (!CacheManager.getInstance(activity).isLoggedIn) {
            DashboardNavigator.getInstance(activity).showOverlay(
                LoginMainFragment.newInstance("","")
            )
            return
        }
        if (SessionManager.getInstance(activity).userHealthCard == null) {
            DashboardNavigator.getInstance(activity).showOverlay(
                OnboardingLinkMrnFragment.newInstance("","")
            )
            return
        }
        // The progress dialog stays up until the presenter answers; handleCovidStatus and
        // showError both dismiss it.
        mainActivity!!.showProgressDialog()
        presenter.checkCovidEligibility(
            SessionManager.getInstance(activity).userHealthCard,
            true
        )
    }

    private fun openCreateMrnScreen() {
        val createMRNFragment = PSCreateMrnFragment.newInstance("","")
        DashboardNavigator.getInstance(requireContext()).showFragment(createMRNFragment)
    }

    private fun openUrl(url: String) {
        // Any failure to launch, such as no installed app able to handle ACTION_VIEW for this URI,
        // is swallowed, so the tap just does nothing.
        try {
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity!!.startActivity(browserIntent)
        } catch (e: Exception) {
        }
    }

    /**
     * With no health card, both branches show TelemedicineHCRequiredFragment: mode 1 for logged-in
     * users, whose confirm opens record linking, and mode 0 for guests, whose confirm opens login.
     * In both, cancel goes back. With a card but no current user, nothing opens.
     */
    private fun openTelemedicine() {
        if (SessionManager.getInstance(activity).userHealthCard == null) {
            if (CacheManager.getInstance(activity).isLoggedIn) {
                val fragment = TelemedicineHCRequiredFragment.newInstance(1)
                fragment.setListener(object : DashboardNavigator.ConfirmationListener {
                    override fun onConfirm() {
                        // The current overlay is popped first so that the linking overlay does not
                        // stack on top of it.
                        DashboardNavigator.getInstance(activity).popOverlayIfShown()
                        val linkMrnFragment = OnboardingLinkMrnFragment.newInstance("", "")
                        DashboardNavigator.getInstance(activity).showOverlay(linkMrnFragment)
                    }

                    override fun onCancel() {
                        DashboardNavigator.getInstance(activity).handleBack()
                    }
                })
                DashboardNavigator.getInstance(activity).showFragment(fragment)
            } else {
                val fragment = TelemedicineHCRequiredFragment.newInstance(0)
                fragment.setListener(object : DashboardNavigator.ConfirmationListener {
                    override fun onConfirm() {
                        DashboardNavigator.getInstance(activity).popOverlayIfShown()
                        DashboardNavigator.getInstance(activity).showFragment(LoginMainFragment.newInstance("",""))
                    }

                    override fun onCancel() {
                        DashboardNavigator.getInstance(activity).handleBack()
                    }
                })
                DashboardNavigator.getInstance(activity).showFragment(fragment)
            }
        } else {
            if (SessionManager.getInstance(activity).currentUser != null) {
                DashboardNavigator.getInstance(activity).showFragment(PSTeleVideoAppointmentsFragment.newInstance("",""))
            }
        }
    }

    private fun updateNewsList() {
        // The adapter is attached only once items are set, so the list shows nothing until the
        // first non-empty news delivery.
        newsadapter.setNewsItems(news)
        dhaNewsListRC.adapter = newsadapter
    }

    /**
     * Raises the refresh flag before loading so that the manager refetches after a profile change,
     * instead of returning the appointments it already holds.
     */
    private fun refreshFutureAppointments() {
        val healthCard = SessionManager.getInstance(activity).userHealthCard
        if (healthCard != null && healthCard.length > 0) {
            PatientServicesManager.getInstance(requireContext()).setFutureAppointmentsShouldRefresh(true)
            presenter.loadUpcomingAppointments(healthCard, false)
        }
    }

    /**
     * Delivered on the main thread, so the runOnUiThread wrappers below run their block at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Keys are compared with ===, so a key matches only when it is the same object as the
        // constant. Both keys lead to the same refresh.
        if (messageEvent.key === MessageEvent.EVENT_UPDATE_PROFILE_KEY) {
            activity!!.runOnUiThread { refreshFutureAppointments() }
        }
        if (messageEvent.key === MessageEvent.EVENT_REFRESH_APPOINTMENTS) {
            activity!!.runOnUiThread { refreshFutureAppointments() }
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // EventBus throws if this object is already registered, and the exception is only
            // logged so the screen still starts.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with the register in onStart, so events that arrive while the fragment is stopped
        // are not delivered.
        EventBus.getDefault().unregister(this)
    }

    /* DHA Home Presenter Functions */
    fun showMostUsedServices(news: ArrayList<MostUsed>) {
        if (news.size == 0) return
        activity!!.runOnUiThread {
            multipleTypeAdapter.setMostUsed(news)
            mUsedServiceListRC.setAdapter(multipleTypeAdapter)
        }
    }

    fun showNews(news: ArrayList<New>) {
        // An empty news list leaves the header and divider at whatever visibility they already
        // have, so the section appears only once some news has arrived.
        if (news.size == 0) return
        activity!!.runOnUiThread {
            headerDHA.visibility = View.VISIBLE
            dhaView.visibility = View.VISIBLE
            this.news = news
            updateNewsList()
        }
    }

    fun showAlert(news: AlertNews) {
        activity!!.runOnUiThread {
            if (isEnglish) {
                headingEn.text = news.headingEn
                guidelineDescription.text = news.textEn
                // Both language branches store their URL in the same covid19GuidelinesEnURL field;
                // nonLoginHealthCard opens whatever the last alert stored there.
                ServiceEndpoints.covid19GuidelinesEnURL = news.urlEn
            } else {
                headingEn.text = news.headingAr
                guidelineDescription.text = news.textAr
                ServiceEndpoints.covid19GuidelinesEnURL = news.urlAr
            }
        }
    }

    fun onRefreshClick() {
        refreshData()
    }

    /**
     * Needs a login. The Baraem token request shows a progress dialog, and openDdstScreen
     * dismisses it when the response arrives.
     */
    fun refreshData() {
        if (CacheManager.getInstance(activity).isLoggedIn) {
            mainActivity!!
                .showProgressDialog()
            presenter.loadBaraemToken()
        } else {
            DashboardNavigator.getInstance(activity).showOverlay(LoginMainFragment.newInstance("",""))
        }
    }

    /**
     * Passes isClicked = true to loadHealthCard, which tells the presenter that the user tapped,
     * unlike the automatic load in onActivityCreated, which passes false.
     */
    fun openHealthCardScreen() {
        if (!CacheManager.getInstance(activity).isLoggedIn) {
            DashboardNavigator.getInstance(activity).showOverlay(LoginMainFragment.newInstance("",""))
            return
        }
        if (SessionManager.getInstance(activity).userHealthCard == null) {
            DashboardNavigator.getInstance(activity).showOverlay(
                OnboardingLinkMrnFragment.newInstance("","")
            )
            return
        }
        mainActivity!!.showProgressDialog()
        loadHealthCard(true)
    }

    /**
     * Logged-out users are sent to the guest verification screen, not to login. Logged-in users
     * without a card are sent to record linking, and the rest go to the report for the current
     * user's health card number.
     */
    fun openCovidVaccineCard() {
        if (!mainActivity!!.checkNetworkOrAlert()) return
        if (!CacheManager.getInstance(activity).isLoggedIn) {
            DashboardNavigator.getInstance(activity).showFragment(PSCovidVaccineCardGuestVerifyFragment.newInstance("",""))
            return
        }
        if (SessionManager.getInstance(activity).userHealthCard == null) {
            DashboardNavigator.getInstance(activity).showOverlay(
                OnboardingLinkMrnFragment.newInstance("","")
            )
            return
        }
        DashboardNavigator.getInstance(activity).showFragment(
            PSCovidVaccineCardReportFragment.newInstance(
                SessionManager.getInstance(activity).currentUser.healthCardNumber,"",
            ))
    }

    /**
     * The progress dialog is dismissed before the DDST screen is posted to the UI thread; a null
     * response is passed through as is.
     */
    fun openDdstScreen(response: BareamResponse?) {
        mainActivity!!.dismissProgressDialog()
        requireActivity().runOnUiThread {
            DashboardNavigator.getInstance(activity).showFragment(
                DDSTFragment.newInstance(response,"")
            )
        }
    }

    @OnClick(R.id.header_DHA)
    fun newScreen() {
        DashboardNavigator.getInstance(activity).showFragment(MediaMainFragment.newInstance(true, ""))
    }

    @OnClick(R.id.health_Card)
    fun nonLoginHealthCard() {
        if (!mainActivity!!.checkNetworkOrAlert()) return
        val url = ServiceEndpoints.covid19GuidelinesEnURL
        openUrl(url)
    }

    /**
     * A null or empty health card returns at once, so no appointment request is made.
     */
    private fun loadHealthCard(isClicked: Boolean) {
        val healthCard = SessionManager.getInstance(requireContext()).userHealthCard
        if (healthCard == null || healthCard.length == 0) return
        presenter.loadUpcomingAppointments(healthCard, isClicked)
    }

    /**
     * Keeps only the appointments whose isNotFutureTime is false. For example, flags [true, false,
     * false] leave two appointments, and the result is also stored in appointments.
     */
    fun showFutureAppointments(list: List<Appointment>) {
        val isNotFutureTime  = ArrayList<Appointment>()
        for (app: Appointment in list){
            if (!app.isNotFutureTime) isNotFutureTime.add(app)
        }

        appointments = isNotFutureTime

        activity!!.runOnUiThread {
            adapter.updateAppointments(isNotFutureTime, true)
            reminderRecyclerView.adapter = adapter
        }
    }
    /**
     * Written by showFutureAppointments and never read within this class.
     */
    private var appointments: ArrayList<Appointment>? = null

    fun showError(description: String?) {
        mainActivity!!.dismissProgressDialog()
        activity!!.runOnUiThread {
            mainActivity!!.showErrorDialog(description)
        }
    }

    /**
     * Counts appointments whose visit type, lower-cased with the default locale, equals "flu
     * vaccination" and whose time is not finished. If there is at least one, the user sees a
     * warning; if there are none, the drive-test instructions open with true.
     */
    fun showFluAppointments(list: List<Appointment>) {
        mainActivity!!.dismissProgressDialog()
        val fluAppointments = ArrayList<Appointment>()
        if (list.isNotEmpty()) {
            for (appointment in list) {
                if (appointment.visitType.lowercase(Locale.getDefault()) == "flu vaccination") {
                    if (appointment.isTimeNotFinished) {
                        fluAppointments.add(appointment)
                    }
                }
            }
        }
        activity!!.runOnUiThread {
            // Exceptions thrown while showing the dialog or the fragment are swallowed, for
            // example when getString runs after the fragment has detached.
            try {
                if (fluAppointments.size > 0) {
                    mainActivity!!.showErrorDialog(getString(R.string.you_have_appointments))
                } else {
                    Utils.activeFlag = true
                    DashboardNavigator.getInstance(mainActivity).showFragment(PSCovidDriveTestInstructionsFragment.newInstance("",true))
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Decision order: manual approval first (error dialog or drive-test instructions), then
     * eligibility, then the COVID error. For example, manual false, vaccinated false and dose-3
     * false shows the notice and returns, while manual false, vaccinated true and error false
     * opens the vaccine instructions.
     */
    fun handleCovidStatus(
        isVaccinated: Boolean,
        isCovidError: Boolean,
        isApprovalError: Boolean,
        isManualApproval: Boolean,
        isEligibleDose3: Boolean
    ) {
        mainActivity!!.dismissProgressDialog()
        if (isManualApproval) {
            if (isApprovalError) {
                mainActivity!!.showErrorDialog(getString(R.string.spi_err_default_message))
            } else {
                Utils.activeFlag = true
                DashboardNavigator.getInstance(mainActivity).showFragment(PSCovidDriveTestInstructionsFragment.newInstance("",isDriveTest))
            }
        } else {
            // Unvaccinated users who are not eligible for a third dose only get an informational
            // notice, whose button just closes the dialog.
            if (!isVaccinated && !isEligibleDose3) {
                mainActivity!!.showDialogWithListener(1, getString(R.string.notice), null, getString(R.string.if_you_are_interested), getString(R.string.done), View.OnClickListener { mainActivity!!.dismissDialog() })
                return
            }
            if (isCovidError) {
                mainActivity!!.showErrorDialog(getString(R.string.something_went_wrong_smart_phone))
            } else {
                // activeFlag is set before every instructions screen is shown, whether it is the
                // drive-test or the vaccine one.
                Utils.activeFlag = true
                DashboardNavigator.getInstance(mainActivity).showFragment(
                    PSCovidVaccineInstructionsFragment.newInstance(
                            SessionManager.getInstance(activity).currentUser.getHealthCardNumber() , isEligibleDose3
                        )
                )
            }
        }
    }


    override fun onDestroy() {
        // Detaching before super.onDestroy matches the attach in onActivityCreated.
        presenter.detach()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs every time the view is destroyed, while the fragment itself and its presenter may
        // stay alive.
        clearCache()
    }

    fun clearCache() {
        if (cache != null) cache!!.clear()
    }

    /**
     * Null while the fragment is detached. The cast throws ClassCastException if the host is some
     * activity other than MainActivity.
     */
    val mainActivity: MainActivity?
        get() = activity as MainActivity?


}
