/*
 * Shows the terms for a telemedicine visit and unlocks a proceed button only when a checkbox is
 * ticked and camera and microphone permissions are granted. On proceed it opens a terms screen
 * that carries the visit's data. newInstance packs the appointment, room key, portal URL,
 * encrypted data and video flag into the arguments. onActivityCreated reads them back, styles the
 * toolbar, attaches the scroll and checkbox listeners, and above API 22 checks the two runtime
 * permissions, offering a dialog that requests the missing ones. onClicSubmit then navigates
 * directly when permissionsGranted is set, or checks each permission again first.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TelemedicineTermsConditionsFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class TelemedicineTCFragment extends ToolBarFragment {

    private static final String ROOM_KEY_PARAM = "ROOM_KEY_PARAM";
    private static final String PORTAL_PARAM = "PORTAL_PARAM";
    private static final String ENCRYPT_DATA_PARAM = "ENCRYPT_DATA_PARAM";
    private static final String IS_VIDEO_VISIT_PARAM = "IS_VIDEO_VISIT_PARAM";
    private static final String APPOINTEMENT = "APPOINTEMENT";

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.readTermsCheckbox)
    CheckBox readTermsCheckbox;
    @BindView(R.id.proceedButton)
    Button proceedButton;
    @BindView(R.id.headerImageView)
    ImageView headerImageView;

    /**
     * Copied from the arguments in onActivityCreated and passed unchanged to
     * TelemedicineTermsConditionsFragment.
     */
    private String roomKey,portalUrl,encryptedData;
    private boolean isVideoVisit;

    private Appointment appointment;
    /**
     * Both must be granted before onClicSubmit navigates; at API 22 and below they are treated as
     * granted.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Set true only in onActivityCreated, when nothing was missing or the API level needs no
     * runtime request. A grant made through the dialog leaves it false, so onClicSubmit then
     * checks each permission live.
     */
    private boolean permissionsGranted = false;




    /**
     * The generic title is set first and replaced for video visits, so the second setTitle wins;
     * isVideoVisit must already be read from the arguments.
     */
    private void setupView() {
        applyStyle(STYLE_HOME);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle(getString(R.string.TelemedicineRequiredTitle));

        if(isVideoVisit)
            setTitle(getString(R.string.VideoConsultation));

    }




    /**
     * @return A new instance of fragment TelemedicineTCFragment.
     */
    public static TelemedicineTCFragment newInstance(Appointment appointment, String roomKey, String portalUrl, String encryptedData,boolean isVideoVisit) {
        TelemedicineTCFragment fragment = new TelemedicineTCFragment();
        Bundle args = new Bundle();
        args.putString(ROOM_KEY_PARAM, roomKey);
        args.putString(PORTAL_PARAM, portalUrl);
        args.putString(ENCRYPT_DATA_PARAM, encryptedData);
        args.putBoolean(IS_VIDEO_VISIT_PARAM, isVideoVisit);
        args.putParcelable(APPOINTEMENT,appointment);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind( this, getView() );

        if (getArguments() != null) {
            roomKey = getArguments().getString(ROOM_KEY_PARAM);
            encryptedData = getArguments().getString(ENCRYPT_DATA_PARAM);
            portalUrl = getArguments().getString(PORTAL_PARAM);
            isVideoVisit = getArguments().getBoolean(IS_VIDEO_VISIT_PARAM);
            appointment = getArguments().getParcelable(APPOINTEMENT);
        }

        // Runs after the arguments are read, because setupView depends on isVideoVisit.
        setupView();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Below 10 pixels the alpha is scrollY divided by 256, and at 10 or more it is
                // full; for example, scrollY 5 gives about 0.02 and scrollY 12 gives 1.
                float diff = scrollY < 10 ? scrollY / 256f : 1;
                setColoredAlpha(diff);
            }
        });

        readTermsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The checkbox changes the button's alpha; onClicSubmit goes on only while it is ticked.
                proceedButton.setAlpha(isChecked ? 1f:0.4f);
            }
        });

        // Runtime permission requests exist only above LOLLIPOP_MR1, that is from API 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            // Collects only the permissions not yet granted, so the request asks for exactly
            // those.
            List<String> permissionsNeeded = new ArrayList<>();
            for (String permission : REQUIRED_PERMISSIONS) {
                boolean permissionGranted = (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED);
                if (!permissionGranted) {
                    permissionsNeeded.add(permission);
                }
            }


            if (permissionsNeeded.size() > 0) {

                // The dialog explains the need before the system prompt appears; the request with
                // code 1988 is made only if the user taps grant, and the no thanks button just
                // closes the dialog.
                androidx.appcompat.app.AlertDialog.Builder d = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                d.setTitle( R.string.warning );
                d.setMessage(getString(R.string.permissionRequired));
                d.setPositiveButton( getString(R.string.grantPermission), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // toArray with a zero-length array returns a new String array sized to the
                        // list.
                        requestPermissions(
                                (String[]) permissionsNeeded.toArray(new String[0]),
                                1988
                        );
                    }
                });
                d.setNegativeButton( getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                d.show();
            }
            else permissionsGranted=true;

        }
        else permissionsGranted = true;

        if(isVideoVisit)
            headerImageView.setImageResource(R.drawable.video_visit_terms);
    }

    @OnClick
    void onClicSubmit() {
        // An unticked box ends the tap silently, with no message shown.
        if (!readTermsCheckbox.isChecked())
            return;

        if(permissionsGranted) {
            // String.format fills the current language into the URL template chosen by
            // isVideoVisit, and the result is passed as the subtitle.
            String subTitle = isVideoVisit? String.format(ServiceEndpoints.videoVisitTermsUrl,FlagshipApplication.currentLanguage):String.format(ServiceEndpoints.dfecTermsUrl,FlagshipApplication.currentLanguage);
            DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.dashboard_container, TelemedicineTermsConditionsFragment.newInstance(appointment,false,getString(R.string.tc_title),subTitle,true,roomKey,encryptedData,portalUrl,isVideoVisit));
        }
        else {
            // Checks each permission at the time of the tap, so a grant from the dialog or from
            // system settings is seen here; the first missing one shows the error alert and stops.
            for (String permission : REQUIRED_PERMISSIONS) {
                boolean permissionGranted = (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED);
                if (!permissionGranted) {
                    getMainActivity().showAlertDialog(1, getString(R.string.NOPERMISSIONERROR), null, getString(R.string.ok_label), null);
                    return;
                }
            }

            // The same navigation as the first branch, reached once every permission passed the
            // loop.
            String subTitle = isVideoVisit? String.format(ServiceEndpoints.videoVisitTermsUrl,FlagshipApplication.currentLanguage):String.format(ServiceEndpoints.dfecTermsUrl,FlagshipApplication.currentLanguage);
            DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.dashboard_container, TelemedicineTermsConditionsFragment.newInstance(appointment,false,getString(R.string.tc_title),subTitle,true,roomKey,encryptedData,portalUrl,isVideoVisit));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_telemedicine_tc_layout, container, false);
    }


    /**
     * The result of the 1988 request is not acted on here; onClicSubmit reads the permission state
     * itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Opens the general TermsConditionsFragment with the same language-filled URL, but without the
     * visit data that onClicSubmit passes.
     */
    @OnClick
    void termsTextSubmit()
    {
        String subTitle = isVideoVisit? String.format(ServiceEndpoints.videoVisitTermsUrl,FlagshipApplication.currentLanguage):String.format(ServiceEndpoints.dfecTermsUrl,FlagshipApplication.currentLanguage);
        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.dashboard_container, TermsConditionsFragment.newInstanceWithRemoteFlag(false,getString(R.string.tc_title),subTitle,true));
    }

}
