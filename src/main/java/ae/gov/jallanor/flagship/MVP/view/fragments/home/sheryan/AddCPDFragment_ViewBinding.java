/*
 * Connects the CPD entry form's layout to an AddCPDFragment: each view is found by id in the
 * source view, cast, and stored in a field of the target, and three views get click handlers that
 * call target methods. The superclass binding runs first, then fields are filled in the order
 * written. Each lookup is required, so a missing id or a view of the wrong class stops binding
 * with an exception whose text uses the given field or method description.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;

public class AddCPDFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public AddCPDFragment_ViewBinding(final AddCPDFragment target, View source) {
        super(target, source);

        // Holds each clickable view between its lookup and its listener setup; it is reused for
        // the upload, terms and submit views.
        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.categoryValueTextView = Utils.findRequiredViewAsType(source, R.id.categoryValueTextView, "field 'categoryValueTextView'", TextView.class);
        target.licenseClaimingAgainstValueTextView = Utils.findRequiredViewAsType(source,
                R.id.licenseClaimingAgainstValueTextView, "field 'licenseClaimingAgainstValueTextView'", TextView.class);
        target.activityTypeEditText = Utils.findRequiredViewAsType(source, R.id.activityTypeEditText,
                "field 'activityTypeEditText'", EditText.class);
        target.providerTitleTextView = Utils.findRequiredViewAsType(source, R.id.providerTitleTextView,
                "field 'providerTitleTextView'", TextView.class);
        target.providerUrlEditText = Utils.findRequiredViewAsType(source, R.id.providerUrlEditText,
                "field 'providerUrlEditText'", EditText.class);
        target.activityNameEditText = Utils.findRequiredViewAsType(source, R.id.activityNameEditText,
                "field 'activityNameEditText'", EditText.class);
        target.topicEditText = Utils.findRequiredViewAsType(source, R.id.topicEditText,
                "field 'topicEditText'", EditText.class);
        target.dateEditText = Utils.findRequiredViewAsType(source, R.id.dateEditText,
                "field 'dateEditText'", EditText.class);
        // The layout id here is activityTypeOtherText while the field is
        // activityTypeOtherTextView; renaming either side must keep this pairing.
        target.activityTypeOtherTextView = Utils.findRequiredViewAsType(source, R.id.activityTypeOtherText,
                "field 'activityTypeOtherTextView'", TextView.class);
        target.activityTypeOtherEditText = Utils.findRequiredViewAsType(source, R.id.activityTypeOtherEditText,
                "field 'activityTypeOtherEditText'", EditText.class);
        target.countryTitleTextView = Utils.findRequiredViewAsType(source, R.id.countryTitleTextView,
                "field 'countryTitleTextView'", TextView.class);
        target.countryEditText = Utils.findRequiredViewAsType(source, R.id.countryEditText,
                "field 'countryEditText'", EditText.class);
        target.cityTitleTextView = Utils.findRequiredViewAsType(source, R.id.cityTitleTextView,
                "field 'cityTitleTextView'", TextView.class);
        target.cityEditText = Utils.findRequiredViewAsType(source, R.id.cityEditText,
                "field 'cityEditText'", EditText.class);
        target.accreditationEditText = Utils.findRequiredViewAsType(source, R.id.accreditationEditText,
                "field 'accreditationEditText'", EditText.class);
        target.cpdPointsEditText = Utils.findRequiredViewAsType(source, R.id.cpdPointsEditText,
                "field 'cpdPointsEditText'", EditText.class);
        // Looked up as a plain View first so the same object can be stored as a Button and also
        // given a click listener; the description names both uses for the error text.
        view = Utils.findRequiredView(source, R.id.uploadButton, "field 'uploadButton' and method 'uploadDocumentSubmit'");
        target.uploadButton = Utils.castView(view, R.id.uploadButton, "field 'uploadButton'", Button.class);
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
        // thread, so a quick double tap calls uploadDocumentSubmit once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.uploadDocumentSubmit();
            }
        });
        // Bound only as a field; no listener is attached to the checkbox here.
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.termsTextView, "field 'termsTextView' and method 'termsTextSubmit'");
        target.termsTextView = Utils.castView(view, R.id.termsTextView, "field 'termsTextView'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.termsTextSubmit();
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        // The submit button is not stored in any field; only its click, routed to submitClicked,
        // is bound.
        view = Utils.findRequiredView(source, R.id.submitButton, "method 'submitClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitClicked();
            }
        });
    }
}
