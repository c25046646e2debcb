package epic.mychart.android.library.api.infectioncontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitra.patientengagement.infectioncontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import epic.mychart.android.library.api.general.WPAccessResult;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.messages.LibrarySession;

/**
 * The portal's COVID status through the library's facade, WPAPIInfectionControl, as an app
 * reaches it: refused before the library login; after it, the intent it makes opens the status
 * screen with the signed-in patient's record and its how-to video from the portal server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class CovidStatusEntryTest {

    @Test
    public void theFacadeOpensTheStatusOnceSignedIn() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(WPAccessResult.NOT_AUTHENTICATED, WPAPIInfectionControl.accessResultForCovidStatus());
        assertNull(WPAPIInfectionControl.makeCovidStatusIntent(context));

        LibrarySession session = LibrarySession.signIn();
        try {
            assertEquals(WPAccessResult.ACCESS_ALLOWED, WPAPIInfectionControl.accessResultForCovidStatus());
            Intent intent = WPAPIInfectionControl.makeCovidStatusIntent(context);
            assertNotNull(intent);
            ComponentActivity status = Robolectric.buildActivity(ComponentActivity.class, intent).setup().get();
            assertTrue(LibrarySession.await(() -> status.findViewById(R.id.wp_covid_status_details_holder) != null
                    && status.findViewById(R.id.wp_covid_status_details_holder).getVisibility() == View.VISIBLE));
            assertTrue(texts(status.findViewById(R.id.wp_covid_status_details_holder)).contains("Ahmed Saeed"));
            // The how-to video's card is titled in words, not with the name the screen asks for it by.
            View video = status.findViewById(R.id.wp_video_card_container);
            assertTrue(LibrarySession.await(() -> video.getVisibility() == View.VISIBLE));
            assertTrue(texts(video), texts(video).startsWith("How to show your COVID-19 vaccination record\n"));
        } finally {
            session.close();
        }
    }

    /** The texts shown under the view. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "\n" : "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
