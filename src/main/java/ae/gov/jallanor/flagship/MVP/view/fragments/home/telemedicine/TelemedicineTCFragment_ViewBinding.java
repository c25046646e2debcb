/*
 * Binds the terms fragment's four fields and two click targets, after the superclass binding
 * handles the toolbar. Every lookup is required, so a missing id or a wrong view type fails during
 * binding. Clicks on proceedButton and on the tc_login_no_user view go through debounced listeners
 * to onClicSubmit and termsTextSubmit.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TelemedicineTCFragment_ViewBinding extends ToolBarFragment_ViewBinding{
    public TelemedicineTCFragment_ViewBinding(TelemedicineTCFragment target, View source) {
        super(target, source);

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.readTermsCheckbox = Utils.findRequiredViewAsType(source, R.id.readTermsCheckbox, "field 'readTermsCheckbox'", CheckBox.class);
        // proceedButton is both a field and a click target. Its debounced listener calls
        // onClicSubmit, which goes on only while the checkbox is ticked.
        View view = Utils.findRequiredView(source, R.id.proceedButton, "field 'proceedButton' and method 'onClicSubmit'");
        target.proceedButton = Utils.castView(view, R.id.proceedButton, "field 'proceedButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicSubmit();
            }
        });
        // onActivityCreated switches this image to the video-visit drawable when isVideoVisit is
        // set.
        target.headerImageView = Utils.findRequiredViewAsType(source, R.id.headerImageView, "field 'headerImageView'", ImageView.class);
        // tc_login_no_user has no field on the fragment; it is looked up only so the
        // termsTextSubmit handler can be attached.
        View termsTextView = Utils.findRequiredView(source, R.id.tc_login_no_user, "method 'termsTextSubmit'");
        termsTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.termsTextSubmit();
            }
        });
    }
}
