/*
 * Receives the result of the server reply check started by ReplyClickListener and acts on the
 * fragment and message that listener holds. Every outcome hides the loading view and clears
 * replyInProgress, so a later reply click can start a new check.
 */
package epic.mychart.android.library.messages;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import epic.mychart.android.library.customobjects.ServiceError;

class ReplyResultListener implements MessageService.ReplyCheckListener {

    final ReplyClickListener clickListener;

    ReplyResultListener(ReplyClickListener listener) {
        super();
        this.clickListener = listener;
    }

    @Override
    public void onError(ServiceError wpError) {
        clickListener.fragment.loadingView.setVisibility(View.GONE);
        clickListener.fragment.replyInProgress.set(false);
    }

    @Override
    public void onSuccess(String compositionId) {
        clickListener.fragment.loadingView.setVisibility(View.GONE);
        clickListener.fragment.replyInProgress.set(false);
        clickListener.fragment.openComposeReply(clickListener.message);
    }

    @Override
    public void onReplyDisabled(String disableReason) {
        // The message is marked non-replyable before showReplyDisabledMessage hides the button;
        // the reason then appears at once in a long snackbar and again, after a delay, in an
        // indefinite one.
        clickListener.message.setCanReply(false);
        clickListener.fragment.loadingView.setVisibility(View.GONE);
        clickListener.fragment.replyInProgress.set(false);
        clickListener.fragment.showReplyDisabledMessage(clickListener.message);
        final View v = clickListener.fragment.getView();
        if (v != null) {
            Snackbar.make(v, clickListener.fragment.getCannotReplyMessage(clickListener.message), Snackbar.LENGTH_LONG).show();
        }
    }
}
