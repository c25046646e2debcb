/*
 * Sends the add-CPD screen's requests to the Sheryan and medical-directory managers and passes
 * each answer to a matching method on the fragment. Each method gets a manager singleton from the
 * fragment's context and passes an anonymous listener. Results come back asynchronously, and the
 * fragment is called without a null check, so it must still be attached when they arrive.
 * Reference number generation reports success as a flag plus a value, while every other failure
 * becomes an error message.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.FilterCategory;
import ae.gov.jallanor.flagship.MVP.model.SheryanLookUpItem;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SheryanManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan.AddCPDFragment;

import java.util.ArrayList;

public class AddCpdPresenter {

    /**
     * The fragment that receives every result; set once in the constructor.
     */
    AddCPDFragment view;

    public AddCpdPresenter(AddCPDFragment view){
        this.view = view;
    }

    /**
     * Failure drops the error text and reports false with a null number, so the view only learns
     * that generation failed.
     */
    public void generateReferenceNumber(){
        SheryanManager.getInstance(view.getActivity()).generateAppReferenceNumber(new SheryanManager.SheryanManagerListener() {
            @Override
            public void onFailure(String error) {
                view.onReferenceNumberGenerated(false, null);
            }

            @Override
            public void onSuccess(String result) {
                view.onReferenceNumberGenerated(true, result);
            }
        });
    }

    /**
     * lookupKey is passed back with the result so the view knows which lookup list it fills.
     * language is used only for the request.
     */
    public void fetchActivityCpdItems(final String lookupKey, String language){
        // Differs from fetchCpdItems only in calling getAddCpdItemsForActivOrProv; both send their
        // results to onLookupItemsLoaded tagged with lookupKey.
        SheryanManager.getInstance(view.getActivity()).getAddCpdItemsForActivOrProv(lookupKey, language, new SheryanManager.SheryanManagerAddCpdItemsListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(ArrayList<SheryanLookUpItem> result) {
                view.onLookupItemsLoaded(lookupKey, result);
            }
        } );
    }

    /**
     * lookupKey is final so the listener can hand it back, which lets several lookups run at once
     * and still fill the right lists.
     */
    public void fetchCpdItems(final String lookupKey, String language){
        SheryanManager.getInstance(view.getActivity()).getAddCpdItems(lookupKey, language, new SheryanManager.SheryanManagerAddCpdItemsListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(ArrayList<SheryanLookUpItem> result) {
                view.onLookupItemsLoaded(lookupKey, result);
            }
        });
    }

    /**
     * Gets its context from view.getContext(), not view.getActivity() like the other calls here.
     */
    public void fetchProfessionalsMasterData(){
        // Categories arrive as a FilterCategory list and go to onFilterCategoriesLoaded.
        MedicalDirectoryManager.getInstance(view.getContext()).getProfessionalsMasterData(new MedicalDirectoryManager.MedicalDirectoryManagerListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(ArrayList<FilterCategory> result) {
                view.onFilterCategoriesLoaded(result);
            }
        });
    }

    /**
     * json is passed to the manager unchanged; the success text goes to showSubmitSuccess.
     */
    public void submitCpd(String json) {
        SheryanManager.getInstance(view.getActivity()).submitCpdApplication(json,new SheryanManager.SheryanManagerListener() {
            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }

            @Override
            public void onSuccess(String result) {
                view.showSubmitSuccess(result);
            }
        });
    }
}
