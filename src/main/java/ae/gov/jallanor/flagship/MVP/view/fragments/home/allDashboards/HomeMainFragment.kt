/*
 * Hosts the home dashboard: a ViewPager whose background blends between gradient colors as the
 * user swipes, a page indicator, a time-of-day greeting with the signed-in user's first name, and
 * a styled toolbar. onActivityCreated binds the views and builds the toolbar, pager and greeting.
 * Only on a fresh start does it ask HomeMainPresenter to load countries, questions and unread
 * notifications, and offer fingerprint login. While started, the fragment is registered with
 * EventBus, and onMessageEvent rebuilds the pager and greeting, switches pages or opens overlays
 * by event key. onResume checks for an app upgrade and for an expired login.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards

import ae.gov.jallanor.flagship.MVP.model.AppStoreUpgrade
import ae.gov.jallanor.flagship.MVP.model.MessageEvent
import ae.gov.jallanor.flagship.MVP.model.happiness.Transaction
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.happiness.HappinessMeterFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment
import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.adapters.HomePagerAdapter
import ae.gov.jallanor.flagship.navigation.DashboardNavigator
import ae.gov.jallanor.flagship.presenters.HomeMainPresenter
import app.home.menu.HomeMenuItems
import app.home.menu.pager.PageTransformer

import android.animation.ArgbEvaluator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.os.Bundle
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.github.ajalt.reprint.core.Reprint
import com.zhpan.indicator.IndicatorView

import ae.gov.jallanor.flagship.Utils.Logger

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class HomeMainFragment : ToolBarFragment() {

    /**
     * Used by the page listener to blend two neighboring gradient colors by scroll offset.
     */
    val argbEvaluator = ArgbEvaluator()
    /**
     * Null until setupViewPager picks three or four colors, one per page position; the page
     * listener reads it with !!, so it must be set before any scroll.
     */
    var gradientColors: Array<Int>? = null



    companion object {
        fun newInstance(): HomeMainFragment {
            return HomeMainFragment()
        }
    }

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.indicatorView)
    lateinit var indicatorView: IndicatorView
    @BindView(R.id.greetingTextView)
    lateinit var greetingTextView: TextView
    @BindView(R.id.welcomeTextView)
    lateinit var welcomeTextView: TextView
    @BindView(R.id.nameTextView)
    lateinit var nameTextView: TextView

    /**
     * Loaded in onActivityCreated before updateGreeting, which attaches it to the greeting views.
     */
    private lateinit var bottomAnimation: Animation

    private val analyticsHelper = HomeMainPresenter(this)

    private fun colorOf(resId: Int): Int {
        return resources.getColor(resId)
    }

    /**
     * Picks the text from the device's current hour: 5 to 11 gives morning, 12 to 15 afternoon,
     * and every other hour, 0 to 4 included, evening; for example, hour 3 reaches the else branch
     * and shows the evening text.
     */
    private fun setGreeting(textView: TextView) {
        val calendar = Calendar.getInstance()
        val hour = calendar[Calendar.HOUR_OF_DAY]
        when (hour) {
            in 5..11 -> {
                textView.text = resources.getString(R.string.home_greeting_good_morning)
            }
            in 12..15 -> {
                textView.text = resources.getString(R.string.home_greeting_good_afternoon)
            }
            in 16..23 -> {
                textView.text = resources.getString(R.string.home_greeting_good_evening)
            }
            else -> {
                textView.text = resources.getString(R.string.home_greeting_good_evening)
            }
        }
    }


    /**
     * Three colors: positions 0 and 1 blend toward the next color, and from position 2 on the
     * background stays at the last color.
     */
    private fun initBasicColors() {
        gradientColors = arrayOf(ContextCompat.getColor(context!!, R.color.view_pager_grad_1),
                ContextCompat.getColor(context!!, R.color.view_pager_grad_2),
                ContextCompat.getColor(context!!, R.color.view_pager_grad_3))
    }

    /**
     * Four colors, so blending runs across positions 0 to 2 and position 3 holds the last color.
     */
    private fun initFullColors() {
        gradientColors = arrayOf(ContextCompat.getColor(context!!, R.color.view_pager_grad_1),
                ContextCompat.getColor(context!!, R.color.view_pager_grad_2),
                ContextCompat.getColor(context!!, R.color.view_pager_grad_3),
                ContextCompat.getColor(context!!, R.color.view_pager_grad_4))
    }

    /**
     * Runs at startup and again from onMessageEvent after a profile or logout event, so the
     * adapter, indicator and colors are rebuilt each time.
     */
    private fun setupViewPager() {

        HomeMenuItems.enabled = true
        val pageAdapter = HomePagerAdapter(context!!, childFragmentManager)

        var transformer = PageTransformer()

        // Keeps up to 8 pages on each side of the current one alive instead of recreating them
        // while swiping.
        viewPager.offscreenPageLimit = 8
        viewPager.setPageTransformer(false, transformer)
        viewPager.adapter = pageAdapter

        // Clearing first keeps repeated setupViewPager calls from stacking extra page listeners.
        viewPager.clearOnPageChangeListeners()
        setupIndicator()

        // Access level can change with login or logout, so the color count is chosen again on
        // every rebuild.
        if (SessionManager.getInstance(context).hasFullSheryanAccess()) {
            initFullColors()
        } else {
            initBasicColors()
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val adapter = viewPager.adapter!!
                // Blends only while both the adapter and the color array have a next entry; for
                // example, at position 1 with offset 0.5 and four colors, the background is
                // halfway between colors 1 and 2. Past either end it shows the last color.
                if (position < adapter.count - 1 && position < gradientColors!!.size - 1) {
                    val viewPagerConstraint: ConstraintLayout = requireView().findViewById<ConstraintLayout>(R.id.viewPagerConstraint)!!
                    val colorUpdate = argbEvaluator.evaluate(
                            positionOffset,
                            gradientColors!![position],
                            gradientColors!![position + 1])
                    viewPagerConstraint.setBackgroundColor(colorUpdate as Int)
                } else {
                    val viewPagerConstraint: ConstraintLayout = requireView().findViewById<ConstraintLayout>(R.id.viewPagerConstraint)!!
                    viewPagerConstraint.setBackgroundColor(gradientColors!![gradientColors!!.size - 1])
                }
            }

            override fun onPageSelected(position: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

        })

    }

    private fun setupIndicator() {
        // Links the indicator to the pager before the style calls; notifyDataChanged at the end
        // applies them.
        indicatorView.setupWithViewPager(viewPager)
        indicatorView.setIndicatorStyle(4)
        indicatorView.setSliderHeight(com.zhpan.indicator.utils.IndicatorUtils.dp2px(4f).toFloat())
        indicatorView.setSlideMode(2)
        indicatorView.setSliderGap(resources.getDimensionPixelOffset(R.dimen.home_page_indicator_margin).toFloat())
        indicatorView.setSliderColor(colorOf(R.color.indicator_normal_color), colorOf(R.color.indicator_selected_color))
        indicatorView.setSliderWidth(resources.getDimension(R.dimen.home_indicator_dimen),
                resources.getDimension(R.dimen.home_indicator_dimen))
        indicatorView.notifyDataChanged()
    }

    /**
     * When logged in, greetingTextView shows the time-of-day text and nameTextView the first name;
     * when logged out, greetingTextView is hidden and nameTextView shows the time-of-day text
     * instead.
     */
    private fun updateGreeting() {
        val cacheManager = CacheManager.getInstance(activity)
        if (cacheManager.isLoggedIn) {

            val sessionManager = SessionManager.getInstance(context)
            val user = sessionManager.currentUser
            val name = user.firstname

            greetingTextView.visibility = View.VISIBLE
            setGreeting(greetingTextView)
            nameTextView.text = name
            welcomeTextView.animation = bottomAnimation
            greetingTextView.animation = bottomAnimation
        } else {
            greetingTextView.visibility = View.INVISIBLE
            nameTextView.animation = bottomAnimation

            setGreeting(nameTextView)
        }
    }

    /**
     * Opens the login overlay only when fingerprint hardware has an enrolled print, a user ID is
     * stored for touch login and the enable flag is true; if any one is missing, nothing is shown.
     */
    private fun showTouchIdLogin() {
        val hasFingerprint: Boolean = Reprint.isHardwarePresent() && Reprint.hasFingerprintRegistered()
        val touchIdUserIdKey = CacheManager.getInstance(activity).getValue("UserIDForTouchID_KEY", null) != null
        val touchIdEnable = CacheManager.getInstance(activity).getValue("EnableTouchIDNextTime_KEY", false)
        if (hasFingerprint && touchIdEnable && touchIdUserIdKey) {
            DashboardNavigator.getInstance(activity).showOverlay(LoginMainFragment.newInstance("", ""))
        }
    }

    // Logs the user out once the stored login time is older than the allowed session age (in ms)
    private fun checkSessionTimeout() {
        val cacheManager = CacheManager.getInstance(activity)
        if (cacheManager.isLoggedIn) {
            val now = Date()
            // A missing login time reads as 0, so the difference equals the current epoch
            // milliseconds and is above the limit, which logs the user out.
            val lastLogin = CacheManager.getInstance(activity).getValue(CacheManager.LOGGED_IN_TIME_KEY, 0L)
            val difference = now.time - lastLogin
            if (difference > 600800000L) {
                SessionManager.getInstance(activity).logout()
                // The time goes back to 0 after logout; the check only runs while isLoggedIn is
                // true.
                CacheManager.getInstance(activity).setValue(CacheManager.LOGGED_IN_TIME_KEY, 0L)
            }
        }
    }

    /**
     * Unlike the health tool screen, the title is hidden and the SOS, happiness, notification
     * badge and right buttons are shown.
     */
    private fun setupToolbar() {
        applyStyle(STYLE_BACK)
        dhaLogoImage.visibility = View.VISIBLE
        titleView.visibility = View.GONE
        sosButton.visibility = View.VISIBLE
        happinessButton.visibility = View.VISIBLE
        searchButton.visibility = View.GONE
        notifBadge.visibility = View.VISIBLE
        rightButton.visibility = View.VISIBLE
        setRightButtonVisibility(View.VISIBLE)
    }

    /**
     * Changes only the name label and leaves the greeting and pager as they are; onMessageEvent
     * calls it for EVENT_REFRESH_USERNAME.
     */
    fun refreshUserName() {
        val sessionManager = SessionManager.getInstance(context)
        val user = sessionManager.currentUser
        val name = user.firstname
        nameTextView.text = name
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // onCreateView only inflates, so the views are bound here, before any setup method touches
        // them.
        ButterKnife.bind(this, view!!)

        bottomAnimation = AnimationUtils.loadAnimation(context!!, R.anim.animation_bottom_from_anim)

        setupToolbar()
        setupViewPager()
        updateGreeting()
        setupSosButton()

        // When restoring from saved state, the loads and login overlay below do not run.
        if (savedInstanceState != null) {
            return
        }

        analyticsHelper.loadCountries()
        analyticsHelper.loadQuestions()
        analyticsHelper.loadUnreadNotifications()

        // Fingerprint login is offered only when nobody is logged in.
        val cacheManager = CacheManager.getInstance(activity)
        if (!cacheManager.isLoggedIn) {
            showTouchIdLogin()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_home_main, container, false)
    }

    override fun onDestroy() {
        // Exceptions from unregistering are ignored so that super.onDestroy still runs.
        analyticsHelper.detach()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * EventBus delivers this on the main thread, so runOnUiThread runs each block at once;
     * activity!! throws if the fragment has been detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {

        if (messageEvent.key == MessageEvent.EVENT_UPDATE_PROFILE_KEY || messageEvent.key == MessageEvent.EVENT_LOGOUT_KEY) {
            activity!!.runOnUiThread {
                updateNotifications()
                setupViewPager()
                updateGreeting()
                setupSosButton()
            }
        }

        if (messageEvent.key == MessageEvent.EVENT_NOTIFICATION_UPDATE_KEY) {
            activity!!.runOnUiThread {
                updateNotifications()
            }
        }

        if ((messageEvent.key == MessageEvent.EVENT_SELECT_HEALTH_FITNESS_KEY)) {
            // Switches to page 2 with smooth scrolling.
            viewPager.setCurrentItem(2, true)

        }

        if ((messageEvent.key == MessageEvent.EVENT_NAVIGATE_TO_SHERYAN_PAGE_KEY)) {
            activity!!.runOnUiThread {
                viewPager.currentItem = 3
            }
        }

        if (messageEvent.key == MessageEvent.EVENT_REFRESH_USERNAME) {
            activity!!.runOnUiThread { refreshUserName() }
        }

        // The event value is cast to Transaction; a failed cast or overlay error is caught and
        // ignored, and no overlay appears.
        if (messageEvent.key.equals(MessageEvent.EVENT_HAPPINESS_DFEC_CALL_SUCCESS)) {
            activity!!.runOnUiThread {
                try {
                    DashboardNavigator.getInstance(activity).showOverlay(HappinessMeterFragment.newInstance(messageEvent.value as Transaction, ""))
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The upgrade check repeats on each resume until handleAppStoreUpgrade sets
        // appUpgradeShown; the session age is checked every time the screen returns.
        if (!mainActivity.appUpgradeShown)
            analyticsHelper.checkAppUpgrade("2.17")

        checkSessionTimeout()
    }

    override fun onStart() {
        super.onStart()


        Logger.log("onStart")
        try {
            // EventBus throws when the same subscriber is registered twice; the catch keeps a
            // repeated onStart from crashing.
            EventBus.getDefault().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * A null argument shows nothing; the flag is set before posting the dialog, so later resumes
     * skip the upgrade check.
     */
    open fun handleAppStoreUpgrade(appStoreUpgrade: AppStoreUpgrade?) {
        if (appStoreUpgrade != null) {
            try {
                mainActivity.appUpgradeShown = true
                activity!!.runOnUiThread { mainActivity.showAppUpgrade(appStoreUpgrade) }
            } catch (e: Exception) {
            }

        }
    }

}
