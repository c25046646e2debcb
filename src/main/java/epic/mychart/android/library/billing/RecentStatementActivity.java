package epic.mychart.android.library.billing;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;

/**
 * One billing statement, shown as its PDF (StatementPdfFragment).
 */
public class RecentStatementActivity extends TitledMyChartActivity implements StatementPdfFragment.PdfLoadedListener {

    private static final String EXTRA_STATEMENT = ".billing.RecentStatementActivity#statement";
    private static final String TAG_PDF = "RecentStatementActivity#pdf";

    /**
     * The screen of a statement of the statement list.
     */
    public static Intent makeIntent(Context context, Statement statement) {
        Intent intent = new Intent(context, RecentStatementActivity.class);
        intent.putExtra(EXTRA_STATEMENT, statement);
        return intent;
    }

    /**
     * The screen of a statement a billing page links to: its bill number and the billing account
     * it belongs to.
     */
    public static Intent makeIntent(Context context, String id, String accountContext) {
        return makeIntent(context, new Statement(id, accountContext));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wp_bil_statement_activity_emsg;
    }

    @Override
    protected void loadContent() {
        if (getSupportFragmentManager().findFragmentByTag(TAG_PDF) != null) {
            return;
        }
        Statement statement = getIntent() == null ? null : getIntent().getParcelableExtra(EXTRA_STATEMENT);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wp_bil_statement_container_emsg, StatementPdfFragment.newInstance(statement), TAG_PDF)
                .commitNow();
        setDataLoaded(true);
    }

    @Override
    public void onReady() {
        // The PDF shows in the fragment; nothing else changes on the screen.
    }
}
