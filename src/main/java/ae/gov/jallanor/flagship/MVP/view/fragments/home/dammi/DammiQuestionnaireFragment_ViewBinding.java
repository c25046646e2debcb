/*
 * Connects the questionnaire-step layout to its fragment by looking up the recycler view, both
 * progress views and the title as required views. It attaches no click listeners, because answers
 * come back through the adapter's result listener.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class DammiQuestionnaireFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiQuestionnaireFragment_ViewBinding(DammiQuestionnaireFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ImageView.class);
    // Looked up as a plain View, because updateProgress only changes its layout weight.
    target.unprogressView = Utils.findRequiredView(source, R.id.unprogressView, "field 'unprogressView'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
