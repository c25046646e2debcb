package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SheryanApplicationsHolder_ViewBinding implements Unbinder {
    public SheryanApplicationsHolder_ViewBinding(SheryanApplicationsHolder homeHeaderHolder, View source) {
        homeHeaderHolder.appsLayout = Utils.findRequiredViewAsType(source, 2131296677, "field 'appsLayout'", LinearLayout.class);
        homeHeaderHolder.noAppsLayout = Utils.findRequiredViewAsType(source, 2131297670, "field 'noAppsLayout'", RelativeLayout.class);
        // The number ids do not follow field order. One, Two, Three and Four map to 2131297698,
        // 2131297700, 2131297699 and 2131297697, so filling these by position would cross the
        // fields.
        homeHeaderHolder.numberOneTextView = Utils.findRequiredViewAsType(source, 2131297698, "field 'numberOneTextView'", TextView.class);
        homeHeaderHolder.numberTwoTextView = Utils.findRequiredViewAsType(source, 2131297700, "field 'numberTwoTextView'", TextView.class);
        homeHeaderHolder.numberThreeTextView = Utils.findRequiredViewAsType(source, 2131297699, "field 'numberThreeTextView'", TextView.class);
        homeHeaderHolder.numberFourTextView = Utils.findRequiredViewAsType(source, 2131297697, "field 'numberFourTextView'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
