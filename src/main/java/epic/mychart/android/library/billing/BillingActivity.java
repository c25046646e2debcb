/*
 * Loads the patient's billing statements and amount due and lists them. loadContent builds a
 * GetStatementsRequest for the local user and posts it. The reply is parsed into a BillSummary,
 * and showStatements copies its statements into the field list that backs both the adapter and the
 * item clicks. A failure at any stage hides the loading view and is reported through
 * handleErrorNoFinish.
 */
package epic.mychart.android.library.billing;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.util.ArrayList;

/**
 * The billing screen: the patient's statements and the amount due. A statement opens as its PDF.
 */
public class BillingActivity extends TitledMyChartActivity {

    private ListView statementList;
    private TextView amountDueView;
    private TextView emptyView;
    private View loadingView;
    /**
     * Owned by the activity and shared by the adapter and the click listener, so a list position
     * indexes the same statement in both.
     */
    private final ArrayList<Statement> statements = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.wp_bil_billing_activity_emsg;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.wp_bil_billing_title_emsg);
        statementList = findViewById(R.id.wp_bil_statement_list_emsg);
        amountDueView = findViewById(R.id.wp_bil_amount_due_emsg);
        emptyView = findViewById(R.id.wp_bil_statements_empty_emsg);
        loadingView = findViewById(R.id.wp_bil_loading_emsg);
        statementList.setOnItemClickListener((parent, view, position, id) -> {
            // Positions outside the current list are ignored instead of throwing.
            if (position >= 0 && position < statements.size()) {
                startActivity(RecentStatementActivity.makeIntent(this, statements.get(position)));
            }
        });
    }

    @Override
    protected void loadContent() {
        CustomAsyncTask<String> task = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BillSummary summary = XmlParserUtil.parseObject(result, "GetStatementsResponse", BillSummary.class);
                // A reply that cannot be read as a BillSummary goes down the error path, so the
                // loading view is hidden and an error is shown.
                if (summary == null) {
                    onError(new ServiceError(new Exception("The statements could not be read.")));
                    return;
                }
                showStatements(summary);
            }

            @Override
            public void onError(ServiceError error) {
                loadingView.setVisibility(View.GONE);
                handleErrorNoFinish(error, true);
            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2012_Service);
        // Building the request can throw. The catch reports that the same way as a failed call, so
        // the loading view never stays on screen.
        try {
            XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2012_Service);
            builder.startDocument();
            builder.startElement("GetStatementsRequest");
            // The patient index is the local user's index as text, the same index the request is
            // sent under.
            builder.writeElement("BillingPatientIndex", Integer.toString(Session.getLocalUserIndex()));
            builder.endElement("GetStatementsRequest");
            builder.endDocument();
            task.executeRequest("billing/statements", builder.toString(), Session.getLocalUserIndex());
        } catch (Exception e) {
            loadingView.setVisibility(View.GONE);
            handleErrorNoFinish(new ServiceError(e), true);
        }
    }

    private void showStatements(BillSummary summary) {
        setDataLoaded(true);
        loadingView.setVisibility(View.GONE);
        // Clearing before adding keeps a second load from listing the statements twice.
        statements.clear();
        statements.addAll(summary.getStatements());
        amountDueView.setText(getString(R.string.wp_bil_amount_due_emsg, AppModeUtil.formatCurrency(summary.getAmountDue())));
        // The empty message shows only when the reply had no statements.
        emptyView.setVisibility(statements.isEmpty() ? View.VISIBLE : View.GONE);
        statementList.setAdapter(new StatementAdapter(this, R.layout.wp_bil_statement_list_item_emsg, statements, true));
    }
}
