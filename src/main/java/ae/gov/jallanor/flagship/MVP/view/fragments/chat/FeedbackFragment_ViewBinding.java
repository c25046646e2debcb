/*
 * Connects FeedbackFragment to its layout: the constructor looks up each required view by id in
 * source and stores it in the fragment's matching package-visible field. ButterKnife's required
 * lookups fail when an id is missing or the view has another type. The upload and send buttons get
 * DebouncingOnClickListeners that call uploadDocumentSubmit and sendFeedbackSubmit, so a rapid
 * second tap is dropped.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackFragment_ViewBinding extends ToolBarFragment_ViewBinding {

  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailEditText'", EditText.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mobileEditText'", EditText.class);
    target.suggestionEditText = Utils.findRequiredViewAsType(source, R.id.et_suggestion, "field 'suggestionEditText'", EditText.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'messageEditText'", EditText.class);
    // One lookup serves both the uploadButton field and its click handler, so the view is found
    // once, then cast to Button and given a listener.
    View view = Utils.findRequiredView(source, R.id.btn_upload, "field 'uploadButton' and method 'uploadDocumentSubmit'");
    target.uploadButton = Utils.castView(view, R.id.btn_upload, "field 'uploadButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.uploadDocumentSubmit();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_feedback_title, "field 'titleText'", TextView.class);

    view = Utils.findRequiredView(source, R.id.btn_send_feedback, "method 'sendFeedbackSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendFeedbackSubmit();
      }
    });
  }


}
