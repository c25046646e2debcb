/*
 * Shows a donation center page with an embedded map, weekly opening hours with today's row in
 * bold, an open or closed status, and contact actions for phone, email, directions and website.
 * onCreateView inflates the layout and places a scroll-friendly map fragment in it, whose ready
 * callback drops a marker and positions the camera. onActivityCreated then binds views, styles the
 * toolbar and builds the timing rows. Each contact action can be reached from a regular view and a
 * fixed one, and both call the same private method. Calling needs the CALL_PHONE permission, which
 * is requested on demand and retried once granted.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.customViews.ScrollableMapFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class DammiCenterFragment extends ToolBarFragment implements OnMapReadyCallback {


    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.centerImageView)
    ImageView centerImageView;


    @BindView(R.id.logoImageView)
    ImageView logoImageView;

    @BindView(R.id.fixedContactLayout)
    RelativeLayout fixedContactLayout;


    @BindView(R.id.daysLayout)
    LinearLayout daysLayout;

    @BindView(R.id.timingLayout)
    LinearLayout timingLayout;

    @BindView(R.id.openStatusTextView)
    TextView openStatusTextView;

    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * Set only when onMapReady runs, so it is null until the map has loaded.
     */
    GoogleMap googleMap;


    /**
     * Created once per fragment instance and reused when the view is recreated, so getMapAsync is
     * registered only the first time.
     */
    private ScrollableMapFragment mapFragment;


    /**
     * If CALL_PHONE is not yet granted, this only asks for it under request code 8 and returns.
     * After a grant, onRequestPermissionsResult calls back in, and the else branch then places the
     * call.
     */
    private void callPhone(){
        if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 8);
        }
        else {
            try {
                // Errors while starting the call are printed and shown to the user.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "800000")));
            }

            catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getHostActivity(), "Unable to place the call.", Toast.LENGTH_SHORT).show();
            }
        } }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 8 matches the request made in callPhone; results for any other request code are
        // left alone.
        if (requestCode == 8) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                Toast.makeText(getHostActivity(),"Call Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void setupHeader() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.dammi_center_title));
        // setOnClickListener replaces whatever listener the left button had before, so taps go to
        // submitLeftAction.
        leftButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                submitLeftAction();
            }
        });
    }

    private void setupTiming(){
        populateTiming();
    }


    public DammiCenterFragment() {
    }

    public static DammiCenterFragment newInstance(String param1, String param2) {
        DammiCenterFragment fragment = new DammiCenterFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dammi_center, container, false);


        // The null check keeps one map fragment and one getMapAsync registration across view
        // recreation. The replace below still runs every time, so the newly inflated mapLayout
        // container holds the map.
        if (mapFragment == null) {
            mapFragment = ScrollableMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mapLayout, mapFragment);
        fragmentTransaction.commit();



        return view;
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        LatLng location = new LatLng(25.224466, 55.317987);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(location);
        markerOptions.title("Sample Clinic");
        googleMap.addMarker(markerOptions);
        // moveCamera jumps straight to the marker at zoom level 14, without animation.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14.0f));


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupHeader();
        // mapFragment is non-null here because onCreateView, which runs before this callback,
        // assigns it whenever it was null.
        mapFragment.setTouchListener(new ScrollableMapFragment.MapTouchListener() {
            @Override
            public void onMapTouch() {
            }
        });
        setupTiming();
    }



    @OnClick
    void websiteClicked(){
        openWebsite();
    }

    @OnClick
    void websiteFixedClicked(){
        openWebsite();
    }

    @OnClick
    void mailClicked(){
        sendEmail();
    }

    @OnClick
    void mailFixedClicked(){
        sendEmail();
    }

    @OnClick
    void locationClicked(){
        openMaps();
    }

    @OnClick
    void locationFixedClicked(){
        openMaps();
    }

    @OnClick
    void phoneClicked() {
        callPhone();
    }

    @OnClick
    void phoneFixedClicked() {
        callPhone();
    }


    private void openWebsite(){
        String url = "https://www.clinic.example/donors";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        getHostActivity().startActivity(i);
    }


    private void openMaps() {
        // setPackage limits the intent to the Google Maps app, and the daddr parameter asks it for
        // directions to the given point.
        String location = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=25.224495,55.31789");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
        mapIntent.setPackage("com.google.android.apps.maps");
        getHostActivity().startActivity(mapIntent);
    }




    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:info@clinic.example")); // or just "mailto:" for blank

        // Subject and body are sent empty, so the mail app opens with only the recipient filled
        // in.
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");

        try {
            getHostActivity().startActivity(Intent.createChooser(intent, "Send email using..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getHostActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Builds seven day and time row pairs, Sunday first, into two parallel vertical layouts, then
     * marks the status closed when needed. Rows are appended rather than replaced, so this runs
     * once per freshly inflated view.
     */
    private void populateTiming() {
        String[] SPINNERDAYS = new String[]
                {
                        getString(R.string.sunday), getString(R.string.monday), getString(R.string.tuesday),
                        getString(R.string.wednesday), getString(R.string.thursday), getString(R.string.friday), getString(R.string.saturday)
                };

        List<String> days = Arrays.asList(SPINNERDAYS);
        List<String> daysList = new LinkedList<>(days);


        // Hours line up with the day array by index: Sunday to Thursday share the 7:00 AM to 8:30
        // PM range, while Friday and Saturday are closed.
        String[] TIME = new String[]
                {
                        "7:00 AM - 8:30 PM", "7:00 AM - 8:30 PM", "7:00 AM - 8:30 PM",
                        "7:00 AM - 8:30 PM", "7:00 AM - 8:30 PM", getString(R.string.closed), getString(R.string.closed)
                };

        List<String> timeings = Arrays.asList(TIME);
        List<String> timeList = new LinkedList<>(timeings);

        // today is compared with the loop index, so it must use the same 0-based, Sunday-first
        // numbering as the arrays above for the right row to turn bold.
        int today = Utils.DateUtils.getTodayWeekday();
        for (int i = 0; i < 7; i++) {
            TextView textDayView = new TextView(getHostActivity());
            textDayView.setText(daysList.get(i));
            // The view is added before its layout params are touched. A view has no layout params
            // until addView gives it defaults from its parent, so reading them earlier would
            // return null.
            daysLayout.addView(textDayView);
            textDayView.setTextColor(Color.parseColor("#666666"));
            textDayView.setTextSize(17);
            ((LinearLayout.LayoutParams) textDayView.getLayoutParams()).height = Utils.dpToPx(30);

            TextView textTimeView = new TextView(getHostActivity());
            textTimeView.setText(timeList.get(i));
            timingLayout.addView(textTimeView);
            textTimeView.setTextColor(getResources().getColor(R.color.greyish_brown));
            textTimeView.setTextSize(17);
            ((LinearLayout.LayoutParams) textTimeView.getLayoutParams()).height = Utils.dpToPx(30);
            ((LinearLayout.LayoutParams) textTimeView.getLayoutParams()).width = LinearLayout.LayoutParams.WRAP_CONTENT;

            if (i == today) {
                textDayView.setTypeface(null, Typeface.BOLD);
                textTimeView.setTypeface(null, Typeface.BOLD);
            }
        }

        // The window from 07:00 to 20:30 matches the hours shown for working days.
        boolean open = Utils.DateUtils.isWithinTimeRange("07:00", "20:30");
        // today + 1 equals 6 or 7 only when today is 5 or 6, the Friday and Saturday rows marked
        // closed above. For example, today = 5 gives 6 and shows closed even during working hours.
        // When neither the day nor the time calls for closed, the status keeps the text set in the
        // layout.
        if ((today + 1) == 7 || (today + 1) == 6 || !open) {
            openStatusTextView.setText(getString(R.string.closed));
            openStatusTextView.setTextColor(Color.parseColor("#DC373F"));
        }
    }

}
