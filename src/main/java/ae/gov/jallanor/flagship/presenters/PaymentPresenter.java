/*
 * Runs the payment steps through PaymentManager. generateToken asks for a token and a payment page
 * URL for an amount. loadPaymentResponseDetails fetches the result for a url, token and track id,
 * and confirmPayment confirms a tracked payment. Token and detail failures both end in
 * completeWith with the error text.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.PaymentResponseResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PaymentFragment;

public class PaymentPresenter {
    PaymentFragment fragment;
    public PaymentPresenter(PaymentFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Success and failure both call showPaymentOutcome, and neither passes on its string, so the
     * fragment cannot tell from this call which path ran. Only the failure path checks fragment
     * for null.
     */
    public void confirmPayment(String trackID) {
        PaymentManager.getInstance(fragment.getActivity()).confirmPayment(trackID, new PaymentManager.PaymentManagerListener() {
            @Override
            public void onSuccess(String s) {
                fragment.showPaymentOutcome();
            }

            @Override
            public void onFailure(String s) {
                if(fragment != null)
                fragment.showPaymentOutcome();
            }
        });
    }

    public void generateToken(String amount) {
        PaymentManager.getInstance(fragment.getActivity()).generateToken(amount, new PaymentManager.PaymentManagerListener2() {

            @Override
            public void onFailure(String error) {
                fragment.completeWith(error);
            }

            // The listener's success carries two values, which are passed to loadPaymentPage in
            // the same order.
            @Override
            public void onSuccess(String token, String url) {
                fragment.loadPaymentPage(token, url);
            }
        });
    }

    public void dispose() {

    }

    public void loadPaymentResponseDetails(String url, String token, String trackID) {
        PaymentManager.getInstance(fragment.getActivity()).getPaymentResponseDetails(url, token, trackID, new PaymentManager.PaymentManagerResponseDetailsListener() {
            @Override
            public void onFailure(String error) {
                fragment.completeWith(error);
            }

            @Override
            public void onSuccess(PaymentResponseResult paymentResponseResult) {
                fragment.setPaymentResult(paymentResponseResult);
            }

        });
    }
}
