/*
 * Pins down RegRuleChecker's static checks used by the register, info and password pages. These
 * cover name length and characters, password make-up and the reason returned for a bad password,
 * phone, code and email format, and the masking of bound contacts. The tests only call the checker
 * and use no test runner, so they run as plain JUnit.
 */
package com.privoza.login.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.privoza.login.base.PlatformConstants;

import org.junit.Test;

/**
 * The account and password rules that register, complete info and the password pages rest on.
 */
public class RegRuleCheckerTest {

    @Test
    public void userNameIsSixToEighteenLettersOrDigits() {
        assertTrue(RegRuleChecker.isUserNameValid("Player01"));
        // pla01 has 5 characters and player0123456789012 has 19, just outside the range 6 to 18.
        assertFalse(RegRuleChecker.isUserNameValid("pla01"));
        assertFalse(RegRuleChecker.isUserNameValid("player0123456789012"));
        assertFalse(RegRuleChecker.isUserNameValid("player 01"));
        assertFalse(RegRuleChecker.isUserNameValid("player_01"));
        // the reasons the pages toast, in the order they check them
        assertFalse(RegRuleChecker.lengthCheck("pla01", 6, 18));
        assertTrue(RegRuleChecker.containSpace("player 01"));
        assertTrue(RegRuleChecker.isContainOtherCharacters("player_01"));
        assertFalse(RegRuleChecker.isContainOtherCharacters("Player01"));
    }

    @Test
    public void passwordNeedsLettersAndDigitsAndNamesTheReasonItFails() {
        assertTrue(RegRuleChecker.isPwdValid("abc123"));
        assertTrue(RegRuleChecker.isPwdValid("abc123!@#"));
        // An empty string means the password passed; anything else is one of the reason constants.
        assertEquals("", RegRuleChecker.isPasswordInvalid("abc123"));
        // the pages compare the reason with ==, so it must be the constant itself
        assertSame(RegRuleChecker.SINGLE_TYPE, RegRuleChecker.isPasswordInvalid("abcdefgh"));
        assertSame(RegRuleChecker.SINGLE_TYPE, RegRuleChecker.isPasswordInvalid("12345678"));
        // ab12 is too short and the 21-character password too long, yet both report SINGLE_TYPE,
        // so length failures share that reason.
        assertSame(RegRuleChecker.SINGLE_TYPE, RegRuleChecker.isPasswordInvalid("ab12"));
        assertSame(RegRuleChecker.SINGLE_TYPE, RegRuleChecker.isPasswordInvalid("abcdefghij1234567890x"));
        assertSame(RegRuleChecker.CONTAIN_SPACE, RegRuleChecker.isPasswordInvalid("abc 1234"));
        // é counts as an invalid character even though it is a letter.
        assertSame(RegRuleChecker.INVALID_CHARACTERS, RegRuleChecker.isPasswordInvalid("abc1234é"));
        assertFalse(RegRuleChecker.isPwdValid("abc 1234"));
    }

    @Test
    public void phoneAndCodeMustBeDigitsAndEmailNeedsADomain() {
        assertFalse(RegRuleChecker.isExceptNumberType("1012345678"));
        // The hyphen is not a digit, so this returns true while an all-digit string returns false.
        assertTrue(RegRuleChecker.isExceptNumberType("10-1234"));
        assertTrue(RegRuleChecker.checkEmailFormat("player.one@mail.example"));
        // An address must have an @ and a dot in the part after it.
        assertFalse(RegRuleChecker.checkEmailFormat("player@mail"));
        assertFalse(RegRuleChecker.checkEmailFormat("player.mail.example"));
    }

    @Test
    public void boundPhoneAndEmailAreMaskedForDisplay() {
        // For a phone, the prefix through 10 and the last four digits stay, with the middle four
        // hidden. For an email, the first two characters before @ and the whole domain stay.
        assertEquals("+82-10****5678",
                RegRuleChecker.encryptedDisplay("+82-1012345678", PlatformConstants.SafetyBind.BINDTYPE_PHONE));
        assertEquals("pl****@mail.example",
                RegRuleChecker.encryptedDisplay("player@mail.example", PlatformConstants.SafetyBind.BINDTYPE_EMAIL));
    }
}
