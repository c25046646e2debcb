/*
 * Shows a feedback vote page in a WebView and drops a panel into place with a bounce. newInstance
 * stores the caller's Transaction in a field. When the activity is created, onActivityCreated
 * binds the views and calls loadHappinessMeter. That method builds a VotingRequest from an
 * application, a header, an anonymous user and the transaction, then hands it to
 * VotingManager.loadHappiness to render into webView. Clicking the back view pops the overlay
 * through DashboardNavigator.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.happiness;

import ae.gov.jallanor.flagship.MVP.model.happiness.Application;
import ae.gov.jallanor.flagship.MVP.model.happiness.Header;
import ae.gov.jallanor.flagship.MVP.model.happiness.Transaction;
import ae.gov.jallanor.flagship.MVP.model.happiness.User;
import ae.gov.jallanor.flagship.MVP.model.happiness.Utils;
import ae.gov.jallanor.flagship.MVP.model.happiness.VotingManager;
import ae.gov.jallanor.flagship.MVP.model.happiness.VotingRequest;
import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.AesDecryptor;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class HappinessMeterFragment extends BaseFragment {
    @BindView(R.id.back_view)
    View backView;
    @BindView(R.id.hapiness_webview)
    WebView webView;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.animated_layout)
    RelativeLayout animatedLayout;
    /**
     * Held only in this field, not in the arguments bundle. When it is null, the request carries
     * no transaction and the default provider key is used.
     */
    private Transaction transaction;

    /**
     * param2 is stored in the arguments under the key "param2". The transaction is assigned
     * straight to the new instance's field.
     */
    public static HappinessMeterFragment newInstance(Transaction transaction, String param2) {
        HappinessMeterFragment mineFragment = new HappinessMeterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param2", param2);
        mineFragment.setArguments(bundle);
        mineFragment.transaction = transaction;
        return mineFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param2");
        }
    }

    /**
     * Needs webView already bound; onActivityCreated ensures this by binding before it calls here.
     * The request is filled piece by piece: application, then header, user and optional
     * transaction. It is then passed with the key, account name and language to the voting
     * manager.
     */
    public void loadHappinessMeter() {

        String lang = FlagshipApplication.currentLanguage;

        VotingManager.TYPE type = VotingManager.TYPE.WITHOUT_MICROAPP;
        Integer endPoint = 2;


        // The API key is kept encrypted and decrypted at runtime
        String apiKey = null;
        // If decryption throws, the stack trace is printed and apiKey stays null. That null is
        // still passed to loadHappiness.
        try {
            apiKey = AesDecryptor.decrypt("8BF8D0E4E2FB8F3401F52D1A0FF1C69A732F645F7D9635939CC74FC64F20209B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        VotingRequest votingRequest = new VotingRequest();

        User user = new User();
        user.setSource("ANONYMOUS");

        String serviceProviderKey = "DHA";

        // A transaction whose service code is "4016" switches to the two-part provider key. A null
        // transaction or any other code keeps the default key.
        if (transaction != null && transaction.getServiceCode().equals("4016"))
            serviceProviderKey = "DHA:DFEC";

        // endPoint chooses the submission address: 1 selects the first URL, and any other value,
        // such as the 2 set above, selects the second.
        Application application = new Application(serviceProviderKey, endPoint == 1 ? "https://happinessmeter.dubai.gov.ae/MobileSubmitFeedback" : "https://happinessmeter.dubai.gov.ae/HappinessMeter2/MobilePostDataService", "SMARTAPP", "ANDROID");
        application.setNotes("MobileSDK Vote");
        votingRequest.setApplication(application);
        String timeStamp = Utils.getUTCDate();
        Header header = new Header();
        header.setTimeStamp(timeStamp);
        // The header's service provider is the plain key even when the application uses the
        // two-part key.
        header.setServiceProvider("DHA");

        // Micro-app display fields are set only for WITH_MICROAPP. When lang is "ar" the label is
        // Arabic; any other language gets the English label.
        if (type == VotingManager.TYPE.WITH_MICROAPP) {
            if (lang.equals("ar")) {
                header.setMicroAppDisplay("الصغير التطبيق");
            } else {
                header.setMicroAppDisplay("Micro App");
            }
            header.setMicroApp("DHA");
        }
        header.setThemeColor("#007780");
        votingRequest.setHeader(header);

        votingRequest.setUser(user);

        // Without a transaction the request is sent with no transaction attached.
        if (transaction != null)
            votingRequest.setTransaction(transaction);

        VotingManager.loadHappiness(webView, votingRequest, apiKey, "DHA", "demoaccount", lang);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before loadHappinessMeter, because that method writes into webView.
        ButterKnife.bind(this, getView());
        loadHappinessMeter();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posting to the root view defers the work until after layout, so getHeight on
                // both views returns measured sizes instead of 0.
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Drop the animated layout to the bottom of the fragment with a bounce
                        float currentPosition = getView().getHeight();
                        float endPosition = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
                        // Target top edge that puts the layout's bottom at the fragment's bottom.
                        // For example, a 1200 px view and a 300 px layout give 1200 − 300 − 0 =
                        // 900, since 0 dp converts to 0 px.
                        float yScale = currentPosition - animatedLayout.getHeight() - endPosition;
                        // "Y" animates the absolute on-screen position, not the translation
                        // offset.
                        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(animatedLayout, "Y", yScale);
                        mAnimator.setDuration(2000);
                        mAnimator.setInterpolator(new BounceInterpolator());
                        mAnimator.start();
                    }
                });

            }
        });


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_happiness_meter, container, false);
        return view;
    }

    /**
     * Back tap closes the overlay that shows this fragment, if one is shown.
     */
    @OnClick({R.id.back_view})
    void submit() {
        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
    }

}
