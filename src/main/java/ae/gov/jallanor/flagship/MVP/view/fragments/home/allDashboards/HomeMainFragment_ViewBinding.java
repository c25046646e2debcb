/*
 * Extends the toolbar binding. After the parent binds the toolbar views, this adds the greeting,
 * name and welcome texts, a ViewPager and its page indicator. Each lookup is required and typed,
 * so the layout must supply each id as the matching class.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.zhpan.indicator.IndicatorView;

public class HomeMainFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public HomeMainFragment_ViewBinding(HomeMainFragment target, View view) {
        super(target, view);
        target.greetingTextView = Utils.findRequiredViewAsType(view, R.id.greetingtextView, "field 'greetingTextView'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(view, R.id.nametextView, "field 'nameTextView'", TextView.class);
        target.welcomeTextView = Utils.findRequiredViewAsType(view, R.id.welcomeTextView, "field 'welcomeTextView'", TextView.class);
        // The pager and the indicator below are bound separately here; linking them happens in the
        // fragment, not in this binding.
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // IndicatorView comes from the indicator library, so the id tab_indicator must be that
        // library's view type.
        target.indicatorView = Utils.findRequiredViewAsType(view, R.id.tab_indicator, "field 'indicatorView'", IndicatorView.class);
    }
}
