/*
 * Shows the selected dependent's sick leave certificates and handles payment for one of them. Once
 * the views are bound, a certificate request goes to the presenter, and the answer comes back
 * through onCertificateResult. An unsuccessful answer is kept in certificatesResult and drawn as
 * one embedded PDF, a clickable leave list or an empty state. A successful answer opens the
 * certificate in a PDF overlay. Clicking a leave stores it in selectedCertificate, and
 * startPayment and handlePaymentResult build the payment request from it, then request the
 * certificate again with the transaction id once payment succeeds.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices

import ae.gov.jallanor.flagship.R
import ae.gov.jallanor.flagship.MVP.model.LeaveStartEndDate
import ae.gov.jallanor.flagship.MVP.model.SickLeaveCertificatesResult
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerStringFragment
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PaymentFragment
import ae.gov.jallanor.flagship.Utils.toTitleCase
import ae.gov.jallanor.flagship.presenters.SickLeaveCertificatePresenter
import ae.gov.jallanor.flagship.navigation.DashboardNavigator
import ae.gov.jallanor.flagship.adapters.SickLeaveAdapter
import com.orhanobut.logger.Logger

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.github.barteksc.pdfviewer.PDFView

class PSAttestedSickLeaveCertificateFragment : ToolBarFragment() {

    @JvmField
    @BindView(R.id.toolbar_textView)
    var headerTextView: TextView? = null

    @JvmField
    @BindView(R.id.pdf_view)
    var pdfView: PDFView? = null

    @JvmField
    @BindView(R.id.sick_leave_top_name)
    var nameTopTextView: TextView? = null

    @JvmField
    @BindView(R.id.sick_leave_one_layout)
    var oneCertificatesLayout: RelativeLayout? = null

    @JvmField
    @BindView(R.id.sick_leave_multiple_layout)
    var multipleCertificatesLayout: RelativeLayout? = null

    @JvmField
    @BindView(R.id.sick_leave_no_layout)
    var noCertificatesLayout: RelativeLayout? = null

    @JvmField
    @BindView(R.id.sick_leave_one_btn)
    var downloadOneCertificateButton: Button? = null

    @JvmField
    @BindView(R.id.sick_leave_no_text)
    var noCertificatesTextView: TextView? = null

    @JvmField
    @BindView(R.id.sick_leave_displaying_name)
    var displayingNameTextView: TextView? = null

    @JvmField
    @BindView(R.id.recyclerView)
    var recyclerView: RecyclerView? = null

    private val leaveAdapter = SickLeaveAdapter()
    private val presenter = SickLeaveCertificatePresenter(this)

    /**
     * Holds the last unsuccessful result. While it is null, updateCertificateView and
     * populateLeaveList do nothing.
     */
    private var certificatesResult: SickLeaveCertificatesResult? = null
    /**
     * Amount written into the payment request. It starts at "70" and is replaced by the amount
     * each handlePaymentResult call receives.
     */
    private var amount = "70"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_p_s_attested_sick_leave_certificate, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Binding must happen before setupToolBar and before any result arrives, because the view
        // updates below go through these nullable fields.
        ButterKnife.bind(this, requireView())
        setupToolBar()
        // The dialog stays up until a later callback dismisses it.
        mainActivity.showProgressDialog()
        // The defaults send empty dates, "false" in the certificate-number slot and an empty
        // transaction id.
        requestCertificate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, before any view exists, so the adapter already has its click
        // handler when populateLeaveList attaches it.
        setupLeaveCallback()
        if (arguments != null) {
            val mParam1 = arguments?.getString(ARG_PARAM1)
            val mParam2 = arguments?.getString(ARG_PARAM2)
        }
    }

    /**
     * Passes the dependent's hcNumber and the four arguments to the presenter in this order.
     * Callers put either a certificate number or "true" in the third slot.
     */
    private fun requestCertificate(startDate: String = "", endDate: String = "", certficateNo: String = "false", transactionId: String? = "") {
        val patientServicesManager = PatientServicesManager.getInstance(requireActivity())
        val selectedDependent = patientServicesManager.selectedDependent
        presenter.loadSickLeaveCertificates(selectedDependent.hcNumber, startDate, endDate, certficateNo, transactionId)
    }

    private fun updateCertificateView() {

        if (certificatesResult == null) return

        val patientServicesManager = PatientServicesManager.getInstance(requireActivity())
        val selectedDependent = patientServicesManager.selectedDependent
        val patientName = selectedDependent.name

        // A non-empty certificate takes priority over the leave list, and the empty state shows
        // only when neither has content. For example, certificate "" with two leaves shows the
        // list.
        if (certificatesResult?.certificate != null && certificatesResult?.certificate!!.isNotEmpty()) {

            // SICK LEAVE DOWNLOAD

            oneCertificatesLayout?.visibility = View.VISIBLE

            try {
                downloadOneCertificateButton?.text = String.format(this.getString(R.string.sick_leave_donwload_button), patientName)
                // Flag 0 is Base64.DEFAULT. Bad input throws IllegalArgumentException, which the
                // catch below reports to the user after hiding the layout.
                val decryptedText = Base64.decode(certificatesResult?.certificate, 0)
                // If pdfView is unbound, the safe call skips the whole chain and nothing loads.
                pdfView?.fromBytes(decryptedText)?.apply {
                    // Sets the space between pages in the viewer.
                    spacing(10)
                    // Rendering errors arrive here after load(), outside the try block, so they
                    // hide the layout and report on their own.
                    onError { t ->
                        oneCertificatesLayout?.visibility = View.GONE
                        showErrorMessage(t.message)
                    }
                    load()
                }
            } catch (e: Exception) {
                oneCertificatesLayout?.visibility = View.GONE
                showErrorMessage(e.message)
            }

        } else if (certificatesResult?.leaveList != null && !certificatesResult?.leaveList!!.isEmpty()) {

            // SICK LEAVE LIST

            multipleCertificatesLayout?.visibility = View.VISIBLE
            displayingNameTextView?.text = patientName.toTitleCase()

            populateLeaveList()

        } else {

            // NOT SICK LEAVE

            noCertificatesLayout?.visibility = View.VISIBLE
            // The list layout is hidden together with showing the empty state.
            multipleCertificatesLayout?.visibility = View.GONE
        }
    }

    private fun setupLeaveCallback() {
        leaveAdapter.setOnItemClick { leave, isApproved ->
            selectedCertificate = leave
            mainActivity.showProgressDialog()
            // Only the exact string "true" counts as approved. Any other value, such as "TRUE" or
            // null, requests the certificate with the leave's dates and number.
            if (isApproved == "true") {
                presenter.loadSickLeavePaymentStatus(leave.certificateNo)
            } else {
                requestCertificate(leave.leaveStartDate, leave.leaveEndDate, leave.certificateNo)
            }
        }
    }

    private fun setupToolBar() {
        applyStyle(STYLE_BACK)
        setLeftButtonVisibility(View.VISIBLE)
        setRightButtonVisibility(View.GONE)
    }

    /**
     * Set on each leave click and read by buildPaymentRequest and handlePaymentResult. Reading it
     * before any click throws UninitializedPropertyAccessException.
     */
    lateinit var selectedCertificate: LeaveStartEndDate

    fun onCertificateResult(success: Boolean, result: SickLeaveCertificatesResult?) {
        mainActivity.dismissProgressDialog()
        // A successful result carries the selected leave's certificate; otherwise it fills the overview
        if (success) {
            // runOnUiThread puts the overlay or dialog on the main thread, whichever thread
            // delivers the result.
            requireActivity().runOnUiThread {
                // A successful call must carry a non-null result, or the !! throws
                // NullPointerException.
                val cert = result!!.certificate
                if (!cert.isNullOrEmpty()) {
                    showPdfViewer(cert!!)
                } else {
                    mainActivity.showErrorDialog(getString(R.string.no_policy_start_date))
                }
            }
        } else {
            // Stored before rendering, so populateLeaveList, which updateCertificateView calls,
            // reads this same result.
            certificatesResult = result
            requireActivity().runOnUiThread {
                updateCertificateView()
            }
        }
    }

    fun populateLeaveList() {
        if (certificatesResult == null) return
        val leaveList = certificatesResult?.leaveList
        if (leaveList != null) {
            leaveAdapter.setLeaves(leaveList)
            // The adapter is attached only after setLeaves has given it a non-null list.
            recyclerView?.adapter = leaveAdapter
        }
    }

    fun showErrorMessage(errorMessage: String?) {
        Logger.e("showErrorMessage : errorMessage : $errorMessage")
        // Dismisses the progress dialog first, so the error dialog does not appear behind a
        // spinner that is still showing.
        mainActivity.dismissProgressDialog()
        requireActivity().runOnUiThread {
            mainActivity.showErrorDialog(errorMessage)
        }
    }

    private fun showPdfViewer(base64string: String) {
        DashboardNavigator.getInstance(requireActivity()).showOverlay(PDFViewerStringFragment.newInstanceWithTimestamp(base64string, "PDF_MODE_WITH_SHARE", "sick_leave_certificate_", true))
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
     * doubled again. For example, O'Ne\il becomes O\'Ne\\il.
     */
    private fun escapeQuoted(value: String?): String? {
        return value?.replace("\\", "\\\\")?.replace("'", "\\'")
    }

    private fun buildPaymentRequest(): String {
        val currentUser = SessionManager.getInstance(requireActivity()).currentUser
        val patientServicesManager = PatientServicesManager.getInstance(requireActivity())
        val selectedDependent = patientServicesManager.selectedDependent
        val user_id = selectedDependent.hcNumber
        val username = currentUser.username
        var fullname: String?
        fullname = if (currentUser.firstname == null || currentUser.firstname.isEmpty()) {
            currentUser.fullname
        } else if (currentUser.firstname.lowercase(java.util.Locale.getDefault()) == "null") {
            currentUser.fullname
        } else {
            currentUser.firstname + " " + currentUser.lastname
        }
        val mobileNo = currentUser.mobile
        val email = currentUser.email
        // Reads the reference number that startPayment stores just before calling this method.
        val salamaId = PaymentManager.getInstance(requireActivity()).appReferenceNumber
        // All four service lookups use index 2, the same index passed to
        // PaymentFragment.newInstance and to getServiceRequestType in handlePaymentResult.
        val serviceCode = PaymentManager.getServiceCode(2)
        val serviceId = PaymentManager.getServiceId(2)
        val serviceName = PaymentManager.getServiceName(2)
        val salamaRequestType = PaymentManager.getServiceRequestType(2)
        // Builds JSON-style text with single quotes. Only username, fullname and email go through
        // escapeQuoted; the other values are concatenated as they are, so username a'b appears as
        // 'a\'b'.
        val paymentParams = "{" +
                "'servCode': '" + serviceCode + "'," +
                "'amount': '" + amount + "'," +
                "'currency': 'AED'," +
                "'versionCode': '2.1'," +
                "'isAuthenticated': 'true'," +
                "'userId': '" + user_id + "'," +
                "'username': '" + escapeQuoted(username) + "'," +
                "'fullNameEn': '" + escapeQuoted(fullname) + "'," +
                "'mobileNo': '" + mobileNo + "'," +
                "'email': '" + escapeQuoted(email) + "'," +
                "'serviceNameEn': '" + serviceName + "'," +
                "'Channel': 'ACME App'," +
                "'SalamaRequestReqNumber': '" + salamaId + "'," +
                "'CreatedByName': '" + escapeQuoted(username) + "'," +
                "'MRN': '" + user_id + "'," +
                "'serviceId': '" + serviceId + "'," +
                "'salamaRequestType': '" + salamaRequestType + "'," +
                "'description': '" + getString(R.string.sick_leave_attestation) + "'," +
                "'refNumber': '" + salamaId + "'," +
                "'spcode': 'ACME'," +
                "'business_id': '" + selectedCertificate!!.certificateNo + "'" +
                "}"
        return paymentParams
    }

    fun startPayment(referenceNumber: String?) {
        mainActivity.dismissProgressDialog()
        mainActivity.runOnUiThread {
            // The reference number must be stored before buildPaymentRequest runs, because that
            // method reads it for SalamaRequestReqNumber and refNumber.
            PaymentManager.getInstance(requireActivity()).appReferenceNumber = referenceNumber
            DashboardNavigator.getInstance(requireActivity()).showInContainer(R.id.payment_container, PaymentFragment.newInstance(buildPaymentRequest(), 2))
        }
    }

    fun handlePaymentResult(isSuccessful: Boolean, isCancelled: Boolean, amount: String, transactionId: String?) {
        // The amount is stored before branching, so the next payment request built uses the amount
        // from this result.
        this.amount = amount
        if (isSuccessful) {
            // Requests the paid certificate for the stored leave, with "true" in the third slot
            // and the payment's transaction id.
            requestCertificate(selectedCertificate!!.leaveStartDate, selectedCertificate.leaveEndDate, "true", transactionId)
        } else if (isCancelled) {
            mainActivity.dismissProgressDialog()
            mainActivity.showDialog(1, context?.getString(R.string.payment_canceled_text), "", context?.getString(R.string.ok), null)
        } else {
            // When payment neither succeeded nor was cancelled, asks the presenter for a new
            // reference number of the same request type.
            presenter.generateReferenceNumber(PaymentManager.getServiceRequestType(2))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        /**
         * Fills both argument keys with empty strings, which onCreate reads back.
         */
        fun newInstance(): PSAttestedSickLeaveCertificateFragment {
            val fragment = PSAttestedSickLeaveCertificateFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, "")
            args.putString(ARG_PARAM2, "")
            fragment.arguments = args
            return fragment
        }
    }
}
