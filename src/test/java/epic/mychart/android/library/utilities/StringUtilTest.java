/*
 * Checks StringUtil's static rules with plain JUnit and no Robolectric. It covers lower-casing
 * that treats null as empty, whole-item matching in a caret-separated list, user-name comparison
 * that ignores case and trailing spaces, and version pieces cut to their leading digits.
 */
package epic.mychart.android.library.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The library's string rules: tag names and keys compared by name, saved server lists, user names
 * and version pieces.
 */
public class StringUtilTest {

    @Test
    public void tagNamesSwitchOnLowerCaseAndNullIsEmpty() {
        assertEquals("accountid", StringUtil.toLowerCase("AccountID"));
        assertEquals("", StringUtil.toLowerCase(null));
        assertEquals("csn", StringUtil.normalize(" CSN "));
    }

    @Test
    public void savedServerListMatchesWholeItemsOnly() {
        String servers = "https://a.example/MyChart/^https://b.example/^";

        // With true as the last argument case is ignored, but items must match whole: without its
        // trailing slash the second server is not found.
        assertTrue(StringUtil.containsItem(servers, "^", "HTTPS://B.EXAMPLE/", true));
        assertFalse(StringUtil.containsItem(servers, "^", "https://b.example", true));
        assertFalse(StringUtil.containsItem("", "^", "x", true));
    }

    @Test
    public void userNamesIgnoreCaseAndSpacesButEmptyMatchesNobody() {
        assertTrue(StringUtil.isSameUsername("Ahmed ", "ahmed"));
        assertFalse(StringUtil.isSameUsername("", ""));
        assertFalse(StringUtil.isSameUsername(null, "ahmed"));
    }

    @Test
    public void versionPiecesKeepTheirLeadingDigits() {
        // Text after the leading digits is dropped, leading spaces are trimmed, and a piece with
        // no digits gives 0.
        assertEquals("2", StringUtil.normalizePiece("2 beta"));
        assertEquals("10", StringUtil.normalizePiece(" 10"));
        assertEquals("0", StringUtil.normalizePiece("rc"));
    }
}
