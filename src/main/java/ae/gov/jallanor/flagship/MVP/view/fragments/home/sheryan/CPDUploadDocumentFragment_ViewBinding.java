/*
 * Binds the upload screen's layout to a CPDUploadDocumentFragment when ButterKnife.bind runs in
 * its onActivityCreated. The scroll view, document list container and empty-state title go into
 * fields, and the upload button is stored and wired to uploadSubmit.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class CPDUploadDocumentFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public CPDUploadDocumentFragment_ViewBinding(final CPDUploadDocumentFragment target, View source) {
        super(target, source);

        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.medicationsListLayout = Utils.findRequiredViewAsType(source, R.id.medicationsListLayout,
                "field 'medicationsListLayout'", LinearLayout.class);
        target.uploadDocumentTitle = Utils.findRequiredViewAsType(source, R.id.uploadDocumentTitle,
                "field 'uploadDocumentTitle'", TextView.class);
        // Found as a plain View so it can be cast to Button for the field and also receive the
        // debounced click that calls uploadSubmit; a missing or non-Button view stops binding.
        view = Utils.findRequiredView(source, R.id.uploadButton, "field 'uploadButton' and method 'uploadSubmit'");
        target.uploadButton = Utils.castView(view, R.id.uploadButton, "field 'uploadButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.uploadSubmit();
            }
        });
    }
}
