/*
 * Validates self-service account names and passwords, and formats bind data for display. Password
 * checks run in a fixed order and return the code of the first failure: whitespace first, then
 * characters outside printable ASCII, then the length and the letter-and-digit mix. isPwdValid
 * reduces that code to a boolean. encryptedDisplay masks a phone number or an email according to
 * the SafetyBind bind type.
 */
package com.privoza.login.self;

import android.text.TextUtils;

import com.privoza.login.base.PlatformConstants;

import java.util.regex.Pattern;

/**
 * 自营账号的账号、密码规则，以及绑定信息的格式校验与脱敏展示
 * <p>
 * 账号：6-18位，只能是字母和数字。
 * 密码：6-20位，不含空格，只能是字母、数字和英文符号，且同时包含字母和数字。
 */
public class RegRuleChecker {

    /**
     * 密码长度不符或只有一种字符
     */
    public static final String SINGLE_TYPE = "single_type";
    /**
     * 密码包含空格
     */
    public static final String CONTAIN_SPACE = "contain_space";
    /**
     * 密码包含不允许的字符
     */
    public static final String INVALID_CHARACTERS = "invalid_characters";

    private static final Pattern USER_NAME_CHARS = Pattern.compile("[A-Za-z0-9]*");
    //可见的ASCII字符（不含空格）
    private static final Pattern PWD_CHARS = Pattern.compile("[\\x21-\\x7E]*");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isUserNameValid(String userName) {
        // abc12345 passes. abc 1234 fails on the space, abc_1234 on the underscore, and abc12 on
        // length.
        return lengthCheck(userName, 6, 18) && !containSpace(userName) && !isContainOtherCharacters(userName);
    }

    public static boolean lengthCheck(String str, int min, int max) {
        // Counts UTF-16 chars, and null is always out of range.
        return str != null && str.length() >= min && str.length() <= max;
    }

    public static boolean containSpace(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace also catches tabs and line breaks, not only the space
            // character.
            if (Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 账号中含有字母、数字以外的字符
     */
    public static boolean isContainOtherCharacters(String str) {
        // null gives false here, so null is not reported as having other characters;
        // isUserNameValid still rejects it through lengthCheck.
        return str != null && !USER_NAME_CHARS.matcher(str).matches();
    }

    public static boolean isPwdValid(String pwd) {
        return TextUtils.isEmpty(isPasswordInvalid(pwd));
    }

    /**
     * @return 不合规的原因 {@link #CONTAIN_SPACE}、{@link #INVALID_CHARACTERS}、{@link #SINGLE_TYPE}，合规时返回空字符串
     */
    public static String isPasswordInvalid(String pwd) {
        // null maps to SINGLE_TYPE, the same code as a password that is too short.
        if (pwd == null) {
            return SINGLE_TYPE;
        }
        if (containSpace(pwd)) {
            return CONTAIN_SPACE;
        }
        // Order matters: "ab 1" returns CONTAIN_SPACE before the length is ever checked.
        if (!PWD_CHARS.matcher(pwd).matches()) {
            return INVALID_CHARACTERS;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            // Symbols count as neither letter nor digit, so they never satisfy the mix rule.
            if (c >= '0' && c <= '9') {
                hasDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            }
        }
        // Length is checked only after the character checks. ab1 gives SINGLE_TYPE, abcdef gives
        // SINGLE_TYPE for lacking a digit, and abc123! returns empty.
        if (!lengthCheck(pwd, 6, 20) || !hasLetter || !hasDigit) {
            return SINGLE_TYPE;
        }
        return "";
    }

    /**
     * 含有数字以外的字符时返回true
     */
    public static boolean isExceptNumberType(String str) {
        // null and the empty string both give false, since no non-digit is present.
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return true;
            }
        }
        return false;
    }

    public static boolean checkEmailFormat(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 脱敏展示：手机号 +82-1012345678 显示为 +82-10****5678，邮箱 abcdef@mail.com 显示为 ab****@mail.com
     */
    public static String encryptedDisplay(String msg, int bindType) {
        // null and empty are returned unchanged.
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        if (bindType == PlatformConstants.SafetyBind.BINDTYPE_PHONE) {
            // Everything up to and including the last hyphen is kept. With no hyphen, lastIndexOf
            // gives -1, start becomes 0 and the whole string is treated as the number.
            int start = msg.lastIndexOf('-') + 1;
            String prefix = msg.substring(0, start);
            String number = msg.substring(start);
            // Six digits or fewer are not masked; 123456 stays as it is.
            if (number.length() <= 6) {
                return msg;
            }
            // Keeps the first two and last four digits and puts exactly four stars in between,
            // whatever the middle length: 01012345678 becomes 01****5678.
            return prefix + number.substring(0, 2) + "****" + number.substring(number.length() - 4);
        } else if (bindType == PlatformConstants.SafetyBind.BINDTYPE_EMAIL) {
            int at = msg.indexOf('@');
            // Text with no @, or with @ first, is left unchanged.
            if (at <= 0) {
                return msg;
            }
            return msg.substring(0, Math.min(2, at)) + "****" + msg.substring(at);
        }
        // Any other bind type, including UUID, is returned unmasked.
        return msg;
    }
}
