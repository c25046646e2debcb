/*
 * Shows a QR code in one of two modes, chosen by the string passed to newInstance. With a string,
 * it waits for layout, has DammiQRPresenter render a bitmap at the image view's width, and then
 * shows it in showQrBitmap. There it also caches the bitmap in DammiManager, asks the presenter to
 * save it, and posts a refresh event. Without a string, it shows the bitmap already cached in
 * DammiManager. The toolbar back action and the cancel button return to screens found by their
 * class-name tags.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.DammiQRPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

public class DammiQRGenerateQuestionnaireFragment extends ToolBarFragment {
    private static final String ARG_PARAM2 = "param2";
    /**
     * Argument key under which newInstance stores param1, the text to encode.
     */
    private static final String QrCodeString = "QrCodeString";

    /**
     * Set only in onActivityCreated. It stays null when no string was passed, which selects the
     * cached-bitmap mode.
     */
    private String qrCodeString;
    DammiQRPresenter presenter;

    public DammiQRGenerateQuestionnaireFragment() {
        presenter = new DammiQRPresenter(this);
    }

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.qrImageView)
    ImageView qrImageView;
    @BindView(R.id.titleText)
    TextView titleText;

    private void setupUi() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.mandatory_questionnaire_title));
        // Both branches pop back to the entry tagged with DammiMainFragment's class name,
        // whichever mode the screen is in.
        setActionListener(new ToolbarActionListener() {
            @Override
            public void onLeftAction() {
                if (qrCodeString == null) {
                    DashboardNavigator.getInstance(getActivity()).popToTag(DammiMainFragment.class.getName());
                } else {
                    DashboardNavigator.getInstance(getActivity()).popToTag(DammiMainFragment.class.getName());
                }
            }

            @Override
            public void onRightAction() {
            }
        });
    }

    public static DammiQRGenerateQuestionnaireFragment newInstance(String param1, String param2) {
        DammiQRGenerateQuestionnaireFragment fragment = new DammiQRGenerateQuestionnaireFragment();
        Bundle args = new Bundle();
        args.putString(QrCodeString, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.cancel_button)
    void cancelClicked() {
        // In cached mode it pushes a new pre-questionnaire screen. After a fresh generation it
        // pops back to the existing one by its class-name tag.
        if (qrCodeString == null) {
            DashboardNavigator.getInstance(getActivity()).showFragment(DammiPreQuestionnaireFragment.newInstance("", ""));
        } else {
            DashboardNavigator.getInstance(getActivity()).popToTag(DammiPreQuestionnaireFragment.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupUi();
        if (getArguments() != null) {
            // Bundle.getString returns null for a missing key or a null value, so
            // newInstance(null, ...) also selects cached mode.
            qrCodeString = getArguments().getString(QrCodeString);
            if (qrCodeString == null) {
                // Shows whatever bitmap the manager holds. If none has been generated yet, that
                // value may be null.
                qrImageView.setImageBitmap(DammiManager.getInstance(getActivity()).generatedQRBitmap);
            } else {
                // Wait for layout so the QR code can be sized to the view's width
                qrImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.generateQrCode(qrCodeString, qrImageView.getWidth());
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_qr_generate_questionnaire, container, false);
    }

    /**
     * Presenter callback with the rendered code. Storing the bitmap in DammiManager first lets a
     * later cached-mode instance display it without generating it again.
     */
    public void showQrBitmap(Bitmap qrBitmap) {
        DammiManager.getInstance(getActivity()).generatedQRBitmap = qrBitmap;
        qrImageView.setImageBitmap(qrBitmap);
        presenter.saveQrCode(qrBitmap);
        // Posted on EventBus's default bus, so every registered subscriber for MessageEvent
        // receives this refresh key.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_DAMMI_KEY));
    }
}
