/*
 * Sets a LoaderItemHolder's progressBar from a source view, and fails at once if the id is missing
 * or the view is not a ProgressBar.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoaderItemHolder_ViewBinding implements Unbinder {
  public LoaderItemHolder_ViewBinding(LoaderItemHolder target, View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }

}
