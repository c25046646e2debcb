/*
 * Builds the main screen's card list from a mix of bare card types and titled image cards, then
 * gives the whole list to the main screen in one call.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DammiMainCard;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiMainFragment;

import ae.gov.jallanor.flagship.R;
import java.util.ArrayList;
import java.util.List;

public class DammiMainPresenter {

    DammiMainFragment fragment;

    public DammiMainPresenter(DammiMainFragment fragment) {
        this.fragment = fragment;
    }

    public void loadMainCards() {
        List<DammiMainCard> cardList = new ArrayList<>();
        // A type 2 card leads the list only when the manager already holds a generated QR bitmap,
        // so the list has nine cards then and eight otherwise.
        if (DammiManager.getInstance(fragment.getActivity()).generatedQRBitmap != null) {
            cardList.add(new DammiMainCard(2));
        }
        cardList.add(new DammiMainCard(1));
        cardList.add(new DammiMainCard(4));
        // type, title string resource, drawable resource
        cardList.add(new DammiMainCard(0, fragment.getString(R.string.dammi_main_card_two),R.drawable.dammi_main_card_two_image));
        cardList.add(new DammiMainCard(0,fragment.getString(R.string.dammi_main_card_one),R.drawable.dammi_main_card_one_image));
        cardList.add(new DammiMainCard(0,fragment.getString(R.string.mandatory_questionnaire_title),R.drawable.dammi_main_card_four_image));
        cardList.add(new DammiMainCard(0,fragment.getString(R.string.dammi_main_card_three),R.drawable.dammi_main_card_three_image));
        cardList.add(new DammiMainCard(3));
        fragment.setCards(cardList);

    }
}
