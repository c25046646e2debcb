package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds DHAHomeFragment's views and routes four click targets to its methods.
 */
public final class DHAHomeFragment_ViewBinding implements Unbinder {
    public DHAHomeFragment_ViewBinding(DHAHomeFragment target, View view) {
        target.headingEn = Utils.findRequiredViewAsType(view, 2131297282, "field 'headingEn'", TextView.class);
        target.guidelineDescription = Utils.findRequiredViewAsType(view, 2131297281, "field 'guidelineDescription'", TextView.class);
        target.testRC = Utils.findRequiredViewAsType(view, 2131297861, "field 'testRC'", RecyclerView.class);
        target.mUsedServiceListRC = Utils.findRequiredViewAsType(view, 2131297476, "field 'mUsedServiceListRC'", RecyclerView.class);
        target.mostUsedServiceTextView = Utils.findRequiredViewAsType(view, 2131297595, "field 'mostUsedServiceTextView'", TextView.class);
        target.reminderRecyclerView = Utils.findRequiredViewAsType(view, 2131297885, "field 'reminderRecyclerView'", RecyclerView.class);
        target.dhaNewsListRC = Utils.findRequiredViewAsType(view, 2131296991, "field 'dhaNewsListRC'", RecyclerView.class);
        target.dhaView = Utils.findRequiredView(view, 2131296992, "field 'dhaView'");
        // This view serves both as the headerDHA field and as the newScreen click target, so the
        // same lookup feeds both.
        View headerView = Utils.findRequiredView(view, 2131297294, "field 'headerDHA' and method 'newScreen'");
        target.headerDHA = Utils.castView(headerView, 2131297294, "field 'headerDHA'", RelativeLayout.class);
        // Debouncing keeps a quick double tap from opening newScreen twice.
        target.headerDHA.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newScreen();
            }
        });
        // Click-only views are not stored on the target. Only their listeners refer to them after
        // binding.
        Utils.findRequiredView(view, 2131296954, "method 'dashBoardMapLocation'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dashBoardMapLocation();
            }
        });
        Utils.findRequiredView(view, 2131296700, "method 'backArrayDashboard'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backArrayDashboard();
            }
        });
        Utils.findRequiredView(view, 2131296871, "method 'nonLoginHealthCard'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nonLoginHealthCard();
            }
        });
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
