/*
 * Feeds the professional-services main screen from SheryanManager. Each load method sends an MRN
 * and a date of birth, and the answer goes to a matching callback on the fragment. viewDetached,
 * false at construction and set by detach, gates every manager callback, so replies after detach
 * are dropped. loadCpdPoints also merges pending points into the retrieved points by category name
 * before delivery. loadMainCards builds a fixed card list locally, and the two service-allowed
 * checks turn the manager's string reply into a boolean.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.ApplicationResult;
import ae.gov.jallanor.flagship.MVP.model.CpdPointsResult;
import ae.gov.jallanor.flagship.MVP.model.FullTimeLicenseDetails;
import ae.gov.jallanor.flagship.MVP.model.GetCircularsResult;
import ae.gov.jallanor.flagship.MVP.model.GetFinesResult;
import ae.gov.jallanor.flagship.MVP.model.RetrieveCpdPoints;
import ae.gov.jallanor.flagship.MVP.model.RtrvPendingPoints;
import ae.gov.jallanor.flagship.MVP.model.SheryanMainCard;
import ae.gov.jallanor.flagship.MVP.model.SheryanRegistrationResult;
import ae.gov.jallanor.flagship.MVP.model.managers.SheryanManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan.SheryanMainFragment;

import java.util.ArrayList;

public class SheryanMainPresenter {
    SheryanMainFragment view;
    /**
     * Nothing here resets this flag, so detaching is permanent for this presenter.
     */
    boolean viewDetached;

    public SheryanMainPresenter(SheryanMainFragment view) {
        this.view = view;

        viewDetached = false;
    }

    /**
     * Copies pending CPD points onto the retrieved category entries. For each retrieved entry it
     * scans every pending entry, and when the category names match ignoring case it overwrites the
     * entry's pending value. With two pending entries both named "Clinical", the later one wins.
     * Retrieved entries with no match keep whatever pending value they had. The work is retrieved
     * size times pending size comparisons.
     */
    private void mergePendingPoints(CpdPointsResult cpdPointsResult) {
        for (int i = 0; i < cpdPointsResult.getRetrieveCpdPoints().size(); i++) {
            RetrieveCpdPoints retrieveCpdPoints = cpdPointsResult.getRetrieveCpdPoints().get(i);
            for (int j = 0; j < cpdPointsResult.getRtrvPendingPoints().size(); j++) {
                RtrvPendingPoints rtrvPendingPoints = cpdPointsResult.getRtrvPendingPoints().get(j);
                if (rtrvPendingPoints.getCategoryName().toLowerCase().equals(retrieveCpdPoints.getCategoryName().toLowerCase()))
                    retrieveCpdPoints.setPendingCPDPoints(rtrvPendingPoints.getPendingCPDPoints());
            }
        }
    }

    /**
     * Each MRN and date-of-birth load has its own listener type and fragment callback. A screen
     * that needs several must call each one, and they are independent of one another.
     */
    public void loadApplications(String mrn, String dob) {
        SheryanManager.getInstance(view.getActivity()).getApplications(mrn, dob, new SheryanManager.SheryanManagerGetApplicationsListener() {
            @Override
            public void onSuccess(ApplicationResult applicationResult) {
                if (view != null && !viewDetached) {
                    view.onApplicationResult(applicationResult);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null && !viewDetached)
                    view.showError(message);

            }
        });

    }

    public void loadCirculars(String mrn, String dob) {
        SheryanManager.getInstance(view.getActivity()).getCirculars(mrn, dob, new SheryanManager.SheryanManagerGetCircularsListener() {
            @Override
            public void onSuccess(GetCircularsResult getCircularsResult) {
                if (view != null && !viewDetached) {
                    view.onCircularsResult(getCircularsResult);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null && !viewDetached){
                    view.showError(message);
                }

            }
        });

    }

    public void loadCpdPoints(String mrn, String dob) {
        SheryanManager.getInstance(view.getActivity()).getCpdPoints(mrn, dob, new SheryanManager.SheryanManagerGetCpdPointsListener() {
            @Override
            public void onSuccess(CpdPointsResult cpdPointsResult) {
                // Any exception from the merge, such as one from a null list or a null category
                // name, is swallowed. The result is still delivered, possibly only partly merged.
                try {
                    mergePendingPoints(cpdPointsResult);
                }catch (Exception e){}

                if (view != null && !viewDetached) {
                    view.onCpdPointsResult(cpdPointsResult);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null && !viewDetached) {
                    view.showError(message);
                }
            }
        });

    }

    public void loadFines(String mrn, String dob) {
        SheryanManager.getInstance(view.getActivity()).getFines(mrn, dob, new SheryanManager.SheryanManagerGetFinesListener() {
            @Override
            public void onSuccess(GetFinesResult getFinesResult) {
                if (view != null && !viewDetached) {
                    if (view != null && !viewDetached)
                        view.onFinesResult(getFinesResult);
                }

            }

            @Override
            public void onFailure(String message) {
                if (view != null && !viewDetached)
                    view.showError(message);

            }
        });

    }

    public void loadFullTimeLicenseDetails(String mrn, String dob) {
        SheryanManager.getInstance(view.getActivity()).getFullTimeLicenseDetails(mrn, dob, new SheryanManager.SheryanManagerFullTimeLicenseDetailsListener() {
            @Override
            public void onSuccess(FullTimeLicenseDetails getFullTimeLicenseDetails) {
                if (view != null && !viewDetached) {
                    view.onLicenseDetails(getFullTimeLicenseDetails);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null && !viewDetached) {
                    // A failed license lookup reaches the fragment as onLicenseDetails with null
                    // rather than as an error message, so the fragment receives null details on
                    // that path.
                    view.onLicenseDetails(null);
                }

            }
        });

    }

    public void loadMainCards() {
        ArrayList<SheryanMainCard> cards = new ArrayList<>();
        // Cards are built from 0, 1, 2 and 4 in that order, and the fragment receives exactly
        // these four.
        cards.add(new SheryanMainCard(0));
        cards.add(new SheryanMainCard(1));
        cards.add(new SheryanMainCard(2));
        cards.add(new SheryanMainCard(4));
        view.showCards(cards);
    }

    public void loadRegistrations(String mrn, String dob) {
        SheryanManager.getInstance(view.getActivity()).getRegistrations(mrn, dob, new SheryanManager.SheryanManagerGetRegistraionsListener() {
            @Override
            public void onSuccess(SheryanRegistrationResult sheryanRegistrationResult) {
                if (view != null && !viewDetached) {
                    view.onRegistrationResult(sheryanRegistrationResult);
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null && !viewDetached)
                    view.showError(message);

            }
        });

    }


    /**
     * Boolean.valueOf gives true only for "true" in any letter case; null or any other text yields
     * false. The answer is passed to refreshCpdPoints.
     */
    public void checkServiceAllowed(String mrn, String serviceLabel) {
        SheryanManager.getInstance(view.getActivity()).isServiceAllowedForProfessional(mrn, serviceLabel, new SheryanManager.SheryanManagerListener() {
            @Override
            public void onSuccess(String isServiceAllowed) {
                if (view != null && !viewDetached)
                    view.refreshCpdPoints(Boolean.valueOf(isServiceAllowed));
            }

            @Override
            public void onFailure(String message) {
                if (view != null && !viewDetached)
                    view.showError(message);
            }
        });
    }

    /**
     * Makes the same manager call as checkServiceAllowed, but sends the result to onServiceResult
     * together with the serviceLabel captured from the argument, so the fragment can tell which
     * service the answer belongs to.
     */
    public void checkServiceAllowedWithResult(String mrn, String serviceLabel) {
        SheryanManager.getInstance(view.getActivity()).isServiceAllowedForProfessional(mrn, serviceLabel, new SheryanManager.SheryanManagerListener() {
            @Override
            public void onSuccess(String isServiceAllowed) {
                if (view != null && !viewDetached)
                    view.onServiceResult(serviceLabel, Boolean.valueOf(isServiceAllowed));
            }

            @Override
            public void onFailure(String message) {
                if (view != null && !viewDetached)
                    view.showError(message);
            }
        });
    }

    public void detach() {
        viewDetached = true;
    }
}
