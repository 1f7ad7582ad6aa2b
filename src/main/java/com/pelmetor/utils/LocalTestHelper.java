/*
 * Connects the SDK to an optional test module. loadTestPackage loads a fixed class from an APK in
 * the app's files directory through DexClassLoader, and the forward methods then call that class's
 * static methods by reflection. Most forwarders call open with a step name; for payment and extra
 * data they then call the matching method with the same values the SDK received. The loaded class
 * and the loaded flag are static and shared, so every forwarder does nothing until a load
 * succeeds, and every reflective failure is only printed.
 */
package com.pelmetor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelmetor.common.ApiListenerInfo;
import com.pelmetor.pay.SjyxPaymentInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 外部调用TestUtil测试辅助类
 */
public class LocalTestHelper {

    /**
     * Instance state read by loadTestPackage, so markAttachBaseContextHooked must be called before
     * loading for the attachBaseContext step to be announced.
     */
    private boolean attachBaseContextHooked = false;

    private static boolean testLoaded;

    private static Class<?> testClass;

    public static boolean getTestLoaded() {
        return testLoaded;
    }

    public static Class<?> getTestClass() {
        return testClass;
    }

    /**
     * Holder class: the JVM creates the single instance the first time getInstance touches
     * Instance.
     */
    private static class Instance {

        private static final LocalTestHelper instance = new LocalTestHelper();

    }

    LocalTestHelper() {
    };

