/*
 * newInstance stores the article as a Parcelable in the arguments, and onActivityCreated reads it
 * back after it has found the views. The toolbar is styled before the null check. So with no
 * article the screen still has a working back button, and its text and web views keep their layout
 * defaults. With an article, the title and date go into the text views and the HTML body is
 * rendered in a transparent WebView.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.news;

import ae.gov.jallanor.flagship.MVP.model.New;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * One news article, opened from the home news list or the media tab: its title, date and the
 * article's HTML content.
 */
public class NewsFragment extends ToolBarFragment {

    private static final String NEWS_PARAM = "NEWS_PARAM";
    private static final String ARG_PARAM2 = "param2";

    TextView titleText;
    TextView newsDateText;
    WebView newsContentWebView;

    /**
     * Stays null when the fragment has no arguments or no parcel under NEWS_PARAM, and then
     * nothing below the toolbar is filled in.
     */
    private New news;

    public NewsFragment() {
        // Required empty public constructor
    }

    public static NewsFragment newInstance(New news, String param2) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putParcelable(NEWS_PARAM, news);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Binds the toolbar fields of ToolBarFragment; the article's views are looked up below.
        ButterKnife.bind(this, view);
        titleText = view.findViewById(R.id.titleText);
        newsDateText = view.findViewById(R.id.newsDateText);
        newsContentWebView = view.findViewById(R.id.newsContentWebView);
        if (getArguments() != null) {
            news = getArguments().getParcelable(NEWS_PARAM);
        }
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        if (news == null) {
            return;
        }
        titleText.setText(news.getTitle());
        newsDateText.setText(news.getDHANewsDate());
        String content = news.getPublishingPageContent();
        // Transparent, so the layout's own background shows behind the article's HTML.
        newsContentWebView.setBackgroundColor(Color.TRANSPARENT);
        // The base and history URLs are both null. A null body becomes an empty string, so the
        // WebView gets an empty HTML page rather than a null string.
        newsContentWebView.loadDataWithBaseURL(null, content != null ? content : "", "text/html", "UTF-8", null);
    }
}
