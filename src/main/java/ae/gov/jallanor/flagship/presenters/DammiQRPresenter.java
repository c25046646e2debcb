/*
 * Renders text as a QR bitmap for the fragment, and stores a bitmap together with the time it was
 * saved in CacheManager.
 */
package ae.gov.jallanor.flagship.presenters;

import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi.DammiQRGenerateQuestionnaireFragment;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.graphics.Bitmap;

import java.util.Date;

public class DammiQRPresenter {

    DammiQRGenerateQuestionnaireFragment view;

    public DammiQRPresenter(DammiQRGenerateQuestionnaireFragment view) {
        this.view = view;
    }

    public void generateQrCode(String text, int size) {
        Bitmap bitmap = Utils.generateQrCode(text, size);

        // A null bitmap leaves the view unchanged and reports no error.
        if (bitmap!=null) {
            view.showQrBitmap(bitmap);
        }
    }

    public void saveQrCode(Bitmap bitmap) {
        CacheManager.getInstance(view.getActivity()).saveDammiQRBitmap(bitmap);
        // The date is taken at the moment of saving, in a separate cache write from the bitmap.
        CacheManager.getInstance(view.getActivity()).saveDammiQRDate(new Date());
    }
}
