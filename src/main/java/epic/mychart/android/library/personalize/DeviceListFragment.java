/*
 * Holds the views of one person's row on the personalize list, building them in code and adding
 * them to the row view when it is a ViewGroup. bind points the row at a SettingsFragment and fills
 * the views. From then on, nickname edits are written into that item and reported through the
 * listener, while photo taps and the shortcuts button only ask the listener to act. The same
 * holder is rebound to other items as the list scrolls, so the callbacks read the current item
 * field.
 */
package epic.mychart.android.library.personalize;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.UserContext;

import epic.mychart.android.library.R;

/**
 * The card of one person on the personalize screen: photo (tap to change), nickname, and a button
 * to change the person's shortcuts. Edits go to the card's {@link SettingsFragment}.
 */
class DeviceListFragment extends RecyclerView.ViewHolder {

    private final ImageView photoView;
    private final EditText nicknameView;
    private final Button shortcutsButton;
    private SettingsFragment item;
    private ItemActionListener listener;
    /**
     * True only while bind sets the nickname text, so that change is not taken as a user edit.
     */
    private boolean binding;

    DeviceListFragment(Context context, @NonNull View itemView) {
        super(itemView);
        photoView = new ImageView(context);
        nicknameView = new EditText(context);
        shortcutsButton = new Button(context);
        shortcutsButton.setText(R.string.wp_personalize_change_shortcuts);
        if (itemView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) itemView;
            group.addView(photoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            group.addView(nicknameView);
            group.addView(shortcutsButton);
        }
        nicknameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without the binding check, every rebind would write the shown text back into the
                // item and report a change.
                if (!binding && item != null) {
                    item.setNickname(s.toString());
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditPhoto(item);
                }
            }
        });
        shortcutsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item != null) {
                    listener.onChangeShortcuts(item);
                }
            }
        });
    }

    void bind(Context context, SettingsFragment item, UserContext userContext) {
        this.item = item;
        // setText fires the text watcher synchronously, which is why the flag brackets just this
        // call.
        binding = true;
        nicknameView.setText(item.getNickname());
        binding = false;
        // A photo set on the item wins over the person's own photo. With neither, the previous
        // item's image is cleared so it does not show through after the holder is reused.
        if (item.getPhoto() != null) {
            photoView.setImageBitmap(item.getPhoto());
        } else if (item.getPerson() != null) {
            photoView.setImageBitmap(item.getPerson().getPhoto(context));
        } else {
            photoView.setImageDrawable(null);
        }
    }

    void setItemListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
