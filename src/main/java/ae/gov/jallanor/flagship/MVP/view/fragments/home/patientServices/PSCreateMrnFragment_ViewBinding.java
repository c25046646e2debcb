/*
 * Binds the create-MRN fragment's WebView and title text by id after the parent binding runs. A
 * missing view or wrong type throws during ButterKnife.bind, before onActivityCreated uses them.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

public class PSCreateMrnFragment_ViewBinding extends ToolBarFragment_ViewBinding {

  public PSCreateMrnFragment_ViewBinding(PSCreateMrnFragment fragment, View view) {
    super(fragment, view);

    fragment.webView = Utils.findRequiredViewAsType(
        view, R.id.web_view, "field 'webView'", WebView.class);
    fragment.titleText = Utils.findRequiredViewAsType(
        view, R.id.title_text, "field 'titleText'", TextView.class);
  }
}
