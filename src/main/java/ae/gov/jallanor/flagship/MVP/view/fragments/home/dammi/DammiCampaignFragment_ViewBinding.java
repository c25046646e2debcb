/*
 * Connects the campaign layout to its fragment. After the base class binds the toolbar views, it
 * stores the scroll view, description text and title, then makes the play button call playClicked.
 * Lookups throw an exception naming the field or method if a view is missing or of the wrong type.
 * The debouncing listener ignores rapid repeat taps.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DammiCampaignFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiCampaignFragment_ViewBinding(DammiCampaignFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.playButton, "method 'playClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClicked();
      }
    });
  }
}
