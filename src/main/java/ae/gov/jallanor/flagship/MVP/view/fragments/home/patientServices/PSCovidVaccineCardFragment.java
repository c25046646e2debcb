/*
 * Displays a COVID vaccination card built from dose records and lets the user enlarge, download or
 * share it. On activity creation the card is bound at once if a result is already held. Otherwise
 * a loading indicator is shown and the presenter is asked for the card by medical record number.
 * showVaccineCard and displayError each hide that indicator; showVaccineCard also stores the
 * result and binds it on the UI thread. Downloading snapshots the front and back card layouts,
 * scales each to 1000 by 630, encodes them as PNG off the UI thread and opens the resulting PDF
 * file, while sharing passes the held result's certificate string to a PDF viewer.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.model.COVIDVaccineCardResult;
import ae.gov.jallanor.flagship.MVP.model.VaccineDose;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerStringFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.ZoomImageFragment;
import ae.gov.jallanor.flagship.Utils.PdfReports;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.CovidVaccineCardPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PSCovidVaccineCardFragment extends ToolBarFragment {

    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.eidTextView)
    TextView eidTextView;
    @BindView(R.id.vaccinateDateAdminTextView)
    TextView vaccinateDateAdminTextView;
    @BindView(R.id.firstDoseTextView)
    TextView firstDoseTextView;
    @BindView(R.id.secondDoseTextView)
    TextView secondDoseTextView;
    @BindView(R.id.pinTextView)
    TextView pinTextView;
    @BindView(R.id.noteEnglishTextView)
    TextView noteEnglishTextView;
    @BindView(R.id.noteArabicTextView)
    TextView noteArabicTextView;
    @BindView(R.id.vaccineNameTextView)
    TextView vaccineNameTextView;
    @BindView(R.id.healthCenterTextView)
    TextView healthCenterTextView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.greenLayout)
    RelativeLayout greenLayout;
    @BindView(R.id.covidVaccinationCardLayout)
    RelativeLayout covidVaccinationCardLayout;
    @BindView(R.id.covidVaccinationCardBackLayout)
    RelativeLayout covidVaccinationCardBackLayout;

    /**
     * The presenter is created with the fragment itself; cardResult stays null until
     * showVaccineCard stores a result.
     */
    CovidVaccineCardPresenter presenter = new CovidVaccineCardPresenter(this);
    COVIDVaccineCardResult cardResult;
    private String medicalRecordNumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_covid_vaccine_card, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here because the layout only exists once onCreateView has returned.
        ButterKnife.bind(this, getView());


        setupHeader();

        if (getArguments() != null) {
            medicalRecordNumber = getArguments().getString("MRN_PARAM");
        }

        // A result already held, as when the view is rebuilt on the same fragment instance, is
        // rebound without a second request; otherwise medicalRecordNumber is passed as is, null if
        // no arguments were supplied.
        if (cardResult != null) {
            bindVaccineCard();
        } else {
            getMainActivity().showLoading();
            presenter.loadCovidVaccinationCard(medicalRecordNumber);
        }



    }

    private void setupHeader() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);

        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    private void bindVaccineCard() {
        List<VaccineDose> dataList = new ArrayList<>();
        // Only doses whose ModifiedById is 1 or 2 are kept, in list order, and nulls are dropped.
        // With ids [1, 3, 2] the list becomes the id-1 and id-2 doses; with [2, 1] that order is
        // kept and the first element is the id-2 dose.
        if (cardResult != null && cardResult.getVaccineDataLst() != null && !cardResult.getVaccineDataLst().isEmpty()) {
            for (VaccineDose dose : cardResult.getVaccineDataLst()) {
                if (dose != null) {
                    // only doses with ModifiedById 1 or 2 are shown
                    if (dose.getModifiedById() != 1 && dose.getModifiedById() != 2) {
                        continue;
                    }

                    dataList.add(dose);
                }

            }
        }

        // With no qualifying dose the card is left unfilled and an OK dialog is shown; pressing OK
        // closes the dialog and navigates back on the UI thread.
        if (dataList.isEmpty() || dataList.get(0) == null) {
            getMainActivity().showDialog(1, getString(R.string.result_title), null, getString(R.string.no_vaccination_record_message), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMainActivity().dismissDialog();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DashboardNavigator.getInstance(getActivity()).handleBack();
                        }
                    });

                }
            });
            return;
        }

        //Bind first dose
        VaccineDose vaccineinfo1 = dataList.get(0);
        // The name is the Arabic name, then the English name on a new line. A value that is null,
        // empty or a single space is skipped, so with only an English name there is no leading
        // line break.
        String strName = "";
        if ((vaccineinfo1.getFullNameAr() != null) && !vaccineinfo1.getFullNameAr().isEmpty() && !vaccineinfo1.getFullNameAr().equals(" ")) {
            strName = vaccineinfo1.getFullNameAr();
        }
        if ((vaccineinfo1.getFullName() != null) && !vaccineinfo1.getFullName().isEmpty() && !vaccineinfo1.getFullName().equals(" ")) {
            if (!strName.isEmpty()) {
                strName += "\n";
            }
            strName += vaccineinfo1.getFullName();
        }
        nameTextView.setText(strName);

        String eid = "000-0000-0000000-0";
        String nationalId = "A000000";
        String strEid = eid + "\n" + nationalId;
        eidTextView.setText(strEid);

        String vaccine1 = "Oxford-AstraZeneca\u2019s Covid-19 vaccine (Covishield)";
        // The interval in the notes is 21 days unless the first dose's vaccine name matches the
        // Covishield string ignoring case, in which case it is 70. Each note's current layout text
        // serves as the format pattern and receives the days as its argument.
        String days = "21";
        if ((vaccineinfo1.getVaccineName() != null) && vaccineinfo1.getVaccineName().toLowerCase().equals(vaccine1.toLowerCase())) {
            days = "70";
        }
        noteEnglishTextView.setText(String.format(noteEnglishTextView.getText().toString(), days));
        noteArabicTextView.setText(String.format(noteArabicTextView.getText().toString(), days));

        healthCenterTextView.setText(vaccineinfo1.getLocation());
        // ModifiedById 1 puts this dose in the first-dose slot. ModifiedById 2 puts it in the
        // second slot, shows the pin text and hides both notes.
        boolean isFirstDose = vaccineinfo1.getModifiedById() == 1;

        vaccineNameTextView.setText(vaccineinfo1.getVaccineName());

        String vaccinationDate1;
        // The timestamp is parsed and reformatted as day/month/year with Locale.ENGLISH, so the
        // digits stay Western whatever the device locale.
        vaccinationDate1 = Utils.DateHelper.formatDateLocale(Utils.DateHelper.parseDate(vaccineinfo1.getVaccineDate(), "yyyy-MM-dd'T'HH:mm:ss"), "dd/MM/yyyy", Locale.ENGLISH);

        vaccinateDateAdminTextView.setText(vaccinationDate1);
        if (isFirstDose) {
            firstDoseTextView.setText(vaccinationDate1 + "\n" + vaccineinfo1.getLotNumber());

        } else {
            secondDoseTextView.setText(vaccinationDate1 + "\n" + vaccineinfo1.getLotNumber());
            pinTextView.setVisibility(View.VISIBLE);
            noteEnglishTextView.setVisibility(View.INVISIBLE);
            noteArabicTextView.setVisibility(View.INVISIBLE);
        }

        // A second qualifying dose shows the pin and hides the notes regardless of which slot the
        // first dose took.
        if (dataList.size() > 1 && dataList.get(1) != null) {
            //Bind second dose
            VaccineDose vaccineinfo2 = dataList.get(1);

            pinTextView.setVisibility(View.VISIBLE);
            noteEnglishTextView.setVisibility(View.INVISIBLE);
            noteArabicTextView.setVisibility(View.INVISIBLE);

            String vaccinationDate2 = Utils.DateHelper.formatDateLocale(Utils.DateHelper.parseDate(vaccineinfo2.getVaccineDate(), "yyyy-MM-dd'T'HH:mm:ss"), "dd/MM/yyyy", Locale.ENGLISH);

            // The locations count as different only when both are non-empty and differ ignoring
            // case; if either is missing, a single location is shown.
            boolean sameLocation = true;
            if ((vaccineinfo1.getLocation() != null && !vaccineinfo1.getLocation().isEmpty()) && (vaccineinfo2.getLocation() != null && !vaccineinfo2.getLocation().isEmpty())) {
                if (!vaccineinfo1.getLocation().toLowerCase().equals(vaccineinfo2.getLocation().toLowerCase())) {
                    sameLocation = false;
                }
            }

            // The slot is chosen by the first element's id alone. When it is 1, the second
            // element's date and lot fill the second-dose slot, its date replaces the administered
            // date and its location is shown. Otherwise the second element fills the first-dose
            // slot and the administered date stays the first element's. In both branches,
            // differing locations are listed with the first-dose slot's location on top.
            if (isFirstDose) {
                secondDoseTextView.setText(vaccinationDate2 + "\n" + vaccineinfo2.getLotNumber());
                vaccinateDateAdminTextView.setText(vaccinationDate2);
                healthCenterTextView.setText(vaccineinfo2.getLocation());
                if (!sameLocation) {
                    healthCenterTextView.setText(vaccineinfo1.getLocation() + "\n" + vaccineinfo2.getLocation());
                }
            } else {
                firstDoseTextView.setText(vaccinationDate2 + "\n" + vaccineinfo2.getLotNumber());
                if (!sameLocation) {
                    healthCenterTextView.setText(vaccineinfo2.getLocation() + "\n" + vaccineinfo1.getLocation());
                }
            }

        } else {
            // A single first dose leaves the second slot empty and replaces the pin text with the
            // pending-dose note.
            if (isFirstDose) {
                pinTextView.setVisibility(View.VISIBLE);
                pinTextView.setText(R.string.dose_pending_note);
            }
        }
    }

    /**
     * Enables the layout's drawing cache and returns the cached rendering of the front card as
     * currently drawn.
     */
    private Bitmap captureFrontCard() {
        covidVaccinationCardLayout.setDrawingCacheEnabled(true);
        return covidVaccinationCardLayout.getDrawingCache();
    }

    private Bitmap captureBackCard() {
        covidVaccinationCardBackLayout.setDrawingCacheEnabled(true);
        return covidVaccinationCardBackLayout.getDrawingCache();
    }

    @SuppressLint("StaticFieldLeak")
    public void downloadVaccineCard() {
        // Showing the loading indicator is posted to the UI thread, while both snapshots are taken
        // right away on the calling thread before the task starts, so only finished bitmaps are
        // used in the background.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showLoading();
            }
        });

        final Bitmap frontCardBitmap = captureFrontCard();
        final Bitmap backCardBitmap = captureBackCard();

        AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... args) {
                try {
                    ByteArrayInputStream frontCardStream = toPngStream(frontCardBitmap);
                    ByteArrayInputStream backCardStream = toPngStream(backCardBitmap);
                    // Any exception while encoding or building the PDF is printed, and the task
                    // returns an empty path instead.
                    return PdfReports.createVaccineCardPdf(frontCardStream, backCardStream, getMainActivity().getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);
                // The indicator is hidden before the path check, so it clears whether or not a
                // file was produced.
                getMainActivity().hideLoading();
                if (filePath == null || filePath == "") {
                    return; //failed to generate pdf
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The file path opens in the PDF viewer in a mode that also offers
                        // sharing.
                        DashboardNavigator.getInstance(getActivity()).showOverlay(PDFViewerFragment.newInstance(filePath, "PDF_MODE_FILE_URI_WITH_SHARE"));
                    }
                });
            }

        };

        asyncTask.execute("");
    }

    /**
     * Scales to a fixed 1000 by 630 before PNG encoding, then wraps the encoded bytes in a stream
     * for the PDF builder to read.
     */
    private ByteArrayInputStream toPngStream(Bitmap bmp) { //compressing images
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap scaledBitmap = scaleBitmap(bmp, 1000, 630);
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return new ByteArrayInputStream(byteArray);
    }

    /**
     * Each axis gets its own ratio, so the image is stretched to fit rather than keeping its
     * shape. A 2000 by 1260 source gives 0.5 and 0.5 and keeps its proportions, while a 1000 by
     * 1000 source gives 1.0 and 0.63 and is squashed vertically. The bitmap filter flag smooths
     * the resampling.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        // create an empty bitmap of the new size
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float ratioX = newWidth / (float) bitmapToScale.getWidth();
        float ratioY = newHeight / (float) bitmapToScale.getHeight();
        //Setup the matrix
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);
        //Draw the bitmap using the matrix
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    private void shareVaccineReport() {
        final String SHARE_MODE = "PDF_MODE_WITH_SHARE";
        final String reportFileName = "covid_vaccination_report_";
        // This needs cardResult to be set; the certificate string goes to the viewer with a share
        // mode and a file name prefix.
        PDFViewerStringFragment fragment = PDFViewerStringFragment.newInstance(cardResult.getCertificate(), SHARE_MODE, reportFileName);
        DashboardNavigator.getInstance(getActivity()).showOverlay(fragment);
    }


    public void displayError(final String errorMessage) {
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        // hideLoading runs on the current thread, while the error message is posted to the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorMessage(errorMessage);
            }
        });
    }

    public void showVaccineCard(COVIDVaccineCardResult result) {
        getMainActivity().hideLoading();
        // The result is stored before binding so that onActivityCreated can reuse it if the view
        // is rebuilt.
        this.cardResult = result;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindVaccineCard();
            }
        });
    }

    @OnClick
    void downloadVaccineCardSubmit() {
        downloadVaccineCard();
    }

    @OnClick
    void downloadVaccineReportSubmit() {
        shareVaccineReport();
    }

    /**
     * Opens a zoomable overlay with a fresh capture of the front card; the back card handler below
     * does the same with captureBackCard.
     */
    @OnClick
    void covidVaccinationCardFrontSubmit() {
        ZoomImageFragment fragment = ZoomImageFragment.newInstance(0, "");
        fragment.setBitmap(captureFrontCard());
        DashboardNavigator.getInstance(getActivity()).showOverlayOnce(fragment);

    }

    @OnClick
    void covidVaccinationCardBackSubmit() {
        ZoomImageFragment fragment = ZoomImageFragment.newInstance(0, "");
        fragment.setBitmap(captureBackCard());
        DashboardNavigator.getInstance(getActivity()).showOverlayOnce(fragment);

    }

}
