/*
 * Binds the questionnaire fragment's five views by id into its fields after the parent binding
 * handles the toolbar part. unprogressView uses findRequiredView to match its plain View field,
 * and the rest are checked against their declared types. A missing id or wrong type throws as soon
 * as the binding is created.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class PSCovidVaccineQuestionnaireFragment_ViewBinding extends ToolBarFragment_ViewBinding {

  public PSCovidVaccineQuestionnaireFragment_ViewBinding(
      PSCovidVaccineQuestionnaireFragment fragment, View view) {
    super(fragment, view);

    fragment.recyclerView = Utils.findRequiredViewAsType(
        view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    fragment.progressView = Utils.findRequiredViewAsType(
        view, R.id.progress_image_view, "field 'progressView'", ImageView.class);
    fragment.unprogressView = Utils.findRequiredView(
        view, R.id.unprogress_view, "field 'unprogressView'");
    fragment.titleText = Utils.findRequiredViewAsType(
        view, R.id.title_text, "field 'titleText'", TextView.class);
    fragment.headerImageView = Utils.findRequiredViewAsType(
        view, R.id.image_view, "field 'headerImageView'", ImageView.class);
  }
}
