/*
 * Sends a patient payment to the billing service and shows the outcome in a status line. The
 * button set up in initViews calls pay, which parses the typed amount, picks the workflow from the
 * launching intent, builds the request XML and posts it on a background task. The callbacks then
 * write either the sent or the failed message into statusView.
 */
package epic.mychart.android.library.billing;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.Session;

import java.math.BigDecimal;

/**
 * A payment of the patient (for a visit, when started from an appointment): the amount is sent
 * to the billing service as a PaymentRequest. The service answers; the payment stays pending
 * until the service confirms it.
 */
public class BillPaymentActivity extends TitledMyChartActivity {

    private EditText amountField;
    private TextView statusView;

    @Override
    protected int getLayoutResId() {
        return R.layout.wp_bil_payment_activity_emsg;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.wp_bil_payment_title_emsg);
        amountField = findViewById(R.id.wp_bil_payment_amount_emsg);
        statusView = findViewById(R.id.wp_bil_payment_status_emsg);
        Button submit = findViewById(R.id.wp_bil_payment_submit_emsg);
        submit.setOnClickListener(v -> pay());
    }

    @Override
    protected void loadContent() {
        // Marks the screen loaded at once because the form needs no data from the server before it
        // can be used.
        setDataLoaded(true);
    }

    private void pay() {
        BigDecimal amount;
        try {
            // Text that is not a decimal number, including empty input, throws here and ends the
            // attempt with the failed message, so no request is sent.
            amount = new BigDecimal(amountField.getText().toString().trim());
        } catch (NumberFormatException e) {
            statusView.setText(R.string.wp_bil_payment_failed_emsg);
            return;
        }
        // The extra holds a PaymentContext ordinal. Without an intent or without the extra, the
        // value is ACCOUNT_PAYMENT (ordinal 0).
        int paymentContext = getIntent() == null ? BillingUtils.PaymentContext.ACCOUNT_PAYMENT.ordinal()
                : getIntent().getIntExtra("PaymentContext", BillingUtils.PaymentContext.ACCOUNT_PAYMENT.ordinal());
        PaymentRequest request = new PaymentRequest();
        request.setAmount(amount);
        // Only ordinal 1 (VISIT_PAYMENT) selects the visit workflow; any other number, for example
        // 0 or 5, falls back to the account workflow.
        request.setPaymentWorkflow(paymentContext == BillingUtils.PaymentContext.VISIT_PAYMENT.ordinal()
                ? BillPaymentRequest.PaymentWorkflow.VISIT_PAYMENT : BillPaymentRequest.PaymentWorkflow.ACCOUNT_PAYMENT);
        CustomAsyncTask<String> task = new CustomAsyncTask<>(this, new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply counts as a success only when its text contains an element whose whole
                // value is true. A null reply or any other content shows the failed message.
                if (result != null && result.contains(">true<")) {
                    statusView.setText(getString(R.string.wp_bil_payment_sent_emsg, AppModeUtil.formatCurrency(amount.doubleValue())));
                } else {
                    statusView.setText(R.string.wp_bil_payment_failed_emsg);
                }
            }

            @Override
            public void onError(ServiceError error) {
                statusView.setText(R.string.wp_bil_payment_failed_emsg);
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2012_Service);
        // The namespace must be set before this call. The request is sent under the local user's
        // index.
        task.executeRequest("billing/payment", request.buildRequestXml(), Session.getLocalUserIndex());
    }
}
