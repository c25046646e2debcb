package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPVaccineCardGuestFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.testing.ShadowUnrootedDevice;

/**
 * Part E, the COVID-19 services, through the screens the dashboard opens, against the backend
 * replacement (stubs/mfp-server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")
public class CovidServicesTest {

    /** Types the code into the four digit fields of an OTP screen. */
    private static void enter(String code, android.widget.EditText... digits) {
        for (int i = 0; i < digits.length; i++) {
            digits[i].setText(code.substring(i, i + 1));
        }
    }

    /**
     * Vaccine card as a guest (E-7): an Emirates ID of the wrong form is refused on the form
     * before any request; the right one sends a code to the card's mobile, and that code opens
     * the guest's vaccination card.
     */
    @Test
    public void aGuestOpensTheVaccineCardWithTheCodeSentToTheirMobile() throws Exception {
        Screens screens = Screens.start(false);
        PSCovidVaccineCardGuestVerifyFragment verify = screens.show(PSCovidVaccineCardGuestVerifyFragment.newInstance("", ""));
        int sent = screens.server.outbox().size();

        verify.eidEditText.setText("784-1985-123");
        verify.getView().findViewById(R.id.verifyEidSubmit).performClick();
        screens.idle();
        assertEquals(screens.main.getString(R.string.please_enter_your_idn), String.valueOf(verify.eidInputLayout.getError()));
        assertEquals(sent, screens.server.outbox().size());

        verify.eidEditText.setText("784198512345671");
        verify.getView().findViewById(R.id.verifyEidSubmit).performClick();
        OTPVaccineCardGuestFragment otp = screens.await(OTPVaccineCardGuestFragment.class);
        assertNull(verify.eidInputLayout.getError());
        enter(screens.server.lastOtp("card:1234567"), otp.digitOne, otp.digitTwo, otp.digitThree, otp.digitFour);
        otp.getView().findViewById(R.id.verifyOtp).performClick();

        PSCovidVaccineCardReportFragment report = screens.await(PSCovidVaccineCardReportFragment.class);
        screens.idle();
        assertEquals(View.VISIBLE, report.oneCertificatesLayout.getVisibility());
        assertEquals(View.GONE, report.noCertificatesLayout.getVisibility());
    }
}
