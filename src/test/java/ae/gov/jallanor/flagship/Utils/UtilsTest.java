package ae.gov.jallanor.flagship.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

import ae.gov.jallanor.flagship.MVP.model.QuestionarieModel;

public class UtilsTest {

    /** Every way of writing a UAE mobile number comes down to the nine national digits. */
    @Test
    public void uaePhoneNumbersAreNormalised() {
        assertEquals("501234567", Utils.normalizeUaePhone("+971 50 123 4567"));
        assertEquals("501234567", Utils.normalizeUaePhone("00971501234567"));
        assertEquals("501234567", Utils.normalizeUaePhone("971501234567"));
        assertEquals("501234567", Utils.normalizeUaePhone("050-123-4567"));
        assertNull(Utils.normalizeUaePhone(null));
        assertTrue(Utils.isValidUaePhone("0501234567"));
        assertFalse(Utils.isValidUaePhone("0401234567"));
        assertFalse(Utils.isValidUaePhone("05012345"));
    }

    /** The OTP check compares SHA-256 hex digests, so the hash must be the standard one. */
    @Test
    public void pinHashIsLowercaseSha256Hex() {
        assertEquals("03ac674216f3e15c761ee1a5e255f067953623c8b388b4459e13f978d7c846f4", Utils.hashPin("1234"));
    }

    @Test
    public void decimalsAreTrimmedOnlyWhenZero() {
        assertEquals("70", Utils.trimDecimals("70.0"));
        assertEquals("1.5", Utils.trimDecimals("1.50"));
        assertEquals("120", Utils.trimDecimals("120"));
    }

    @Test
    public void staffEmailsAreRecognisedWhateverTheirCase() {
        assertTrue(Utils.isDhaEmail("A.Person@Jallanor.gov.ae"));
        assertFalse(Utils.isDhaEmail("a.person@example.com"));
        assertFalse(Utils.isDhaEmail(null));
    }

    @Test
    public void middleOfANumberIsMasked() {
        assertEquals("050*****67", Utils.maskMiddle("0501234567"));
        assertEquals("12345", Utils.maskMiddle("12345"));
    }

    /** A typed answer is sent with its value, a chosen one with its answer id. */
    @Test
    public void assessmentAnswersAreJoinedInOrder() {
        QuestionarieModel chosen = new QuestionarieModel();
        chosen.setQuestionId(5);
        chosen.setId(12);
        QuestionarieModel typed = new QuestionarieModel();
        typed.setQuestionId(6);
        typed.setValued("70");
        assertEquals("{'QusetionId':5,'AnswerId':12},{'QusetionId':6,'AnswerId':0,'Valued':70}",
                Utils.buildAnswerString(Arrays.asList(chosen, typed)));
        assertEquals("", Utils.buildAnswerString(null));
    }

    /** Dates the server sends in other patterns parse to null instead of throwing. */
    @Test
    public void unreadableDatesParseToNull() {
        assertNull(Utils.DateFormatter.parseDate("2024-13-45", "dd/MM/yyyy"));
        assertEquals("05/03/2024", Utils.DateUtils2.convertFormat("2024-03-05T08:00:00", "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
        assertEquals("", Utils.DateUtils.formatDateLocale(null, "dd MMM", java.util.Locale.ENGLISH));
    }
}
