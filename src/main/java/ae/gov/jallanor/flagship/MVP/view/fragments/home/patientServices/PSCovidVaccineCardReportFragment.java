/*
 * Shows a vaccine card certificate as a PDF. The result arrives in one of two ways:
 * newInstanceWithResult puts it straight into vaccineCardResult, or, when that field is still null
 * in onActivityCreated, the presenter loads it by the mrn argument and onVaccineCardResult stores
 * it. Either way, showCertificate decodes the Base64 certificate into the PDFView and switches
 * between the one-certificate and no-certificate layouts. The click handlers open the same
 * certificate in a PDF viewer overlay or open an external URL built for the current language.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.COVIDVaccineCardResult;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerStringFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.presenters.CovidVaccineCardReportPresenter;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;

import ae.gov.jallanor.flagship.Utils.Logger;

    public class PSCovidVaccineCardReportFragment extends ToolBarFragment {

        @BindView(R.id.pdfView)
        PDFView pdfView;
        @BindView(R.id.oneCertificatesLayout)
        RelativeLayout oneCertificatesLayout;
        @BindView(R.id.noCertificatesLayout)
        RelativeLayout noCertificatesLayout;

    CovidVaccineCardReportPresenter presenter = new CovidVaccineCardReportPresenter(this);
    COVIDVaccineCardResult vaccineCardResult;

        /**
         * These are the bundle keys: the first factory argument goes under MRN_PARAM and the
         * second under the literal key param2.
         */
        private static final String MRN_PARAM = "MRN_PARAM";
        private static final String AOT_PARAM = "param2";

        private String mrn;

        private void initView() {

            applyStyle(ToolBarFragment.STYLE_BACK);

            dhaLogoImage.setVisibility(View.VISIBLE);
            setLeftButtonVisibility(View.VISIBLE);
            setRightButtonVisibility(View.GONE);


        }

    /**
     * Passes the still-encoded certificate string to the viewer overlay, so vaccineCardResult must
     * already be set when this runs.
     */
    private void openReportViewer() {
        DashboardNavigator.getInstance(getActivity()).showOverlay(PDFViewerStringFragment.newInstanceWithTimestamp (
                vaccineCardResult.getCertificate(),
                "PDF_MODE_WITH_SHARE",
                "covid_vaccination_report_",
                true));
    }

        public static PSCovidVaccineCardReportFragment newInstance(String param1, String param2) {
            PSCovidVaccineCardReportFragment fragment = new PSCovidVaccineCardReportFragment();
            Bundle args = new Bundle();
            args.putString(MRN_PARAM, param1);
            args.putString(AOT_PARAM, param2);
            fragment.setArguments(args);
            return fragment;
        }


    public static PSCovidVaccineCardReportFragment newInstanceWithResult(String param1, String param2, COVIDVaccineCardResult result) {
        PSCovidVaccineCardReportFragment fragment = new PSCovidVaccineCardReportFragment();
        Bundle args = new Bundle();
        args.putString(MRN_PARAM, param1);
        args.putString(AOT_PARAM, param2);
        // The result goes into a field, not the bundle, so it exists only on this instance. A
        // fragment rebuilt from its arguments would have a null result and take the load path in
        // onActivityCreated.
        fragment.vaccineCardResult = result;
        fragment.setArguments(args);
        return fragment;
    }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_p_s_covid_vaccine_card_report, container, false);
            return view;
        }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        initView();

        if (getArguments() != null) {
            mrn = getArguments().getString(MRN_PARAM);

        }

        // A result given at creation is shown at once. Otherwise the loader is shown and the
        // presenter is asked to load by mrn, which stays null when no arguments were set.
        if(vaccineCardResult != null){
            showCertificate();
        } else {
            getMainActivity().showLoader();
            presenter.loadCovidVaccinationCard(mrn);

        }
    }

    /**
     * Hides the loader and stores the result, then draws it on the UI thread, since PDFView and
     * the layouts are views.
     */
    public void onVaccineCardResult(COVIDVaccineCardResult result) {
        getMainActivity().hideLoader();
        vaccineCardResult = result;
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showCertificate();
            }
        });
    }

    /**
     * A null or empty certificate skips decoding and shows the no-certificates layout. Otherwise
     * the text is Base64-decoded and loaded into the PDFView with a spacing of 10 between pages.
     */
    private void showCertificate(){

        boolean showOne = false;

        if(vaccineCardResult.getCertificate() != null && (!vaccineCardResult.getCertificate().isEmpty())) {
            showOne = true;
            // A decode or load failure is logged and shows the no-certificates layout instead.
            try {
            byte[] decodedString = Base64.decode(vaccineCardResult.getCertificate(), Base64.DEFAULT);


                PDFView.Configurator configurator = pdfView.fromBytes(decodedString);
                configurator.spacing(10);
                configurator.load();
            } catch (Exception e) {
                Logger.error("showCertificate : " + e.getMessage());
                showOne = false;
            }
        }

        oneCertificatesLayout.setVisibility(showOne?View.VISIBLE:View.GONE);
        noCertificatesLayout.setVisibility(showOne?View.GONE:View.VISIBLE);

    }

    /**
     * Logs the message, hides the loader and shows the error dialog on the UI thread.
     */
    public void showErrorMessage(String errorMessage) {
        Logger.error("showErrorMessage : errorMessage : " + errorMessage);

        getMainActivity().hideLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }

    @OnClick
    void downloadVaccineReportSubmit(){
            openReportViewer();
    }

    @OnClick
    void updateCovidVaccineCard() {

                // The current language code fills the format placeholder in mrnEidUrl, and openUrl
                // opens the resulting address.
                String language = FlagshipApplication.currentLanguage;

        String url = String.format(ServiceEndpoints.mrnEidUrl, language);

        openUrl(url);
    }


}
