package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.DeleteDependantFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.items.DependantItemHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Part D, the health card and the dependants, through the screens the patient-services
 * dashboard opens, against the backend replacement (stubs/mfp-server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class HealthCardDependantsTest {

    /** The names in the dependants list as shown. */
    private static String listed(PSDependantsListFragment list) {
        RecyclerView rows = list.getView().findViewById(R.id.recycleView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.append(((DependantItemHolder) rows.getChildViewHolder(rows.getChildAt(i))).titleText.getText()).append(';');
        }
        return names.toString();
    }

    /** A tap on the first row, as the list's touch listener receives it. */
    private static void tapFirstRow(RecyclerView rows) {
        View row = rows.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Add a dependant (D-5) and remove them (D-6): from the dependants list, the health card
     * number and year of birth with consent send a code to the dependant's mobile; the code links
     * them and the list shows them; confirming their removal takes them off the list and off the
     * server.
     */
    @Test
    public void aDependantAddedByOtpIsListedThenRemoved() throws Exception {
        Screens screens = Screens.start(true);
        // The patient-services dashboard leaves the dependants it loaded in the manager's cache.
        PatientServicesManager.getInstance(screens.main).setDependentsList(new ArrayList<>());
        PSDependantsListFragment list = screens.show(PSDependantsListFragment.Factory.newInstance(0, ""));

        list.getView().findViewById(R.id.tv_add_eservices_filter).performClick();
        PSAddDependantStepOneFragment add = screens.await(PSAddDependantStepOneFragment.class);
        ((EditText) add.getView().findViewById(R.id.hcEditText)).setText("2345678");
        ((EditText) add.getView().findViewById(R.id.yobEditText)).setText("1988");
        ((CheckBox) add.getView().findViewById(R.id.checkbox)).setChecked(true);
        add.getView().findViewById(R.id.submitButton).performClick();

        OTPMrnFragment otp = screens.await(OTPMrnFragment.class);
        String code = screens.server.lastOtp("mrn:2345678");
        otp.digitOne.setText(code.substring(0, 1));
        otp.digitTwo.setText(code.substring(1, 2));
        otp.digitThree.setText(code.substring(2, 3));
        otp.digitFour.setText(code.substring(3, 4));
        otp.getView().findViewById(R.id.verifyOTP_button).performClick();

        assertEquals(screens.main.getString(R.string.add_dependant_added), screens.dialogText().trim());
        list = screens.await(PSDependantsListFragment.class);
        PSDependantsListFragment shown = list;
        assertEquals("Mariam Ali;", screens.await(() -> listed(shown).isEmpty() ? null : listed(shown)));

        tapFirstRow(list.getView().findViewById(R.id.recycleView));
        DeleteDependantFragment delete = screens.await(DeleteDependantFragment.class);
        delete.getView().findViewById(R.id.correct_button).performClick();
        screens.await(() -> listed(shown).isEmpty() ? "" : null);
        assertEquals("0", list.dependanatsize.getText().toString());
        assertTrue(screens.server.outbox().size() > 0);
    }
}
