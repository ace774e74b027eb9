package com.elberex.authorization;

/**
 * Helpers of the sign-in screens.
 */
public class Utils {

    /**
     * The phone number in what the user typed: its digits, with the leading "+" kept, so
     * "+7 (912) 345-67-89" gives "+79123456789"; text without digits gives "".
     */
    public static String getPhoneNumberFromLogin(String login) {
        StringBuilder phone = new StringBuilder();
        // A null login gives the empty string.
        if (login != null) {
            for (char c : login.trim().toCharArray()) {
                if (Character.isDigit(c)) {
                    phone.append(c);
                }
            }
            // A "+" with no digits after it is dropped, so the result is never "+" alone.
            if (phone.length() > 0 && login.trim().startsWith("+")) {
                phone.insert(0, '+');
            }
        }
        return phone.toString();
    }
}
