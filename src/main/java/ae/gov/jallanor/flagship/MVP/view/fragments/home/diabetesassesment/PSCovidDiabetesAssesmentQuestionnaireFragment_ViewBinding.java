package ae.gov.jallanor.flagship.MVP.view.fragments.home.diabetesassesment;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.gov.jallanor.flagship.Utils.Utils;

/**
 * Binds fields only and attaches no click listeners. The superclass constructor binds the toolbar
 * views before these are assigned.
 */
public final class PSCovidDiabetesAssesmentQuestionnaireFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public PSCovidDiabetesAssesmentQuestionnaireFragment_ViewBinding(
      PSCovidDiabetesAssesmentQuestionnaireFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.b(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lineRecycleView = Utils.b(source, R.id.lineRecycleView, "field 'lineRecycleView'", RecyclerView.class);
    target.titleText = Utils.b(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.headerImageView = Utils.b(source, R.id.headerImageView, "field 'headerImageView'", ImageView.class);
    target.progressBar = Utils.b(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }
}
