package com.pelmetor.http;

import android.content.Context;
import android.os.Looper;

import com.pelmetor.net.param.RequestParamBuilder;
import com.pelmetor.network.ApiUrls;
import com.pelmetor.network.HttpClient;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.InitData;
import com.sj.blend.stub.SjInitBackend;
import com.sj.blend.stub.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.ServerSocket;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SJ HTTP layer against the stand-in: signed request, encrypted reply, HTTP errors, host fallback. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    /**
     * One server serves every test in the class; it starts in up and stops in down.
     */
    private static StandInServer server;
    /**
     * Held as a string because init parses it back with Integer.parseInt, so an id that is not a
     * number fails there before any request is sent.
     */
    private static final String APP_ID = String.valueOf(SjInitBackend.EXAMPLE_APP_ID);

    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
        // Puts the backend's static settings back to empty action values and no refusal, so tests
        // that run later in the same JVM do not inherit them.
        SjInitBackend.action("", "", "");
        SjInitBackend.refuse(null);
    }

    @Before
    @After
    public void freshHosts() throws Exception {
        // Nulls the private static instance field, so the next ApiUrls.getInstance() cannot return
        // the object an earlier test configured, for example the closed-port host list.
        Field f = ApiUrls.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Records what the layer delivers, and whether each event came on the main thread. */
    static class Probe extends BaseCallback<InitData> {
        ApiResponse<InitData> reply;
        Response<?> serverError;
        Throwable error;
        IOException io;
        boolean finished;
        /**
         * Starts true and is ANDed on every event, so a single callback that runs off the main
         * looper leaves it false for the rest of the probe's life.
         */
        boolean onMain = true;

        Probe(String appKey) {
            super(appKey, null);
        }

        private void seen() {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onNext(ApiResponse<InitData> response) {
            seen();
            reply = response;
        }

        @Override
        public void onServerError(Response<?> response) {
            seen();
            serverError = response;
        }

        @Override
        public void onIOException(IOException e) {
            seen();
            io = e;
        }

        @Override
        public void onError(Throwable e) {
            seen();
            error = e;
        }

        @Override
        public void onCompleted() {
            seen();
            finished = true;
        }
    }

    private static Probe init(String appId, String appKey) throws Exception {
        return init(appId, new Probe(appKey));
    }

    /**
     * Takes the key from the probe itself, so an anonymous Probe subclass sends the same key it
     * was built with. The request runs off the main thread, so each round sleeps 25 ms and then
     * runs whatever the layer posted to the main looper. At most 200 rounds (about 5 s) are
     * allowed before the finished assertion fails.
     */
    private static Probe init(String appId, Probe probe) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String appKey = probe.getAppKey();
        HttpClient.getInstance().post(appId, appKey,
                RequestParamBuilder.buildParams(context, Integer.parseInt(appId), "sjdemo", 0)).enqueue(probe);
        for (int i = 0; i < 200 && !probe.finished; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("finished", probe.finished);
        return probe;
    }

    @Test
    public void initRequestIsDecryptedAndItsReplyDeliveredOnTheMainThread() throws Exception {
        // Clears any refusal, then sets an action of type "0" with a notice text; the assertions
        // below check that both come back inside the decrypted InitData.
        SjInitBackend.refuse(null);
        SjInitBackend.action("0", "今晚维护", "");
        Probe ok = init(APP_ID, SjInitBackend.EXAMPLE_APP_KEY);
        assertEquals(0, ok.reply.getCode());
        assertEquals("初始化成功", ok.reply.getMessage());
        assertEquals("0", ok.reply.getData().getType());
        assertEquals("今晚维护", ok.reply.getData().getNotice().getText());
        assertTrue(ok.onMain);

        // an unsuccessful reply carries its code and message in plain
        SjInitBackend.refuse("服务器维护中");
        Probe refused = init(APP_ID, SjInitBackend.EXAMPLE_APP_KEY);
        assertEquals(10001, refused.reply.getCode());
        assertEquals("服务器维护中", refused.reply.getMessage());
        assertNull(refused.reply.getData());
        // Refusal is switched off again so that the third init in this test gets a normal reply.
        SjInitBackend.refuse(null);

        // a reply whose data does not parse as the callback's type ends in onError and onCompleted
        Probe other = init(APP_ID, new Probe(SjInitBackend.EXAMPLE_APP_KEY) {
            @Override
            public Type getResponseType() {
                return Integer.class;
            }
        });
        assertNull(other.reply);
        assertNotNull(other.error);
        assertTrue(other.onMain);
    }

    @Test
    public void serverErrorReachesOnServerError() throws Exception {
        // the stand-in cannot decode a request of a game it does not know: HTTP 500
        Probe probe = init("777", "unknown_key");
        // A single HTTP 500 reaches both onServerError, with the retrofit Response, and onError.
        assertEquals(500, probe.serverError.code());
        assertNotNull(probe.error);
        assertNull(probe.reply);
        assertTrue(probe.onMain);
    }

    @Test
    public void refusedConnectionFailsAndThreeFailuresMoveToTheNextHost() throws Exception {
        int closed;
        // Binding port 0 takes a free port, and try-with-resources closes it again, so a
        // connection to that port is normally refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Context context = RuntimeEnvironment.getApplication();
        // Puts a JSON array of hosts under the key that loadHosts reads, with the closed local
        // port first and a second host after it.
        context.getSharedPreferences("dordavex_url", Context.MODE_PRIVATE).edit()
                .putString("base_url", "[\"127.0.0.1:" + closed + "\",\"api.sdk.service.example\"]").commit();
        ApiUrls.getInstance().loadHosts(context);
        // Each of the three refused connections must end in onIOException with no reply; the
        // fourth request is expected to go to the second host and succeed with code 0.
        for (int i = 0; i < 3; i++) {
            Probe failed = init(APP_ID, SjInitBackend.EXAMPLE_APP_KEY);
            assertNotNull(failed.io);
            assertNull(failed.reply);
        }
        Probe next = init(APP_ID, SjInitBackend.EXAMPLE_APP_KEY);
        assertEquals(0, next.reply.getCode());
    }
}
