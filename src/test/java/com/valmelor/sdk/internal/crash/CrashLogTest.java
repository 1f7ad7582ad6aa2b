/*
 * Tests crash logs: the installed default handler writes one log file, and calling the
 * application's onCreate again stands for the next start, which uploads the log. crashAndRestart
 * waits for one more finished task on AsyncTask's shared pool, so the upload must run there. The
 * back end's answer decides whether the file survives: code 0 deletes it, while a refusal or no
 * answer keeps it.
 */
package com.valmelor.sdk.internal.crash;

import android.app.Application;
import android.os.AsyncTask;

import com.sj.blend.stub.KyCrashBackend;
import com.sj.blend.stub.StandInServer;
import com.valmelor.sdk.bean.BaseResponse;
import com.valmelor.sdk.internal.http.ApiClient;
import com.valmelor.sdk.util.FileIOUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Crash log: written by CrashHandler on an uncaught exception, uploaded (https) at the next init. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    private static StandInServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    /** Throws through the installed handler, starts the app again and waits for the upload task. */
    private static File crashAndRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the handler directly instead of throwing, so the test thread lives on to check the
        // log.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] logs = CrashLogFiles.getLogFiles(app);
        assertEquals(1, logs.length);
        assertTrue(FileIOUtils.readFile2String(logs[0]).contains("IllegalStateException: boom"));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Counts the completed tasks before onCreate, then polls up to 600 times 50 ms, about 30
        // seconds, until the count moves.
        long done = pool.getCompletedTaskCount();
        app.onCreate();
        for (int i = 0; i < 600 && pool.getCompletedTaskCount() == done; i++) {
            Thread.sleep(50);
        }
        return logs[0];
    }

    @Test
    public void logIsUploadedAtNextInitAndDeletedOnCodeZero() throws Exception {
        assertFalse(crashAndRestart().exists());
    }

    @Test
    public void logIsKeptWhenTheBackEndAnswersNonZero() throws Exception {
        KyCrashBackend.refuse(true);
        try {
            assertTrue(crashAndRestart().exists());
        } finally {
            // This runs in finally, so a failed assertion still leaves KyCrashBackend accepting
            // uploads for the other tests.
            KyCrashBackend.refuse(false);
        }
    }

    @Test
    public void emptyLogIsSentAndAnsweredNotThrown() throws Exception {
        // The empty crash_log fails KyCrashBackend's missing-parameter check, which still answers
        // with a JSON body, so the code arrives in the parsed reply and execute() does not throw.
        Response<BaseResponse<Void>> reply = ApiClient.getInstance()
                .uploadCrashLog("", "robolectric(x)", "15(35)", 1, "https://api.example/userinfoingame/crash").execute();
        assertEquals(1, reply.body().getCode()); // the stand-in's "缺少参数 crash_log"
    }

    @Test
    public void logIsKeptWhenTheBackEndDoesNotAnswer() throws Exception {
        server.stop();
        try {
            assertTrue(crashAndRestart().exists());
        } finally {
            // The new server is assigned to the static field so that @AfterClass stops the one now
            // running.
            server = StandInServer.start();
        }
    }
}
