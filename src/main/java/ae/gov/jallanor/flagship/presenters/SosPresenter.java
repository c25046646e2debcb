/*
 * Sends an SOS with the caller's phone number and coordinates through CommonManager, then shows
 * the SOS fragment a success state or the error text.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CommonManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.sos.SosFragment;

public class SosPresenter {
    SosFragment view;

    public SosPresenter(SosFragment view) {
        this.view = view;
    }

    public void sendSos(String lat, String longitude, String cellPhone){
        // Logs the number and coordinates at error level through Logger; the adapter added in the
        // application's onCreate treats nothing as loggable.
        com.orhanobut.logger.Logger.e("sendSosInfo : mobile:"+cellPhone+" & latitude:"+lat+" & longitude:"+longitude);
        // Arguments go in the order latitude, longitude, then phone number.
        CommonManager.getInstance(view.getActivity()).sendSosInfo(lat, longitude, cellPhone, new CommonManager.CommomnManagerListener() {
            @Override
            public void onSuccess() {
                view.showSuccess();
            }

            @Override
            public void onFailure(String error) {
                view.showErrorMessage(error);
            }
        });
    }
    public void release(){

    }
}
