package com.velvaza.api.utility;

import com.velvaza.api.constants.Constants;

public class CommonUtility {

    /**
     * The login name / email in a stored or QR user value: cut at '#' (twice when it holds two or more,
     * else once at the last '#' past the first character), then the same with '_'.
     * The same rule as the email derivation written inline in the enrolment pages.
     */
    public static String getUserName(String username) {
        if (username == null) {
            return null;
        }
        return cut(cut(username, Constants.EMAIL_SEPERATION_EXPR), Constants.USER_SEPERATION_EXPR);
    }

    private static String cut(String s, char sep) {
        long count = s.chars().filter(c -> c == sep).count();
        if (count >= 2) {
            s = s.substring(0, s.lastIndexOf(sep));
            return s.substring(0, s.lastIndexOf(sep));
        }
        int i = s.lastIndexOf(sep);
        return i > 0 ? s.substring(0, i) : s;
    }
}
