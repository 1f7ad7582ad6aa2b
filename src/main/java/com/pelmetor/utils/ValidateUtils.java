/*
 * Checks a phone string: a 1, then a digit 3 to 9, then nine more digits, for example 13812345678;
 * the phone must not be null.
 */
package com.pelmetor.utils;

/**
 * Input checks before a request is sent.
 */
public class ValidateUtils {

    /** An 11-digit mainland mobile number. */
    public static boolean isValidPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
