/*
 * Wraps a Retrofit call so the request runs asynchronously and its ReplyEnvelope reply is
 * decrypted before it reaches a BaseCallback. enqueue hands the call an ApiCallback, which calls
 * back into decryptBody and posts every result through callbackExecutor. notifyFailure is the
 * shared route for delivering errors. The session secret key, IV and both cipher holders are read
 * once at construction, so each ApiCall, including each clone, uses the session values that were
 * current when it was made.
 */
package com.pelmetor.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelmetor.network.crypto.CipherFactory;
import com.pelmetor.network.crypto.CipherHolder;
import com.pelmetor.network.crypto.SessionStore;
import com.pelmetor.network.crypto.SignatureBuilder;
import com.pelmetor.network.http.entity.ReplyEnvelope;
import com.pelmetor.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import retrofit2.Call;

final class ApiCall<T> implements ApiCallable<T> {
    /**
     * Shared with ApiCallback, which uses it to parse decrypted JSON into the callback's response
     * type.
     */
    Gson gson;

    ApiCall(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
        secretKey = SessionStore.getInstance().getSecretKey();
        secretIv = SessionStore.getInstance().getSecretIv();
        // Slot 3 decrypts the reply header and slot 4 the payload, the same slots SignedParams
        // uses for the request token and the request data.
        headerCipher = CipherFactory.getInstance().getCipher(3);
        dataCipher = CipherFactory.getInstance().getCipher(4);
        gson = new Gson();
    }

    private final Call<T> call;
    final Executor callbackExecutor;
    private String secretKey;
    private String secretIv;
    private CipherHolder headerCipher = null;
    private CipherHolder dataCipher = null;

    @Override
    public void cancel() {
        call.cancel();
    }

    final void notifyFailure(Throwable throwable, BaseCallback callback) {
        callbackExecutor.execute(new ErrorRunnable(this, callback, throwable));
    }

    @Override
    public <R> void enqueue(BaseCallback<R> callback) {
        // A null callback means nobody is waiting, so the request is never sent.
        if (callback == null) {
            return;
        }
        call.enqueue(new ApiCallback(this, callback));
    }

    @Override
    public <R> void execute(BaseCallback<R> callback) {
        // Delegates to enqueue, so it returns at once and results arrive only through the
        // callback.
        enqueue(callback);
    }

    @Override
    public <R> void setCallback(BaseCallback<R> callback) {
        enqueue(callback);
    }

    @Override
    public ApiCallable<T> cloneCall() {
        // A Retrofit call can run only once, so cloning yields a fresh call, and the new ApiCall
        // re-reads the session keys and ciphers.
        return new ApiCall<>(call.clone(), callbackExecutor);
    }

    /**
     * Returns the decrypted payload text, or null when the header lacks a timestamp or nonce.
     * Cipher failures and a non-numeric timestamp propagate as exceptions, which ApiCallback logs.
     */
    String decryptBody(ReplyEnvelope response2, String appKey, String sessionKey)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // the decrypted header has the form "<timestamp>_<nonce>"
        String header = headerCipher.decrypt(response2.getEncryptedHeader(), secretIv);
        String[] split = header.split("_");
        if (split.length <= 0) {
            return null;
        }
        String timestamp = split[0], nonce = split[1];
        String builtSignature = null;
        StringBuilder builder = new StringBuilder();
        // An empty session key with a complete header selects the plain signature, pairing with
        // the Simple request variants in SignedParams, which sign without a session key.
        if (TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(nonce)) {
            SignatureBuilder signatureBuilder = new SignatureBuilder(nonce, Long.parseLong(timestamp), appKey, secretKey);
            builtSignature = signatureBuilder.build();
            builder.append(nonce);
            builder.append(timestamp);
            builder.append(secretKey);
            builder.append(appKey);
        } else {
            // Reaching here with both parts present implies the session key is non-empty, so the
            // extended signature always receives a real session key.
            if (TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(nonce)) {
                return null;
            }
            SignatureBuilder signatureBuilder = new SignatureBuilder(nonce, Long.parseLong(timestamp), appKey, secretKey, sessionKey);
            builtSignature = signatureBuilder.buildWithExtra();
            builder.append(nonce);
            builder.append(timestamp);
            builder.append(secretKey);
            builder.append(appKey);
            builder.append(sessionKey);
        }
        // The seed joins its parts in the same order SignedParams uses when encrypting. For
        // example, nonce ab, timestamp 1000, secret k, app key p and session s give ab1000kps, and
        // changing the order on one side breaks decryption.
        String seed = builder.toString();
        String payload = response2.getPayload();
        // The holder is re-initialised with this reply's seed before every decrypt, because the
        // same holder serves every reply of this call.
        dataCipher.init(seed);
        String decrypted = dataCipher.decrypt(payload, builtSignature);
        LogUtils.logDebug(decrypted);
        return decrypted;
    }

    @Override
    public Object clone() {
        // Returns a new ApiCallable rather than a field copy, so the clone is also an unsent call.
        return cloneCall();
    }
}
