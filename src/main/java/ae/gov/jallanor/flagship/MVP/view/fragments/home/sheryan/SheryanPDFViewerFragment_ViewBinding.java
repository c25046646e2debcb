/*
 * Binds the PDF view field by resource id and wires the close button to closeClicked through a
 * debouncing click listener; each required lookup fails if its id is missing from the layout.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivitra.patientengagement.questionnaires.R;
import com.github.barteksc.pdfviewer.PDFView;

public class SheryanPDFViewerFragment_ViewBinding implements Unbinder {
    public SheryanPDFViewerFragment_ViewBinding(final SheryanPDFViewerFragment target, View source) {
        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.closeButton, "method 'closeClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {

            @Override

            public void doClick(View s)

            {

                target.closeClicked();

            }

        });

    }

    @Override
    public void unbind() {
    }
}
