/*
 * Shows a title and an HTML file from the app's assets in a transparent web view. There is no
 * agree button and no remote loading. newInstance stores the title and content name in the
 * arguments. onActivityCreated binds the views, reads the arguments, sets up the toolbar and
 * title, and then loads the asset.
 */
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

import butterknife.BindView;
import butterknife.ButterKnife;

public class TermsConditionsMenuFragment extends ToolBarFragment {

    private static final String TITLE_PARAM = "TITLE_PARAM";
    private static final String CONTENT_HTML_PARAM = "CONTENT_HTML_PARAM";
    private static final String SHOW_BOTTOM_LAYOUT_PARAM = "SHOW_BOTTOM_LAYOUT_PARAM";

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.titleText)
    TextView titleText;

    private String title;
    private String contentHtml;

    private void setupToolbar() {

        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        if (title != null && !title.isEmpty()) {
        }

        // Runs after the arguments are read, so the title passed to newInstance is shown. A null
        // title leaves the text empty.
        titleText.setText(title);
    }

    public static TermsConditionsMenuFragment newInstance(boolean showBottomLayout, String title, String contentHtml) {
        TermsConditionsMenuFragment fragment = new TermsConditionsMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_BOTTOM_LAYOUT_PARAM, showBottomLayout);
        args.putString(TITLE_PARAM, title);
        args.putString(CONTENT_HTML_PARAM, contentHtml);
        fragment.setArguments(args);
        return fragment;
    }

    public TermsConditionsMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            getArguments().getBoolean(SHOW_BOTTOM_LAYOUT_PARAM);
            title = getArguments().getString(TITLE_PARAM);
            contentHtml = getArguments().getString(CONTENT_HTML_PARAM);
        }

        // setupToolbar must come after the arguments are read because it sets the title text.
        setupToolbar();
        String urlDefault = getString(R.string.terms_default_file);
        // A null or empty content name falls back to the terms_default_file string, which then
        // names the asset.
        String url = contentHtml != null && !contentHtml.isEmpty() ? contentHtml : urlDefault;
        webView.loadUrl("file:///android_asset/" + url);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_terms_conditions_menu, container, false);
    }
}