    public static LocalTestHelper getInstance() {
        return Instance.instance;
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (!getTestLoaded()) {
            return;
        }
        try {
            Method method = getTestClass().getMethod("activityResult",
                    new Class[] { int.class, int.class, Intent.class });
            // invoke with a null target works only for a static method; the int values are
            // autoboxed and then matched to the int.class parameters.
            method.invoke(null, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardResult(Activity activity) {
        if (!getTestLoaded()) {
            return;
        }
        try {
            Method method = getTestClass().getMethod("result", new Class[] { Activity.class });
            method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("kk", "Testutil.result调用失败");
        }

    }

    public void forwardPayment(Activity activity, SjyxPaymentInfo paymentInfo, ApiListenerInfo listener) {

        if (!getTestLoaded()) {
            return;
        }

        try {

            Class<?> clazz = getTestClass();

            Method openMethod = clazz.getMethod("open", new Class[] { String.class });
            // open("payment") runs before payment so the module sees the step name first; if open
            // throws, the payment call is skipped by the same catch.
            openMethod.invoke(null, "payment");

            // getMethod matches the exact list (Activity, sixteen Strings, then two ints) in the
            // order the values are passed below; a mismatch on either side throws
            // NoSuchMethodException, which is only printed.
            Method payment = clazz.getMethod("payment",
                    new Class[] { Activity.class, String.class, String.class, String.class, String.class,
                            String.class, String.class, String.class, String.class, String.class, String.class,
                            String.class, String.class, String.class, String.class, String.class, String.class,
                            int.class, int.class });

            payment.invoke(null, new Object[] { activity, paymentInfo.getAppKey(), paymentInfo.getAgent(),
                    paymentInfo.getServerId(), paymentInfo.getOritation(), paymentInfo.getBillNo(),
                    paymentInfo.getAmount(), paymentInfo.getExtraInfo(), paymentInfo.getSubject(),
                    paymentInfo.getUid(), paymentInfo.getGameMoney(), paymentInfo.getRolename(),
                    paymentInfo.getLevel(), paymentInfo.getGameuid(), paymentInfo.getRoleid(),
                    paymentInfo.getProductname(), paymentInfo.getProductId(), paymentInfo.getAppId(),
                    paymentInfo.getMultiple() });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void forwardLog(Activity context, String paymentresult) {

        if (!getTestLoaded()) {
            return;
        }

        try {
            // Only the result string is passed on; the Activity argument is not used.
            Method method = getTestClass().getMethod("log", new Class[] { String.class });
            method.invoke(null, paymentresult);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 加载测试模块
    @SuppressLint("NewApi")
    public void loadTestPackage(Context application) {

        // Looks only at filesDir/49Test/Test.apk; when that file is absent the method logs and
        // returns with testLoaded unchanged.
        String testPath = application.getFilesDir() + File.separator + "49Test/Test.apk";
        // getDir gives the directory that DexClassLoader writes optimized code into.
        File dexDir = application.getDir("dex", 0);
        if (!dexDir.exists()) {
            dexDir.mkdir();
            LogUtils.log("dex不存在,请检设备");
        }

        File testApk = new File(testPath);
        if (testApk.exists()) {

            // The parent is this class's loader, so the module resolves SDK and platform types
            // through it; each call builds a new loader and replaces the static testClass.
            DexClassLoader classLoader = new DexClassLoader(testPath, dexDir.getAbsolutePath(), null,
                    LocalTestHelper.this.getClass().getClassLoader());

            try {
                testClass = classLoader.loadClass("com.dordavex7.common.test.TestUtil");
                LogUtils.log("测试类加载成功");
                // The flag is set before init runs, so forwarding stays active even if the init
                // calls below fail.
                testLoaded = true;
                
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtils.log("测试类加载失败");
                return;
            }

        } else {
            LogUtils.log("测试包不存在,请检查内存卡");
            return;
        }

        // 尝试反射TestUtil
        try {
            // init takes an Application; invoking it with a Context that is not an Application
            // throws IllegalArgumentException, which is caught below.
            Method initApplication = testClass.getMethod("init", new Class[] { Application.class });
            initApplication.invoke(null, application);
            Method method = testClass.getMethod("open", new Class[] { String.class });
            // Order matters: init first, then the attachBaseContext step if it was marked, then
            // onCreate.
            if (attachBaseContextHooked) {
                method.invoke(null, "Application_attachBaseContext");
            }
            method.invoke(null, "Application_onCreate");

        } catch (Exception e) {
            LogUtils.log("TestUtil初始化失败");
            e.printStackTrace();
            return;
        }

    }

    public void forwardExtData(Context context, String productId, String productName, String productMoney,
            String roleId, String roleName, String roleLevel, String productDescription, String offsetAmount,
            String roleBalance, String versionCode, long createTime, long levelUpTime) {

        if (!getTestLoaded()) {
            return;
        }

        try {
            Class<?> clazz = getTestClass();

            Method openMethod = clazz.getMethod("open", new Class[] { String.class });
            openMethod.invoke(null, "setExtData");

            // The last two parameters are Long.class, not long.class, so the module's method must
            // declare boxed Long; the long arguments are autoboxed to match.
            Method setExtData = clazz.getMethod("setExtData",
                    new Class[] { Context.class, String.class, String.class, String.class, String.class, String.class,
                            String.class, String.class, String.class, String.class, String.class, Long.class,
                            Long.class });

            setExtData.invoke(null,
                    new Object[] { context, productId, productName, productMoney, roleId, roleName, roleLevel,
                            productDescription, offsetAmount, roleBalance, versionCode, createTime, levelUpTime });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void forwardExit(Activity ctx) {

        if (!getTestLoaded()) {
            return;
        }

        try {
            Method method = getTestClass().getMethod("exit", new Class[] { Activity.class });
            method.invoke(null, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void markAttachBaseContextHooked() {
        attachBaseContextHooked = true;
    }

    public void forwardInitInterface() {
        if (!getTestLoaded()) {
            return;
        }
        try {
            // Only announces the step through open; no other method of the module is called.
            getTestClass().getMethod("open", new Class[] { String.class }).invoke(null, "initInterface");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public void forwardStartWelcome(){
        if (!getTestLoaded()) {
            return;
        }
        try {
            getTestClass().getMethod("open", new Class[] { String.class }).invoke(null, "startWelcomanie");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    public void forwardSetUserListener(){
        if (!getTestLoaded()) {
            return;
        }
        try {
            getTestClass().getMethod("open", new Class[] { String.class }).invoke(null, "setUserListener");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void forwardLogin(){
        if (!getTestLoaded()) {
            return;
        }
        try {
            getTestClass().getMethod("open", new Class[] { String.class }).invoke(null, "login");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void forwardInitTime(){
        if (!getTestLoaded()) {
            return;
        }
        Class<?> clazz = getTestClass();
        try {
            // getDeclaredField finds the field only when it is declared on testClass itself, not
            // on a superclass. setAccessible allows a private field, and the boxed Long from
            // currentTimeMillis is unboxed if the field is a long.
            Field f = clazz.getDeclaredField("SJInitTime");
            f.setAccessible(true);
            f.set(null, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
