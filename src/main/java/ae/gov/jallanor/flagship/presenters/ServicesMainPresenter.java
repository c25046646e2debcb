/*
 * Builds the fixed list of service cards for the services main screen and hands it to
 * showServiceCards; no manager or network call is involved.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.ServiceMainCard;
import ae.gov.jallanor.flagship.MVP.view.fragments.services.ServicesMainFragment;
import ae.gov.jallanor.flagship.R;

import java.util.ArrayList;
import java.util.List;

public class ServicesMainPresenter {
    ServicesMainFragment view;

    public ServicesMainPresenter(ServicesMainFragment view) {
        this.view = view;
    }

    public void loadServiceCards() {
        List<ServiceMainCard> cards = new ArrayList<>();

        // Section header card
        cards.add(new ServiceMainCard(1));

        // Each of the four cards after the header is built with 0, a localized title read through
        // view.getString and a drawable id. showServiceCards receives them in this order, five
        // cards in all.
        cards.add(new ServiceMainCard(0,view.getString(R.string.ps),R.drawable.un_patient));
        cards.add(new ServiceMainCard(0,view.getString(R.string.mf),R.drawable.un_medical));
        cards.add(new ServiceMainCard(0,view.getString(R.string.professionals),R.drawable.un_professional_services));
        cards.add(new ServiceMainCard(0,view.getString(R.string.license_renewal),R.drawable.un_license));

        view.showServiceCards(cards);
    }
}
