/*
 * Gives the fragment a fixed list of three apps, each built from a numeric id, an icon resource, a
 * display name, a store category and a package name.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.model.MoreApp;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.MoreAppsFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsPresenter {

    MoreAppsFragment view;

    public MoreAppsPresenter(MoreAppsFragment view) {
        this.view = view;
    }

    public void loadMoreApps() {

        List<MoreApp> list = new ArrayList<>();
        list.add(new MoreApp(5,R.drawable.icon_smi_mazad, "Smart Mazad", "Business", "ae.gov.jallanor.smartmazad"));
        list.add(new MoreApp(8,R.drawable.icon_dxh, "DXH", "Health & Fitness", "com.dxh"));
        list.add(new MoreApp(10,R.drawable.icon_dhb, "DHB", "Health & Fitness", "ae.gov.jallanor.dubaihealth"));

        // The list is rebuilt on every call, so repeated calls hand the view a new list with the
        // same three entries.
        view.setApps(list);
    }

    public void release(){
        
    }
}
