/*
 * Builds the four section titles of the about screen by resolving fixed string resources through
 * the fragment and passing the texts to populateList.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiAboutFragment;

import ae.gov.jallanor.flagship.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DammiAboutPresenter {

    DammiAboutFragment fragment;

    // string resource ids of the section titles
    List<Integer> titleResIds = new LinkedList<>(Arrays.asList(
            R.string.dammi_about_section_one,
            R.string.dammi_about_section_two,
            R.string.dammi_about_section_three,
            R.string.dammi_about_section_four
    ));

    public DammiAboutPresenter(DammiAboutFragment fragment){
        this.fragment=fragment;
    }

    public void loadTitles(){
        List<String> adpainterList = new ArrayList<>();
        // Titles keep the order of titleResIds, and each call builds a fresh list from the
        // fragment's current resources.
        for (int calanderResID: titleResIds) {
            adpainterList.add(fragment.getResources().getString(calanderResID));
        }
        fragment.populateList(adpainterList);
    }

}
