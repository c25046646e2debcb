/*
 * Binds the health card fragment to its layout after the toolbar base binding has run. The card
 * container is both stored in a field and made clickable for zoom. The detail text views are then
 * bound, and the download layout gets its own debouncing click listener that calls
 * downloadHealthCard.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PSHealthCardFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public PSHealthCardFragment_ViewBinding(final PSHealthCardFragment target, View source) {
        super(target, source);

        // A single lookup serves both the field and the zoom click, and castView checks that the
        // view is a RelativeLayout before it is stored.
        View view = Utils.findRequiredView(source, R.id.cardView, "field 'healthCardView' and method 'healthCardZoom'");
        target.healthCardView = Utils.castView(view, R.id.cardView, "field 'healthCardView'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.healthCardZoom();
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.nameValueTextView, "field 'tvName'", TextView.class);
        target.tvNationality = Utils.findRequiredViewAsType(source, R.id.nationalityValueTextView, "field 'tvNationality'", TextView.class);
        target.tvDOB = Utils.findRequiredViewAsType(source, R.id.dobValueTextView, "field 'tvDOB'", TextView.class);
        target.tvHealthCardExpirty = Utils.findRequiredViewAsType(source, R.id.healthCardExpirtyValueTextView, "field 'tvHealthCardExpirty'", TextView.class);
        target.tvHealthCardNumber = Utils.findRequiredViewAsType(source, R.id.healthCardValueTextView, "field 'tvHealthCardNumber'", TextView.class);
        target.nameInitialsTextview = Utils.findRequiredViewAsType(source, R.id.intiailsTextview, "field 'nameInitialsTextview'", TextView.class);
        // The download layout is used only as a click target and is not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.downloadHealthCardLayout, "method 'downloadHealthCard'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.downloadHealthCard();
            }
        });
    }
}
