/*
 * Shows a notice screen whose button label depends on a mode integer, with a cancel control and a
 * text whose clickable part places a phone call. newInstance stores the mode in the arguments.
 * onActivityCreated binds the views, styles the toolbar, reads the mode and builds the clickable
 * text. Button clicks are passed to a ConfirmationListener supplied through setListener. The call
 * goes through requestCallPermission, which either asks for CALL_PHONE or dials, and
 * onRequestPermissionsResult calls it again once the permission is granted.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.telemedicine;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class  TelemedicineHCRequiredFragment extends ToolBarFragment {

    private static final String MODE_PARAM = "MODE_PARAM";

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.callTextView)
    TextView callTextView;
    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * Given by setListener from outside and null until then, in which case both click handlers do
     * nothing.
     */
    DashboardNavigator.ConfirmationListener listener;

    /**
     * Read from the arguments in onActivityCreated, and 0 as well when no arguments were set.
     */
    private int mode;

    public TelemedicineHCRequiredFragment() {

    }


    /**
     * Dials at once when CALL_PHONE is already granted; otherwise it asks for it with request code
     * 8, and onRequestPermissionsResult calls this method again after a grant so the call starts
     * without a second tap.
     */
    private void requestCallPermission() {
        boolean permissionGranted = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
        if (!permissionGranted) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    8);
        } else {

            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // the permission check above must pass first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "555000"));
            // A failure to start the call is printed and shown to the user as a short message.
            try {
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unable to start the call", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setupView() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        titleText.setText(getString(R.string.TelemedicineRequiredTitle));
    }


    /**
     * @return A new instance of fragment TelemedicineHCRequiredFragment.
     */
    public static TelemedicineHCRequiredFragment newInstance(int mode) {
        TelemedicineHCRequiredFragment fragment = new TelemedicineHCRequiredFragment();
        Bundle args = new Bundle();
        args.putInt(MODE_PARAM, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to come before setupView and the text setup, because both use the bound
        // fields.
        ButterKnife.bind( this, getView() );

        setupView();


        if (getArguments() != null) {
            mode = getArguments().getInt(MODE_PARAM);
        }

        // Mode 0 labels the button with the settingsTitle string, and any other value labels it
        // with the save string.
        if(mode==0)
            submitButton.setText(getString( R.string.settingsTitle));
        else submitButton.setText(getString( R.string.save));

        // The span's onClick runs requestCallPermission, so tapping the clickable part of this
        // text starts the permission-or-call path.
        callTextView.setText(Utils.createClickableText(getActivity(),
                getString(R.string.callMsg),
                getString(R.string.makeSinglePayment),
                new ClickableSpan() {

                    @Override
                    public void onClick(View textView) {
                        requestCallPermission();
                    }
                }));

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        callTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @OnClick
    void onClicCancel() {
        if(listener != null)
            listener.onCancel();
    }
    @OnClick
    void onClicSubmit() {
        if(listener != null)
            listener.onConfirm();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_telemedicine_hc_required_layout, container, false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 8:
                // Only one permission is asked for under code 8, so exactly one granted result is
                // required; an empty result array, as when the request is cancelled, falls to the
                // denied branch.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                 ) {
                    // Permission Granted
                    requestCallPermission();
                } else {
                    // Permission Denied
                    Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Must be called for the submit and cancel clicks to have any effect.
     */
    public void setListener(DashboardNavigator.ConfirmationListener listener) {
        this.listener = listener;
    }
}
