package epic.mychart.android.library.medications;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;

import epic.mychart.android.library.utilities.Session;

/**
 * Handles the web medication list (the server's "medslist" page): the medications the session
 * kept are dropped once the page has changed them, so they are loaded again when next needed.
 */
public class MedicationsWebHandler extends MyChartWebViewHandler {

    @Override
    public void onFragmentDestroyed(MyChartWebViewFragment fragment) {
        Session.setMedications(null);
        super.onFragmentDestroyed(fragment);
    }
}
