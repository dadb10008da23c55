/*
 * Robolectric tests of AppUtils helpers: Base64 decoding under flags 2 and 8, URL encoding, and
 * reading a JSON field as text.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private static String decode(String text, int flag) {
        return new String(AppUtils.decodeBase64(text, flag), StandardCharsets.UTF_8);
    }

    @Test
    public void decodesBase64WithAndWithoutPadding() {
        assertEquals("Man", decode("TWFu", 2));
        assertEquals("Ma", decode("TWE=", 2));
        assertEquals("M", decode("TQ==", 2));
        // Padding is optional: TWE decodes to Ma just as TWE= does.
        assertEquals("Ma", decode("TWE", 2));
        assertEquals("", decode("", 2));
    }

    @Test
    public void decodesTheUrlSafeAlphabetUnderItsFlag() {
        // Under flag 8, - and _ stand where + and / stand in the standard alphabet, so both inputs
        // give the bytes 0xFB 0xFF.
        assertEquals("\u00fb\u00ff", new String(AppUtils.decodeBase64("-_8=", 8), StandardCharsets.ISO_8859_1));
        assertEquals("\u00fb\u00ff", new String(AppUtils.decodeBase64("+/8=", 2), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void skipsCharactersOutsideTheAlphabetAndRefusesMisplacedPadding() {
        // The newline and the * are skipped, so the input decodes as TWFu.
        assertEquals("Man", decode("TW\nF*u", 2));
        assertThrows(IllegalArgumentException.class, () -> AppUtils.decodeBase64("T===", 2));
        // Padding after a single character, or a fifth character left alone, can't form a whole
        // byte, so both inputs are refused.
        assertThrows(IllegalArgumentException.class, () -> AppUtils.decodeBase64("TWFuT", 2));
    }

    @Test
    public void urlEncodesEachReservedCharacterOnce() {
        // Space becomes %20, * becomes %2A and & becomes %26, while ~ and / stay as they are.
        assertEquals("a%20b%2Ac~/%26", AppUtils.urlEncode("a b*c~/&", "UTF-8"));
    }

    @Test
    public void readsAJsonValueAsText() {
        assertEquals("9", AppUtils.getJsonValue("{\"code\":9}", "code"));
        assertNull(AppUtils.getJsonValue("{\"code\":9}", ""));
        // Text that isn't JSON yields null instead of throwing.
        assertNull(AppUtils.getJsonValue("not json", "code"));
    }
}
