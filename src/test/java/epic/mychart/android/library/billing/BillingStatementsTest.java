/*
 * Opens billing through the springboard's feature intent and waits for the statement list to fill
 * from the local server. It then checks the first statement, the formatted amount due, and that
 * tapping the statement leads to a screen showing its PDF. The started intent is replayed into
 * RecentStatementActivity by hand, and the PDF check looks two fragment levels deep by tag.
 */
package epic.mychart.android.library.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import epic.mychart.android.library.R;
import epic.mychart.android.library.messages.LibrarySession;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.springboard.SpringboardFeatureEntry;

/**
 * Billing against the portal server replacement: the statements listed on the billing screen (as
 * the billing feature opens it) with the amount due in dirhams, and a statement opened as its PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingStatementsTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void statementListedAndItsPdfOpened() {
        // The language as the app sets it: no country.
        Locale.setDefault(new Locale("en"));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = SpringboardFeatureEntry.getFeatureIntent(context, BaseFeatureType.BILLING_ACCOUNTS_LIST);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        ListView list = billing.findViewById(R.id.wp_bil_statement_list_emsg);
        TextView due = billing.findViewById(R.id.wp_bil_amount_due_emsg);
        assertTrue("the statements are listed", LibrarySession.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // Item 0 of the adapter is cast to Statement, the type the list's adapter holds.
        Statement statement = (Statement) list.getAdapter().getItem(0);
        assertEquals("BILL-7001", statement.getBillNumber());
        // The 0.001 tolerance absorbs floating-point error in the parsed amount.
        assertEquals(250.0, statement.getAmount(), 0.001);
        // The amount due shows its currency.
        assertTrue(due.getText().toString(), due.getText().toString().matches("Amount due: AED ?250\\.00"));

        // A null view, position 0 and id 0 run the list's item click listener as a tap on the
        // first row would.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(billing).getNextStartedActivity();
        assertNotNull(open);
        RecentStatementActivity statementScreen = Robolectric.buildActivity(RecentStatementActivity.class, open).setup().get();
        assertTrue("the statement's PDF is shown", LibrarySession.await(() -> {
            // The viewer fragment sits inside the fragment tagged for the PDF, so both tags must
            // be found; if either is missing, the wait goes on.
            Fragment pdf = statementScreen.getSupportFragmentManager().findFragmentByTag("RecentStatementActivity#pdf");
            return pdf != null && pdf.getChildFragmentManager().findFragmentByTag("BillingStatementPdfFragment#PDFVIEWER") != null;
        }));
    }
}
