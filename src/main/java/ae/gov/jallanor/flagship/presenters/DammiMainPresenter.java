package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.DammiMainCard;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiMainFragment;

import java.util.ArrayList;
import java.util.List;

public class DammiMainPresenter {

    DammiMainFragment fragment;

    public DammiMainPresenter(DammiMainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * List order is display order: the type 2 card only when a QR bitmap exists, then 1 and 4,
     * four titled type 0 cards, and type 3 last. That gives eight or nine cards.
     */
    public void loadMainCards() {
        List<DammiMainCard> cardList = new ArrayList<>();
        if (DammiManager.getInstance(fragment.getActivity()).generatedQRBitmap != null) {
            cardList.add(new DammiMainCard(2));
        }
        cardList.add(new DammiMainCard(1));
        cardList.add(new DammiMainCard(4));
        // type, title string resource, drawable resource
        cardList.add(new DammiMainCard(0, fragment.getString(2131821012),2131231193));
        cardList.add(new DammiMainCard(0,fragment.getString(2131821266),2131231192));
        cardList.add(new DammiMainCard(0,fragment.getString(2131821296),2131231195));
        cardList.add(new DammiMainCard(0,fragment.getString(2131820856),2131231194));
        cardList.add(new DammiMainCard(3));
        fragment.setCards(cardList);

    }
}
