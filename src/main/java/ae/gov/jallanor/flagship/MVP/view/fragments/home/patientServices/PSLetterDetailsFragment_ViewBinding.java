/*
 * Binds the letter details fragment's web view, title and submit button, and routes taps on that
 * button to createPDF.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Represents the  PSLetterDetailsFragment_ViewBinding.
 */
public class PSLetterDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public PSLetterDetailsFragment_ViewBinding(final PSLetterDetailsFragment psLetterDetailsFragment, View view) {
        super(psLetterDetailsFragment, view);
        psLetterDetailsFragment.webView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'webView'", WebView.class);
        psLetterDetailsFragment.titleText = Utils.findRequiredViewAsType(view, R.id.title_text, "field 'titleText'", TextView.class);
        // The same submit2 view is cast to Button for the field and given the click listener, so a
        // missing id reports both uses.
        View submit2View = Utils.findRequiredView(view, R.id.submit2, "field 'submitButton' and method 'createPDF'");
        psLetterDetailsFragment.submitButton = Utils.castView(submit2View, R.id.submit2, "field 'submitButton'", Button.class);
        // The debouncing listener ignores further clicks until the current one has been posted
        // through, so a quick double tap starts one PDF generation.
        submit2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                psLetterDetailsFragment.createPDF();
            }
        });
    }
}
