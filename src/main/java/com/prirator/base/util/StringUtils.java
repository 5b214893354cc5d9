/*
 * Small string helpers: isEmpty treats null and "" alike, and every \r and \n is removed, so
 * a\r\nb has length 2.
 */
package com.prirator.base.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return (str == null || "".equals(str));
    }

    public static String removeLineBreaks(String str) {
        Pattern pt = Pattern.compile("\r|\n");
        Matcher mc = pt.matcher(str);
        return mc.replaceAll("");
    }

    public static int lengthWithoutBreaks(String str) {
        return removeLineBreaks(str).length();
    }
}
