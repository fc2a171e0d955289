package com.brasabex.clovia.shop.view.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks for the text typed into the forms. Each check trims nothing itself and treats null as
 * invalid.
 */
public class TextValidator {

    private static final Pattern EMAIL = Pattern.compile(
            "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
    private static final Pattern PHONE = Pattern.compile("^[0-9]{10}$");
    private static final int PASSWORD_MIN_LENGTH = 6;

    /** Some non-blank text. */
    public static boolean isTextValid(String text) {
        return text != null && text.trim().length() > 0;
    }

    /** An email address in the platform's address form. */
    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isEmailIDValid(String email) {
        return isEmailValid(email);
    }

    /** Stricter address form: dotted name parts and a top-level domain of two or more letters. */
    public static boolean emailValidator(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** A 10-digit mobile number. */
    public static boolean isPhoneValid(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH;
    }

    /** A real calendar date written dd-MM-yyyy, the form of the birthday picker. */
    public static boolean isDateValid(String date) {
        if (!isTextValid(date)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        format.setLenient(false);
        try {
            String text = date.trim();
            ParsePosition position = new ParsePosition(0);
            if (format.parse(text, position) == null || position.getIndex() != text.length()) {
                throw new ParseException(text, position.getIndex());
            }
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
