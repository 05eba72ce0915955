/*
 * String helpers for the game: splitting text into lists, formatting money with digit grouping or
 * the default locale's currency, regex checks for email, phone and digit strings, filling "{…}"
 * placeholders from parameters, and wrapping text to a pixel width measured with an AndEngine
 * font. A parameter written exactly as "{key}" is looked up as a string resource through ResUtil,
 * and its text is used only when the returned id is above zero.
 */
package com.velvitix.minibay.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.opengl.font.IFont;

public class StrUtil {
	public static <T> List<T> getListFromStringSplit(Class<?> clazz, String strSplit, String split){
		List<T> list = null;
		// Input of length 0 or 1 returns null rather than an empty list, so "a" gives null.
		if(strSplit.length() <= 1){
			return null;
		}
		// The separator is prefixed with a backslash so that a single punctuation separator such
		// as "|" or "." is matched literally instead of as a regex.
		String[] strA = strSplit.split("\\" + split);
		// Arrays.asList returns a fixed-size list backed by the array, so add or remove on it
		// throws; the elements stay Strings whatever T is.
		list = (List<T>) Arrays.asList(strA);
		return list;
	}
	
	public static String getMoneyString(long money){
		// "###,###" groups thousands with the locale's separator, e.g. 1234567 becomes
		// "1,234,567".
		DecimalFormat df = new DecimalFormat("###,###");
		
		return df.format(money);
	}
	
	/**
	 * judge is it email
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		String str = "[a-z@.A-Z0-9-]*";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		String str1 = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p1 = Pattern.compile(str1);
		Matcher m1 = p1.matcher(email);
		return m1.matches() && m.matches();
	}
	/**
	 * judge is it number(7-15)
	 * 
	 * @param phone
	 * @return
	 */
	public static boolean isPhone(String phone) {
		String str1 = "^\\d{7,15}$";
		Pattern p1 = Pattern.compile(str1);
		Matcher m1 = p1.matcher(phone);
		return m1.matches();
	}
	
	
	/**
	 * judge is value number
	 * 
	 * @param value
	 *            the string
	 * @return true if value is number;else false
	 */
	public static boolean isNumeric(String value) {
		// "\\d*" also matches the empty string, so "" counts as numeric; signs and decimal points
		// do not.
		return value.matches("\\d*");
	}
	
	
	public static String getStringOfMoney(long money){
		DecimalFormat df = new DecimalFormat("###,###");
		
		return df.format(money);
	}
	
	public static String getImgPathName(String imgName){
		return "img/" + imgName + ".png";
	}
	
	public static String getResString(Context context, int id, Object object){

		return String.format(context.getResources().getString(id), object);

	}
	public static String getLocalMoneyString(float ind){
    	// Uses the currency format of the device's default locale.
    	NumberFormat cf = NumberFormat.getCurrencyInstance();
		return cf.format(ind);
	}
	public static String replaceResourceText(String str,String ...param) {
		//   replace {key1} {key2}
		String reg = "\\{\\w*\\}";
		Pattern  pattern =  Pattern.compile(reg);
		Matcher matcher =  pattern.matcher(str);
		// i walks the parameters in the order the placeholders appear; placeholders beyond the
		// last parameter are replaced with "".
		int i = 0;
		while(matcher.find()){
			// For example, replaceResourceText("{a} owns {b}", "Tom", "{gold}") puts "Tom" first,
			// then the resource text for "gold" if its id is above zero, else the literal
			// "{gold}".
			String regRes = "^\\{([a-zA-Z0-9._]*)\\}$";
			String p = i<param.length?param[i]:"";
			Matcher mat =  Pattern.compile(regRes).matcher(p);
			if(mat.find()){
				if(mat.groupCount()>0){

					int id = ResUtil.getResurceStringIdentifier(mat.group(1));
					if(id>0){
						p = ResUtil.getString(id);
					}
				}
			}
			// p is quoted, so a '$' or '\' in a parameter is copied literally.
			str = str.replaceFirst(reg, Matcher.quoteReplacement(p));
			i ++;
		}
		return str;
	}
	/**
	 * Same lookup as in replaceResourceText for a single string; anything not exactly "{key}", or
	 * a key with no resource, comes back unchanged.
	 */
	public static String getStringByKey(String str) {
		String regRes = "^\\{([a-zA-Z0-9._]*)\\}$";
		Matcher mat =  Pattern.compile(regRes).matcher(str);
		if(mat.find()){
			if(mat.groupCount()>0){
				int id = ResUtil.getResurceStringIdentifier(mat.group(1));
				if(id>0){
					str = ResUtil.getString(id);
				}
			}
		}
		
		return str;
	}
	public static String getNewLineString(IFont font,String str,float mWidth)
	{
		// A null font or null text yields "", and text that already fits is returned as is.
		if(font == null)
		{
			str = "";
			return str;
		}
		if(str == null)
		{
			str = "";
			return str;
		}
		if(font.getStringWidth(str) <= mWidth)
			return str;
			
		
		String[] strArr = str.split(" ");
		String info = "";
		// With no spaces the text is broken by characters: end shrinks until str[start,end) fits,
		// that piece is appended, and the next piece starts at end.
		if(strArr.length == 1)
		{
			int start = 0;
			int end = str.length();
			
			while (true)
			{
				String sub = str.substring(start, end);
				if(font.getStringWidth(sub) > mWidth)
				{
					end--;
				}
				else if(end == str.length())
				{
					if(sub.length() > 0)
						info += "\n" + sub;
					break;
				}
				else 
				{
					// When even one character is wider than mWidth, end falls back to start and is
					// pushed forward by one, so each pass still moves on by at least one
					// character.
					if(end == start)
					{
						end++;
						sub = str.substring(start, end);
					}
					boolean changeStart = false;
					if(info.length() > 0)
					{
						info += "\n" + sub;
						changeStart = true;
					}
					else
					{
						info += sub;
					}
					
					start = end;
					
					end = str.length();
				}
	        }
		}
		else
		{
			// Each word is added after a space if the whole text so far plus the word fits, else
			// after a newline; as info starts empty, the result begins with " " or "\n".
			for(String word : strArr) 
			{

				if(font.getStringWidth(info + " " + word) > mWidth)
				{
					info += "\n" + word;
				}
				else 
				{
					info += " " + word;
				}
				
	        }
		}
		
		return info;
		
	}
	
}
