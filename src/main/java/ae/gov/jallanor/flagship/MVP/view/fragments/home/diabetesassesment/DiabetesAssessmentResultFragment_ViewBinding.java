/*
 * Fills a DiabetesAssessmentResultFragment's fields from its inflated result layout once the
 * toolbar parent binding has run. Seven views are stored as fields only. The enroll, skip and
 * finish buttons are stored and also given click listeners that call the fragment's enroll(),
 * skip() and finish(). The fields are only usable after this constructor has run against the view
 * hierarchy.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment;

import ae.gov.jallanor.flagship.MVP.view.customViews.CustomMeterView;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DiabetesAssessmentResultFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DiabetesAssessmentResultFragment_ViewBinding(final DiabetesAssessmentResultFragment target,
      View source) {
    super(target, source);

    // Each required lookup throws an exception naming the quoted field when the id is missing or
    // the view has another type, so a layout that drops one of these ids fails at bind time
    // instead of leaving a null field.
    target.mobileEdittext = Utils.findRequiredViewAsType(source, R.id.mobile_edittext, "field 'mobileEdittext'", EditText.class);
    target.emailEdittext = Utils.findRequiredViewAsType(source, R.id.email_edittext, "field 'emailEdittext'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.resultSummary = Utils.findRequiredViewAsType(source, R.id.resultSummary, "field 'resultSummary'", TextView.class);
    target.resultSuggestion = Utils.findRequiredViewAsType(source, R.id.resultSuggestion, "field 'resultSuggestion'", TextView.class);
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.customLayout, "field 'customLayout'", CustomMeterView.class);
    target.enrolLayout = Utils.findRequiredViewAsType(source, R.id.enrol_layout, "field 'enrolLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.enrollButton, "method 'enroll'");
    target.enrollButton = Utils.castView(view, R.id.enrollButton, "field 'enrollButton'", Button.class);
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap runs enroll() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enroll();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'skip'");
    target.skipButton = Utils.castView(view, R.id.skip_button, "field 'skipButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    view = Utils.findRequiredView(source, R.id.finishButton, "method 'finish'");
    target.finishButton = Utils.castView(view, R.id.finishButton, "field 'finishButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }
}
