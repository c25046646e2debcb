package epic.mychart.android.library.billing;

/**
 * A payment sent to the billing service (PaymentRequest is its body).
 */
public final class BillPaymentRequest {

    /**
     * Which payment the patient makes; its ordinal is the request's Workflow.
     */
    public enum PaymentWorkflow {
        ACCOUNT_PAYMENT,
        VISIT_PAYMENT,
        COPAY_PAYMENT
    }

    private BillPaymentRequest() {
    }
}
