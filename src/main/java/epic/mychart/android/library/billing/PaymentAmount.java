package epic.mychart.android.library.billing;

import java.math.BigDecimal;

/**
 * Helper class used to populate the dropdown with several different payment options
 *
 */
public class PaymentAmount {

    /**
     * Null when built with the title-only constructor. PaymentAmountAdapter then shows its
     * placeholder text instead.
     */
    private BigDecimal amount;
    private String title;

    public PaymentAmount(String title, BigDecimal amount) {
        this.title = title;
        this.amount = amount;
    }

    public PaymentAmount(String title) {
        this.title = title;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }
}
