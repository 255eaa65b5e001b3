/*
 * Feeds sample values to ValidFields' e-mail and phone checks, one accepted case or more and
 * several rejected ones each, empty input included.
 */
package com.seldetix.freeadverts.uzb.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 3: the e-mail and phone checks of the login, registration and advert forms. */
@RunWith(RobolectricTestRunner.class)
public class ValidFieldsTest {

    @Test
    public void emailNeedsANameAnAtAndADottedDomain() {
        assertTrue(ValidFields.isValidEmail("aziz@example.uz"));
        // A domain without a dot is rejected, as is a missing "@" on the next line.
        assertFalse(ValidFields.isValidEmail("aziz@example"));
        assertFalse(ValidFields.isValidEmail("aziz.example.uz"));
        assertFalse(ValidFields.isValidEmail(""));
    }

    @Test
    public void phoneTakesDigitsWithPlusBracketsAndDashesButNoLetters() {
        assertTrue(ValidFields.isValidPhoneNumber("+998901234567"));
        // Spaces, brackets and dashes between the digits are accepted; letters are not.
        assertTrue(ValidFields.isValidPhoneNumber("+7 (495) 123-45-67"));
        // Letters anywhere among the digits reject the whole number.
        assertFalse(ValidFields.isValidPhoneNumber("8-800-abc-12-34"));
        assertFalse(ValidFields.isValidPhoneNumber(""));
    }
}
