/*
 * Static helpers that are independent of each other, sharing no state. They cover dp/px
 * conversion, timestamps and date strings, and agent and version values read from the
 * dordavex.properties asset with fixed fallbacks. Others handle Gson list parsing, a timed overlay
 * on an Activity's decor view, regex extractors and validators, and launching, downloading and
 * installing apps through intents. downloadApk hands an already downloaded file to installApk, and
 * isSameDay parses with getThreadDateFormat.
 */
package com.pelmetor.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelmetor.network.util.ToastHelper;

import com.valmelor.sdk.util.KYUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at density
     * 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }


    public static String getTimestampSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * Returns the agent property, which is null when the file lacks that key; "49app" comes back
     * only when the asset cannot be opened or read.
     */
    public static String getAgentName(Context context) {
        Properties p = new Properties();
        try (InputStream is = context.getAssets().open("dordavex.properties")) {
            p.load(is);
            return p.getProperty("agent");
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return "49app";
    }

    /**
     * Looks for 49app/hzagent.txt under external storage when its state is mounted, otherwise
     * under the app cache directory. A non-empty file replaces agent with its bytes decoded in the
     * default charset, and a missing or empty file returns agent unchanged.
     */
    public static String readCachedAgent(Context context, String agent) {
        String rootPath = Environment.getExternalStorageState().equals("mounted") ? Environment
                .getExternalStorageDirectory().getAbsolutePath() : context
                .getCacheDir().getAbsolutePath();

        File file = new File((new StringBuilder(String.valueOf(rootPath)))
                .append(File.separator).append("49app").append(File.separator)
                .append("hzagent.txt").toString());
        if (!file.exists()) {
            return agent;
        }
        // The buffer is sized from the file length and filled by a single read call.
        byte buffer[] = new byte[Long.valueOf(file.length()).intValue()];
        FileInputStream input = null;
        try{
            input = new FileInputStream(file);
            input.read(buffer);
        } catch (FileNotFoundException filenotfoundexception) {
            filenotfoundexception.printStackTrace();
        } catch (IOException ioexception) {
            // a failed read falls through and returns whatever was read
        }finally{
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
            }
        }
        String cachedAgent = new String(buffer);
        if (!TextUtils.isEmpty(cachedAgent)) {
            agent = cachedAgent;
        }
        return agent;
    }

    /**
     * Gson cannot build a list of an erased T directly. The array is therefore first read as
     * JsonObjects using the type from JsonObjectListType, and each element is then converted to
     * itemClass. Null or empty json returns null, not an empty list.
     */
    public static <T> ArrayList<T> parseJsonList(String json, Class<T> itemClass)
    {
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            Type type = (new JsonObjectListType()).getType();
            ArrayList<JsonObject> objects = (new Gson()).fromJson(json, type);
            ArrayList<T> list = new ArrayList<>();
            for (JsonObject object : objects) {
                list.add((new Gson()).fromJson(object, itemClass));
            }
            return list;
        }
    }

    /**
     * Adds the named layout on top of the decor view. Setting a click listener makes the overlay
     * clickable, so taps are consumed instead of reaching views beneath. The alpha animation runs
     * from 1 to 1, so nothing fades; it acts as a delayMillis timer whose end goes to
     * OverlayAnimationListener, which is given both views.
     */
    public static void showOverlayLayout(Activity activity, String layoutName, int delayMillis){
        ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        ViewGroup overlay = (ViewGroup)activity.getLayoutInflater().inflate(
        ResourceUtils.getResourceId(activity, layoutName, "layout"), null);
        decorView.addView(overlay);
        overlay.setOnClickListener(new EmptyClickListener());
        AlphaAnimation animation = new AlphaAnimation(1F, 1F);
        animation.setDuration(delayMillis);
        animation.setAnimationListener(new OverlayAnimationListener(overlay, decorView));
        overlay.startAnimation(animation);
    }

    /**
     * side follows getCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom. The drawable at
     * that side must exist or setBounds throws, and the other three sides are cleared, not kept.
     */
    public static void setCompoundDrawableAt(EditText editText, int side, int left, int top, int right, int bottom)
    {
        Drawable drawable = editText.getCompoundDrawables()[side];
        drawable.setBounds(left, top, right, bottom);
        switch (side) {
            case 0:
                editText.setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                editText.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                editText.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                editText.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    /**
     * Streams the asset to filePath in 1024-byte chunks, replacing any existing file. On an
     * IOException it shows a toast with the exception text and returns false, and bytes already
     * written stay in the file.
     */
    public static boolean copyAssetToFile(Context context, String assetName, String filePath)
    {
        boolean flag = true;
        try (InputStream input = context.getAssets().open(assetName);
             FileOutputStream output = new FileOutputStream(new File(filePath))) {
            byte buffer[] = new byte[1024];
            while (true) {
                int count = input.read(buffer);
                if (count <= 0){
                    break;
                }
                output.write(buffer, 0, count);
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            ToastHelper.show(context, (new StringBuilder("出错啦")).append(ioexception).toString());
            flag = false;
        }
        return flag;
    }


    public static boolean isValidIp(String host)
    {
        Matcher matcher = Pattern.compile("(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)").matcher(host);
        return matcher.matches();
    }


    /**
     * Same rounding as dpToPx: 5px at density 1.5 gives 3.33 + 0.5, cast to 3.
     */
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5F);
    }

    public static String getCurrentDateTime() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return simpledateformat.format(date);
    }

    /**
     * Like getAgentName, it returns null when the key is absent and "1.0" only when the asset
     * cannot be read.
     */
    public static String getVersionName(Context context) {
        Properties properties = new Properties();
        try (InputStream input = context.getAssets().open("dordavex.properties")) {
            properties.load(input);
            return properties.getProperty("version");
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return "1.0";
    }


    /**
     * Finds the first hyphenated number with a 3-digit prefix and 8 digits, or a 4-digit prefix
     * and 7 or 8 digits; returns null when there is none.
     */
    public static String extractPhoneNumber(String text) {
        Pattern pattern = Pattern
                .compile("\\d{3}-\\d{8}|\\d{4}-\\d{7,8}");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }


    /**
     * Lists every installed package and checks membership; a null list from the package manager
     * counts as not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    public static String getCurrentDate() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return simpledateformat.format(date);
    }

    /**
     * find() may start partway into a number, so "id 0123456" yields "123456", the first run of
     * five or more digits not starting with 0. Returns null when no such run exists.
     */
    public static String extractQqNumber(String text) {
        Pattern pattern = Pattern.compile("[1-9][0-9]{4,}");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
    }

    /**
     * Any failure to start the activity, such as no app handling the URL, is printed and ignored.
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getStorageRoot() {
        File root = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = Environment.getDataDirectory().getAbsoluteFile();
        }
        return root;
    }

    /**
     * getLaunchIntentForPackage returns null for a package that is not installed or has no
     * launcher activity. The NullPointerException that follows is caught with any start failure
     * and reported as false.
     */
    public static boolean launchAppByPackage(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(pkg);
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isValidUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String check = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern pattern = Pattern.compile(check);
        Matcher matcher = pattern.matcher(url);
        if (!matcher.matches()) {
            LogUtils.warn("您输入的URL地址不正确" + url);
            return false;
        }
        return true;
    }

    /**
     * The file is named after the text following the last slash, so a link ending in /game.apk
     * saves as game.apk in Downloads. If that file already exists it is installed at once and 0 is
     * returned; otherwise the download is queued and its id returned. A null context or empty link
     * also returns 0.
     */
    public static long downloadApk(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return 0;
        }
        String rootPath = Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String fileName = link.substring(link.lastIndexOf("/") + 1);

        String apk_name = (new StringBuilder(String.valueOf(rootPath)))
                .append(File.separator).append(fileName).toString();
        LogUtils.info("download apk:" + link);
        LogUtils.info("apk_name:" + apk_name);

        if (new File(apk_name).exists()) {
            installApk(context, apk_name);
            return 0;
        }
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long downloadId = downloadManager.enqueue(request);
        LogUtils.info("下载id：" + downloadId);
        Toast.makeText(context, "正在下载应用...", Toast.LENGTH_SHORT).show();
        return downloadId;
    }

    public static String decodeUnicodeEscapes(String text) {
        if (text == null) {
            return "";
        }
        if (!text.startsWith("\\u")) {
            return text;
        }
        StringBuffer buffer = new StringBuffer();
        String codes[] = text.split("\\\\u");
        for (int i = 1; i < codes.length; i++) {
            buffer.append((char) Integer.parseInt(codes[i], 16));
        }
        return buffer.toString();
    }

    /**
     * The ThreadLocal is created inside the method, so each call builds and returns a new
     * yyyy-MM-dd formatter with Locale.CHINA.
     */
    private static SimpleDateFormat getThreadDateFormat() {
        ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<SimpleDateFormat>();
        if (threadLocal.get() == null) {
            threadLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return threadLocal.get();
    }

    /**
     * 将时间轴形式的时间转化为正常显示的时间格式
     */
    public static String formatUnixTimestamp(String unix) {
        // Appending "000" turns seconds into milliseconds, so "1" becomes 1000 ms; the result uses
        // the default time zone, and non-numeric input throws NumberFormatException.
        if (unix == null || "".equals(unix)) {
            return "";
        } else {
            //将时间戳转为时间
            java.util.Date dt = new java.sql.Date((Long.parseLong(unix + "000")));
            // 这个是你要转成后的时间的格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // 时间转化
            return sdf.format(dt);
        }

    }


    /**
     * The file Uri comes from KYUtils.getFileUriCompat, and read permission is granted to the
     * installer; a failure to start it is printed and ignored.
     */
    public static void installApk(Context context, String apk_name) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(KYUtils.getFileUriCompat(context, new File(apk_name)),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses date as yyyy-MM-dd and returns true only when both its year and its day of year equal
     * today's; an unparseable string gives false.
     */
    public static boolean isSameDay(String date) {
        boolean flag;
        // 设置获取当前时间的类
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));

        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(getThreadDateFormat().parse(date));
            if (calendar.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
                flag = false;
            } else {
                if ((calendar.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)) != 0) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

}
