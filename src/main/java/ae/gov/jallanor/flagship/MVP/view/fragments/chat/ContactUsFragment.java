/*
 * Shows a contact page: a map with one marker inside a scrolling page, plus tappable phone
 * numbers, mailboxes and a web link. onCreateView inflates the layout and places a
 * ScrollableMapFragment into the mapView container; once the map is ready, onMapReady adds the
 * marker and moves the camera. Phone taps go through dialPhone, which asks for CALL_PHONE first,
 * keeps the number in pendingPhone and dials it from onRequestPermissionsResult once the
 * permission is granted. Email taps open a mailto compose screen, and the site link opens a
 * browser.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.view.customViews.ScrollableMapFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ContactUsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ContactUsFragment extends ToolBarFragment implements OnMapReadyCallback {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;


    private ScrollableMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Number to dial once the call permission request returns. dialPhone overwrites it before each
     * request, so only the most recent tap is dialed.
     */
    String pendingPhone = "800100";

    public ContactUsFragment() {
        // Required empty public constructor
    }

    public static ContactUsFragment newInstance(String param1, String param2) {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.contact_us));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupToolbar();
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // mapFragment already exists here because onCreateView runs first. Touching the map asks
        // the NestedScrollView not to intercept the gesture, so a drag pans the map instead of
        // scrolling the page.
        mapFragment.setTouchListener(new ScrollableMapFragment.MapTouchListener() {
            @Override
            public void onMapTouch() {
                // Disallow ScrollView to intercept touch events.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        doNothing();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // The map fragment is created, and getMapAsync called, only once per instance of this
        // fragment; when the view is inflated again, the same map fragment is placed into the new
        // container.
        if (mapFragment == null) {
            mapFragment = ScrollableMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }
        // replace swaps out whatever already sits in mapView, so a repeated onCreateView does not
        // stack two maps.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.mapView, mapFragment);
        transaction.commit();
        return v;
    }

    private void doNothing() {
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        LatLng location = new LatLng(25.247314, 55.318965);
        googleMap.addMarker(new MarkerOptions().position(location)
                .title("Main Office"));
        // Centres the camera on the marker at zoom level 14.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14.0F));
    }

    /**
     * Each click handler below passes a fixed value to a shared helper: the two phone views go
     * through dialPhone, and the email views go through sendEmail, with two of them sharing one
     * mailbox.
     */
    @OnClick(R.id.tv_call_center_phone)
    void tollPhoneClicked() {
        dialPhone("800100");
    }

    @OnClick(R.id.tv_outside_call_center_number)
    void outsidePhoneClicked() {
        dialPhone("0097145550100");
    }

    @OnClick(R.id.tv_email)
    void emailClicked() {
        sendEmail("feedback@mail.example");
    }

    @OnClick(R.id.tv_email_call_center)
    void emailCallCenterClicked() {
        sendEmail("helpdesk@mail.example");
    }

    @OnClick(R.id.tv_email_wassel_sotak)
    void emailWasselSotakClicked() {
        sendEmail("feedback@mail.example");
    }

    @OnClick(R.id.tv_email_enaya)
    void emailEnayaClicked() {
        sendEmail("care@mail.example");
    }

    @OnClick(R.id.tv_email_regulation)
    void emailRegulationClicked() {
        sendEmail("licensing@mail.example");
    }

    @OnClick(R.id.tv_mc_url)
    void mcUrlClicked() {
        openMcSite();
    }

    /**
     * Without CALL_PHONE, this requests the permission under request code 8, the same code
     * onRequestPermissionsResult checks, remembers the number and returns; the call is placed
     * later from that callback. With the permission, ACTION_CALL places the call directly rather
     * than opening the dialer.
     */
    private void dialPhone(String phoneNumber) {
        // Check call permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 8);
            //we need to dial this number later if call permission was granted
            pendingPhone = phoneNumber;
            return;
        }
        // A failure to start the call is logged and shown to the user as a short message.
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + phoneNumber));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Unable to start the call", Toast.LENGTH_SHORT).show();
        }


    }

    private void openMcSite() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example"));
        getActivity().startActivity(browserIntent);
    }

    /**
     * ACTION_SENDTO with a mailto: URI is answered only by apps that handle email. Subject and
     * body are set empty. When no such app exists, the ActivityNotFoundException is caught and a
     * toast is shown.
     */
    private void sendEmail(String emailto) {


        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailto));
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            getActivity().startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 8, as used by dialPhone, is handled. A single permission was
        // requested, so exactly one granted result is required. On a grant, dialPhone runs again
        // with pendingPhone, and its permission check now passes, so the call is placed.
        if (requestCode == 8) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted, dial the phone now.

                dialPhone(pendingPhone);

            } else {

                Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
