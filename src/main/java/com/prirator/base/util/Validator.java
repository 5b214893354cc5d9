package com.prirator.base.util;

import java.util.regex.Pattern;

public class Validator {
	/**
	 * 判断输入内容为非中文 
	 * @param stringContent 输入字符串
	 * @param min 输入最小长度
	 * @param max 输入最大长度
	 * {@link #true True} if 可用字符都在min和max之间, {@link #false False} otherwise.
	 * */
	public static boolean isAlphaNumericInRange(String stringContent, int min, int max) {
		// A null input throws here. The length check comes first, so the pattern below only tests
		// the characters.
		if(stringContent.length() < min|| stringContent.length() > max) return false;
        // matches() already requires the whole string. Allowed characters are ASCII letters,
        // digits and ~!@#_- only.
        String pattern = "[a-zA-Z_0-9~!@#_-]{"+min+","+max+"}$";
        return stringContent.matches(pattern);
    }

	/**
	 * 判断是否为邮政编码
	 * 
	 * @param postalCode
	 *            邮编
	 * @return {@link #true True} 是合法的邮政编码, {@link #false False} otherwise.
	 */
	public static boolean isZipCode(String postalCode) {
		// Exactly six ASCII digits, nothing else.
		String postalCodeTest = "\\d{6}$";
		return postalCode.matches(postalCodeTest);
	}

	/**
	 * 判断输入内容为中文
	 * @param stringContent 输入字符串
	 * @param min 输入最小长度
	 * @param max 输入最大长度
	 * {@link #true True} if 可用字符都在min和max之间, {@link #false False} otherwise.
	 * */
	public static boolean isChineseTextInRange(String stringContent, int min,int max) {
		// Line breaks do not count toward the limits. The pattern below has no line-break class,
		// though, so input containing one never matches.
		int contentLength = StringUtils.lengthWithoutBreaks(stringContent);
		if(contentLength < min|| contentLength > max) return false;
        // Allows CJK U+4E00–U+9FA5, ASCII letters and digits, !@#_- and their fullwidth forms.
        String pattern = "[\\u4e00-\\u9fa5a-zA-Z0-9!@#_\\-\uff01\uff20\uff03\uff3f\uff0d]{" + stringContent.length() + "}";
        return stringContent.matches(pattern);
    }
	
	public static boolean isPhoneNumber(String stringContent){
		// Eleven digits: 13x, 15x except 154, 18x, 170–178, 145 or 147, then eight more digits.
		String pattern = "^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$";
		return Pattern.matches(pattern, stringContent);
	}
}
