/*
 * Static helpers for image loading, number and date formatting, media path lookup, partial
 * progress images, escape decoding, package info, byte length, phone checks and current-time
 * descriptions. The only state is appContext, which init fills with the application context rather
 * than the context passed in.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void loadRoundedImage(Context context, int radius, int drawableId, ImageView image) {
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(
                        new CenterCrop(),
                        new RoundedCorners(radius)
                ));
        Glide.with(context).load(drawableId).apply(options).into(image);
    }

    /**
     * Same option chain as loadRoundedImage, but the source is the url string instead of a
     * resource id.
     */
    public static void loadRoundedImageUrl(Context context, int radius, String url, ImageView image) {
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(
                        new CenterCrop(),
                        new RoundedCorners(radius)
                ));
        Glide.with(context).load(url).apply(options).into(image);
    }

    /**
     * Both doubles go through Double.toString, so 0.1 becomes BigDecimal 0.1 rather than its long
     * binary expansion. Rounding mode 4 is BigDecimal.ROUND_HALF_UP, and a zero divisor throws
     * ArithmeticException. The quotient is always printed with two decimals whatever scale is:
     * divide2(1, 3, 4) computes 0.3333 and returns "0.33".
     */
    public static String divide2(double v1, double v2, int scale) {
        BigDecimal decimal1 = new BigDecimal(Double.toString(v1));
        BigDecimal decimal2 = new BigDecimal(Double.toString(v2));
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            double res = decimal1.divide(decimal2, scale, 4).doubleValue();
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            return decimalFormat.format(res);
        }
    }

    /**
     * Input is in seconds and is multiplied by 1000; the text uses the device's default time zone.
     */
    public static String formatDateTime(long timeInSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(timeInSeconds * 1000);
    }

    /**
     * For four-digit years the yyyyMMdd text has eight characters and is split 4+2+2, with a
     * suffix character after each part. Text of any other length is returned unchanged.
     */
    public static String formatDate(long timeInSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String result = format.format(timeInSeconds * 1000);
        if (result.length() == 8) {
            return result.substring(0, 4) + "\u5E74" + result.substring(4, 6) + "\u6708" + result.substring(6, 8) + "\u65E5";
        }
        return result;
    }

    /**
     * Always two decimals, e.g. 3.5 gives "3.50"; DecimalFormat rounds half-even by default.
     */
    public static String formatPrice(double price) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(price);
    }

    /**
     * Reads the DATA column of the first matching row and returns null when the query yields no
     * cursor or no rows. The finally block closes the cursor even if the lookup throws.
     */
    public static String getFilePath(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The divisor 5 makes progress 5 the full width: a parent width of 100 with progress 3.5 crops
     * the left 70 pixels of the decoded drawable. The parent's layout width and height must be
     * pixel sizes that fit inside the bitmap, or createBitmap throws. Zero or negative progress
     * hides the child instead.
     */
    public static void setProgressImage(Context context, ImageView parent, ImageView child, double progress, int drawableId) {
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        int w = params.width;
        int h = params.height;
        Bitmap blueStar = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (progress > 0) {
            child.setImageBitmap(Bitmap.createBitmap(blueStar, 0, 0, (int) (w * progress / 5), h));
        } else {
            child.setVisibility(View.GONE);
        }
    }

    public static String currentTimeFormatted(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(System.currentTimeMillis());
    }

    public static String decodeUnicode(String theString) {
        Pattern pattern = Pattern.compile("(\\\\u(\\w{4}))");
        Matcher matcher = pattern.matcher(theString);
        char ch;
        while (matcher.find()) {
            String oldChar = matcher.group(1);
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            theString = theString.replace(oldChar, ch + "");
        }
        return theString;
    }

    /**
     * Any exception is printed and null is returned; otherwise it returns the PackageInfo of the
     * app's own package.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Counts chars above 0xff as two and others as one, so two ASCII letters plus one char above
     * 0xff give 4. Counting is per UTF-16 char, so a surrogate pair counts 4.
     */
    public static int getByteLength(String text) {
        int textLength = 0; // 文本字节长度
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xff) { // 双字节字符
                textLength += 2;
            } else { // 单字节字符
                textLength += 1;
            }
        }
        return textLength;
    }

    //手机号验证
    public static final Pattern phonePattern = Pattern.compile("^0?(1[3-9])[0-9]{9}$");

    /**
     * phonePattern takes an optional leading 0, then 1, a digit from 3 to 9 and nine more digits,
     * which is exactly 11 digits after the optional 0.
     */
    public static boolean isPhoneNumber(String phone) {
        Matcher m = phonePattern.matcher(phone);
        return m.matches();
    }

    //身份证验证
    private static final Pattern idCardPattern = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$");

    //中文验证
    public static final Pattern chinesePattern = Pattern.compile("^[\u4e00-\u9fff]+$");

    //根据类型取出当前时间格式
    public static String formatTimeDescription(String type) {
        // Reads the current time in the fixed GMT+8 zone and returns the piece chosen by type. An
        // unknown type returns the empty string, and a null type throws NullPointerException at
        // the switch. Numbers are not zero-padded, so March prints as 3.
        String timeDesc = "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        String second = String.valueOf(calendar.get(Calendar.SECOND));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is replaced by a one-character
        // weekday name.
        if ("1".equals(week)) {
            week = "天";
        } else if ("2".equals(week)) {
            week = "一";
        } else if ("3".equals(week)) {
            week = "二";
        } else if ("4".equals(week)) {
            week = "三";
        } else if ("5".equals(week)) {
            week = "四";
        } else if ("6".equals(week)) {
            week = "五";
        } else if ("7".equals(week)) {
            week = "六";
        }

        switch (type) {
            case "year":
                timeDesc = year;
                break;
            case "month":
                timeDesc = month;
                break;
            case "day":
                timeDesc = day;
                break;
            case "way":
                timeDesc = "周" + week;
                break;
            case "hour":
                timeDesc = hour;
                break;
            case "minute":
                timeDesc = minute;
                break;
            case "second":
                timeDesc = second;
                break;
            case "today":
                timeDesc = year + "-" + month + "-" + day;
                break;
            case "tomorrow": {
                // roll over month and year ends correctly
                Calendar tomorrow = (Calendar) calendar.clone();
                tomorrow.add(Calendar.DAY_OF_MONTH, 1);
                timeDesc = tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH);
                break;
            }
            case "afterTomorrow": {
                // Same as tomorrow but two days ahead, so the second-to-last day of a month yields
                // day 1 of the next.
                Calendar afterTomorrow = (Calendar) calendar.clone();
                afterTomorrow.add(Calendar.DAY_OF_MONTH, 2);
                timeDesc = afterTomorrow.get(Calendar.YEAR) + "-" + (afterTomorrow.get(Calendar.MONTH) + 1) + "-" + afterTomorrow.get(Calendar.DAY_OF_MONTH);
                break;
            }
            // An empty type gives the full form: year, month and day each followed by a suffix
            // character, then the weekday name.
            case "":
                timeDesc = year + "年" + month + "月" + day + "日/星期" + week;
                break;
        }

        return timeDesc;
    }
}
