/*
 * Requests screenings and immunizations through HealthSummaryLoader and shows them as one list
 * only after both have reported back. Two flags track completion. Each success callback stores its
 * list and calls updateItems, which does nothing until both flags are true. Screenings are not
 * requested, and count as loaded at once, unless jump is supported and the screenings feature is
 * available. The built list puts screenings first, then immunizations, then a notice item when
 * only screenings exist.
 */
package epic.mychart.android.library.healthsummary;

import android.view.View;

import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.SessionUtils;
import epic.mychart.android.library.webapp.JumpTokenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment listing the patient's immunizations and screenings.
 */
public class ImmunizationsFragment extends HealthSummaryListFragment<HealthSummaryItem> {
    /**
     * Results of the two loads; screenings is set to null after a failed screening load.
     */
    private List<Immunization> immunizations;
    private List<Screening> screenings;
    /**
     * Reset at the start of each loadData; updateItems waits until both are true.
     */
    private boolean screeningsLoaded = false;
    private boolean immunizationsLoaded = false;

    @Override
    int getEmptyMessageId() {
        return R.string.wp_immunizations_empty;
    }

    @Override
    HealthSummaryAdapter<HealthSummaryItem> createAdapter() {
        return new HealthSummaryAdapter2(getContext(), getItems());
    }

    final void setImmunizations(List<Immunization> immunizations) {
        this.immunizations = immunizations;
    }

    final void setScreenings(List<Screening> screenings) {
        this.screenings = screenings;
    }

    /**
     * True only when at least one screening exists and immunizations are null or empty. For
     * example, 2 screenings and 0 immunizations gives true, so updateItems appends the notice row.
     */
    private boolean hasOnlyScreenings() {
        return getScreenings() != null && getScreenings().size() != 0 &&
                (getImmunizations() == null || getImmunizations().size() == 0);
    }

    private void updateItems() {
        if (immunizationsLoaded && screeningsLoaded) {
            // A fresh list is built on each call, so earlier rows are not carried over.
            List<HealthSummaryItem> allItems = new ArrayList<>();
            if (getScreenings() != null) {
                allItems.addAll(getScreenings());
            }
            if (getImmunizations() != null) {
                allItems.addAll(getImmunizations());
            }
            // The notice item is neither an Immunization nor a Screening, so the adapter gives it
            // view type 2.
            if (hasOnlyScreenings()) {
                allItems.add(new NoImmunizationsItem());
            }
            setItems(allItems);
            setItemClass(HealthSummaryItem.class);
            // populateView runs only after the items and item class have been set.
            super.populateView();
        }
    }

    @Override
    void loadData() {
        // Cleared before the request so a true value from an earlier load cannot let updateItems
        // run on a single new result.
        screeningsLoaded = false;
        boolean jumpSupported = JumpTokenHelper.isJumpSupported(SessionUtils.isDirectLogin());
        boolean screeningsAvailable = SessionUtils.isFeatureAvailable(AuthenticateResponse.Available2019Features.SCREENINGS);
        if (jumpSupported && screeningsAvailable) {
            HealthSummaryLoader.loadScreenings(new HealthSummaryLoader.ScreeningCallback() {
                @Override
                public void onScreeningsLoaded(List<Screening> screenings) {
                    screeningsLoaded = true;
                    setScreenings(screenings);
                    updateItems();
                }

                @Override
                public void onLoadError(WebServiceException wex) {
                    // On error screenings count as loaded with no results, so the immunizations
                    // still show. getView is null once the fragment's view is gone.
                    View view = getView();
                    if (view != null) {
                        AccountColors.showError(view);
                    }
                    screeningsLoaded = true;
                    setScreenings(null);
                    updateItems();
                }
            });
        } else {
            // Without a screening request, only the immunization result is awaited. The screenings
            // field keeps whatever it held before.
            screeningsLoaded = true;
        }
        // Cleared only after the screening request has been started.
        immunizationsLoaded = false;
        HealthSummaryLoader.loadImmunizations(new HealthSummaryLoader.ImmunizationCallback() {

            @Override
            public void onLoadError(ServiceError error) {
                // Shows the error but leaves immunizationsLoaded and the stored lists unchanged.
                View view = getView();
                if (view != null) {
                    AccountColors.showError(view);
                }
            }

            @Override
            public void onImmunizationsLoaded(List<Immunization> immunizations) {
                immunizationsLoaded = true;
                setImmunizations(immunizations);
                updateItems();
            }
        });
    }

    final List<Immunization> getImmunizations() {
        return immunizations;
    }

    final List<Screening> getScreenings() {
        return screenings;
    }
}
