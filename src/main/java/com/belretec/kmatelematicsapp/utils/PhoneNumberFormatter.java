/*
 * Formats digit strings as US phone numbers, either on a whole string or in place on an Editable
 * while typing. Both use shared static lengths: a 3-digit area code, a dash after index 5 and a
 * 10-digit minimum. formatWhileTyping returns at once while the static formatting flag is set, so
 * edits it makes are not reformatted by a nested call.
 */
package com.belretec.kmatelematicsapp.utils;

import android.text.Editable;

public class PhoneNumberFormatter {

    static int countryCodeLen = 3;
    static int areaCodeLen = 3;
    static int prefixEndIndex = 5;
    static int minLength = 10;
    static boolean formatting = false;

    /**
     * This method formats US number in the format of (XXX) XXX-XXXX
     */
    public static String formatPhone(String phone) {

        StringBuffer sb = new StringBuffer();
        String formattedPhone = null;
        // Null gives an empty string, and input under 10 characters comes back unchanged.
        if (phone == null) {
            return sb.toString();
        } else if (phone.length() < minLength) {
            return phone;
        }
        sb.append("(");
        // "5551234567" becomes "(555) 123-4567": ") " follows index 2 and "-" follows index 5 if
        // more characters remain.
        for (int i = 0; i < phone.length(); i++) {
            if (i < areaCodeLen) {
                sb.append(phone.charAt(i));
                // first 3 digit followed by )space
                if (areaCodeLen - 1 == i) {
                    sb.append(") ");
                }
            } else {
                sb.append(phone.charAt(i));
                if (i == prefixEndIndex && phone.length() > prefixEndIndex + 1) {
                    sb.append("-");
                }
            }
        }
        formattedPhone = sb.toString();
        return formattedPhone;
    }

    /**
     * This method formats US number in the format of (XXX) XXX-XXXX while
     * typing
     */
    public static void formatWhileTyping(Editable editable) {
        if (formatting) {
            return;
        }
        formatting = true;

        int afterEndLen = editable.length();
        int endIndex = areaCodeLen;
        int minLength = PhoneNumberFormatter.minLength;
        boolean startingWithOne = false;

        // -- validation while typing --

        int i = 0;
        // Deletes in place, so i advances only past kept digits.
        while (i < editable.length()) {
            char currentChar = editable.charAt(i);
            if ((currentChar < '0' || currentChar > '9') || !Character.isDigit(currentChar)) {
                editable.delete(i, i + 1);
            } else {
                i++;
            }
        }

        // -- numbers starting with 1 carry a country code --
        afterEndLen = editable.length();
        // A leading 1 raises the minimum to 11 digits; shorter input stays digits-only.
        if (afterEndLen > 0 && editable.charAt(0) == '1') {
            minLength = 11;
            startingWithOne = true;
        }

        if (afterEndLen < minLength) {
            formatting = false;
            return;
        }


        int offset = 0;
        // afterEndLen counts digits before any insert. "15551234567" becomes "+1 5551234567", then
        // "+1 (555) 1234567", then "+1 (555) 123-4567". Without a leading 1: "(555) 1234567", then
        // "(555) 123-4567".
        if (startingWithOne) {
            editable.insert(0, "+");
            editable.insert(2, " ");
            endIndex = countryCodeLen + areaCodeLen;
            AppLog.logTrace("txt : " + editable.toString());
            offset = 1;
        }

        // -- formatting begin/end --
        if (afterEndLen > (areaCodeLen + offset)) {
            if (startingWithOne) {
                editable.insert(3, "(");
            } else {
                editable.insert(0, "(");
            }
            editable.insert(endIndex + 1, ") ");
        }

        if (afterEndLen > ((offset) + (prefixEndIndex + areaCodeLen))) {
            editable.insert(prefixEndIndex + endIndex + 1, "-");
        }
        // Must be reset on every exit, or all later calls return immediately.
        formatting = false;
    }
}
