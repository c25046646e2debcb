/*
 * Asks the user to confirm deleting a dependant whose name, health card number and date of birth
 * arrive as arguments. The factory also stores a DeleteListener directly on the instance.
 * onActivityCreated binds views, reads the three arguments and fills the texts, including initials
 * built from the name. Confirming goes back, checks that the main activity allows proceeding, then
 * on the UI thread navigates back again and calls onConfirm; cancelling only navigates back.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class DeleteDependantFragment extends BaseFragment {


    /**
     * These empty defaults are overwritten in onActivityCreated when arguments exist, and a
     * missing key there gives null.
     */
    private String name = "";

    private String dob = "";

    private String healthCardNumber = "" ;

    @BindView(R.id.nameTitle_text)
    public TextView nameTitle_text;

    @BindView(R.id.imageText)
    public TextView imageText;

    @BindView(R.id.dobText)
    public TextView dobText;

    @BindView(R.id.healthCardNumberTextView)
    public TextView healthCardNumberTextView;

    @BindView(R.id.titleTextView)
    public TextView titleTextView;

    @BindView(R.id.desciptionTextView)
    public TextView desciptionTextView;


    public static DeleteDependantFragment newInstance(String name, String healthCardNumber, String dob, DeleteListener listener)
    {
        DeleteDependantFragment fragment = new DeleteDependantFragment();
        Bundle bundle = new Bundle();
        bundle.putString("NAME",name);
        bundle.putString("HIC",healthCardNumber);
        bundle.putString("DOB",dob);
        // The listener is a plain field and not part of the bundle. An instance rebuilt from its
        // arguments alone has no listener, so confirming then stops after goBack and the
        // canProceed check.
        fragment.listener = listener;
        fragment.setArguments(bundle);
        return fragment;
    }
    private void bindData(){
        nameTitle_text.setText(name);
        healthCardNumberTextView.setText(healthCardNumber);
        dobText.setText(dob);
        imageText.setText(Utils.getInitials(name));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be bound before bindData writes to them.
        ButterKnife.bind(this, getView());

        if(getArguments()!=null){
            name = getArguments().getString("NAME");
            healthCardNumber = getArguments().getString("HIC");
            dob = getArguments().getString("DOB");

        }
        bindData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_delete_dependant, container, false);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @OnClick
    void verifyOtpSubmit()
    {
        // goBack runs before the canProceed check, so the screen is left even when the check fails
        // and onConfirm never runs.
        goBack();
        if(!getMainActivity().canProceed()){
            return;
        }
        if(listener != null) {
            // Inside the same posted task, handleBack runs first and onConfirm second.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DashboardNavigator.getInstance(getActivity()).handleBack();
                    listener.onConfirm();
                }
            });
        }

    }


    @OnClick
    void cancelSubmit()
    {
        DashboardNavigator.getInstance(getActivity()).handleBack();
    }

    private DeleteListener listener;
    /**
     * An abstract class with a single method, which callers subclass anonymously.
     */
    public static abstract class DeleteListener {
        public abstract void onConfirm();
    }
}
