/*
 * Builds a fixed list of five donor cards from localized string and drawable resources and hands
 * it to the donor-card screen in one call, with nothing fetched from the network.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DammiDonorCard;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiDonorCardFragment;

import ae.gov.jallanor.flagship.R;
import java.util.ArrayList;
import java.util.List;

public class DammiDonorCardPresenter {
    DammiDonorCardFragment fragment;
    public DammiDonorCardPresenter(DammiDonorCardFragment fragment){
        this.fragment = fragment;
    }

    /**
     * The fragment must be attached, because getString reads resources through its context. Ids
     * run from 1 to 5 in the order the screen receives the cards.
     */
    public void loadDonorCards(){
        List<DammiDonorCard> list = new ArrayList<>();
        // id, title string resource, drawable resource, description string resource
        list.add(new DammiDonorCard(1,fragment.getString(R.string.dammi_donor_card_one_title), R.drawable.dammi_donor_card_one, fragment.getString(R.string.dammi_donor_card_one_description)));
        list.add(new DammiDonorCard(2, fragment.getString(R.string.dammi_donor_card_two_title), R.drawable.dammi_donor_card_two, fragment.getString(R.string.dammi_donor_card_two_description)));
        list.add(new DammiDonorCard(3,fragment.getString(R.string.dammi_donor_card_three_title), R.drawable.dammi_donor_card_three, fragment.getString(R.string.dammi_donor_card_three_description)));
        list.add(new DammiDonorCard(4,fragment.getString(R.string.dammi_donor_card_four_title), R.drawable.dammi_donor_card_four, fragment.getString(R.string.dammi_donor_card_four_description)));
        // The fifth card takes the shared white-card title and description rather than a numbered
        // donor-card pair.
        list.add(new DammiDonorCard(5,fragment.getString(R.string.white_card), R.drawable.dammi_donor_card_white,fragment.getString(R.string.white_card_description)));

        fragment.setCards(list);

    }
}
