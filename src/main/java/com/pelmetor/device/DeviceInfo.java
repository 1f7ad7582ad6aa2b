/*
 * Helpers that read display size, storage state, memory and the active network from Android system
 * services and turn them into numbers or Chinese-labelled text. No state is kept: each call
 * queries the system again. All members are static except the private getMemorySizes, which
 * combines ActivityManager's available memory with the total memory read from /proc/meminfo.
 */
package com.pelmetor.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {

	/**
	 * Uses the real display size, so system bars are included. Pixels divided by dpi give inches
	 * on each axis, and Pythagoras gives the diagonal: 1080x1920 at 420 dpi gives 2.57 and 4.57
	 * inches, about 5.25 inches.
	 */
	public static double getScreenInches(Activity activity) {
		Point point = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(point);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		double x = Math.pow(point.x / dm.xdpi, 2);
		double y = Math.pow(point.y / dm.ydpi, 2);
		return Math.sqrt(x + y);
	}

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns pixel width, pixel height and densityDpi in that order, with densityDpi widened to
	 * float.
	 */
	public static float[] getScreenMetrics(Context act) {
		Resources resources = act.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		float density = dm.density;
		int densityDpi = dm.densityDpi;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		float width = dm.widthPixels;
		float height = dm.heightPixels;
		return new float[] { width, height, densityDpi };
	}

	public static String getDeviceDescription() {
		return "设备: " + Build.MODEL + ", API: " + Build.VERSION.SDK + ", 系统: " + Build.VERSION.RELEASE;
	}

	public static String getAvailableMemory(Activity context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes; the shift by 10 gives KiB and the division by 1024 gives whole MB,
		// truncated. For example, 3,221,225,472 bytes becomes 3,145,728 KiB and then 3072 MB.
		return "系统剩余内存:" + (mi.availMem >> 10) / 1024 + "MB";

	}

	/**
	 * Wi-Fi returns the type name. Other networks return the subtype name cut to four characters.
	 * No connectivity service or no active network gives the no-network label, and an empty
	 * subtype gives the unknown-network label.
	 */
	public static String getNetworkType(Context context) {
		String netType = "无网络";
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				netType = "无网络";
				return netType;
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = info.getTypeName();
				return netType;
			} else {
				String subtypeName = info.getSubtypeName();
				if (subtypeName == null || subtypeName.length() == 0) {
					netType = "未知网络";
					return netType;
				} else {
					// Longer names are cut, so "HSDPA" becomes "HSDP", while "LTE" is kept whole.
					if (subtypeName.length() > 3) {
						netType = info.getSubtypeName().substring(0, 4);

					} else {
						netType = info.getSubtypeName().substring(0, subtypeName.length());
					}
					return netType;
				}
			}
		}
		return "无网络";
	}

	private String[] getMemorySizes(Activity context) {
		String[] result = { "", "" };

		// 内存信息
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		am.getMemoryInfo(memoryInfo);
		long availableMemory = memoryInfo.availMem;
		long totalMemory = 0;

		// 系统内存综合
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			// The first /proc/meminfo line has the form "MemTotal: N kB"; splitting on whitespace
			// picks N, and multiplying by 1024L turns kB into bytes in long arithmetic. If reading
			// fails, totalMemory stays 0.
			totalMemory = Integer.valueOf(bufferedReader.readLine().split("\\s+")[1]) * 1024L;
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Index 0 holds the formatted total and index 1 the formatted available size.
		result[0] = Formatter.formatFileSize(context, totalMemory);
		result[1] = Formatter.formatFileSize(context, availableMemory);
		return result;
	}

}
