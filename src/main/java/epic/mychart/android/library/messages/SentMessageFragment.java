/*
 * Shows a message from the sent folder on top of MessageBodyFragment. onCreate sets the folder to
 * SENT, displayBody hides the reply button after the base display, and onDeleteMessage moves the
 * message through MessageService and then pops the back stack. The host must implement
 * MessageBodyListener, and the reference is cleared on detach so late move callbacks do nothing.
 */
package epic.mychart.android.library.messages;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.messages.MessageService.MessageFolder;

public class SentMessageFragment extends MessageBodyFragment {
    private MessageBodyListener listener;

    public static SentMessageFragment newInstance(Message message) {
        SentMessageFragment fragment = new SentMessageFragment();

        Bundle params = new Bundle();
        params.putParcelable(".messages.MessageService#KEY_MESSAGE", message);
        fragment.setArguments(params);

        return fragment;
    }

    @Override
    protected void displayBody() {
        super.displayBody();
        // The reply button is used without a null check, so it must already exist when the body is
        // displayed.
        replyButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDeleteMessage(final Message m) {
        MessageService.moveMessage(getContext(), m, MessageFolder.SENT, new MessageService.MoveListener() {
            @Override
            public void onSuccess(String location) {
                // A detached fragment skips the callback; unlike the inbox fragment, a successful
                // move here always pops the back stack and never finishes the activity.
                if (listener == null) {
                    return;
                }
                listener.onMessageFolderChanged(message, MessageService.MessageFolder.SENT);
                getFragmentManager().popBackStack();
            }

            @Override
            public void onError(ServiceError wpError) {
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        if (activity instanceof MessageBodyListener) {
            listener = (MessageBodyListener) activity;
        } else {
            throw new IllegalArgumentException(activity.toString() + " must implement " + MessageBodyListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        folder = MessageFolder.SENT;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
    }
}
