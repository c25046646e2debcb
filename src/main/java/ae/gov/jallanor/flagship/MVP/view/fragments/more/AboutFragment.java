package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The drawer's "About" page, shown as an overlay: a title over the bundled about.html page in a
 * scroll view, with the back toolbar.
 */
public class AboutFragment extends ToolBarFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.titleText)
    TextView titleText;

    public AboutFragment() {
        // Required empty public constructor
    }

    /**
     * The two parameters are kept in the arguments, as the other drawer pages do; the page reads
     * neither.
     */
    public static AboutFragment newInstance(String param1, String param2) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        applyStyle(STYLE_BACK);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        titleText.setText(getString(R.string.about_title));
        webView.setBackgroundColor(Color.TRANSPARENT);
        // A local page: it shows offline too.
        webView.loadUrl("file:///android_asset/" + getString(R.string.about_filename));
    }
}
