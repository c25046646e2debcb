package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SheryanCDPHolder_ViewBinding implements Unbinder {
    public SheryanCDPHolder_ViewBinding(SheryanCDPHolder sheryanCDPHolder, View source) {
        sheryanCDPHolder.newsViewPager = Utils.findRequiredViewAsType(source, 2131297726, "field 'newsViewPager'", ViewPager.class);
        // bindPages removes every child of pageCountLayout, so it should hold nothing but the
        // dots.
        sheryanCDPHolder.pageCountLayout = Utils.findRequiredViewAsType(source, 2131297725, "field 'pageCountLayout'", LinearLayout.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
