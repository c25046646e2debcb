/*
 * Shows one sent message as a change row with a fixed message icon. The title names the recipient
 * when there is a provider, and the detail line appears only in that case.
 */
package com.brivitra.patientengagement.todo.changes;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.MessageSentChange;

public class MessageSentChangeView extends ChangeItemView<MessageSentChange> {

    public MessageSentChangeView(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon(Context context, MessageSentChange data) {
        return context.getDrawable(R.drawable.wp_icon_message_sent);
    }

    @Override
    public String getTitle(Context context, MessageSentChange data) {
        String title;
        // For example, a provider with a blank display name gets the default recipient title
        // inserted into the recipient template. Without a provider, the plain message-sent title
        // is used.
        if (data.hasProvider()) {
            String providerName = data.getProvider().getProviderDisplayName(context).toString();
            if (StringUtils.isBlankText(providerName)) {
                providerName = context.getResources().getString(R.string.wp_todo_change_message_sent_recipient_default_title);
            }
            title = context.getResources().getString(R.string.wp_todo_change_message_sent_recipient_title, providerName);
        } else {
            title = context.getResources().getString(R.string.wp_todo_change_message_sent_title);
        }
        return title;
    }

    @Override
    public String getDetails(Context context, MessageSentChange data) {
        String details = null;
        if (data.hasProvider()) {
            // The detail uses the provider's name, not its display name. With no provider it stays
            // null, which hides the details line.
            details = context.getResources().getString(R.string.wp_todo_change_message_sent_detail, data.getProvider().getName());
        }
        return details;
    }
}
