/*
 * Opens a payment page in a WebView under a home-style toolbar. The URL arrives as the
 * EPAYMENT_URL argument from newInstance and is read in onActivityCreated after the views are
 * bound. It is loaded with JavaScript enabled. Scrolling the surrounding NestedScrollView drives
 * the toolbar colour alpha.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import com.brivitra.patientengagement.questionnaires.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SheryanPaymentFragment extends ToolBarFragment {

    private String paymentUrl;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    private static final String EPAYMENT_URL = "EPAYMENT_URL";
    private static final String ARG_PARAM2 = "param2";

    public SheryanPaymentFragment() {
        // Required empty public constructor
    }


    /**
     * Applies the home style, shows only the left button, and titles the toolbar from the
     * sheryan_payment string; called after ButterKnife.bind in onActivityCreated.
     */
    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_HOME);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle(getString(R.string.sheryan_payment));

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Payment page URL.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SheryanPaymentFragment.
     */
    public static SheryanPaymentFragment newInstance(String param1, String param2) {
        SheryanPaymentFragment fragment = new SheryanPaymentFragment();
        Bundle args = new Bundle();
        args.putString(EPAYMENT_URL, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupToolbar();
        if (getArguments() != null) {
            paymentUrl = getArguments().getString(EPAYMENT_URL);
        }



        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fade the toolbar colour in over the first 256 pixels of scrolling
                float alpha = 1;
                // Example: scrollY 64 gives 64/256 = 0.25, and 128 gives 0.5. At 256 and above
                // alpha stays 1. Both operands are cast to float because integer division would
                // give 0 for every scrollY below 256.
                if (scrollY < 256) {
                    alpha = (float)scrollY/(float)256;
                }
                setColoredAlpha(alpha);
            }
        });

        // Setting a plain WebViewClient keeps link and redirect navigation inside this WebView
        // instead of handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // paymentUrl is assigned above only when arguments are present.
        webView.loadUrl(paymentUrl);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sheryan_payment, container, false);
    }
}
