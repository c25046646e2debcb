/*
 * Lists a user's letters and opens one letter's details, passing the manager's results to the
 * letters fragment. getLettersList fills the list. getLetterDetails takes a letter from that list
 * and requests its full details using one of its identifiers and its getEptDAT value. Errors from
 * both go to showErrorMessage.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.letters.LetterDetailsResult;
import ae.gov.jallanor.flagship.MVP.model.letters.LetterID;
import ae.gov.jallanor.flagship.MVP.model.letters.PSLetter;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSLettersFragment;

import java.util.List;

public class LettersPresenter {
    PSLettersFragment view;
    public LettersPresenter(PSLettersFragment view)
    {
        this.view = view;
    }
    public void getLetterDetails(final String username, String lang, final PSLetter letter)
    {
        // Only the last entry of the letter's ID list is used: with IDs [A, B], the request
        // carries B's id and type. The list must hold at least one entry, or get(-1) throws.
        LetterID patient = letter.getIDs().get(letter.getIDs().size()-1);

        PatientServicesManager.getInstance(view.getActivity()).getLettersDetails(username, lang,patient.getId(),
                patient.getType(), letter.getEptDAT(),new PatientServicesManager.GetLetterDetailsListener() {
            @Override
            public void onSuccess(LetterDetailsResult result) {
                view.openLetterDetails(result);
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }

    public void getLettersList(String userSpecificColumnId, String lang)
    {
        PatientServicesManager.getInstance(view.getActivity()).getLettersList(userSpecificColumnId, lang, new PatientServicesManager.GetLettersListListener() {
            @Override
            public void onSuccess(List<PSLetter> letters) {
                view.showLetters(letters);
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }
}
