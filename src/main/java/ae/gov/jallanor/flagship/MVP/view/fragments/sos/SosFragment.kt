/*
 * Screen for raising an emergency case: a map shows the user's position, a consent step leads to a
 * location check, and holding a button sends the SOS through the presenter. When the map is ready,
 * the permission prompt starts. Agreeing to the consent runs startLocationRequest, which uses a
 * known fix or waits up to 30 seconds for one. checkServiceArea then reverse-geocodes that fix and
 * shows the SOS button only inside the accepted area. Holding the button for 3 seconds fires
 * SosTimerTask, and the presenter reports back through showSuccess or showErrorMessage.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.sos

import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager
import ae.gov.jallanor.flagship.MVP.view.customViews.ScrollableMapFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment
import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.Utils.Utils
import ae.gov.jallanor.flagship.navigation.DashboardNavigator
import ae.gov.jallanor.flagship.presenters.SosPresenter
import ae.gov.jallanor.flagship.Utils.Logger
import android.Manifest.permission
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnTouch
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import java.util.Timer
import java.util.TimerTask
import android.content.DialogInterface

class SosFragment : ToolBarFragment(), OnMapReadyCallback {

    /**
     * Kept across view recreation so the map is created and requested only once per fragment
     * instance.
     */
    private var mapFragment: ScrollableMapFragment? = null
    private var googleMap: GoogleMap? = null
    /**
     * A new Timer is made on each press; it is the background thread that runs SosTimerTask.
     */
    private var holdTimer: Timer? = null
    /**
     * Last position reported by the map's location listener; null until the first fix arrives, and
     * read by the geocode step and the SOS send.
     */
    private var location: LatLng? = null
    /**
     * True only while startLocationRequest waits for a fix. Whichever comes first, the fix
     * listener or the 30-second timeout, clears it, so only one of them acts.
     */
    private var waitingForLocation = false
    private val presenter = SosPresenter(this)

    // region ui

    private val toolbarListener = object : ToolBarFragment.ToolbarActionListener() {

        // Reached from the Done button that showSuccess puts on the right side, closing the SOS
        // overlay.
        override fun onRightAction() {
            DashboardNavigator.getInstance(activity).popTopOverlay()
        }

        override fun onLeftAction() {
        }


    }


    private fun setupToolbar() {

        applyStyle(ToolBarFragment.STYLE_HOME)
        setRightButtonVisibility(View.GONE)
        setTitle(getString(R.string.raise_emergency_case))
        titleView.setTextColor(Color.BLACK)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        configureLeftText(
            getString(R.string.cancel), toolbarListener
        )
        leftTextButton.visibility = View.VISIBLE
        leftTextButton.setTextColor(resources.getColor(R.color.toolbar_text))
        // The Cancel text button goes back through the navigator.
        leftTextButton.setOnClickListener { view: View? ->
            DashboardNavigator.getInstance(activity).handleBack()
        }
        setColoredAlpha(1.0f)
    }


    // endregion

    // region map

    private fun initMapListeners() {
    }

    /**
     * Before any fix, the camera opens on a fixed point at zoom 11. The permission flow starts
     * only once the map exists, because enableMyLocation dereferences googleMap.
     */
    override fun onMapReady(googleMap: GoogleMap) {

        this.googleMap = googleMap
        val uaeLatLng = LatLng(25.204828, 55.27102)
        this.googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(uaeLatLng, 11f))

        requestLocationPermission()
    }

    private fun startLocationRequest() {
        // A fix already received from the map listener skips permission and GPS checks and goes
        // straight to the area check.
        if (location != null) {
            checkServiceArea()
        } else {

            val notEnabledMsg = getString(R.string.sos_location_not_enabled)

            // Fine location is required here, while enableMyLocation also accepts coarse.
            if (ContextCompat.checkSelfPermission(activity!!, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mainActivity.showError(notEnabledMsg)

            } else {
                val manager = activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Checks only the GPS provider; with GPS off the user gets the not-enabled message
                // even if other providers are on.
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    mainActivity.showError(notEnabledMsg)
                } else {

                    waitingForLocation = true
                    mainActivity.showLoading()

                    enableMyLocation()

                    // Give up if no location fix arrives within 30 seconds
                    Handler().postDelayed({
                        // Runs on the main looper, as does the fix listener's runOnUiThread block,
                        // so the flag check and the reset cannot interleave.
                        if (waitingForLocation) {
                            activity!!.runOnUiThread {
                                waitingForLocation = false
                                mainActivity.hideLoading()
                                mainActivity.showError(getString(R.string.generic_error_msg))
                            }
                        }
                    }, 30000)

                }
            }
        }

    }

    /**
     * Reverse-geocodes the stored location off the main thread and decides whether the SOS button
     * may be shown. It requires location to be non-null, which both callers ensure.
     */
    private fun checkServiceArea() {

        mainActivity.showLoading()

        object : AsyncTask<String?, Void?, String>() {
            override fun doInBackground(vararg params: String?): String {
                return try {
                    val geocoder = Geocoder(requireContext())
                    val addresses =
                        geocoder.getFromLocation(location!!.latitude, location!!.longitude, 1)
                    // Any lookup failure, no result or exception, collapses to an empty string,
                    // which onPostExecute treats as a generic error.
                    if (addresses == null || addresses.isEmpty()) {
                        ""
                    } else {
                        addresses[0].adminArea
                    }
                } catch (e: Exception) {
                    ""
                }

            }

            override fun onPostExecute(city: String) {
                // The lookup can finish after the fragment is detached or its view destroyed;
                // touching views then would fail, so the result is dropped.
                if (!isAdded || view == null) return
                mainActivity.hideLoading()
                if (city.isNotEmpty()) {
                    // The admin area is matched against one accepted region name, in lowercase
                    // English or in Arabic. Any other non-empty value shows the outside-coverage
                    // alert.
                    if ((city.lowercase(java.util.Locale.getDefault()) == "dubai") || (city == "دبي")) {

                        requireView().findViewById<View>(R.id.consentLayout)!!.visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.sosButtonLayout)!!.visibility =
                            View.VISIBLE
                        val latLong = requireView().findViewById<TextView>(R.id.latLongTextView)!!

                        // For latitude 25.2 and longitude 55.3 this gives the lat label, "25.2",
                        // three spaces, a bar, three spaces, the lng label and "55.3".
                        latLong.text =
                            getString(R.string.lat) + location!!.latitude.toString() + "   |   " + getString(
                                R.string.lng
                            ) + location!!.longitude.toString()
                    } else {

                        mainActivity.showAlert(1, getString(R.string.outside_coverage_title), null, getString(R.string.outside_coverage_message), getString(R.string.ok),
                            View.OnClickListener { mainActivity.dismissAlert() })
                    }
                } else {
                    val noLocationErrorMsg = getString(R.string.generic_error_msg)

                    mainActivity.showError(noLocationErrorMsg)
                }
            }
        }.execute("")
    }

    @OnClick
    fun onClickDisagree() {
        DashboardNavigator.getInstance(activity).popTopOverlay()
    }

    @OnClick
    fun onClickAgree() {
        startLocationRequest()
    }

    /**
     * If permission is already granted the map listener starts at once. Otherwise an explanation
     * dialog comes first, and only its OK button triggers the system request, whose answer arrives
     * in onRequestPermissionsResult.
     */
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                activity!!, permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            enableMyLocation()
        } else {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.location)
            builder.setMessage(getString(R.string.location_message))
            builder.setPositiveButton(
                getString(R.string.ok),
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    requestPermissions(
                        arrayOf(permission.ACCESS_FINE_LOCATION),
                        PERMISSION_REQUEST_CODE
                    )
                })
            builder.setNegativeButton(getString(R.string.cancel), DismissDialogListener)
            builder.show()
        }
    }

    @SuppressLint("MissingPermission")
    private fun enableMyLocation() {

        // Does nothing when neither fine nor coarse permission is held, so no fix listener is
        // attached.
        if ((ContextCompat.checkSelfPermission(
                activity!!, permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(
                activity!!, permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap!!.isMyLocationEnabled = true
            // Every fix updates location and recentres at zoom 14. It starts the area check only
            // when startLocationRequest is waiting, so later fixes just move the camera.
            googleMap!!.setOnMyLocationChangeListener(object : GoogleMap.OnMyLocationChangeListener {

                override fun onMyLocationChange(location: Location?) {
                    if (location != null) {
                        this@SosFragment.location = LatLng(location.latitude, location.longitude)
                        googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(this@SosFragment.location, 14f))

                        if (waitingForLocation) {

                            activity!!.runOnUiThread {
                                waitingForLocation = false
                                mainActivity.hideLoading()
                                checkServiceArea()
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Enables location only when the single requested permission was granted; any other
            // answer shows the denied toast.
            if (permissions.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableMyLocation()
            } else {
                Toast.makeText(activity, resources.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // endregion

    // region lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sos, container, false)
        // Each new view gets the same map fragment placed into mapFrame again, and getMapAsync is
        // not called a second time.
        if (mapFragment == null) {
            mapFragment = ScrollableMapFragment.newInstance()
            mapFragment!!.getMapAsync(this)
        }
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.mapFrame,
            mapFragment!!
        )
        transaction.commit()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Binding needs the inflated view, which exists once onCreateView has returned.
        ButterKnife.bind(this, view!!)
        setupToolbar()
        if (arguments != null) {
            arguments!!.getString(ARG_PARAM1)
        }
        mapFragment!!.setTouchListener(NoOpMapCallback)
        initMapListeners()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.release()
    }

    override fun onStop() {
        super.onStop()
        // Clearing the flag makes a pending 30-second timeout, or a late fix, do nothing after the
        // screen stops.
        waitingForLocation = false
    }

    // endregion

    // region sos

    @OnTouch
    fun onTouchSosButton(
        event: MotionEvent
    ): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.debug("PRESSED")

                // The SOS is sent only after the button has been held for 3 seconds
                holdTimer = Timer()
                // Lifting or cancelling the touch before 3000 ms cancels the Timer, which drops
                // the scheduled task, so no SOS is sent.
                holdTimer!!.schedule(SosTimerTask(), 3000)

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Logger.debug("RELEASED")
                holdTimer!!.cancel()

            }
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false
    }

    /**
     * Can be called off the main thread, so view changes are posted to the UI thread. After
     * success only the sent message shows, and the toolbar shows Done, which pops the overlay.
     */
    fun showSuccess() {
        mainActivity.hideLoading()
        activity!!.runOnUiThread {
            requireView().findViewById<View>(R.id.consentLayout)!!.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.sosButtonLayout)!!.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.successLayout)!!.visibility = View.VISIBLE
            configureRightText(getString(R.string.done), toolbarListener)
            rightTextButton.setTextColor(resources.getColor(R.color.toolbar_text))

        }

    }

    /**
     * Callable off the main thread; the log and the hideLoading call happen on the caller's
     * thread, and the error is shown on the UI thread.
     */
    fun showErrorMessage(errorMessage: String) {
        Logger.error( "showErrorMessage : errorMessage : $errorMessage")
        mainActivity.hideLoading()
        activity!!.runOnUiThread {
            mainActivity.showError(errorMessage)
        }

    }

    /**
     * Runs on the Timer thread, so all work is moved to the UI thread. Nothing is sent when there
     * is no current user.
     */
    inner class SosTimerTask : TimerTask() {


        override fun run() {
            activity!!.runOnUiThread {
                val user = SessionManager.getInstance(activity).currentUser
                if (user != null) {
                    mainActivity.showLoading()
                    val lat = location!!.latitude.toString()
                    val lon = location!!.longitude.toString()

                    val mobile = Utils.normalizeUaePhone(
                        SessionManager.getInstance(activity).currentUser.getMobile()
                    )

                    // The normalized mobile number is prefixed with "971" before being passed to
                    // the presenter with the coordinates as strings.
                    presenter.sendSos(lat, lon, "971$mobile")
                }
            }


        }

    }

    // endregion

    companion object {

        /**
         * Must match the code passed to requestPermissions so onRequestPermissionsResult
         * recognises the answer.
         */
        private const val PERMISSION_REQUEST_CODE = 10
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Both values are stored as fragment arguments under the two keys above.
         */
        fun newInstance(param1: String, param2: String): SosFragment {
            val fragment = SosFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.setArguments(args)
            return fragment
        }
    }

}
