package com.pelvonor.chat.utils;

/**
 * Checks a resident identity card number: 15 digits (old form), or 17 digits and a check
 * character (0-9 or X) computed from them.
 */
public class IdcardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.matches("\\d{15}")) {
            return true;
        }
        if (!idcard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
