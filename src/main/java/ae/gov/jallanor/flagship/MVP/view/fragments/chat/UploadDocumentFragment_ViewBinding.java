/*
 * Connects an upload-document fragment to its inflated layout. The parent binding first binds the
 * toolbar views. This binding then looks up the scroll view, the medications list container and
 * the title text by id and stores them in the fragment's fields. Finally it wires the upload
 * button so that a click calls the fragment's uploadSubmit. Each lookup is required, so a layout
 * missing any of these ids fails at bind time rather than leaving a null field.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class UploadDocumentFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public UploadDocumentFragment_ViewBinding(final UploadDocumentFragment target, View source) {
        super(target, source);

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.medicationsListLayout = Utils.findRequiredViewAsType(source, R.id.medications_list, "field 'medicationsListLayout'",
                LinearLayout.class);
        target.uploadDocumentTitle = Utils.findRequiredViewAsType(source, R.id.upload_document, "field 'uploadDocumentTitle'",
                TextView.class);
        // The button view is fetched once and used twice: it is cast to Button for the field and
        // it receives the click listener. The debouncing listener filters out rapid repeat taps,
        // so uploadSubmit is not run twice by one double tap.
        View view = Utils.findRequiredView(source, R.id.upload_button, "field 'uploadButton' and method 'uploadSubmit'");
        target.uploadButton = Utils.castView(view, R.id.upload_button, "field 'uploadButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadSubmit();
            }
        });
    }

}
