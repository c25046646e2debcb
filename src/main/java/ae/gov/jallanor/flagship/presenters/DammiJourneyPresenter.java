/*
 * Assembles a fixed list of three journey entries from string and drawable resources and passes it
 * to the journey screen.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DammiJourney;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiJourneyFragment;

import ae.gov.jallanor.flagship.R;
import java.util.ArrayList;
import java.util.List;

public class DammiJourneyPresenter {
    DammiJourneyFragment fragment;
    public DammiJourneyPresenter(DammiJourneyFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Strings are read through the fragment, so it must be attached; ids 1 to 3 follow the order
     * the screen receives.
     */
    public void loadJourneys(){
        List<DammiJourney> list = new ArrayList<>();
        // id, title string resource, drawable resource
        list.add(new DammiJourney(1, fragment.getString(R.string.whole_blood_donation), R.drawable.dammi_journey_one));
        list.add(new DammiJourney(2, fragment.getString(R.string.dammi_journey_second_title), R.drawable.dammi_journey_two));
        list.add(new DammiJourney(3, fragment.getString(R.string.dammi_journey_third_title), R.drawable.dammi_journey_three));

        fragment.setJourneys(list);

    }
}
