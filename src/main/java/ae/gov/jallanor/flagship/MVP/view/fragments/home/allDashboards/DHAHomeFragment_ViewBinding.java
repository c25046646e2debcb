/*
 * Assigns DHAHomeFragment's headings, four recycler lists, the plain dhaView and the header
 * layout. It also attaches click handlers to four views. headerDHA is both stored and wired to
 * newScreen, while the map, back and non-login card views are only wired to methods. Every lookup
 * is required, so the layout must contain each id with a matching view type or binding fails.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DHAHomeFragment_ViewBinding implements Unbinder {
    public DHAHomeFragment_ViewBinding(DHAHomeFragment target, View view) {
        // The field name and layout id differ here, and for testRC from rcList. Renaming either
        // side means changing this line too.
        target.headingEn = Utils.findRequiredViewAsType(view, R.id.guidelineTextView, "field 'headingEn'", TextView.class);
        target.guidelineDescription = Utils.findRequiredViewAsType(view, R.id.guidelineDescription, "field 'guidelineDescription'", TextView.class);
        target.testRC = Utils.findRequiredViewAsType(view, R.id.rcList, "field 'testRC'", RecyclerView.class);
        target.mUsedServiceListRC = Utils.findRequiredViewAsType(view, R.id.mUsedServiceList, "field 'mUsedServiceListRC'", RecyclerView.class);
        target.mostUsedServiceTextView = Utils.findRequiredViewAsType(view, R.id.mostUsedServiceTextView, "field 'mostUsedServiceTextView'", TextView.class);
        target.reminderRecyclerView = Utils.findRequiredViewAsType(view, R.id.reminderRC, "field 'reminderRecyclerView'", RecyclerView.class);
        target.dhaNewsListRC = Utils.findRequiredViewAsType(view, R.id.dhaNewsListRC, "field 'dhaNewsListRC'", RecyclerView.class);
        // Bound as a plain View with no cast, so any view type is accepted for this id.
        target.dhaView = Utils.findRequiredView(view, R.id.dhaView, "field 'dhaView'");
        // Found first as an untyped View so castView can check it against RelativeLayout
        // separately. The same object then gets the click listener.
        View headerView = Utils.findRequiredView(view, R.id.headerDHA, "field 'headerDHA' and method 'newScreen'");
        target.headerDHA = Utils.castView(headerView, R.id.headerDHA, "field 'headerDHA'", RelativeLayout.class);
        target.headerDHA.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newScreen();
            }
        });
        // Only a listener is attached; the view is not kept in any field of the target.
        Utils.findRequiredView(view, R.id.dashboard_map_location, "method 'dashBoardMapLocation'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dashBoardMapLocation();
            }
        });
        // The back arrow view calls backArrayDashboard on the target.
        Utils.findRequiredView(view, R.id.back_array_dashboard, "method 'backArrayDashboard'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backArrayDashboard();
            }
        });
        // The non-login health card view calls nonLoginHealthCard.
        Utils.findRequiredView(view, R.id.cv_non_login_health_card, "method 'nonLoginHealthCard'").setOnClickListener(new DebouncingOnClickListener() {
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
