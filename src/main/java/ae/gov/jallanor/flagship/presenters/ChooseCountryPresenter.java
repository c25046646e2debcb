/*
 * Fetches the country list from the common manager, sorts it by name and gives it to the country
 * picker; a failure shows a long toast with the error instead.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.Country;
import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ChooseCountryFragment;

import android.app.Activity;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseCountryPresenter {
    ChooseCountryFragment view;
    public ChooseCountryPresenter(ChooseCountryFragment view){
        this.view = view;
    }
    public void loadCountries()
    {
        CommonManager.getInstance(view.getActivity()).getCountries(new CommonManager.GetCountriesListener() {
            @Override
            public void onSuccess(List<Country> countries) {
                // Sorts the manager's list in place with String.compareTo, which is
                // case-sensitive: "Zambia" sorts before "angola" because uppercase letters come
                // first. Every country needs a non-null name, or the comparison throws.
                Collections.sort(countries, new Comparator<Country>() {
                    @Override
                    public int compare(Country o1, Country o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                view.setCountries(countries);
            }

            @Override
            public void onFailure(final String error) {
                // A failed load leaves the country list as it is and shows the error. The client
                // answers on its own thread, so the message is shown on the UI thread.
                final Activity activity = view.getActivity();
                // A null activity means the fragment is no longer attached, so the error is
                // dropped rather than shown.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

    }
}
