/*
 * Builds the feedback form: it pre-fills name, email and mobile from the session user, lets the
 * user attach files and choose a suggestion type, then validates the entries and hands them to
 * FeedbackPresenter. The transactionId fixed at construction is passed, together with
 * attachedFiles, to UploadDocumentFragment. When that screen refreshes its list, the completion
 * listener set in uploadDocumentSubmit updates the upload button label here. Views are bound in
 * onActivityCreated, so anything touching them must run after that. showErrorMessage and
 * showConfirmation are public methods for reporting the outcome of a submission back to this
 * screen.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.FeedbackPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class FeedbackFragment extends ToolBarFragment {

    /**
     * Created in the constructor with this fragment, so it exists before any view is bound;
     * submitFeedback calls its sendFeedback.
     */
    FeedbackPresenter feedbackService;

    /**
     * This millisecond timestamp is fixed when the fragment is constructed. Every upload and the
     * final sendFeedback call use it, which is what ties the attachments to this feedback.
     */
    final String transactionId =  String.valueOf(Calendar.getInstance().getTimeInMillis());

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.et_name)
    EditText nameEditText;

    @BindView(R.id.et_email)
    EditText emailEditText;


    @BindView(R.id.et_mobile)
    EditText mobileEditText;

    @BindView(R.id.et_suggestion)
    EditText suggestionEditText;

    @BindView(R.id.et_message)
    EditText messageEditText;

    @BindView(R.id.btn_upload)
    Button uploadButton;

    @BindView(R.id.tv_feedback_title)
    TextView titleText;
    /**
     * Names of attached files, handed to UploadDocumentFragment.newInstance on each upload click;
     * only its size is used here, to choose the upload button label.
     */
    private ArrayList<String> attachedFiles = new ArrayList<>();


    /**
     * Uses titleText, a bound view, so it is called from onActivityCreated after ButterKnife.bind;
     * before binding that field is still null.
     */
    private void configureToolbar() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.Feedback_Title));

    }

    private boolean isValidEmail(String email){
        boolean isValid = false;

        String expression = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";

        if(!email.isEmpty() && Utils.matchesPattern(email, expression))
        {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Receives the number already prefixed with "00971" by submitFeedback. Example: the user types
     * "501234567", giving "00971501234567". Here "0" plus "0971" matches the prefix group, "50"
     * the operator group and "1234567" the seven trailing digits, so it passes. An empty field
     * becomes just "00971" and fails for lack of digits.
     */
    private boolean isValidPhone(String phone){
        
        boolean isValid = false;
        
        //Initialize reg ex for phone no.
        String expression = "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$";
        
        if(!phone.isEmpty() && Utils.matchesPattern(phone, expression) )
            isValid = true;
        
        return isValid;
    }

    public FeedbackFragment() {
        // Required public no-argument constructor
        feedbackService = new FeedbackPresenter(this);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FeedbackFragment.
     */

    public static FeedbackFragment newInstance(String param1, String param2) {
        // Stores the two strings under the keys "param1" and "param2".
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }


    /**
     * Returns without validating or sending when getMainActivity().hasInternet() reports no
     * connection.
     */
    @OnClick(R.id.btn_send_feedback)
    void sendFeedbackSubmit() {
        goBack();
        if (!getMainActivity().hasInternet())
            return;
        submitFeedback();

    }
    @OnClick(R.id.btn_upload)
    void uploadDocumentSubmit() {
        // Opens the upload screen as an overlay with this fragment's transactionId, so the uploads
        // carry the same id as the later sendFeedback call.
        UploadDocumentFragment frag = UploadDocumentFragment.newInstance(this.transactionId, this.attachedFiles);
        frag.setUploadListener(new DashboardNavigator.CompletionListener() {
            @Override
            public void onComplete() {

                // Posting to the UI thread keeps the button update on that thread whatever thread
                // calls the listener; runOnUiThread runs it at once if already there.
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateUploadButton();
                    }
                });

            }
        });
        DashboardNavigator.getInstance(getActivity()).showOverlay(frag);
    }

    void submitFeedback()
    {
          String name = nameEditText.getText().toString();
          // The mobile field holds the number without the country prefix; "00971" is prepended for
          // validation and stripped again before sending.
          String mobile = "00971" + mobileEditText.getText().toString();
          String email = emailEditText.getText().toString();
          String message = messageEditText.getText().toString();
          String validationError = null;
          // Checks run in the order name, email, mobile, message, and each later check is skipped
          // once validationError is set, so only the first failing field's message is shown.
          // Example: an empty name and a bad email show only Enter_your_name.
          if (name.isEmpty())
          {
              validationError = getString(R.string.Enter_your_name);
          }
          if (validationError == null && !isValidEmail(email.toLowerCase()))
          {
              validationError = getString(R.string.Invalid_email);
          }
           if (validationError == null && !isValidPhone(mobile))
          {
              validationError = getString(R.string.Feedback_Invalid_Mobile_Number);
          }
          if (validationError == null && message.isEmpty())
          {
              validationError = getString(R.string.Feedback_Enter_message);
          }


          // On any validation failure nothing is sent and the form keeps what was entered.
          if (validationError != null)
          {
              getMainActivity().showInfoMessage(validationError);
              return;
          }


        String body =  "Name: " + name;
        body += "\n" + "Email " + email;
        body += "\n" + "Description: " + message;


        // replace removes the "00971" added above, so the presenter receives the digits the user
        // typed, along with the shared transactionId and the current language.
        feedbackService.sendFeedback(mobile.replace("00971", ""), transactionId, suggestionEditText.getText().toString(), FlagshipApplication.currentLanguage, body);

        getMainActivity().completeFluidOperation();
    }

    /**
     * Example: two attached names show "2 " followed by the Emr_Files string, one shows "1 " with
     * Emr_File, and an empty list restores the Feedback_Upload_Documents label.
     */
    private void updateUploadButton()
    {
        if (this.attachedFiles.size() > 0)
        {
            String fileWord = this.attachedFiles.size() > 1 ? getString(R.string.Emr_Files) : getString(R.string.Emr_File);
            uploadButton.setText(String.valueOf(this.attachedFiles.size()) + " " + fileWord);


        }
        else
        {

            uploadButton.setText(R.string.Feedback_Upload_Documents);
        }
    }

    /**
     * Lists the suggestion_array resource in a dialog and copies the tapped entry's text into
     * suggestionEditText, so the field gets its value from the list rather than from typing.
     */
    private void showSuggestionDialog()
    {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("This is a");

            final String[] arr = getResources().getStringArray(R.array.suggestion_array);

            builder.setItems(arr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    suggestionEditText.setText(arr[which]);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
    }

    /**
     * Hides the loading view, then shows the message through runOnUiThread so the dialog is raised
     * on the UI thread even for a background caller.
     */
    public void showErrorMessage(String message)
    {
        com.orhanobut.logger.Logger Log = null;
        Log.e("showErrorMessage : errorMessage : " + message);
        getMainActivity().hideLoadingView();
        final String errorMessage = message;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showInfoMessage(errorMessage);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding here, once the view exists, fills the @BindView fields that the toolbar setup
        // and the prefill below depend on.
        ButterKnife.bind(this, getView());

        // configure toolbar
        configureToolbar();

        if (getArguments() != null) {
            getArguments().getString("param1");
        }
        // Focus on the suggestion field is cleared at once and the list dialog opened, so the
        // field acts as a picker; clearing focus also lets a later tap focus it again and reopen
        // the dialog.
        suggestionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    goBack();
                    suggestionEditText.clearFocus();
                    showSuggestionDialog();

                }
            }
        });

        // Sets the label from attachedFiles when the view is created, so it matches the current
        // count.
        updateUploadButton();

        // Prefill happens only when a session user exists; otherwise the fields stay empty.
        User user = SessionManager.getInstance(getActivity()).currentUser;
        if (user != null) {
            String name = user.getFirstname() + " " + user.getLastname();
            String email = user.getEmail();
            String mobile = Utils.normalizeUaePhone(user.getMobile());

            // populate fields
            if (user.getLoginType() == User.LOGIN_TYPE_MyID)
            {
                // For MyID logins whose first name is null, empty or the text "null" in any case,
                // the full name replaces the "first last" combination.
                if (user.getFirstname() == null || user.getFirstname().isEmpty() || user.getFirstname().toLowerCase().equals("null"))
                {
                    name = user.getFullname();
                }
            }
            // A null result or the text "null" from normalizeUaePhone becomes an empty mobile
            // field.
            if (mobile == null || mobile.toLowerCase().equals("null"))
            {
                mobile = "";
            }

            nameEditText.setText(name);
            mobileEditText.setText(mobile);
            emailEditText.setText(email);

        }
    }

    /**
     * Shows the Feedback_Confirmation message dialog; its button closes the dialog and asks
     * DashboardNavigator to go back, posted to the UI thread.
     */
    public void showConfirmation()
    {
        getMainActivity().hideLoadingView();
        getMainActivity().showMessageDialog(0,
                getString(R.string.Feedback_Confirmation),
                null,
                getString(R.string.navigate_done),
                getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMainActivity().hideMessageDialog();
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                DashboardNavigator.getInstance(getActivity()).handleBack();
                            }
                        });
                    }
                });
    }
}
