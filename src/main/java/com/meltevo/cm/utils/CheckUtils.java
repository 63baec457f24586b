package com.meltevo.cm.utils;

/**
 * Input checks.
 */
public class CheckUtils {
    /**
     * @return whether text is non-null and exactly length characters long
     */
    public static boolean checkLengthEq(String text, int length) {
        return text != null && text.length() == length;
    }
}
