package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiAboutFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DammiAboutPresenter {

    DammiAboutFragment fragment;

    // string resource ids of the section titles
    List<Integer> titleResIds = new LinkedList<>(Arrays.asList(
            2131821023,
            2131820970,
            2131821579,
            2131820969
    ));

    public DammiAboutPresenter(DammiAboutFragment fragment){
        this.fragment=fragment;
    }

    /**
     * Titles are resolved in list order, so the order of titleResIds sets the order shown on
     * screen.
     */
    public void loadTitles(){
        List<String> adpainterList = new ArrayList<>();
        for (int calanderResID: titleResIds) {
            adpainterList.add(fragment.getResources().getString(calanderResID));
        }
        fragment.populateList(adpainterList);
    }

}
