package epic.mychart.android.library.testresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.testresults.WPAPITestResults;
import epic.mychart.android.library.messages.LibrarySession;

/**
 * A test result opened in its detail screen from the host's call (WPAPITestResults), against the portal server replacement: the detail
 * comes from the server and its summary and components are shown, the low vitamin D value with
 * its flag and reference range.
 */
@RunWith(RobolectricTestRunner.class)
public class TestResultDetailTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void testResultOpened() {
        Context context = RuntimeEnvironment.getApplication();
        // The host's call: with the home page allowed, it is the deep link the detail screen reads.
        Intent intent = WPAPITestResults.makeTestResultDetailsIntent(context, "TR2");
        assertNotNull("the patient may see test details", intent);
        assertEquals(TestResultDetailActivity.class.getName(), intent.getComponent().getClassName());
        TestResultDetailActivity activity = Robolectric.buildActivity(TestResultDetailActivity.class, intent).setup().get();
        LinearLayout content = activity.findViewById(R.id.wp_testdetail_content_linearlayout);
        assertTrue("the detail is shown", LibrarySession.await(() -> text(content).contains("25-OH Vitamin D")));
        String shown = text(content);
        assertTrue(shown, shown.contains("Vitamin D, 25-Hydroxy"));
        assertTrue(shown, shown.contains("25-OH Vitamin D: 14 ng/mL"));
        assertTrue(shown, shown.contains("30 - 100"));
        assertTrue(shown, shown.contains(" L"));
    }

    private static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
