package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DammiDonorCard;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiDonorCardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a fixed set of five donor cards, with no network call.
 */
public class DammiDonorCardPresenter {
    DammiDonorCardFragment fragment;
    public DammiDonorCardPresenter(DammiDonorCardFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Ids run 1 to 5 in display order. getString needs the fragment attached, or it throws
     * IllegalStateException.
     */
    public void loadDonorCards(){
        List<DammiDonorCard> list = new ArrayList<>();
        // id, title string resource, drawable resource, description string resource
        list.add(new DammiDonorCard(1,fragment.getString(2131820742), 2131231019, fragment.getString(2131820743)));
        list.add(new DammiDonorCard(2, fragment.getString(2131821774), 2131231022, fragment.getString(2131821775)));
        list.add(new DammiDonorCard(3,fragment.getString(2131821160), 2131231020, fragment.getString(2131821161)));
        list.add(new DammiDonorCard(4,fragment.getString(2131821516), 2131231021, fragment.getString(2131821517)));
        list.add(new DammiDonorCard(5,fragment.getString(2131822022), 2131231023,fragment.getString(2131822023)));

        fragment.setCards(list);

    }
}
