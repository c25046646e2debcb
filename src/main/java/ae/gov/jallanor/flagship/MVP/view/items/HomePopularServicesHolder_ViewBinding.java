package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomePopularServicesHolder_ViewBinding implements Unbinder {
    public HomePopularServicesHolder_ViewBinding(HomePopularServicesHolder target, View source) {
        target.cardView = Utils.findRequiredViewAsType(source, 2131296778, "field 'cardView'", CardView.class);
        target.titleText = Utils.findRequiredViewAsType(source, 2131298154, "field 'titleText'", TextView.class);
        target.healthCardLayout = Utils.findRequiredViewAsType(source, 2131297324, "field 'healthCardLayout'", RelativeLayout.class);
        target.birthCertificateLayout = Utils.findRequiredViewAsType(source, 2131296714, "field 'birthCertificateLayout'", RelativeLayout.class);
        target.professionlLicenseLayout = Utils.findRequiredViewAsType(source, 2131297832, "field 'professionlLicenseLayout'", RelativeLayout.class);
    }

    /**
     * unbind releases nothing, so the fields stay assigned.
     */
    @Override
    public void unbind() {
    }
}
