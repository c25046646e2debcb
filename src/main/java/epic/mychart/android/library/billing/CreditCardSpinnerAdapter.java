/*
 * Feeds a spinner of saved credit cards plus one trailing row that offers to add a card. getView
 * and getDropDownView both go through getRowView. getRowView reuses or inflates the row and
 * fetches its cached view holder, then either binds a card or switches the row to its add-card
 * form. Positions 0 to cards.size()-1 are cards, and position cards.size() is the add-card row.
 * Only the drop-down marks the card last passed to setSelectedPosition with a checkmark.
 */
package epic.mychart.android.library.billing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;

import java.util.List;

/**
 * A SpinnerAdapter class for the activity that pays bills. This adapter is used to view different credit card objects, and has a special card view for the 'add credit card' item
 *
 */

public class CreditCardSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    /**
     * Held by reference, and its size decides where the add-card row falls, so adding or removing
     * cards moves that row.
     */
    private List<CreditCard> cards;
    private Activity activity;
    /**
     * Position that gets the checkmark in the drop-down. It starts at 0 until setSelectedPosition
     * is called, so the first card is marked by default when there are cards.
     */
    private int selectedIndex;

    public CreditCardSpinnerAdapter(List<CreditCard> cards, Activity activity) {
        this.cards = cards;
        this.activity = activity;
    }

    /**
     * The closed and drop-down views share this method. isSelected only controls the checkmark and
     * has no effect on the add-card row.
     */
    public View getRowView(final int position, View convertView, final ViewGroup parent, boolean isSelected) {
        convertView = getOrInflateView(convertView, parent);
        CreditCardViewHolder viewHolder = getHolder(convertView);

        if (isAddCardPosition(position)) {
            showAddCard(viewHolder);
        } else {
            CreditCard card = cards.get(position);
            bindCard(viewHolder, card, isSelected);
        }

        return convertView;
    }

    /**
     * A recycled row may last have shown the add-card form, so every child's visibility is set
     * here, just as showAddCard sets all of them for its form. A null card hides the whole row
     * with INVISIBLE, which keeps its space.
     */
    private void bindCard(CreditCardViewHolder viewHolder, CreditCard card, boolean isSelected) {
        if (card != null) {
            viewHolder.titleView.setText(card.getDisplayName());
            viewHolder.expirationView.setText(activity.getString(R.string.wp_billing_creditcardexpirationdate,
                    card.getExpirationMonth(), card.getExpirationYear()));
            viewHolder.last4View.setText(activity.getString(R.string.wp_billing_creditcardlastfour,
                    card.getLastFourDigits()));

            // The brand value must be a decimal integer string, or parseInt throws. A resource of
            // 0 means there is no image, so the icon is removed from the layout.
            int brandResource = BillingUtils.getCardBrandImage(Integer.parseInt(card.getCardBrand().getValue()));
            if (brandResource != 0) {
                viewHolder.brandIcon.setVisibility(View.VISIBLE);
                viewHolder.brandIcon.setImageResource(brandResource);
            } else {
                viewHolder.brandIcon.setVisibility(View.GONE);
            }
            if (isSelected) {
                viewHolder.checkboxView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkboxView.setVisibility(View.GONE);
            }
            viewHolder.root.setVisibility(View.VISIBLE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.expirationView.setVisibility(View.VISIBLE);
            viewHolder.last4View.setVisibility(View.VISIBLE);
            viewHolder.addCardLabel.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.root.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Colors the checkmark with the session theme's tint. With no theme, the layout's own color
     * stays.
     */
    private void applyTint(CreditCardViewHolder holder) {
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            holder.checkboxView.setTextColor(theme.getBrandedColor(activity, IPETheme.BrandedColor.TINT_COLOR));
        }
    }

    /**
     * The holder is built once per inflated row and stored in its tag, so the view lookups and the
     * tint run only on first use.
     */
    public CreditCardViewHolder getHolder(View convertView) {
        CreditCardViewHolder viewHolder = (CreditCardViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new CreditCardViewHolder(convertView);
            applyTint(viewHolder);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    public View getOrInflateView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.wp_bil_credit_card_list_item, parent, false);
        }
        return convertView;
    }

    public void showAddCard(CreditCardViewHolder viewHolder) {
        viewHolder.root.setVisibility(View.VISIBLE);
        viewHolder.brandIcon.setVisibility(View.GONE);
        viewHolder.checkboxView.setVisibility(View.GONE);
        viewHolder.titleView.setVisibility(View.GONE);
        viewHolder.expirationView.setVisibility(View.GONE);
        viewHolder.last4View.setVisibility(View.GONE);
        viewHolder.addCardLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCount() {
        // One more than the card count, for the add-card row. With two cards this is 3, and
        // position 2 is the add-card row.
        return cards.size() + 1;
    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        // Example: with cards A and B and selectedIndex 1, position 1 gets the checkmark. Position
        // 2, the add-card row, never does, even when selectedIndex is 2.
        return getRowView(position, convertView, parent, !isAddCardPosition(position) && position == selectedIndex);
    }

    @Override
    public CreditCard getItem(int position) {
        // The add-card position, or any higher one, yields null rather than a card.
        if (position < cards.size()) {
            return cards.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner never shows the checkmark.
        return getRowView(position, convertView, parent, false);
    }

    public boolean isAddCardPosition(int position) {
        return position == cards.size();
    }

    public void setSelectedPosition(int position) {
        selectedIndex = position;
    }

    private static class CreditCardViewHolder {
        final View root;
        final ImageView brandIcon;
        final TextView titleView;
        final TextView last4View;
        final TextView expirationView;
        final TextView checkboxView;
        final TextView addCardLabel;

        public CreditCardViewHolder(View root) {
            this.root = root;
            brandIcon = (ImageView) root.findViewById(R.id.CreditCardListItem_Brand);
            titleView = (TextView) root.findViewById(R.id.CreditCardListItem_Title);
            last4View = (TextView) root.findViewById(R.id.CreditCardListItem_Last4Digits);
            expirationView = (TextView) root.findViewById(R.id.CreditCardListItem_ExpirationDate);
            checkboxView = (TextView) root.findViewById(R.id.CreditCardListItem_SelectedCardCheckbox);
            addCardLabel = (TextView) root.findViewById(R.id.CreditCardListItem_AddCardLabel);
        }
    }
}
