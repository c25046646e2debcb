/*
 * Shows one sick-leave entry as a date range and offers two download buttons. bindLeave stores the
 * entry and writes its start and end dates as dd/MM/yyyy, reversing their order when the app
 * language is Arabic. Each button handler passes the stored entry, with the string "true" or
 * "false", to the callback set through setCallback. bindLeave must therefore run before any click,
 * and a holder with no callback ignores clicks.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.MVP.model.LeaveStartEndDate;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.DateUtils2;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SickLeaveListHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.sick_leave_title_text)
    public TextView titleText;

    @BindView(R.id.download_attested)
    public Button downloadAttested;

    @BindView(R.id.download_un_attested)
    public Button downloadUnAttested;

    /**
     * Stays null until setCallback runs; both click handlers do nothing while it is null.
     */
    private Function2<? super LeaveStartEndDate, ? super String, Unit> callback;
    @NotNull
    public LeaveStartEndDate leave;

    public SickLeaveListHolder(@Nullable View view) {
        super(view);
        if (view != null) {
            ButterKnife.bind(this, view);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void setCallback(@NotNull Function2<? super LeaveStartEndDate, ? super String, Unit> function) {
        callback = function;
    }

    public final void bindLeave(@NotNull LeaveStartEndDate leave) {
        Intrinsics.checkNotNullParameter(leave, "leave");

        this.leave = leave;

        // Both dates are read in the yyyy-MM-dd'T'HH:mm:ss pattern and rewritten as
        // day/month/year, dropping the time part.
        String start = DateUtils2.convertFormat(leave.getLeaveStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");
        String end = DateUtils2.convertFormat(leave.getLeaveEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");

        TextView textView = titleText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleText");
            throw null;
        }

        // Arabic shows "end - start"; every other language shows "start - end".
        textView.setText(
                Intrinsics.areEqual(FlagshipApplication.currentLanguage,
                        LanguageCodes.ar)
                        ? end + " - " + start
                        : start + " - " + end);
    }

    /**
     * Sends the bound leave with "true". If a callback is set but bindLeave has never run, the
     * leave check throws; with no callback, nothing happens.
     */
    @OnClick
    public final void attestedPressed() {
        Function2<? super LeaveStartEndDate, ? super String, Unit> function = callback;
        if (function != null) {
            LeaveStartEndDate leaveStartEndDate = leave;
            if (leaveStartEndDate != null) {
                function.invoke(
                        leaveStartEndDate,
                        "true"
                );
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("leave");
                throw null;
            }
        }
    }

    /**
     * Same as attestedPressed, but passes "false".
     */
    @OnClick
    public final void unAttestedPressed() {
        Function2<? super LeaveStartEndDate, ? super String, Unit> function = callback;
        if (function != null) {
            LeaveStartEndDate leaveStartEndDate = leave;
            if (leaveStartEndDate != null) {
                function.invoke(
                        leaveStartEndDate,
                        "false"
                );
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("leave");
                throw null;
            }
        }
    }
}
