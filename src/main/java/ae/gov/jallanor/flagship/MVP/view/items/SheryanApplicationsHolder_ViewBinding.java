/*
 * Assigns SheryanApplicationsHolder's two containers and four number text views by id. It runs
 * through ButterKnife.bind in the holder's constructor. The target parameter is named
 * homeHeaderHolder but is a SheryanApplicationsHolder.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SheryanApplicationsHolder_ViewBinding implements Unbinder {
    public SheryanApplicationsHolder_ViewBinding(SheryanApplicationsHolder homeHeaderHolder, View source) {
        // The containers are typed strictly: apps_layout must be a LinearLayout and no_apps_layout
        // a RelativeLayout, or the cast check throws.
        homeHeaderHolder.appsLayout = Utils.findRequiredViewAsType(source, R.id.apps_layout, "field 'appsLayout'", LinearLayout.class);
        homeHeaderHolder.noAppsLayout = Utils.findRequiredViewAsType(source, R.id.no_apps_layout, "field 'noAppsLayout'", RelativeLayout.class);
        // The four number views are independent lookups; each one throws if its id is missing or
        // is not a TextView.
        homeHeaderHolder.numberOneTextView = Utils.findRequiredViewAsType(source, R.id.number_one_text, "field 'numberOneTextView'", TextView.class);
        homeHeaderHolder.numberTwoTextView = Utils.findRequiredViewAsType(source, R.id.number_two_text, "field 'numberTwoTextView'", TextView.class);
        homeHeaderHolder.numberThreeTextView = Utils.findRequiredViewAsType(source, R.id.number_three_text, "field 'numberThreeTextView'", TextView.class);
        homeHeaderHolder.numberFourTextView = Utils.findRequiredViewAsType(source, R.id.number_four_text, "field 'numberFourTextView'", TextView.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
