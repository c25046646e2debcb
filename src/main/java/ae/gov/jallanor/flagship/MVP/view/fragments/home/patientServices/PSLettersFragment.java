/*
 * Lists the selected dependent's letters and, when a letter's download action is tapped, fetches
 * its details and opens them in PSLetterDetailsFragment as an overlay. onActivityCreated binds the
 * views and sets the toolbar, and then setupRecyclerView shows a loader and asks LettersPresenter
 * for the list. showLetters, openLetterDetails and showErrorMessage are the public methods that
 * hide that loader and update the screen, posting view work with runOnUiThread. The letters field,
 * shared between showLetters and the download listener, is how a tapped position becomes a
 * PSLetter.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.letters.LetterDetailsResult;
import ae.gov.jallanor.flagship.MVP.model.letters.PSLetter;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.LettersPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.adapters.LetterAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.util.List;

public class PSLettersFragment extends ToolBarFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.no_data_layout)
    RelativeLayout emptyLayout;

    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * Replaced by a new adapter on each showLetters call.
     */
    LetterAdapter adapter;

    /**
     * Built with this fragment when the fragment is constructed, before any view exists.
     */
    LettersPresenter presenter = new LettersPresenter(this);

    /**
     * The list last passed to showLetters; download taps index into it by adapter position.
     */
    List<PSLetter> letters;
    public PSLettersFragment() {

    }

    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.letters));
    }

    /**
     * The loader is shown before the request. Any exception in the lookup or the request is caught,
     * hides the loader and shows an error. After that, only showLetters or showErrorMessage hide the loader.
     */
    private void setupRecyclerView() {

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        try {
            getMainActivity().showLoader();
            Dependent selectedDependent = PatientServicesManager.getInstance(getActivity()).getSelectedDependent();
            presenter.getLettersList(selectedDependent.getHcNumber(),"HIS");
        }catch (Exception e){
            showErrorMessage(ServiceEndpoints.ErrorMessages.genericErrorMessage);
        }
    }

    public static PSLettersFragment newInstance(String param1, String param2) {
        PSLettersFragment fragment = new PSLettersFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the loader on the calling thread and posts the error dialog to the UI thread. Every
     * exception in either step, such as a null activity after detaching, is swallowed, so the
     * method never throws.
     */
    public void showErrorMessage(final String errorMessage) {
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        try{
            getMainActivity().hideLoader();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        getMainActivity().showError(errorMessage);
                    }catch (Exception e){

                    }

                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_letters, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }
        setupToolbar();
        setupRecyclerView();
    }

    /**
     * Posts to the UI thread to hide the loader shown by the download tap and open the details
     * overlay for the given letter.
     */
    public void openLetterDetails(LetterDetailsResult letterDetails) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideLoader();
                DashboardNavigator.getInstance(getActivity()).showOverlay(PSLetterDetailsFragment.newInstance(letterDetails, ""));
            }
        });
    }

    /**
     * hideLoader and attaching the listener happen on the calling thread, while setAdapter and the
     * empty-state toggle go through runOnUiThread.
     */
    public void showLetters(List<PSLetter> letters){
        getMainActivity().hideLoader();
        this.letters = letters;
        adapter = new LetterAdapter(letters);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);

        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
                // An empty list shows the no-data layout, and any other list hides it; a null list
                // throws here.
                if (PSLettersFragment.this.letters.isEmpty()){
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
        adapter.setListener(new LetterAdapter.LetterListener() {
            @Override
            public void onDownloadClick(int position) {
                // With no network, checkNetworkOrAlert handles the alert and no request is made.
                if(!getMainActivity().checkNetworkOrAlert()){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getMainActivity().showLoader();
                    }
                });
                Dependent selectedDependent = PatientServicesManager.getInstance(getActivity()).getSelectedDependent();
                // The selected dependent must be non-null here, as nothing catches this call;
                // openLetterDetails and showErrorMessage both hide the loader shown above.
                presenter.getLetterDetails(selectedDependent.getHcNumber(),"HIS",PSLettersFragment.this.letters.get(position));
            }
        });
    }

}
