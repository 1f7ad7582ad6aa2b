/*
 * Runs the version check and then the plugin loader against a local test server under Robolectric,
 * checking the order of the listener callbacks. Both helpers clear and refill the shared events
 * list, so check() must finish before load() gets its plugin list. The server starts once per
 * class, and KyBackend is reset after each test so that plugins changed with setPlugin don't carry
 * over.
 */
package com.valmelor.sdk.internal;

import android.content.Context;
import android.os.Looper;

import com.didi.virtualapk.PluginManager;
import com.sj.blend.stub.KyBackend;
import com.sj.blend.stub.StandInServer;
import com.valmelor.sdk.bean.Version;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The plugin loading behind the splash, against the KY stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {
    private static final String LOGIN = "com.valmelor.sdk.plugin.login";
    private static StandInServer server;
    private final List<Object> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @After
    public void reset() {
        KyBackend.reset();
    }

    private void await(int count) throws InterruptedException {
        // Polls at most 200 times 25 ms, about 5 seconds, and idles the main looper each round so
        // that callbacks posted to it run. It stops early once count events are in.
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count must match exactly, with the events as the message, so a timeout or an extra
        // callback both fail and show what arrived.
        assertEquals(events.toString(), count, events.size());
    }

    /** The version check's answer: the version when an update is required, else the plugin list. */
    private Object check() throws InterruptedException {
        events.clear();
        new GameUpdater().checkVersion(context, new UpdateCheckListener() {
            public void onUpdateRequired(Version version) { events.add(version); }
            public void onLatestVersion(List<Version.Plugin> plugins) { events.add(plugins); }
            public void onLoadFailure() { events.add("failure"); }
        });
        // The first callback decides the result. The caller's cast to the plugin list holds only
        // when onLatestVersion answered.
        await(1);
        return events.get(0);
    }

    private List<Object> load(List<Version.Plugin> plugins) throws InterruptedException {
        events.clear();
        PluginLoader loader = new PluginLoader(context);
        loader.setListener(new PluginLoadListener() {
            public void onPluginLoadFailed() { events.add("failed"); }
            public void onPluginProgress(String name) { events.add(name); }
            public void onPluginCompleted() { events.add("done"); }
        });
        loader.load(plugins);
        // Uses the same 5-second polling as await, but ends on either final event, because a
        // failure stops the run before all the progress names arrive.
        for (int i = 0; i < 200 && !events.contains("failed") && !events.contains("done"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns a copy, so the next helper call's clear() leaves the returned list unchanged.
        return new ArrayList<>(events);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void loadsEachListedPluginWithProgressAndDownloadsOnlyNewer() throws Exception {
        // The progress names follow the order in which KyBackend.reset lists the plugins: login,
        // pay, center.
        assertEquals(Arrays.asList("资源模块加载中：登录", "资源模块加载中：支付", "资源模块加载中：用户中心", "done"),
                load((List<Version.Plugin>) check()));
        assertNotNull(PluginManager.getInstance(context).getLoadedPlugin(LOGIN));
        // The file on disk holds the 12 bytes that KyBackend serves for login.
        assertEquals("login plugin".length(), PluginHelper.pluginFile(context, LOGIN).length());
        KyBackend.setPlugin(LOGIN, "登录", 1, null); // same version, file gone: the local copy is kept
        // Index 3 is the fourth event, after the three progress names, so every plugin loads from
        // the copy already on disk.
        assertEquals("done", load((List<Version.Plugin>) check()).get(3));
        KyBackend.setPlugin(LOGIN, "登录", 2, null); // newer, file missing: loading fails
        // Loading stops at the first plugin, and no progress for pay or center follows the
        // failure.
        assertEquals(Arrays.asList("资源模块加载中：登录", "failed"), load((List<Version.Plugin>) check()));
    }
}
