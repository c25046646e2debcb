package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DammiJourney;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiJourneyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a fixed set of three journeys, with no network call.
 */
public class DammiJourneyPresenter {
    DammiJourneyFragment fragment;
    public DammiJourneyPresenter(DammiJourneyFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Ids run 1 to 3 in display order. getString needs the fragment attached.
     */
    public void loadJourneys(){
        List<DammiJourney> list = new ArrayList<>();
        // id, title string resource, drawable resource
        list.add(new DammiJourney(1, fragment.getString(2131822024), 2131231024));
        list.add(new DammiJourney(2, fragment.getString(2131821515), 2131231025));
        list.add(new DammiJourney(3, fragment.getString(2131820736), 2131231026));

        fragment.setJourneys(list);

    }
}
