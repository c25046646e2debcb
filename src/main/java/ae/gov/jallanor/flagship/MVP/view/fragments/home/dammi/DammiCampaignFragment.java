/*
 * Shows a donation campaign page with a styled multi-part description and a play button that
 * starts the video player screen. onActivityCreated binds views through ButterKnife first, then
 * sets up the toolbar and builds the description. Both setup methods rely on fields that only
 * exist after that binding.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.activities.VideoPlayerActivity;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class DammiCampaignFragment extends ToolBarFragment {


    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.descriptionTextView)
    TextView descriptionTextView;

    @BindView(R.id.titleText)
    TextView titleText;



    private void setupHeader() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.dammi_campaign_title));
    }

    /**
     * Joins eight description strings into one text and enlarges the odd-numbered parts. Parts 2,
     * 4, 6 and 8 stay at normal size, so the text alternates between emphasised and plain
     * passages.
     */
    private void setupDescription()
    {
        String description1 = getString(R.string.dammi_campaign_description1);
        String description2 = getString(R.string.dammi_campaign_description2);
        String description3 = getString(R.string.dammi_campaign_description3);
        String description4 = getString(R.string.dammi_campaign_description4);
        String description5 = getString(R.string.dammi_campaign_description5);
        String description6 = getString(R.string.dammi_campaign_description6);
        String description7 = getString(R.string.dammi_campaign_description7);
        String description8 = getString(R.string.dammi_campaign_description8);

        // Span offsets below are running sums of the part lengths in this join order, so
        // reordering the parts here means recomputing every start and end.
        SpannableString description = new SpannableString(description1 + description2+ description3 + description4 + description5 + description6 + description7 + description8);
        description.setSpan(new RelativeSizeSpan(1.5f), 0, description1.length(), 0); // set size for part 1

        // Example: if parts 1 and 2 have lengths 10 and 20 and part 3 has length 5, this span
        // covers characters 30 to 35, which is exactly part 3.
        description.setSpan(new RelativeSizeSpan(1.5f), description1.length() + description2.length(), description1.length() + description2.length() + description3.length(), 0); // set size for part 3

        // Part 5 starts after the summed lengths of parts 1 to 4 and ends where part 6 begins; the
        // 1.5 factor scales the text relative to the view's own text size.
        description.setSpan(new RelativeSizeSpan(1.5f), description1.length() + description2.length()+ description3.length()+ description4.length(), description1.length() + description2.length() + description3.length() + description4.length()+ description5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size for part 5

        description.setSpan(new RelativeSizeSpan(1.5f), description1.length() + description2.length() + description3.length() + description4.length()+ description5.length()+ description6.length(), description1.length() + description2.length() + description3.length() + description4.length() + description5.length() + description6.length()+ description7.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // set size for part 7


        // The spans travel with the spannable; a later plain-string setText on this view would
        // replace the text along with its sizing.
        descriptionTextView.setText(description);
    }


    public DammiCampaignFragment() {
    }

    public static DammiCampaignFragment newInstance(String param1, String param2) {
        DammiCampaignFragment fragment = new DammiCampaignFragment();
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
        return inflater.inflate(R.layout.fragment_dammi_campaign, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupHeader();
        setupDescription();
    }


    /**
     * The view binding attaches this handler to R.id.playButton.
     */
    @OnClick
    void playClicked(){
        // The intent carries no extras, so nothing about which video to play is passed from this
        // screen.
        Intent intent = new Intent(getHostActivity(), VideoPlayerActivity.class);
        getHostActivity().startActivity(intent);
    }
}
