/*
 * Shows one MostUsed service as a card in a RecyclerView. The language is fixed when the holder is
 * built, and bind then writes the English or Arabic service name into txtName. bind also puts a
 * ClickListener on the card, which passes the item's ID to the caller's callback. bind has to run
 * after construction, because the constructor is where ButterKnife fills txtName and rootView.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.model.dashboard.MostUsed;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NewsViewHolder extends RecyclerView.ViewHolder {
    // Chooses between the English and the Arabic service name.
    private final boolean isEnglish;
    @BindView(R.id.txtName)
    public TextView txtName;
    @BindView(R.id.root_view)
    public CardView rootView;

    public NewsViewHolder(View itemView) {
        super(itemView);

        // The language is compared once, with a null-tolerant equality. A language change made
        // after this holder exists only shows in holders created later.
        this.isEnglish = Intrinsics.areEqual(FlagshipApplication.currentLanguage, LanguageCodes.en);
        ButterKnife.bind(this, itemView);
    }

    public final void bind(MostUsed employee, Function1<? super String, Unit> callback) {
        if (this.isEnglish) {
            this.txtName.setText(employee.getServiceNameEn());
        } else {
            this.txtName.setText(employee.getServiceNameAr());
        }

        // Setting a new listener replaces the one from the previous item, so a recycled holder
        // never reports an old item's ID.
        this.rootView.setOnClickListener(new ClickListener(callback, employee));
    }
}
