/*
 * Connects the donor card fragment's fields to views in the given layout, finding each by id and
 * checking its type. The parent binding runs first with the same target and source, and then the
 * five fields are set. If a view is missing or has the wrong type, binding stops with an error
 * that names the field in quotes.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.customViews.ClickableViewPager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

public class DammiDonorCardFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public DammiDonorCardFragment_ViewBinding(DammiDonorCardFragment target, View source) {
    super(target, source);

    target.cardNameText = Utils.findRequiredViewAsType(source, R.id.card_name_text, "field 'cardNameText'", TextView.class);
    target.cardDescriptionText = Utils.findRequiredViewAsType(source, R.id.card_description_text, "field 'cardDescriptionText'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ClickableViewPager.class);
    target.pageCountLayout = Utils.findRequiredViewAsType(source, R.id.page_count_layout, "field 'pageCountLayout'", LinearLayout.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }
}
