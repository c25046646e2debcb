/*
 * Stores the questionnaire screen's two RecyclerViews, title text, header image and progress bar
 * in a PSCovidDiabetesAssesmentQuestionnaireFragment after the toolbar parent has bound its views.
 * No click listener is set, so every view here is bound as a field only.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public final class PSCovidDiabetesAssesmentQuestionnaireFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidDiabetesAssesmentQuestionnaireFragment_ViewBinding(
      PSCovidDiabetesAssesmentQuestionnaireFragment target, View source) {
    super(target, source);

    // A missing id or a view of another type raises an exception naming the quoted field when
    // binding runs.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lineRecycleView = Utils.findRequiredViewAsType(source, R.id.lineRecycleView, "field 'lineRecycleView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.headerImageView = Utils.findRequiredViewAsType(source, R.id.headerImageView, "field 'headerImageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }
}
