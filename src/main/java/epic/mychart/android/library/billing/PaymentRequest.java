/*
 * Holds the fields of one payment and turns them into a PaymentRequest XML body in the MyChart
 * 2012 service namespace. Callers fill it through the setters and then call buildRequestXml. That
 * method writes some elements every time and others only when they differ from the constructor's
 * defaults.
 */
package epic.mychart.android.library.billing;

import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.XmlParserUtil;

import java.math.BigDecimal;

/**
 * A class to represent all the data required to post a payment to MyChart
 *
 */
public class PaymentRequest {

    private String pharmacyId;
    private BigDecimal amount;
    private CreditCard card;
    private int cardId;
    private String cvv;
    private boolean storeCard;
    private BillPaymentRequest.PaymentWorkflow paymentWorkflow;
    private String appointmentContactId;
    private int transactionType;

    /**
     * cardId and transactionType start at -1, the value buildRequestXml checks in order to leave
     * their elements out.
     */
    public PaymentRequest() {
        //Initialize parameters
        //These have default values
        transactionType = -1;
        storeCard = false;
        cardId = -1;
        pharmacyId = "";
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setPaymentWorkflow(BillPaymentRequest.PaymentWorkflow paymentWorkflow) {
        this.paymentWorkflow = paymentWorkflow;
    }

    public void setCard(CreditCard card) {
        this.card = card;
    }

    public void setAppointmentContactId(String appointmentContactId) {
        this.appointmentContactId = appointmentContactId;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setStoreCard(boolean storeCard) {
        this.storeCard = storeCard;
    }

    public String getAppointmentContactId() {
        return appointmentContactId;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public int getCardId() {
        return cardId;
    }

    public String getCvv() {
        return cvv;
    }

    public String getPharmacyId() {
        return pharmacyId;
    }

    public int getTransactionType() {
        return transactionType;
    }

    /**
     * Elements are written in a fixed order: AppointmentContactID, PharmacyID, optional Amount and
     * CardID, the card's own XML when a card is set, then StoreCard, Cvv, Workflow and optional
     * TransactionType.
     */
    public String buildRequestXml() {
        StringBuilder xml = new StringBuilder();
        xml.append(XmlParserUtil.openTagWithNamespace("PaymentRequest", CustomAsyncTask.Namespace.MyChart_2012_Service));
        xml.append(XmlParserUtil.createElement("AppointmentContactID", getAppointmentContactId()));
        xml.append(XmlParserUtil.createElement("PharmacyID", getPharmacyId()));

        if (getAmount() != null) {
            // BigDecimal.toString keeps the scale, so an amount set as 25.50 is sent as 25.50.
            xml.append(XmlParserUtil.createElement("Amount", getAmount().toString()));
        }
        if (cardId != -1) {
            xml.append(XmlParserUtil.createElement("CardID", Integer.toString(getCardId())));
        }

        if (card != null) {
            xml.append(card.toXml());
        }

        // Always sent, as the text true or false.
        xml.append(XmlParserUtil.createElement("StoreCard", Boolean.toString(isStoreCard())));
        xml.append(XmlParserUtil.createElement("Cvv", getCvv()));
        // setPaymentWorkflow must have been called first, since ordinal() is read unconditionally.
        // The value sent is the enum position, so reordering the enum's constants changes what is
        // sent.
        xml.append(XmlParserUtil.createElement("Workflow", Integer.toString(paymentWorkflow.ordinal())));
        if (transactionType != -1) {
            xml.append(XmlParserUtil.createElement("TransactionType", Integer.toString(getTransactionType())));
        }

        xml.append(XmlParserUtil.closeTag("PaymentRequest"));
        return xml.toString();

    }

    public boolean isStoreCard() {
        return storeCard;
    }
}
