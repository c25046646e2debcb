/*
 * Shows an editable list of authority name and email rows followed by one extra row that holds the
 * add and save buttons. The rows are backed by the list passed to the constructor. The adapter
 * keeps that list reference, and each row's text watchers write edits straight back into its
 * Authority objects, so the caller's list reflects what is typed without a separate save step.
 * Add, save and remove taps are forwarded to the AuthorityListener.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Authority;
import ae.gov.jallanor.flagship.MVP.view.items.GSCAuthorityButtonsHolder;
import ae.gov.jallanor.flagship.MVP.view.items.GSCAuthorityHolder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AuthorityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller. There is one row per element plus the trailing button row.
     */
    List<Authority> authorities;

    AuthorityListener listener;

    public AuthorityListAdapter(Context context , List<Authority> authorities,AuthorityListener listener){
        this.authorities = authorities;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Each authority row gets its own view type equal to its position, and the trailing row gets
     * -1, so RecyclerView only reuses a row holder for the same position. With two authorities,
     * positions 0 and 1 return 0 and 1, and position 2 returns -1, which onCreateViewHolder maps
     * to the button layout.
     */
    @Override
    public int getItemViewType(int position) {

        if(position < authorities.size())
            return position;

        return -1;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == -1) {
            View view = GSCAuthorityButtonsHolder.inflateLayout(parent);
            viewHolder = new GSCAuthorityButtonsHolder(view);
        }else  {
            View view = GSCAuthorityHolder.inflateLayout(parent);
            viewHolder = new GSCAuthorityHolder(view);
        }



        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(position < authorities.size()){

            final GSCAuthorityHolder viewHolder = (GSCAuthorityHolder) holder;

            // The remove button is hidden when only one authority remains, so this button can
            // never remove the last row.
            viewHolder.closeButton.setVisibility(authorities.size() == 1 ? View.GONE : View.VISIBLE);

            viewHolder.authorityNameTextView.setText(authorities.get(position).getName());
            viewHolder.authorityEmailTextView.setText(authorities.get(position).getEmail());

            // The position is captured at bind time, so onRemoveAuthority receives the row's
            // position as of its last bind.
            viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener != null) {
                        listener.onRemoveAuthority(position);
                    }
                }
            });

            viewHolder.authorityNameTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Copies the whole field text into the model on every change, which keeps the
                    // authorities list in step with what is typed.
                    authorities.get(position).setName(viewHolder.authorityNameTextView.getText().toString());

                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

            viewHolder.authorityEmailTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    authorities.get(position).setEmail(viewHolder.authorityEmailTextView.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

        }else {
            // The only position past the last authority is the trailing button row, whose view
            // type is -1.
            final GSCAuthorityButtonsHolder viewHolder = (GSCAuthorityButtonsHolder) holder;
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onAddClick();
                }
            });

            viewHolder.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onSaveClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one item for the add/save row, so an empty list still yields a count of 1.
        return authorities.size() + 1;
    }

    /**
     * Callbacks for the three row actions. Each call is skipped when the listener is null.
     */
    public interface AuthorityListener{

        void onAddClick();
        void onSaveClick();

        void onRemoveAuthority(int index);
    }
}
