/*
 * Static helpers for an Android app. They turn bytes into hex strings and XOR checksums, check
 * file names, hosts and digits with regexes, and round dp/px conversions. They also test for
 * null-or-empty values, parse strings into numbers both leniently and with exceptions, and build
 * fixed-width number and date strings. Thin wrappers start intents, show centred toasts, hide the
 * soft keyboard and run view animations. The class holds no mutable fields. Many helpers go
 * through the isNull/notNull overloads, so a zero int, an empty string or an empty array counts as
 * absent. The lenient parsers return 0 on bad input, while the WithThrowable variants let the
 * exception out.
 */
package com.torbetra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class U {
	/**
	 * Shared separator strings. SYMBOL_LINE is the two-character CR LF pair, not a bare newline.
	 */
	public static final String SYMBOL_COLON = ":";
	public static final String SYMBOL_DOCUMENT = "/";
	public static final String SYMBOL_SINGLE_QUOTES = "'";
	public static final String SYMBOL_COMMA = ",";
	public static final String SYMBOL_SPACE = " ";
	public static final String SYMBOL_LINE = "\r\n";
	public static final String SYMBOL_DOT = ".";
	public static final String SYMBOL_MINUS = "-";
	public static final String SYMBOL_TAB = "\t";
	public static final String SYMBOL_EMPTY = "";
	public static final String SYMBOL_SEMICOLON = ";";
	
	public static final String SYMBOL_PLUS = "+";
	
	/**
	 * SimpleDateFormat patterns. TIME_YMD_HMS_TAG is the default for getTime(Date) and
	 * toDate(String).
	 */
	public static final String TIME_YMD_TAG = "yyyy-MM-dd";
	public static final String TIME_YMD_HMS_TAG = "yyyy-MM-dd HH:mm:ss";
	public static final String TIME_YMD_HMSSSS_TAG_2 = "yyyy/MM/dd HH:mm:ss.SSS";
	
	/**
	 * These hold the int range limits, Integer.MIN_VALUE and Integer.MAX_VALUE, stored as doubles.
	 */
	public static final double REAL_EDIT_MIN_VALUE = -2147483648;// 可输入最小值
	public static final double REAL_EDIT_MAX_VALUE = 2147483647;// 可输入最大值
	public static final String ZERO = "0";// 0

	public final static String UTF_8 = "UTF-8";
	public final static String ISO_8859_1 = "ISO-8859-1";
	public final static String GB_2312 = "GB_2312";
	public final static String ASCII = "US-ASCII";
	
	
	/**
	 * Builds the hex string by concatenation and gives the same text as byte2HexStr, for example
	 * {0x0A, (byte)0xF0} gives "0AF0". An empty array returns "" and a null array throws.
	 */
	public static String Bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -16 becomes 240 ("f0") rather than
            // "fffffff0". The next step left-pads single digits to two characters.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex.toUpperCase();
        }
        return ret;
    }
	
	/**
	 * Boxes each byte and appends it in buffer order after whatever destList already holds. A null
	 * buffer throws NullPointerException.
	 */
	public static void appendList(List<Byte> destList,byte[] buffer){
		for(int i=0;i<buffer.length;i++){
			destList.add(buffer[i]);
		}
	}
	
	
	/**
	  * @Description: 字节数组转16进制字符串
	  */
	 public static String byte2HexStr(byte[] b)
	 {     
	     String stmp="";
	     StringBuilder sb = new StringBuilder("");     
	     for (int n=0;n<b.length;n++)     
	     {     
	         // Pads each byte to two digits and uppercases the whole string once at the end. For
	         // example, byte -1 masks to 255, becomes "ff" and ends up as "FF".
	         stmp = Integer.toHexString(b[n] & 0xFF);     
	         sb.append((stmp.length()==1)? "0"+stmp : stmp);        
	     }     
	     return sb.toString().toUpperCase();     
	}
	
	/**
	 * 拨打电话
	 * 
	 * @param num
	 */
	public static void call(Context context, String num) {
		// ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
		// CALL_PHONE permission or startActivity throws SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
		context.startActivity(intent);
	}

	/**
	 * 检查是否是正确的文件名 (汉字，字母，数字，下划线，连字符)
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkFilenameIsVaild(String str) {
		boolean isTrue = false;
		// The check runs on the trimmed text, so surrounding spaces pass. At least one character
		// is required, drawn from ASCII letters, digits, the CJK range U+4E00 to U+9FA5,
		// underscore and hyphen. A dot fails, so "a.txt" is rejected, and null throws.
		isTrue = str.trim()
				.matches("^[a-z0-9A-Z\u4e00-\u9fa5_-]+$");
		return isTrue;
	}
	
	/**
	 * 检查是否是正确的ip or dns
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkIPIsVaild(String str) {
		str = str.trim();
		Pattern pl0 = Pattern.compile("[a-zA-Z]");
		Matcher m0 = pl0.matcher(str);
		boolean b = m0.find();
		String pattern = b?"^(((ht|f)tp(s?))://)?(www.|[a-zA-Z].)[a-zA-Z0-9\\-\\.]+\\.([a-zA-Z0-9]+)(:[0-9]+)*(/($|[a-zA-Z0-9\\.,;\\?'\\\\\\+&amp;%\\$#=~_\\-]+))*$"//dns
				:"^([1-9]{1}|\\d{2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]{1}|\\d{2}|1\\d\\d|2[0-4]\\d|25[0-5])$"//ip
				;
		Pattern pl = Pattern.compile(pattern);
        Matcher m = pl.matcher(str);
		return m.matches();
	}

	/**
	 * 检查字符串是否是整数
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkIsNumber(String str) {
		// Requires one or more digits with no sign or decimal point. An empty string fails and
		// null throws.
		Pattern p = Pattern.compile("^\\d+$"); // 使用正则表达式
		Matcher m = p.matcher(str); // 整个字符串是否满足此正则
		return m.matches();
	}

	/**
	 * 校验和：异或。
	 * 
	 * @param buff
	 * @param head
	 * @param tail
	 * @return
	 */
	public static byte checkSumXOR(byte[] buff, int head, int tail) {
		// head and tail are both inclusive indices. A null or empty buffer, an index outside the
		// array or head > tail returns -1, which is the byte 0xFF. For example, {0x01, 0x02, 0x03}
		// with head 0 and tail 2 gives 01^02 = 03, then 03^03 = 00.
		if (buff == null || buff.length == 0 || head < 0
				|| head > buff.length - 1 || tail < 0
				|| tail > buff.length - 1 || head > tail) {
			return -1;
		}
		byte sum = 0;
		for (int i = head; i <= tail; i++) {
			sum ^= buff[i];
		}
		return sum;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int convertDipToPx(float scale, int dp) {
		// Example: scale 1.5 and dp 3 give 4.5 + 0.5 = 5.0, which casts to 5. Scale 1.5 and dp -3
		// give -4.5 - 0.5 = -5.0, which casts to -5.
		int px = (int) (dp * scale + 0.5f * (dp >= 0 ? 1 : -1));// +/-0.5f向正负无穷方向取整（.5舍入法）
		return px;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int convertPxToDip(float scale, int px) {
		// Example: scale 2 and px 5 give 2.5 + 0.5 = 3.0, which casts to 3. Scale 0 divides to
		// Infinity, which the int cast clamps to Integer.MAX_VALUE when px is positive.
		int dip = (int) (px / scale + 0.5f * (px >= 0 ? 1 : -1));// +/-0.5f向正负无穷方向取整（.5舍入法）
		return dip;
	}

	/**
	 * 关于去掉小数点后面多余的位数的问题
	 * 
	 * @param oldDouble
	 * @return
	 */
	public static String deleteZero(String oldDouble)// 传入的参数就是String
	{
		int index;
		// Both '.' and ',' count as decimal separators because toLocalizedString passes in
		// Formatter output that follows the default locale. Text with neither is returned
		// unchanged.
		if (oldDouble.indexOf('.') < 0 && oldDouble.indexOf(',') < 0) {
			return oldDouble;
		}
		// Scans from the end, skipping '0' and any non-digit. It stops at the first digit from 1
		// to 9 and keeps everything up to it. If it reaches the separator first, it keeps the
		// separator plus one digit. So "12.3400" becomes "12.34" and "5.000" becomes "5.0".
		for (index = oldDouble.length() - 1; index > 0; index--) {
			if (oldDouble.charAt(index) > '0'
					&& oldDouble.charAt(index) <= '9') {
				return oldDouble.substring(0, index + 1);
			} else if (oldDouble.charAt(index) == '.'
					|| oldDouble.charAt(index) == ',') {
				return oldDouble.substring(0, index + 2);
			}
		}

		return oldDouble.substring(0, index + 1);
	}
	
	/**
	 * 隐藏键盘
	 * 
	 * @param et
	 */
	public static void disableSoftInput(Activity activity,EditText et){
		// A null field is ignored. On API 10 and below, TYPE_NULL stops the keyboard by changing
		// the field's input type. On newer versions the window is told to keep the keyboard
		// hidden, and activity must then be non-null.
		if (et == null) {
			return;
		}
		
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			et.setInputType(InputType.TYPE_NULL);
		}else{
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {  
				Class<EditText> cls = EditText.class;  
			    Method setShowSoftInputOnFocus;  
			    // The setSoftInputShownOnFocus(boolean) method is looked up by reflection and
			    // called with false. If it is absent, the exception is caught and printed and only
			    // the window flag stays in effect.
			    setShowSoftInputOnFocus = cls.getMethod("setSoftInputShownOnFocus",  
			            boolean.class);  
			    setShowSoftInputOnFocus.setAccessible(true);  
			    setShowSoftInputOnFocus.invoke(et, false);  
			} catch (Exception e) {  
				 e.printStackTrace();  
			}
		}
	}
	
	/**
	 * Fills the resource string's format specifiers through String.format in the default locale.
	 * Extra values are ignored, and too few throw MissingFormatArgumentException.
	 */
	public static String format(Context context, int resid, Object... values) {
		final String text = context.getResources().getString(resid);
		return String.format(text, values);
	}
	
	
	/**
	 * Compares against Class.getName(), the fully qualified name such as "com.example.Foo$Inner".
	 * A null or empty name returns false before from is read.
	 */
	public static boolean from(Class from, String simpleClassName) {
		return notNull(simpleClassName) && simpleClassName.equals(getName(from));
	}
	

	/**
	 * Also requires bundle to be non-empty and to hold exactly size elements, so size 0 never
	 * matches.
	 */
	public static boolean from(Class from, String simpleClassName, int size, Object... bundle) {
		return from(from, simpleClassName) && size(size, bundle);
	}
	

	public static boolean from(Class from, String simpleClassName, int key, int type, int size, Object... bundle) {
		// The cheap key == type test runs first and short-circuits the class and size checks.
		return key == type && from(from, simpleClassName, size, bundle);
	}

	/**
	 * Returns the first matching position, or 0 when value is absent. getIndex(int, int[]) returns
	 * -1 for that case instead. A null array throws.
	 */
	public static int getArrayIndex(int[] arr, int value) {
		int index = 0;
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == value) {
				index = i;
				break;
			}
		}
		return index;
	}

	public static String getCurrentDate() {
		// Makes a new formatter on each call, using the default locale and time zone.
		return new SimpleDateFormat(TIME_YMD_TAG).format(new Date());
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat(TIME_YMD_HMS_TAG).format(new Date());
	}
	
	public static String getCurrentTime(String tag) {
		// tag must be a valid SimpleDateFormat pattern or the constructor throws
		// IllegalArgumentException.
		return new SimpleDateFormat(tag).format(new Date());
	}
	

	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}
	
	/**
	 * Clamps index into range, and null or empty input returns Integer.MAX_VALUE. For example,
	 * with [5, 7, 9], index -3 gives 5, index 10 gives 9 and index 1 gives 7.
	 */
	public static int getElement(int index, List<Integer> intList) {
		int element = Integer.MAX_VALUE;
		if (isNull(intList) || intList.size() == 0)
			return element;
		int len = intList.size();
		if (index < 0) {
			element = intList.get(0);
		} else if (index >= len) {
			element = intList.get(len - 1);
		} else {
			element = intList.get(index);
		}
		return element;
	}
	

	/**
	 * Same clamping as the List version. isNull(Object) already treats an empty int[] as null.
	 */
	public static int getElement(int index, int[] intList) {
		int element = Integer.MAX_VALUE;
		if (isNull(intList) || intList.length == 0)
			return element;
		int len = intList.length;
		if (index < 0) {
			element = intList[0];
		} else if (index >= len) {
			element = intList[len - 1];
		} else {
			element = intList[index];
		}
		return element;
	}
	

	/**
	 * Returns the position of the first element equal to n, or -1 when the list is null or empty
	 * or has no match.
	 */
	public static int getIndex(int n, List<Integer> intList) {
		int indexOf = -1;
		if (isNull(intList))
			return indexOf;
		if (intList.size() == 0)
			return indexOf;
		for (int i = 0; i < intList.size(); i++) {
			if (n == intList.get(i)) {
				indexOf = i;
				break;
			}
		}
		return indexOf;
	}

	public static int getIndex(int n, int[] intList) {
		int indexOf = -1;
		if (isNull(intList))
			return indexOf;
		if (intList.length == 0)
			return indexOf;
		for (int i = 0; i < intList.length; i++) {
			if (n == intList[i]) {
				indexOf = i;
				break;
			}
		}
		return indexOf;
	}
	

	/**
	 * Null or empty input returns Integer.MAX_VALUE. Otherwise it makes a linear scan, so [3, 9,
	 * 4] gives 9.
	 */
	public static int getMax(List<Integer> intList) {
		int max = Integer.MAX_VALUE;
		if (isNull(intList) || intList.size() == 0)
			return max;
		max = intList.get(0);
		for (int i = 0; i < intList.size(); i++) {
			if (max <= intList.get(i)) {
				max = intList.get(i);
			}
		}
		return max;
	}
	

	/**
	 * Same scan as the List version over a primitive array.
	 */
	public static int getMax(int[] intList) {
		int max = Integer.MAX_VALUE;
		if (isNull(intList) || intList.length == 0)
			return max;
		max = intList[0];
		for (int i = 0; i < intList.length; i++) {
			if (max <= intList[i]) {
				max = intList[i];
			}
		}
		return max;
	}
	

	public static String getName(Class from) {
		return from.getName();
	}
	
	
	/**
	 * 获取四舍五入后的数值
	 * 
	 * @param v
	 *            数值
	 * @param scale
	 *            保留小数位数
	 * @return
	 */
	public static double getScaleDouble(double v, int scale) {
		// Going through Double.toString gives BigDecimal the shortest decimal form. So 2.675 at
		// scale 2 rounds HALF_UP to 2.68, where new BigDecimal(2.675) would hold a binary value
		// just below it. NaN and Infinity throw NumberFormatException, and scale -1 turns 125 into
		// 130.
		BigDecimal b = new BigDecimal(Double.toString(v));
		return b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}


	public static String getStringById(Context context, int id) {
		return context.getResources().getString(id);
	}
	


	public static String getText(String text) {
		// Null and empty both give "", and other strings, including whitespace-only ones, come
		// back as they are.
		return !isNull(text) ? text : "";
	}


	public static String getTime(String tag, Date time) {
		return new SimpleDateFormat(tag).format(time);
	}

	public static String getTime(Date time) {
		return getTime(TIME_YMD_HMS_TAG, time);
	}
	
	public static String getURLString(String value) {
		// Only spaces are turned into %20, and every other reserved character passes through
		// untouched.
		return value.replaceAll(" ", "%20");
	}

	/** 隐去输入法 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE); 
		// Falls back to the decor view when nothing has focus, so a window token is still
		// available.
		View view = activity.getCurrentFocus();
		if(view == null){
			view = activity.getWindow().getDecorView();
		}
		
		// isActive() with no argument reports whether the input method is active for any view in
		// this process.
		boolean isOpen = imm.isActive();
		if(isOpen && view!=null){
			imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
		}
	}
	
	/** 隐去输入法 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE); 
		boolean isOpen = imm.isActive();
		if(isOpen && view != null){
			imm.hideSoftInputFromWindow(view.getWindowToken(),2);
		}
	}
	
	public static void installApk(Context context, File file) {
		// Hands the file to whatever activity handles the package-archive MIME type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	public static boolean isGpsOn(Context context){
		// Checks only the GPS provider. Network-based location being on does not count.
		LocationManager loctionManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return loctionManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * Zero counts as null, so notNull(0) is false.
	 */
	public static boolean isNull(int param){
		return (param == 0);
	}

	public static boolean isNull(Object param){
		try {  
			// Any array of references, boxed arrays included, is caught by the Object[] test.
			// Primitive arrays are matched by their own types. long[], char[] and every non-array
			// object fall through to a plain null test. An empty String typed as Object is
			// therefore only null-checked here.
			if (param instanceof Object[]) {  
				Object[] result = (Object[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof byte[]) {  
				byte[] result = (byte[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof int[]) {  
				int[] result = (int[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof double[]) {  
				double[] result = (double[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof float[]) {  
				float[] result = (float[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof Byte[]) {  
				Byte[] result = (Byte[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof Integer[]) {  
				Integer[] result = (Integer[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof Double[]) {  
				Double[] result = (Double[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof Float[]) {  
				Float[] result = (Float[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof boolean[]) {  
				boolean[] result = (boolean[])param;
				return (result == null || result.length == 0);
			}else if (param instanceof Boolean[]) {  
				Boolean[] result = (Boolean[])param;
				return (result == null || result.length == 0);
			}
		} catch (Exception e) {
		}
		
		return (param == null);
	}
	

	public static boolean isNull(Object[] param) {
		return (param == null || param.length == 0);
	}
	
	/**
	 * True for null or length 0. Whitespace-only text is not empty.
	 */
	public static boolean isNull(CharSequence param) {
		return TextUtils.isEmpty(param);
	}


	public static boolean isNumber(CharSequence param) {
		// Character.isDigit accepts non-ASCII digits. An empty string returns true, unlike
		// checkIsNumber, and null throws.
		return TextUtils.isDigitsOnly(param);
	}	
	

	public static boolean isSDCardAvaiable() {
		// True only for MEDIA_MOUNTED, so storage mounted read-only returns false.
		boolean sdCardExist = Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState());
		return sdCardExist;
	}
	
	public static String joint(String...params) {
		// Null elements are appended as "null". No arguments give "", and a null array throws.
		StringBuffer buffer = new StringBuffer();
		for (String string : params) {
			buffer.append(string);
		}
		return buffer.toString();
	}
	
	public static boolean notNull(int param) {
		return !isNull(param);
	}
	
	public static boolean notNull(CharSequence param) {
		return !isNull(param);
	}
	
	public static boolean notNull(Object param) {
		return !isNull(param);
	}


	public static boolean notNull(Object[] param) {
		return !isNull(param);
	}

	public static byte [] openStream(InputStream is) throws IOException {
		// Null input returns null rather than an empty array.
		if ( is == null) {
			return null;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();//创建输出流
		byte[] buffer = new byte[1024];//缓存 
		int len ;
		// Reads 1024-byte chunks until read reports end of stream. The input stream is closed
		// after a full read.
		while((len=is.read(buffer,0,buffer.length))>0) {           
			output.write(buffer,0,len); 
		} 
		byte[] data = output.toByteArray();		
		is.close();	
		output.close();
		return data;
	}
	

	public static byte[] padByteRight(byte[] str, int length) {
		// The new array is zero-filled and copies the first min(length, str.length) bytes. {1, 2,
		// 3} padded to 5 gives {1, 2, 3, 0, 0}, cut to 2 it gives {1, 2}, and null str gives all
		// zeros.
		byte[] newbytes = new byte[length];
		if (str != null) {
			int len = length - 1;
			if(length > str.length){
				len = str.length-1;
			}
			for (int i = 0; i <= len; i++) {
				newbytes[i] = str[i];
			}
		}
		return newbytes;
	}
	
	/**
	 * 字符串右侧补齐
	 * 
	 * @param str
	 * @param length
	 * @return
	 */
	public static String padRight(String str, int length,char padChar) {
		// A length of 0 or less returns str unchanged rather than empty. Otherwise "ab" with 4 and
		// '*' gives "ab**", and "abcdef" with 3 gives "abc".
		if(length<=0){
			return  str;
		}
		int len = str.length();
		if(length<=len){
			str = str.substring(0, length);
		}else{
			int padCount = length - str.length();
			for(int i=0;i<padCount;i++){
				str = str + padChar;
			}
		}
		
		return str;
	}

	/**
	 * 分享
	 * @param content
	 */
	public static void share(Context context, String content, String subject) {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		// The subject is used both as the extra and as the chooser title.
		context.startActivity(Intent.createChooser(shareIntent, subject));
	}
	
	public static void showAnimation(Context context, View view,int resAnim){
		// Loads the animation resource again on every call, so each view gets its own Animation
		// instance.
		Animation marqueeAnim =  AnimationUtils.loadAnimation(context, resAnim);
		view.startAnimation(marqueeAnim);
	}
	
	public static void showAnimation(Context context, View view,int resAnim,Animation.AnimationListener listener) {
		Animation marqueeAnim =  AnimationUtils.loadAnimation(context, resAnim);
		marqueeAnim.setAnimationListener(listener);
		view.startAnimation(marqueeAnim);
	}

	/**
	 * 显示提示信息
	 */
	public static void showToast(Context context,int strID ){
		Toast toast = Toast.makeText(context, strID, Toast.LENGTH_SHORT);
		// Centres the toast on screen instead of using its default bottom position.
		toast.setGravity(Gravity.CENTER,0,0);		
		toast.show();
		
	}

	/**
	 * 显示提示信息
	 */
	public static void showToast(Context context,int strID,Object... values){
		// Formats the resource text first, then reuses the CharSequence overload.
		String text = format(context,strID,values);
	    showToast(context, text);				
	}
	
	public static void showToast(Context context, CharSequence text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER,0,0);	
		toast.show();
	}
	
	/**
	 * 显示提示信息，显示时间较长
	 */
	public static void showToastLong(Context context,int strID){
		Toast toast = Toast.makeText(context, strID, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();		
	}
	
	/**
	 * 显示提示信息，显示时间较长
	 */
	public static void showToastLong(Context context,int strID,Object... values) {
		String text = format(context, strID, values);
		showToastLong(context, text);
	}
	
	/**
	 * 显示提示信息，显示时间较长
	 */
	public static void showToastLong(Context context,CharSequence text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();		
	}

	public static boolean size(int size, Object... bundle) {
		// A null or empty bundle gives false, so size 0 can never match.
		return notNull(bundle) && size == bundle.length;
	}
	
	public static String[] split(String source,String segmentation,int segmentCount){
		if(TextUtils.isEmpty(source)){
			return null;
		}
		// segmentation is a regex, so "." or "|" must be escaped. String.split drops trailing
		// empty parts, so "a,b,,", split on "," has 2 parts. Fewer parts than segmentCount returns
		// null, and more are allowed.
		String[] param = source.trim().split(segmentation);
		if(param.length<segmentCount){
			return null;
		}
		return param;
	}
	
	public static long toDate(String dateText) {
    	return toDate(TIME_YMD_HMS_TAG, dateText);
    }

	public static long toDate(String tag, String dateText) {
		SimpleDateFormat sdf = new SimpleDateFormat(tag);
		long ret = 0;
		try {
		  // Parses from the start and ignores trailing text. A ParseException leaves ret at 0, the
		  // epoch.
		  Date date = sdf.parse(dateText);
		  ret = date.getTime();
		} catch (ParseException e) {
		  e.printStackTrace();
		}
		return ret;
    }

	/**
	 * Null or empty text gives 0. Double.valueOf trims whitespace and accepts forms like "1e3" and
	 * "NaN".
	 */
	public static double toDouble(String text) {
		double ret = 0;
		try {
			if (notNull(text)) {
				ret = Double.valueOf(text);
			}
		} catch (NumberFormatException e) {
			// 如果出现异常可能是使用本地化的浮点字符串。例如：“－0，53423e+002”（德语），该字符串不被 Double.valueOf 方法支持，
			// 因此，我们将使用该浮点比如有实数导入的支持转换。
			DecimalFormat format = new DecimalFormat();

			try {
				// DecimalFormat in the default locale reads the leading number only, so "12abc"
				// gives 12.0. If this parse also fails, ret stays 0.
				Number number = format.parse(text);
				ret = number.doubleValue();
			} catch (Exception e1) {
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static double toDoubleWithThrowable(String text) throws ParseException {
		double ret = 0;
		// Null or empty text throws NumberFormatException. Text that both parsers reject throws
		// ParseException.
		if(notNull(text)){
			try {
				ret = Double.valueOf(text);
			} catch (NumberFormatException e) {
				// 如果出现异常可能是使用本地化的浮点字符串。例如：“－0，53423e+002”（德语），该字符串不被 Double.valueOf 方法支持，
				// 因此，我们将使用该浮点比如有实数导入的支持转换。
				DecimalFormat format = new DecimalFormat();
				Number number = format.parse(text);
				ret = number.doubleValue();
			} 
		}else{
			throw new NumberFormatException();
		}
		return ret;
	}
	
	public static float toFloat(String text) {
		float ret = 0;
		try {
			if (notNull(text)) {
				ret = Float.valueOf(text);
			}
		} catch (NumberFormatException e) {
			// 如果出现异常可能是使用本地化的浮点字符串。例如：“－0，53423e+002”（德语），该字符串不被 Float.valueOf 方法支持，
			// 因此，我们将使用该浮点比如有实数导入的支持转换。
			DecimalFormat format = new DecimalFormat();

			try {
				Number number = format.parse(text);
				ret = number.floatValue();
			} catch (Exception e1) {
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	
	public static float toFloatWithThrowable(String text) throws ParseException {
		float ret = 0;
		if(notNull(text)){
			try {
				ret = Float.valueOf(text);
			} catch (NumberFormatException e) {
				// 如果出现异常可能是使用本地化的浮点字符串。例如：“－0，53423e+002”（德语），该字符串不被 Float.valueOf 方法支持，
				// 因此，我们将使用该浮点比如有实数导入的支持转换。
				DecimalFormat format = new DecimalFormat();
				Number number = format.parse(text);
				ret = number.floatValue();
			} 
		}else{
			throw new NumberFormatException();
		}
		return ret;
	}
	
	/**
	 * Any failure gives 0, including " 5", since valueOf does not trim, and the overflowing
	 * "2147483648".
	 */
	public static int toInt(String text) {
		int ret = 0;
		try {
			if (notNull(text)) {
				ret = Integer.valueOf(text);
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static int toIntWithThrowable(String text) {
		// Null text also throws NumberFormatException.
		return Integer.valueOf(text);
	}
	
	public static String toLocalizedString(double value) {
		java.util.Formatter formatter = new java.util.Formatter();
		// %f gives six decimals with the default locale's separator, for example 1.5 gives
		// "1.500000".
		return formatter.format("%f", value).toString();
	}
	
	public static String toLocalizedString(int bitCount, double value) {
		// Builds "%.<bitCount>f", so bitCount 2 and 3.14159 give "3.14".
		StringBuffer buffer = new StringBuffer("%");		
		buffer.append(".");
		buffer.append(bitCount);
		buffer.append("f");
		java.util.Formatter formatter = new java.util.Formatter();
		return formatter.format(buffer.toString(), value).toString();
	}
	
	public static String toLocalizedString(int dot, double value,
			boolean isdeleteZero) {
		// For example, dot 3 and 2.5 give "2.500", then "2.5". Dot 3 and 2.0 give "2.000", then
		// "2.0".
		if (isdeleteZero) {
			return deleteZero(toLocalizedString(dot, value));
		} else {
			return toLocalizedString(dot, value);
		}
	}
	
	public static String toLocalizedString(int len, int value) {
		// The width counts the sign, so len 4 and 42 give "0042", and len 5 and -42 give "-0042".
		return String.format("%0" + len + "d", value);
	}

	public static String toLocalizedString(int len, int bitCount, double value) {
		// Builds "%0<len>.<bitCount>f", where len is the total width including the point. So len
		// 7, bitCount 2 and 3.14159 give "0003.14".
		StringBuffer buffer = new StringBuffer("%");
		buffer.append("0");
		buffer.append(len);
		buffer.append(".");
		buffer.append(bitCount);
		buffer.append("f");
		java.util.Formatter formatter = new java.util.Formatter();
		return formatter.format(buffer.toString(), value).toString();
	}
	
	/**
	 * Any failure, null or empty gives 0.
	 */
	public static long toLong(String text) {
		long ret = 0;
		try {
			if (notNull(text)) {
				ret = Long.valueOf(text);
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public static Long toLongWithThrowable(String text) {
		// Returns a boxed Long. Null or bad text throws NumberFormatException.
		return Long.valueOf(text);
	}

	public static String toString(double number) {
		if (Double.isNaN(number))
			return "NaN";
		if (Double.isInfinite(number))
			return number > 0 ? "∞" : "-∞";
		// toPlainString removes exponent notation. 1.0E10 becomes "10000000000", and 1.0E-5
		// becomes "0.000010" because the scale of "1.0" is kept.
		BigDecimal bigDecimal = new BigDecimal(Double.toString(number));
		return bigDecimal.toPlainString();
	}

	public static String toString(float number) {
		// Uses Float.toString, which can still give exponent form such as "1.0E-5".
		return "" + number;
	}

	public static String toString(int number) {
		// Widens to long and uses the BigDecimal path.
		return toString((long) number);
	}
	
	public static String toString(int bitCount, double source) {
		if (Double.isNaN(source))
			return "NaN";
		BigDecimal bigDecimal = new BigDecimal(Double.toString(source));
		// HALF_DOWN sends exact ties toward zero, unlike the HALF_UP in getScaleDouble. So 2.345
		// at 2 places gives "2.34", and 2.346 gives "2.35".
		return bigDecimal.setScale(bitCount, BigDecimal.ROUND_HALF_DOWN)
				.toPlainString();
	}

	public static String toString(int len, int bitCount, double number) {
		String str = toString(bitCount, number);
		StringBuffer builder = new StringBuffer();
		// Zeros fill the left up to len, and longer strings are not truncated. For example, len 7,
		// bitCount 2 and 3.1 give "3.10", then "0003.10".
		int zeroCount = len - str.length();

		while (zeroCount-- > 0) {
			builder.append('0');
		}
		builder.append(str);
		return builder.toString();
	}
	
	public static String toString(int len, int number) {
		String str = toString(number);
		StringBuffer builder = new StringBuffer();
		// For example, len 5 and 42 give "00042". When len is at most the digit count the number
		// comes back as is.
		int zeroCount = len - str.length();

		while (zeroCount-- > 0) {
			builder.append('0');
		}
		builder.append(str);
		return builder.toString();
	}
	
	public static String toString(long number) {
		// Gives the same digits as Long.toString, with no exponent.
		BigDecimal bigDecimal = new BigDecimal(Long.toString(number));
		return bigDecimal.toPlainString();
	}
	
	public static void toggleVisibility(View view) {
		// Only GONE counts as hidden, so an INVISIBLE view is switched to GONE, not to VISIBLE.
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
