/*
 * Static string helpers for an Android app: regex validators for phones, plates, ID numbers,
 * e-mails, codes and passwords; masking of phone, e-mail, VIN and engine numbers; random strings;
 * size, date and flow formatting; and Spannable builders for TextViews. Most validators go through
 * checkRegex, which returns false for a null input, so they accept null without throwing. The only
 * shared state is the static character tables and the single Random used by the random-string
 * methods. No method depends on another having been called first.
 */
package com.jallaza.glinx.common.unit;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 正则匹配
     *
     * @param src
     * @param regex
     * @return
     */
    public static boolean checkRegex(String src, String regex) {
        // Null is rejected here so every validator built on this method returns false instead of
        // throwing.
        if (src == null) {
            return false;
        }
        // The pattern is compiled on every call, and matches() must cover the whole input, so an
        // unanchored regex still has to match the entire string.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(src);
        return matcher.matches();
    }

    public static boolean isEmpty(String src) {
        if (src == null) {
            return true;
        }

        // trim() removes every character up to and including a space, so "  \t" also counts as
        // empty.
        return "".equals(src.trim());
    }

    public static boolean equals(String source, String target) {
        // TextUtils.equals treats two nulls as equal and a null against a non-null as different.
        return TextUtils.equals(source, target);
    }

    public static boolean notEquals(String source, String target) {
        boolean equals = TextUtils.equals(source, target);
        return !equals;
    }

    /**
     * 电话号码中间4位换*号
     *
     * @return
     */
    public static String getPhoneWithStar(String mobile) {
        if (isEmpty(mobile)) {
            return "";
        }
        // Only strings that pass isPhoneNumber (1 followed by ten digits, eleven in all) are
        // masked, so the mask always falls on characters 3 to 6, e.g. "13812345678" becomes
        // "138****5678".
        if (!isPhoneNumber(mobile)) { //非手机号格式，直接返回手机号
            return mobile;
        }
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < mobile.length(); i++) {
            if (i >= 3 && i < 7) {
                sf.append("*");
            } else {
                sf.append(mobile.charAt(i));
            }
        }
        return sf.toString();
    }

    public static boolean isPlate(String src) {
        // Matches a first character from a fixed set of Chinese characters or A-Z, then a letter,
        // four letters or digits, then one further character or two letters or digits, so valid
        // plates are seven or eight characters long.
        boolean b = checkRegex(src, "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}(([A-Z0-9挂学警港澳]{1})|([0-9A-Z]{2}))");
        return b;
    }

    /**
     * 获取app的versionName
     *
     * @param context
     * @return No Version Name if failed
     */
    public static String getVerName(Context context) {
        String verName = "No Version Name";
        try {
            // Any failure, including a missing package, leaves the default text in place.
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return verName;
    }


    /**
     * 读取本地文件为字符串
     *
     * @return
     */
    private static String readFile2String(File file) {

        // A null, missing or directory path yields an empty string rather than an exception.
        if (file == null || !file.exists() || !file.isFile()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        FileInputStream is = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            is = new FileInputStream(file);
            streamReader = new InputStreamReader(is);
            reader = new BufferedReader(streamReader);
            String line;
            int i = 0;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with "\r\n" no matter what line ending the file used, and no
                // separator follows the last line.
                if (i != 0) {
                    sb.append("\r\n").append(line);
                } else {
                    sb.append(line);
                }
                i++;
            }
        } catch (IOException e) {
            // On a read error the lines read so far are still returned.
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped stream; the second close is
                // then applied to an already-closed stream.
                if (reader != null) {
                    reader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String readAssetsTxt(Context context, String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName + ".txt");
            // The buffer size comes from available(), and a single read() fills it.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            String text = new String(buffer, StandardCharsets.UTF_8);
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the caller gets this message text instead of the file contents, so a
            // return value alone does not show whether the read worked.
            return "读取错误，请检查文件名";
        }
    }


    /**
     * 将Unicode转成可识别字符串
     */
    public static String unicode2String(String value) {
        StringBuffer sb = new StringBuffer();
        String[] hexes = value.split("\\\\u");
        for (int i = 1; i < hexes.length; i++) {
            // Every piece after an escape must be pure hex, or parseInt throws
            // NumberFormatException.
            sb.append((char) Integer.parseInt(hexes[i], 16));
        }
        return sb.toString();
    }

    /**
     * 判断身份证号
     *
     * @return
     */
    public static boolean isId(String src) {
        // 18位前缀判断
        boolean b = checkRegex(src, "^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$");
        // 15位前缀判断
        boolean b2 = checkRegex(src, "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$");
        // Either the 18-character form (year starting 18, 19 or 20, last character a digit or X/x)
        // or the 15-character all-digit form is accepted.
        return b || b2;
    }

    public static boolean isIdLastSixth(String src) {
        // Checks the trailing six characters of an 18-character ID: a two-digit day, three digits,
        // then a digit or X/x.
        return checkRegex(src, "^(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$");
    }

    /**
     * 判断中文姓名
     *
     * @param src
     * @return
     */
    public static boolean isChineseName(String src) {
        // Accepts one to one hundred characters, all from the CJK range given.
        return checkRegex(src, "[\u4e00-\u9fa5]{1,100}");
    }


    /**
     * 判断是否只含字母和数字
     *
     * @return
     */
    public static boolean isLetterDigit(String str) {

        // String.matches is called directly, so a null argument throws instead of returning false.
        return str.matches("^[a-z0-9A-Z]+$");
    }

    /**
     * 判断是否是手机号码格式
     *
     * @param src
     * @return
     */
    public static boolean isPhoneNumber(String src) {
        // Exactly eleven digits starting with 1; spaces, "+86" and dashes all fail.
        return checkRegex(src, "^1\\d{10}$");
    }

    /**
     * 判断车牌号
     *
     * @param src
     * @return
     */
    public static boolean isLicensePlate(String src) {
        // One CJK character, one uppercase letter, then five characters from A-Z, underscore or
        // digits, which is seven in all.
        return checkRegex(src, "[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}");
    }

    /**
     * 判断字母数字特殊符号
     *
     * @param src
     * @return
     */
    public static boolean isLetterDigitEmoji(String src) {
        if (StringUtils.isEmpty(src)) {
            return false;
        }
        // Requires 8 to 20 non-whitespace characters. Each lookahead rejects a string made only of
        // lowercase letters, only of uppercase letters, only of symbols or underscores, or only of
        // digits, so at least two of those kinds must be present.
        return checkRegex(src, "^(?![a-z]+$)(?![A-Z]+$)(?![\\W\\_]+$)(?![\\d]+$)\\S{8,20}$");
    }

    /**
     * 不能全为数字,可含字母数字下划线联合之
     * 6-20位
     *
     * @param src
     * @return
     */
    public static boolean isUsername(String src) {
        if (StringUtils.isEmpty(src)) {
            return false;
        }
        // 6 to 20 characters from letters, digits, '-' and '_', with a lookahead that rejects an
        // all-digit string.
        return checkRegex(src, "^(?![\\d]+$)([A-Za-z\\d\\-\\_]){6,20}$");
    }

    /**
     * 全为数字且至少4位
     *
     * @param src
     * @return
     */
    public static boolean isSpin(String src) {
        // isNumeric alone accepts "" because its regex uses *, so the isEmpty check is what
        // rejects the empty string; a null fails at isNumeric before length() is reached.
        return isNumeric(src) && !isEmpty(src) && src.length() >= 4;
    }

    /**
     * 判断邮箱格式
     *
     * @param src
     * @return
     */
    public static boolean checkEmailFormat(String src) {
        // The domain is either dotted labels or a bracketed IPv4-style prefix, and it ends in two
        // to four letters or one to three digits, with an optional closing bracket.
        return checkRegex(src, "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
    }

    /**
     * 判断是否是短信验证码格式
     *
     * @param src
     * @return
     */
    public static boolean isSmsCode(String src) {
        return checkRegex(src, "^\\d{6}$");
    }

    /**
     * 判断是否是图形验证码格式
     *
     * @param src
     * @return
     */
    public static boolean checkGraphFormat(String src) {
        // Because checkRegex uses matches(), the whole string must be exactly four characters from
        // letters, digits or '-'.
        return checkRegex(src, "[a-zA-Z0-9\\-]{4}$");
    }

    /**
     * 判断是否是VIN码：一共17位，由大写字母、数字或-组成
     *
     * @param src
     * @return
     */
    public static boolean checkVinCode(String src) {
        return checkRegex(src, "^[ABCDEFGHIJKLMNOPQRSTUVWXYZ0-9\\-]{17}$");
    }

    /**
     * vin 码扫码时，可能漏掉位数 所以需要判断 位数是否正确
     *
     * @return -
     */
    public static boolean checkVinCodeDigit(String vinCode) {
        // Returns true when the code is too short, meaning a scan lost characters; a null argument
        // throws.
        return vinCode.length() < 17;
    }

    /**
     * 判断是否全是数字
     **/
    public static boolean isNumeric(final String src) {
        // The * quantifier makes the empty string count as numeric.
        return checkRegex(src, "[0-9]*");
    }

    /**
     * 判断是否全是数字或空格
     **/
    public static boolean isNumericWithBlank(final String src) {
        return checkRegex(src, "[0-9 ]*");
    }

    /**
     * 提取手机号：去掉非数字字符，过滤掉86、0086前缀
     *
     * @param content ：包含手机号的文本
     */
    public static String FiltersPhone(String content) {
        // 判断是否为空或者不为空但是为空格
        if (StringUtils.isEmpty(content)) {
            // Blank input returns null, not an empty string, as do all other failures below.
            return null;
        }
        String RegEx = "[^0-9]"; // 匹配非数字的字符
        Pattern pat = Pattern.compile(RegEx);
        Matcher mat = pat.matcher(content);
        // Strips every non-digit, so "+86 138-1234-5678" becomes "8613812345678".
        content = mat.replaceAll("").trim(); // 去掉非数字的字符
        if (content.length() >= 11) {
            String[] filterList = {"86", "0086"};
            // Prefix stripping is tried only when at least eleven digits remain. Continuing the
            // example, "86" is removed, giving "13812345678".
            content = StringUtils.repeatStarts(content, filterList, 0);
        } else
            content = null;
        // isPhoneNumber(null) is false, so the short-input branch also ends in null.
        return StringUtils.isPhoneNumber(content) ? content : null;
    }

    /**
     * 获取从复制的字符串中获取数字
     *
     * @param str
     */
    public static String getNumberFromPasteWords(String str) {
        if (isEmpty(str)) {
            return null;
        }
        // Each character is matched on its own; only ASCII 0-9 is kept, so "a1b2" gives "12", and
        // input with no digits gives "".
        Pattern pattern = Pattern.compile("[0-9]");
        StringBuilder builder = new StringBuilder();

        final char[] charArray = str.toCharArray();
        for (char c : charArray) {
            Matcher matcher = pattern.matcher(String.valueOf(c));
            if (matcher.find()) {
                builder.append(c);
            }
        }

        return builder.toString();
    }

    /**
     * 过滤前缀，每个前缀最多去掉一次
     *
     * @param str         ：要处理的字符串
     * @param filter      ：过滤前缀数组
     * @param indexFilter ：从过滤前缀数组的哪个位置开始过滤
     */
    private static String repeatStarts(String str, String[] filter, int indexFilter) {
        // Recursion walks the filter array from indexFilter to its end, so each prefix is tried
        // once, in array order.
        if (filter != null && filter.length != 0 && indexFilter < filter.length) {
            String var = filter[indexFilter]; // 要过滤的字符串
            if (!StringUtils.isEmpty(var) && str.startsWith(var)) {
                // replaceFirst treats the prefix as a regex; with {"86","0086"}, "008613812345678"
                // skips "86", then drops "0086" to give "13812345678".
                return repeatStarts(str.replaceFirst(var, ""), filter, indexFilter + 1);
            }
            str = repeatStarts(str, filter, indexFilter + 1); // 过滤下个前缀
        }
        return str;
    }


    /**
     * 将手机号前三位之后的部分字符更改成"*"
     *
     * @param mobile
     * @return
     */
    public static String formatMobileWithStar(String mobile) {
        // Four stars over an eleven-digit number give the same result as getPhoneWithStar.
        return formatMobileWithStar(mobile, 4);
    }

    /**
     * 将手机号前三位之后的部分字符更改成"*"
     *
     * @param mobile    手机号码
     * @param starCount *的数量
     * @return
     */
    public static String formatMobileWithStar(String mobile, int starCount) {
        if (isEmpty(mobile)) {
            return "";
        }
        if (!isPhoneNumber(mobile)) { //非手机号格式，直接返回手机号
            return mobile;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < starCount; i++) {
            builder.append("*");
        }
        // starCount must be at most 8 for an eleven-digit number, or substring(3 + starCount)
        // throws; with 5, "13812345678" becomes "138*****678".
        return mobile.substring(0, 3) + builder.toString() + mobile.substring(3 + starCount);
    }

    /**
     * 邮箱用户名中间部分字符更改成"*"
     *
     * @param email
     * @return
     */
    public static String formatEmailWithStar(String email) {
        if (!checkEmailFormat(email)) {
            return "";
        }
        int atIndex = email.indexOf("@");
        String needHideStar = email.substring(0, atIndex);
        StringBuilder curString = new StringBuilder();
        int oneThirdLength = needHideStar.length() / 3;
        int starCount = oneThirdLength + oneThirdLength;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < oneThirdLength; i++) {
            builder.append("*");
        }
        return checkEmailFormat(email) ? curString.append(email, 0, oneThirdLength)
                .append(builder.toString()).append(email.substring(starCount)).toString() : email;
    }

    /**
     * 车架号中间部分字符更改成"*"
     * 只保留前三位跟后四位数
     *
     * @param vin
     * @return
     */
    public static String formatVinWithStar(String vin) {
        StringBuilder builder = new StringBuilder();
        if (isEmpty(vin)) {
            return "";
        }
        // Anything that is not exactly 17 characters of uppercase letters, digits or '-' is
        // returned unchanged.
        if (!checkVinCode(vin)) {
            return vin;
        }

        if (checkVinCode(vin)) {
            builder.append(vin, 0, 3);
            // With 17 characters the loop runs 17 - 3 - 4 = 10 times, so the output keeps the
            // first 3 and last 4 with ten stars between.
            for (int i = 0; i < vin.length() - 3 - 4; i++) {
                builder.append("*");
            }
            builder.append(vin.substring(vin.length() - 4));

            return builder.toString();
        }
        return vin;
    }

    /**
     * 发动机号中间部分字符更改成"*"
     * 只保留前两位跟后两位数
     *
     * @param engineNumber
     * @return
     */
    public static String formatEngineNumberWithStar(String engineNumber) {
        if (isEmpty(engineNumber)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Shorter values are returned as is; "ABC12345" (8 characters) becomes "AB****45".
        if (engineNumber.length() >= 6) {
            builder.append(engineNumber, 0, 2);
            for (int i = 0; i < engineNumber.length() - 2 - 2; i++) {
                builder.append("*");
            }
            builder.append(engineNumber.substring(engineNumber.length() - 2));
            return builder.toString();
        }
        return engineNumber;
    }


    /**
     * These tables and the shared Random below feed randomNumber, randomLetter and
     * getStringRandom; each output character is one uniform pick from its table.
     */
    private static final char[] charsNumber = "0123456789".toCharArray();
    private static final char[] charsLetter = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final char[] charsRandom = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final Random random = new Random();

    /**
     * 随机数字
     **/
    public static String randomNumber(int size) {
        // A negative size makes the array allocation throw; zero gives "".
        char[] buffer = new char[size];
        for (int i = 0; i < size; i++) {
            buffer[i] = charsNumber[random.nextInt(charsNumber.length)];
        }
        return new String(buffer);
    }

    /**
     * 随机字母
     **/
    public static String randomLetter(int size) {
        char[] buffer = new char[size];
        for (int i = 0; i < size; i++) {
            buffer[i] = charsLetter[random.nextInt(charsLetter.length)];
        }
        return new String(buffer);
    }

    /**
     * strLength个随机数字或字母
     *
     * @param strLength
     * @return
     */
    public static String getStringRandom(int strLength) {

        char[] buffer = new char[strLength];
        for (int i = 0; i < strLength; i++) {
            buffer[i] = charsRandom[random.nextInt(charsRandom.length)];
        }
        return new String(buffer);
    }


    /**
     * Each of len iterations builds a two-byte pair, with the first byte in 176..214 and the
     * second in 161..253, and decodes it as GBK. A fresh Random is made in every iteration rather
     * than using the shared one.
     */
    public static String getRandomJianHan(int len) {
        String ret = "";
        for (int i = 0; i < len; i++) {
            String str = null;
            int hightPos, lowPos; // 定义高低位
            Random random = new Random();
            hightPos = (176 + Math.abs(random.nextInt(39)));   //获取高位值
            lowPos = (161 + Math.abs(random.nextInt(93)));     //获取低位值
            byte[] b = new byte[2];
            b[0] = (Integer.valueOf(hightPos)).byteValue();
            b[1] = (Integer.valueOf(lowPos)).byteValue();
            try {
                // If the charset were unavailable, str stays null and "null" is appended to the
                // result.
                str = new String(b, "GBk");    //转成中文
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            ret += str;
        }
        return ret;
    }

    /**
     * 格式化身份证出生年月日
     */
    public static String formatIdBirthday(String birthday) {
        if (isEmpty(birthday)) {
            return "";
        }
        // A value already containing a dot is treated as formatted and returned untouched.
        if (birthday.contains(".")) {
            return birthday;
        }
        // At least eight characters are required, or substring throws; "19900101" becomes
        // "1990.01.01".
        String year = birthday.substring(0, 4);
        String month = birthday.substring(4, 6);
        String day = birthday.substring(6, 8);
        StringBuilder builder = new StringBuilder();
        builder.append(year).append(".").append(month);
        if (!isEmpty(day)) {
            builder.append(".").append(day);
        }
        return builder.toString();
    }


    /**
     * 计算流量
     *
     * @param flow 流量 MB
     * @return
     */
    public static String[] getFlow(float flow) {
        String[] arr = new String[2];
        DecimalFormat df = new DecimalFormat("###0.00");
        // Below 1000 the float's own text is used, e.g. 512 gives "512.0" with unit "M", which the
        // ".00" stripping below does not change.
        if (Math.abs(flow) < 1000) {//小于1000M按照M来算
            arr[0] = flow + "";
            arr[1] = "M";
        } else if (Math.abs(flow) >= 1000 && Math.abs(flow) <= 1024) {//大于等于1000M小于等于1024M,按照1G来算
            arr[0] = "1";
            arr[1] = "G";
        } else if (Math.abs(flow) > 1024 && Math.abs(flow) < (1024 * 1024)) {//大于1G小于1TB
            // For example 2048 / 1024 = 2 is formatted "2.00" and then trimmed to "2" with unit
            // "G".
            float f = (float) flow / 1024;
            arr[0] = df.format(f);
            arr[1] = "G";
        } else if (Math.abs(flow) >= (1024 * 1024)) {//大于1TB
            float f = (float) flow / (1024 * 1024);
            arr[0] = df.format(f);
            arr[1] = "T";
        }
        // Only an exact ".00" ending is removed, so "1.50" stays as it is.
        if (arr[0].endsWith(".00")) {
            arr[0] = arr[0].replaceAll("\\.00", "");
        }
        return arr;
    }


    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Integer division decides the unit; 1536 bytes gives 1536 / 1024 = 1, so it prints
        // "1.50KB ". Every result ends with a space.
        if (size / (1024 * 1024 * 1024) >= 1) {
            return df.format((float) size / (1024 * 1024 * 1024)) + "GB ";
        } else if (size / (1024 * 1024) >= 1) {
            return df.format((float) size / (1024 * 1024)) + "MB ";
        } else if (size / (1024) >= 1) {
            return df.format((float) size / (1024)) + "KB ";
        } else {
            return size + "B ";
        }
    }

    /**
     * 是否是空格或者回车符
     *
     * @param text 文字
     */
    public static boolean isSpacingOrEnter(String text) {
        if (isEmpty(text)) {
            return true;
        }
        // Only the first character is examined: the loop body returns on its first pass, so " a"
        // is true while "a " is false.
        int length = text.length();
        while (length != 0) {
            if ((text.charAt(0) == ' ') || (text.charAt(0) == '\n')) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    //全角转半角的方法
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Character 12288 becomes 32, an ordinary space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Characters 65281 to 65374 are shifted down by 65248, so 65281 becomes 33 ('!'); all
            // others are left alone.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 判断字符串字面值宽度，达到某个宽度时，降低字号大小，以显示完全
     *
     * @param textView
     * @param tempStr
     * @param width
     * @param textsize
     */
    public static void setTextSize(TextView textView, String tempStr, float width, float textsize) {
        // The size is applied before measuring so that the paint used for measureText reflects the
        // candidate size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
        textView.setText(tempStr);
        float textViewWidth = textView.getPaint().measureText(tempStr);
        // Each recursive step lowers the size by 0.5 dip until the text measures under width or
        // the size reaches 0.5 or below; it is not checked whether width and the measurement are
        // in the same units.
        if (textViewWidth < width || textsize <= 0.5f) {
            return;
        } else {
            setTextSize(textView, tempStr, width, textsize - 0.5f);
        }

    }

    /**
     * 在左边添加数字 右边添加单位 可以设置数字和单位的大小
     *
     * @param num
     * @param unit
     */
    public static Spannable getNumWithUnitStr(int num, String unit, int numTextSize, int unitTextSize, String defaultValue) {
        // A negative num shows defaultValue instead, so num 12 with unit "km" gives "12km", while
        // -1 with default "--" gives "--km".
        String msg = (num >= 0 ? num : defaultValue) + unit;
        // lastIndexOf finds where the unit starts (2 in "12km") even if the number text happens to
        // contain the unit.
        int indexUnit = msg.lastIndexOf(unit);// 单位的index
        Spannable span = new SpannableString(msg);
        // The true flag means the size is read as dip, not pixels.
        AbsoluteSizeSpan numSizeSpan = new AbsoluteSizeSpan(numTextSize, true);//设置大小啦
        span.setSpan(numSizeSpan, 0, indexUnit, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(unitTextSize, true);//设置大小啦
        span.setSpan(unitSizeSpan, indexUnit, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * 在左边添加数字 右边添加单位 可以设置数字和单位的大小和颜色
     *
     * @param num
     * @param unit
     */
    public static Spannable getNumWithUnitStr(int num, String unit, int numTextSize, int unitTextSize, int numColor, int unitColor, String defaultValue) {
        String msg = (num >= 0 ? num : defaultValue) + unit;
        int indexUnit = msg.lastIndexOf(unit);// 单位的index
        Spannable span = new SpannableString(msg);
        ForegroundColorSpan numSpan = new ForegroundColorSpan(numColor);
        // The colors and sizes are separate spans over the same two ranges, number from 0 to
        // indexUnit and unit from indexUnit to the end, so both apply.
        span.setSpan(numSpan, 0, indexUnit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan unitSpan = new ForegroundColorSpan(unitColor);
        span.setSpan(unitSpan, indexUnit, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan numSizeSpan = new AbsoluteSizeSpan(numTextSize, true);//设置大小啦
        span.setSpan(numSizeSpan, 0, indexUnit, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(unitTextSize, true);//设置大小啦
        span.setSpan(unitSizeSpan, indexUnit, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * 字符串中间断点的前段 和 后段 显示不同的颜色
     */
    public static Spannable formatStringWithDiffColor(String str, int beforeColor, int afterColor, int splitIndex) {
        Spannable span = new SpannableString(str);
        ForegroundColorSpan beforeSpan = new ForegroundColorSpan(beforeColor);
        // splitIndex must lie between 0 and str.length(), or setSpan throws.
        span.setSpan(beforeSpan, 0, splitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan afterSpan = new ForegroundColorSpan(afterColor);
        span.setSpan(afterSpan, splitIndex, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 处理浮点数精度，返回截取后的浮点数，
     *
     * @param inputData
     * @param decimalDigitNum 需要的小数位数
     * @param ROUND_N         舍入类型
     * @return
     */
    public static float getFloatWithMaxDecimalNum(float inputData, int decimalDigitNum, int ROUND_N) {
        // BigDecimal.valueOf widens the float to double and uses its shortest decimal text, while
        // the two-argument overload below uses new BigDecimal, which keeps the exact binary value,
        // so the same input can round differently at a halfway point.
        BigDecimal bigDecimal = BigDecimal.valueOf(inputData);
        // ROUND_N is one of BigDecimal's legacy rounding-mode ints, such as ROUND_DOWN for
        // truncation.
        return bigDecimal.setScale(decimalDigitNum, ROUND_N)
                .floatValue();
    }

    /**
     * 处理浮点数精度，返回截取后的浮点数(会四舍五入)
     *
     * @param inputData
     * @param decimalDigitNum 需要的小数位数
     * @return
     */
    public static float getFloatWithMaxDecimalNum(float inputData, int decimalDigitNum) {
        BigDecimal bigDecimal = new BigDecimal(inputData);
        return bigDecimal.setScale(decimalDigitNum, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }


    /**
     * 当字符串超过一定长度后，在后面添加...
     */
    public static String formatSpecifyString(String text, int specifyLength) {
        int emoji_length = emojiCount(text);
        if (emoji_length != 0) {
            // The limit is raised by the emoji count, so for "ab😀cd" (6 UTF-16 units, count 2) a
            // limit of 3 becomes 5 and the result is "ab😀c...".
            specifyLength = specifyLength + emoji_length;
        }
        if (text.length() <= specifyLength) {
            return text;
        }
        // The cut is made by UTF-16 index, so the ellipsis follows exactly specifyLength units.
        return text.substring(0, specifyLength) + "...";
    }

    /**
     * 获取字符串的表情符号的个数
     *
     * @return
     */
    public static int emojiCount(String s) {
        int j = 0;
        for (int i = 0; i < s.length(); i++) {
            int type = Character.getType(s.charAt(i));
            // Each UTF-16 unit is classified separately, so a character outside the BMP counts as
            // 2 through its two surrogate halves, while a BMP symbol counts as 1.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                j++;
            }
        }
        return j;
    }

    /**
     * 截取手机号尾号后4位
     *
     * @param mobile 手机号
     * @return
     */
    public static String cutTailFourOfMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        // Strings shorter than four characters are returned whole.
        if (mobile.length() >= 4) {
            return mobile.substring(mobile.length() - 4);
        } else {
            return mobile;
        }
    }

    /**
     * 判断字符串是否恰好由N个数字或英文字母组成
     *
     * @param param      ：字符串
     * @param charNumber ：多少个字符
     */
    public static boolean checkNumberAndLetter(String param, int charNumber) {
        if (param == null) {
            return false;
        }
        // charNumber goes straight into the quantifier, so 6 yields "^[a-zA-Z0-9]{6}$"; a negative
        // value makes the regex invalid and Pattern.compile throws.
        return checkRegex(param, "^[a-zA-Z0-9]{" + charNumber + "}$");
    }

    /**
     * 转发文件提示
     *
     * @param mContext
     * @return
     */
    public static String getShareDescStr(Context mContext) {
        // The text contains an HTML font tag, so the color only shows when it is rendered through
        // an HTML-aware API such as Html.fromHtml.
        return "这么厉害的里程碑值得被分享和纪念。转发成功后，记得去 <font color='#0070E7'>动态空间</font> 里查看哦！";
    }


}
