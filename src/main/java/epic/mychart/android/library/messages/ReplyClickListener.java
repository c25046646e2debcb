package epic.mychart.android.library.messages;

import android.view.View;

import epic.mychart.android.library.general.AuthenticateResponse.Available2015Features;
import epic.mychart.android.library.utilities.Session;

/**
 * Reply button handler. When CheckMessageReply is available, it asks the server first; otherwise
 * it opens compose directly.
 */
class ReplyClickListener implements View.OnClickListener {
    final MessageFragment fragment;
    final Message message;

    ReplyClickListener(MessageFragment f, Message m) {
        super();
        fragment = f;
        message = m;
    }

    @Override
    public void onClick(View v) {
        if (Session.hasFeature2015(Available2015Features.CheckMessageReply)) {
            // Only allow one attempt to check message reply at a time.
            if (fragment.replyInProgress.getAndSet(true)) {
                return;
            }

            //Show the loading icon until the call is returned
            fragment.loadingView.setVisibility(View.VISIBLE);

            // Check with the server whether the patient can still reply.
            MessageService.checkReplyAllowed(message.getId(), message.getOrganization(), new ReplyResultListener(this));
        } else {
            fragment.openComposeReply(message);
        }
    }
}
