/*
 * Read-only details screen for one TransactionItem. newInstance stores the item in a field, and
 * onActivityCreated binds the views, styles the toolbar and calls populateDetails. populateDetails
 * writes the number into the header, then appends one title/value row per attribute into
 * dataLayout through addDetailRow. Along the way it turns raw values into display text: it
 * reformats the date, localizes the status and payment labels, picks the service name by language
 * and formats the price to two decimals. The Unbinder kept from binding is released in
 * onDestroyView.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.model.TransactionItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Locale;

public class MyTransactionDetailsFragment extends ToolBarFragment {


    @BindView(R.id.dataLayout)
    public LinearLayout dataLayout;

    @BindView(R.id.transactionNumberTextView)
    public TextView transactionNumberTextView;
    @BindView(R.id.titleText)
    TextView titleText;
    /**
     * Set only by newInstance, not through arguments; populateDetails reads it when the activity
     * is created.
     */
    private TransactionItem transaction;
    private Unbinder unbinder;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Inflates one row without a parent and appends it to dataLayout, so rows appear in call
     * order. Passing false hides the row's bottom divider; populateDetails does this only for the
     * last row.
     */
    private void addDetailRow(String title, String value, Boolean showBorder) {
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.view_transaction_record_item, null, false);

        TextView fieldTitle = (TextView) view.findViewById(R.id.titleTextView);
        TextView fieldValue = (TextView) view.findViewById(R.id.valueTextView);
        if (!showBorder) {
            view.findViewById(R.id.bottomView).setVisibility(View.GONE);
        }
        fieldTitle.setText(title);
        fieldValue.setText(value);
        dataLayout.addView(view);
    }

    private void setupLayout() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.transaction_details_main_title));
    }

    /**
     * Matching ignores case: "In Progress" lowercases to "in progress" and becomes the processing
     * string. Null is returned as null, and any status not listed comes back unchanged with its
     * original casing.
     */
    private String translateStatus(String status){
        if(status == null) return status;

        switch(status.toLowerCase()){
            case "success":
                status = getString(R.string.success);
                break;
            case "pending":
                status = getString(R.string.pending);
                break;
            case "in progress":
                status = getString(R.string.processing);
                break;
            case "failure":
                status = getString(R.string.failure);
                break;
            case "terminated":
                status = getString(R.string.terminated);
                break;
            case "cancelled":
                status = getString(R.string.cancelled);
                break;
            default: break;
        }
        return status;
    }

    public static MyTransactionDetailsFragment newInstance(TransactionItem transaction) {
        MyTransactionDetailsFragment fragment = new MyTransactionDetailsFragment();
        fragment.transaction = transaction;
        return fragment;
    }

    private void populateDetails() {

        this.transactionNumberTextView.setText("#" + transaction.getSptrn());

        // The date arrives as day/month/year with slashes and is shown as a two-digit day, a short
        // month name and a four-digit year.
        String creationDate = Utils.DateUtils.formatDate(
                Utils.DateUtils.parseDate(transaction.getCreated_date(), "dd/MM/yyyy"), "dd MMM yyyy");
        addDetailRow(getResources().getString(R.string.transaction_details_transaction_date), creationDate, true);
        String spName = transaction.getSpcode();


        // A provider code equal to DHA in any case is replaced by the virtual_hospital_code_dha
        // string; other codes and null pass through.
        if(spName != null && spName.toLowerCase().equals("DHA".toLowerCase())){
            spName = getString(R.string.virtual_hospital_code_dha);
        }

        addDetailRow(getResources().getString(R.string.my_transaction_service_provider), spName, true);

        String mrnStr = transaction.getMrn();
        // A null MRN becomes an empty string, so the row still appears with a blank value.
        if(mrnStr == null)
            mrnStr = "";
        addDetailRow(getString(R.string.accounts_statements_mrn), mrnStr, true);
        String statusStr = translateStatus(transaction.getStatus());
        addDetailRow(getResources().getString(R.string.transaction_details_status), statusStr, true);

        // Any language other than LanguageCodes.en gets the Arabic service name.
        String serviceName = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ?
                transaction.getServiceNameEn() : transaction.getServiceNameAr();
        addDetailRow(getResources().getString(R.string.transaction_details_title),
                serviceName,
                true);

        String paymentMethod = transaction.getPaymentMethod();
        // Only a case-insensitive match of "Credit Card" is localized; other methods are shown as
        // received.
        if(paymentMethod != null && paymentMethod.toLowerCase().equals("Credit Card".toLowerCase())){
            paymentMethod = getString(R.string.payment_card);
        }

        addDetailRow(getResources().getString(R.string.my_transaction_payment_method),paymentMethod,true);

        // Locale.ENGLISH keeps the decimal point and Western digits whatever the app language; an
        // amount of 150 shows as the currency label followed by 150.00.
        String priceString = String.format(Locale.ENGLISH, "%s %.2f", getResources().getString(
                R.string.aed_currency), Float.valueOf(transaction.getAmount()));
        addDetailRow(
                getResources().getString(R.string.my_transactions_service_fee),
                priceString, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Unbinder is kept so that onDestroyView can clear the bound views when the view is
        // torn down.
        unbinder = ButterKnife.bind(this, this.getView());

        setupLayout();
        populateDetails();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers onDestroyView without a prior bind, and setting the field to null
        // stops a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_transaction_details, container, false);
        return view;
    }
}
