/*
 * Binds the journey fragment's views by id and type after the parent binding runs with the same
 * target and source. The names cross over: title_text fills titleTextHeader, the toolbar title,
 * and title_text_journey fills titleText, the per-page title. If a view is missing, binding stops
 * with an error that names the field.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.customViews.ClickableViewPager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

public class DammiJourneyFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiJourneyFragment_ViewBinding(DammiJourneyFragment target, View source) {
    super(target, source);

    target.titleTextHeader = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleTextHeader'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text_journey, "field 'titleText'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ClickableViewPager.class);
    target.pageCountLayout = Utils.findRequiredViewAsType(source, R.id.page_count_layout, "field 'pageCountLayout'", LinearLayout.class);
  }
}
