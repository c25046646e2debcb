/*
 * Shows a telemedicine doctor's profile and lets the user book with that doctor. newInstance
 * stores the DoctorItem. onActivityCreated binds the views, shows loading and asks
 * ProfessionalDetailPresenter for the details by the doctor's unique id. The presenter answers
 * with showProfessional or showErrorMessage. showProfessional hides loading and posts
 * populateProfessional, which fills the texts in English or Arabic and then asks for the
 * thumbnail. That request comes back through loadProfileImage, which decodes the base64 image into
 * the round image view. The booking button opens PSBookAppointmentStepTwoFragment for the same
 * DoctorItem.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalDetailForTelemedicine;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.Utils.Base64Decoder;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.presenters.ProfessionalDetailPresenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

public class PSProfessionalDetailForTelemedicineFragment extends ToolBarFragment {

    /**
     * Set by newInstance. Its unique id keys both the details and the thumbnail requests, and the
     * item itself is passed on when booking.
     */
    DoctorItem doctorItem;

    @BindView(R.id.titleTextView)
    TextView titleText;
    @BindView(R.id.jobText)
    TextView jobText;
    @BindView(R.id.descriptionText)
    TextView descriptionText;
    @BindView(R.id.experienceText)
    TextView experienceText;
    @BindView(R.id.languagesText)
    TextView languagesText;
    @BindView(R.id.interestText)
    TextView interestText;
    @BindView(R.id.image)
    CircleImageView imageView;

    /**
     * Built with this fragment as the view that receives showProfessional, showErrorMessage and
     * loadProfileImage.
     */
    ProfessionalDetailPresenter presenter = new ProfessionalDetailPresenter(this);

    private void setupToolbar() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    /**
     * Wired by the binding class to R.id.bookAppointmentButton.
     */
    @OnClick
    void bookAppointmentSubmit() {
       DashboardNavigator.getInstance(getActivity()).showFragment(PSBookAppointmentStepTwoFragment.newInstance(doctorItem));
    }

    public static PSProfessionalDetailForTelemedicineFragment newInstance(DoctorItem doctorItem) {
        PSProfessionalDetailForTelemedicineFragment fragment = new PSProfessionalDetailForTelemedicineFragment();
        // The arguments bundle is left empty; the doctor travels in the doctorItem field instead.
        fragment.setArguments(new Bundle());
        fragment.doctorItem = doctorItem;
        return fragment;
    }

    /**
     * Any language other than LanguageCodes.en gets the _ar fields. The thumbnail is requested
     * only here, so it loads only after the details have arrived.
     */
    private void populateProfessional(ProfessionalDetailForTelemedicine professional) {
        boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);
        titleText.setText(isEnglish? professional.getName() : professional.getName_ar());
        jobText.setText(isEnglish? professional.getSpecialisation() : professional.getSpecialisation_ar());
        descriptionText.setText(isEnglish? professional.getQualification() : professional.getQualification_ar());
        experienceText.setText(isEnglish? professional.getYearsOfExperience() : professional.getYearsOfExperience_ar());
        languagesText.setText(isEnglish? professional.getLanguages() : professional.getLanguages_ar());

        // Other interests go on a new line below the common ones: "Diabetes" and "Sports" give
        // "Diabetes\nSports". A null or empty other-interests value leaves the common text alone.
        String commonInterest = isEnglish? professional.getCommonInterestForAll() : professional.getCommonInterestForAll_ar();
        String otherInterest = isEnglish? professional.getInterests() : professional.getInterests_ar();
        if (otherInterest != null && !otherInterest.isEmpty())
            commonInterest += "\n"+otherInterest;
        interestText.setText(commonInterest);

        presenter.loadThumbnail(doctorItem.getUniqueId());
    }

    /**
     * Called by the presenter on failure. The dialog's button goes back one screen. Nothing is
     * shown once the screen has left its activity (recreated on rotation), also when that happens
     * between the answer and the posted dialog.
     */
    public void showErrorMessage(final String errorMessage) {
        if (getActivity() == null) return;
        getMainActivity().hideLoading();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                View.OnClickListener rightButtonListener = (View v) ->  {
                    getMainActivity().dismissAlertDialog();
                    DashboardNavigator.getInstance(getActivity()).handleBack();
                };
                getMainActivity().showAlertDialog(2, getString(R.string.error), null, errorMessage, getString(R.string.ok), rightButtonListener);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_professional_detail_for_telemedicine, container, false);
    }

    /**
     * The view is bound before the toolbar is set up and before the request whose answer fills the
     * bound fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupToolbar();
        getMainActivity().showLoading();
        presenter.loadProfessionalDetails(doctorItem.getUniqueId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns at once when detached. Otherwise it hides loading and posts populateProfessional to
     * the UI thread.
     */
    public void showProfessional(ProfessionalDetailForTelemedicine professional) {
        if (getActivity() == null) return;
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateProfessional(professional);
            }
        });
    }

    /**
     * Ignores null, empty or "," data. It first decodes with android.util.Base64, and if that
     * throws, falls back to Base64Decoder. If both fail, the current image stays. The outer catch
     * also swallows the failure when getActivity() is null because the fragment is detached.
     */
    public void loadProfileImage(String imageData) {
        try{
            if(imageData!=null && !imageData.isEmpty() && !imageData.equals(",")) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            byte[] byteArray = Base64.decode(imageData, Base64.DEFAULT);
                            Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            imageView.setImageBitmap(compressedBitmap);

                        } catch (Exception e) {
                            // fall back to the app's own decoder
                            try {
                                byte[] byteArray = Base64Decoder.decode(imageData);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                                imageView.setImageBitmap(bitmap);

                            } catch (Exception e2) {
                            }
                        }

                    }
                });


            }
        }catch(Exception e){
            e.toString();
        }
    }
}
