/*
 * Fills the five fields of a HomePopularServicesHolder from a source view, checking that each id
 * exists and has the stated widget class. A failure throws, so the error surfaces when the holder
 * is built rather than when a field is first used.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomePopularServicesHolder_ViewBinding implements Unbinder {
    /**
     * Reached through ButterKnife.bind in the holder's constructor, which finds this class by the
     * holder's class name plus _ViewBinding.
     */
    public HomePopularServicesHolder_ViewBinding(HomePopularServicesHolder target, View source) {
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleText'", TextView.class);
        target.healthCardLayout = Utils.findRequiredViewAsType(source, R.id.healthcard_layout, "field 'healthCardLayout'", RelativeLayout.class);
        target.birthCertificateLayout = Utils.findRequiredViewAsType(source, R.id.birth_certificate_layout, "field 'birthCertificateLayout'", RelativeLayout.class);
        target.professionlLicenseLayout = Utils.findRequiredViewAsType(source, R.id.professional_license_layout, "field 'professionlLicenseLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
