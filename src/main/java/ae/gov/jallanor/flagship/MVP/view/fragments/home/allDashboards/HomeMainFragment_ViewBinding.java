package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.zhpan.indicator.IndicatorView;

/**
 * The parent binding handles the toolbar views. This class adds the greeting texts, the ViewPager
 * and its page indicator.
 */
public class HomeMainFragment_ViewBinding extends ToolBarFragment_ViewBinding {
    public HomeMainFragment_ViewBinding(HomeMainFragment target, View view) {
        super(target, view);
        target.greetingTextView = Utils.findRequiredViewAsType(view, 2131297275, "field 'greetingTextView'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(view, 2131297644, "field 'nameTextView'", TextView.class);
        target.welcomeTextView = Utils.findRequiredViewAsType(view, 2131298304, "field 'welcomeTextView'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(view, 2131298272, "field 'viewPager'", ViewPager.class);
        target.indicatorView = Utils.findRequiredViewAsType(view, 2131298080, "field 'indicatorView'", IndicatorView.class);
    }
}
