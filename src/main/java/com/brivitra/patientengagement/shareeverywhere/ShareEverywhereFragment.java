/*
 * Hosts the screen from which a user requests a share token. The screen shows a themed
 * description, an optional disclaimer, a how-to video card fed by HowToVideosViewModel and a
 * bottom request button. Tapping the button disables it and opens RequestTokenAlertFragment as a
 * child dialog. On confirm, a loading dialog is shown and a request from ShareTokenServiceProvider
 * runs. Success adds a ShareEverywhereTokenFragment as a child; failure shows an error unless the
 * host handles it. The token child reports dismissal or expiry through ShareTokenListener, which
 * removes it with an animation and brings the button back. The PatientContext travels in the
 * arguments Bundle, and _dismissLoadingOnResume carries a pending loading-dialog dismissal until
 * the fragment resumes.
 */
package com.brivitra.patientengagement.shareeverywhere;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.model.HowToVideosViewModel;
import com.brivitra.patientengagement.core.model.VideoResponse;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.ui.LoadingDialogFragment;
import com.brivitra.patientengagement.core.ui.VideoCardView;
import com.brivitra.patientengagement.core.utilities.AnimationUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;

import java.util.Date;

@Keep
public class ShareEverywhereFragment extends Fragment implements RequestTokenAlertFragment.RequestTokenAlertListener, ShareEverywhereTokenFragment.ShareTokenListener, Observer<VideoResponse> {

    /**
     * Bundle key for the parcelable PatientContext written by getInstance and read by
     * getPatientContext.
     */
    private static final String KEY_PATIENT_CONTEXT = "ShareEverywhereFragment_PatientContext";
    private static final String TAG_FRAGMENT_SHARE_EVERYWHERE_REQUEST_TOKEN_ALERT =
            ".shareeverywhere.ShareEverywhereFragment#TAG_FRAGMENT_SHARE_EVERYWHERE_REQUEST_TOKEN_ALERT";
    /**
     * removeShareTokenFragment looks the token child up by this tag, so both must use the same
     * value.
     */
    private static final String TAG_FRAGMENT_SHARE_EVERYWHERE_TOKEN =
            ".shareeverywhere.ShareEverywhereFragment#TAG_FRAGMENT_SHARE_EVERYWHERE_TOKEN";

    private BottomButton _requestShareTokenButton;
    private NestedScrollView _scrollView;
    private LinearLayout _scrollViewContent;
    private VideoCardView _videoCardView;

    /**
     * Set only when the hosting activity implements NavigationController, so it can stay null; it
     * is handed to the video card as is and null-checked before the other uses.
     */
    private NavigationController _componentHost;
    /**
     * Set when a token request ends while the fragment is not resumed; onResume then dismisses
     * the loading dialog, since no transaction can be committed in the background.
     */
    private boolean _dismissLoadingOnResume;

    /**
     * Creates a new instance of @ShareEverywhereFragment
     * @param patientContext the patient context that the patient content should be based on.
     * @return the fragment
     */
    public static Fragment getInstance(PatientContext patientContext) {
        // The context goes into the arguments rather than a field, so the framework keeps it when
        // the fragment is recreated.
        Fragment fragment = new ShareEverywhereFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationController) {
            _componentHost = (NavigationController) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "";
        // Each step of the session chain is null-checked before the organization's custom title is
        // read.
        if (getContext() != null && SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null) {
             title = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(getContext(), IPEOrganization.OrganizationCustomString.SHARE_EVERYWHERE);
        }
        // A blank custom title, for example an empty string, falls back to the default string
        // resource.
        if (getContext() != null && StringUtils.isBlankText(title)) {
            title = getContext().getString(R.string.wp_share_everywhere_title);
        }
        // onCreate runs after onAttach, so requireActivity has an activity to set the title on.
        requireActivity().setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_sew2_fragment, container, false);

        _videoCardView = view.findViewById(R.id.wp_video_card_container);
        _videoCardView.setComponentHost(_componentHost);
        if (getPatientContext() != null && getPatientContext().getOrganization() != null) {
            _videoCardView.setTheme(getPatientContext().getOrganization().getTheme());
        }
        // The view model is scoped to the activity, and the observer is tied to this fragment's
        // lifecycle; each update arrives in onChanged.
        ViewModelProviders.of(requireActivity()).get(HowToVideosViewModel.class)
                .getVideos(getPatientContext(), "ShareEverywhereHowToMobile")
                .observe(this, this);

        TextView description = view.findViewById(R.id.wp_share_everywhere_description_text);
        if (getPatientContext() != null && getPatientContext().getOrganization() != null) {
            // The organization's tenant id fills the format argument of the description string.
            view.setBackgroundColor(getPatientContext().getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
            String orgName = getPatientContext().getOrganization().getTenantId();
            String descriptionText = getContext().getString(R.string.wp_share_everywhere_description_text, orgName);
            description.setText(descriptionText);
        }

        TextView disclaimerTextView = view.findViewById(R.id.wp_custom_disclaimer_text);
        String disclaimerText = "";
        if (getPatientContext() != null && getPatientContext().getOrganization() != null) {
            disclaimerText = getPatientContext().getOrganization().getCustomText(requireActivity(), IPEOrganization.OrganizationCustomString.SHARE_EVERYWHERE_ADDITIONAL_TEXT);
        }
        // The disclaimer view is hidden unless the organization supplies non-blank text.
        if (StringUtils.isBlankText(disclaimerText)) {
            disclaimerTextView.setVisibility(View.GONE);
        } else {
            disclaimerTextView.setVisibility(View.VISIBLE);
            disclaimerTextView.setText(disclaimerText);
        }

        _scrollView = view.findViewById(R.id.wp_share_everywhere_scroll_view);
        _scrollViewContent = view.findViewById(R.id.wp_share_everywhere_scroll_view_content);

        _requestShareTokenButton = view.findViewById(R.id.wp_share_everywhere_request_token_button);
        _requestShareTokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRequestShareTokenButton();
            }
        });
        // Posted because the button has no height until layout; afterwards the content's bottom
        // padding equals the button height plus the general padding.
        _scrollViewContent.post(new Runnable() {
            @Override
            public void run() {
                updateScrollViewContentPadding(true);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so a later resume does not dismiss again.
        if (_dismissLoadingOnResume) {
            _dismissLoadingOnResume = false;
            LoadingDialogFragment.dismissFrom(ShareEverywhereFragment.this);
        }
    }

    @Override
    public void onChanged(VideoResponse videoResponse) {
        // The card is hidden whenever hasContent returns false for the latest response.
        _videoCardView.setVisibility(_videoCardView.hasContent(videoResponse)
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void onCancelTokenRequest() {
        // Re-enables the button that onClickRequestShareTokenButton disabled before opening the
        // alert.
        _requestShareTokenButton.setEnabled(true);
    }

    @Override
    public void onConfirmTokenRequest(final String accessorName) {
        // The loading dialog stays up until the request ends either way; it is then dismissed at
        // once, or on the next resume if the fragment is in the background.
        LoadingDialogFragment.showFrom(ShareEverywhereFragment.this);

        // The name typed in the alert is sent as the accessor.
        ServiceRequest<ShareTokenInfo> serviceRequest = ShareTokenServiceProvider.getService().createTokenRequest(getPatientContext(), accessorName);
        serviceRequest.setCompleteListener(new WebServiceCallback<ShareTokenInfo>() {
            @Override
            public void onWebServiceComplete(ShareTokenInfo shareTokenInfo) {
                // accessorName is passed on to the token fragment, which returns it in its
                // dismissal and expiry callbacks.
                onObtainedShareToken(shareTokenInfo.getShareToken(), shareTokenInfo.getExpiration(), accessorName);
            }
        });
        serviceRequest.setErrorListener(new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException webServiceException) {
                onFailedToObtainShareToken(webServiceException);
            }
        });
        // Both listeners are set before run, so neither outcome can arrive before it has a
        // handler.
        serviceRequest.run();
    }

    public void onFailedToObtainShareToken(WebServiceException webServiceException) {
        // Once the fragment is not resumed its state may already be saved, and committing the
        // dialog's dismissal then would fail, so it waits for onResume.
        if (!isResumed()) {
            _dismissLoadingOnResume = true;
        } else {
            LoadingDialogFragment.dismissFrom(ShareEverywhereFragment.this);
        }

        // Let the host handle the error first; otherwise show a generic error alert.
        if (_componentHost == null || !_componentHost.canOpenLink(webServiceException)) {
            showGenericErrorAlert();
        }

        // The button is enabled again on failure so the user can retry.
        _requestShareTokenButton.setEnabled(true);
    }

    public void onObtainedShareToken(String shareToken, Date expiration, String accessorName) {
        // When not resumed, the token is not shown and only the button is re-enabled, so no child
        // transaction is committed while the fragment is in the background; the loading dialog is
        // dismissed in onResume.
        if (!isResumed()) {
            _requestShareTokenButton.setEnabled(true);
            _dismissLoadingOnResume = true;
        } else {
            LoadingDialogFragment.dismissFrom(ShareEverywhereFragment.this);
            // Hiding the button also sets the content's bottom padding to zero, since the token
            // view takes its place.
            setRequestShareTokenButtonVisible(false);
            addShareTokenFragment(shareToken, expiration, accessorName);
        }
    }

    @Override
    public void onShareTokenDismissed(String accessorName) {
        // Dismissal and expiry are handled the same way: the token child is removed and the
        // request button returns.
        removeShareTokenFragment();
        setRequestShareTokenButtonVisible(true);
        _requestShareTokenButton.setEnabled(true);
    }

    @Override
    public void onShareTokenExpired(String accessorName) {
        removeShareTokenFragment();
        setRequestShareTokenButtonVisible(true);
        _requestShareTokenButton.setEnabled(true);
    }

    private void addShareTokenFragment(String shareToken, Date expiration, final String accessorName) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only an enter animation is set; on exit, removeShareTokenFragment plays its own view
        // animation before it removes the child.
        transaction.setCustomAnimations(R.anim.wp_in_bottom, 0);

        ShareEverywhereTokenFragment shareEverywhereTokenFragment = ShareEverywhereTokenFragment.newInstance(shareToken, expiration, accessorName, getPatientContext());
        // If newInstance returns null nothing is added, and the empty transaction is not
        // committed.
        if (shareEverywhereTokenFragment != null) {
            shareEverywhereTokenFragment.setListener(this);
            transaction.add(R.id.wp_share_everywhere_token_fragment_container, shareEverywhereTokenFragment,
                    TAG_FRAGMENT_SHARE_EVERYWHERE_TOKEN);
        }

        if (!transaction.isEmpty()) {
            transaction.commit();
        }

        // Scroll down after a token is created.
        _scrollView.post(new Runnable() {
            @Override
            public void run() {
                _scrollView.fullScroll(View.FOCUS_DOWN);
                // If the content is taller than the scroll view, hide the back button.
                if (_scrollView.getChildAt(0) != null) {
                    // A negative difference means the content is taller than the viewport; for
                    // example, an 800 px viewport and 1000 px content give -200, so the back
                    // button is hidden.
                    int diff = (_scrollView.getMeasuredHeight() - _scrollView.getChildAt(0).getHeight());
                    if (diff < 0 && _componentHost != null) {
                        _componentHost.setBackButtonVisible(false);
                    }
                }
            }
        });
    }

    private void onClickRequestShareTokenButton() {
        // Disabled first so a second tap cannot open another alert; the cancel and failure paths
        // enable it again, as do the token dismissal and expiry callbacks.
        _requestShareTokenButton.setEnabled(false);

        FragmentManager fm = getChildFragmentManager();
        RequestTokenAlertFragment requestTokenAlertFragment = RequestTokenAlertFragment.newInstance();
        requestTokenAlertFragment.setListener(this);
        // Shown through the child fragment manager, so the alert belongs to this fragment rather
        // than the activity.
        requestTokenAlertFragment.show(fm, TAG_FRAGMENT_SHARE_EVERYWHERE_REQUEST_TOKEN_ALERT);
    }

    private void removeShareTokenFragment() {
        final FragmentManager fm = getChildFragmentManager();
        final Fragment shareEverywhereTokenFragment = fm.findFragmentByTag(TAG_FRAGMENT_SHARE_EVERYWHERE_TOKEN);

        // With no token child present, for example after an earlier removal, nothing happens.
        if (shareEverywhereTokenFragment == null) {
            return;
        }

        _scrollView.post(new Runnable() {
            @Override
            public void run() {
                _scrollView.fullScroll(View.FOCUS_UP);
            }
        });

        // The child's view is animated out first, and it is removed only when the animation ends,
        // so it stays on screen until then.
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.wp_out_bottom);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.remove(shareEverywhereTokenFragment);
                    if (!transaction.isEmpty()) {
                        transaction.commit();
                    }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shareEverywhereTokenFragment.getView().startAnimation(fadeOutAnimation);
    }

    private void setRequestShareTokenButtonVisible(boolean isVisible) {
        Context context = getContext();
        if (isVisible) {
            AnimationUtil.fadeIn(context, _requestShareTokenButton, -1L);
        } else {
            AnimationUtil.fadeOut(context, _requestShareTokenButton, -1L);
        }
        // Padding follows the button's visibility so the content does not keep space for a hidden
        // button.
        updateScrollViewContentPadding(isVisible);
    }

    private void showGenericErrorAlert() {
        ToastUtils.makeToast(requireActivity(), R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
    }

    private void updateScrollViewContentPadding(boolean showRequestShareTokenButton) {
        // For example, a 48 px button and a 16 px general padding give 64 px of bottom padding.
        int bottomPadding = _requestShareTokenButton.getHeight()
                + (int) getContext().getResources().getDimension(R.dimen.wp_general_padding);
        _scrollViewContent.setPadding(0, 0, 0, showRequestShareTokenButton ? bottomPadding : 0);
    }

    private PatientContext getPatientContext() {
        // Returns null when there are no arguments or the key is absent; callers here either check
        // for null or pass the value on as is.
        if (getArguments() == null || !getArguments().containsKey(KEY_PATIENT_CONTEXT)) {
            return null;
        }

        return (PatientContext) getArguments().getParcelable(KEY_PATIENT_CONTEXT);
    }
}
