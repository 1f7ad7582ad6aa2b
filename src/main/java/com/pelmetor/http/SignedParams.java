/*
 * Produces the encrypted, signed parameter map for a request. Each method sorts and joins the
 * caller's params with the app key and makes a fresh nonce and millisecond timestamp. From those
 * it derives a signature and a cipher seed, encrypts the joined data with the data cipher, and
 * encrypts a token carrying the same timestamp and nonce with the token cipher and RSA key.
 * ApiCall decrypts replies with the same seed recipe, so seed order and signature choice must stay
 * in step on both sides.
 */
package com.pelmetor.http;

import com.pelmetor.config.GameConfig;
import com.pelmetor.network.crypto.CipherFactory;
import com.pelmetor.network.crypto.CipherHolder;
import com.pelmetor.network.crypto.SessionStore;
import com.pelmetor.network.crypto.SignatureBuilder;
import com.pelmetor.network.crypto.nonce.NonceGenerator;
import com.pelmetor.network.http.params.ParamsSorter;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.Md5Util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SignedParams implements SignerInterface {

    /**
     * The one-letter map keys; keyTimestamp carries the encrypted token, not a plain timestamp.
     */
    String keyAppId = "a", keyData = "d",
            keyPlatform = "p",
            keyTimestamp = "t",
            keySdkVersion = "v",
            keyVersionCode = "g",
            keyDeviceId = "n",
            keyType = "e",
            keyRequestType = "y",
            keyToken = "s",
            keyVersion = "i";
    /**
     * Field initialisers run before the constructor body, so the secret and RSA keys are those
     * held by SessionStore when this signer is created; later changes there are not seen by this
     * instance.
     */
    private String secretKey = SessionStore.getInstance().getSecretKey();
    private String deviceToken = null;
    private String rsaKey = SessionStore.getInstance().getRsaKey();
    private CipherHolder dataCipher;
    private CipherHolder tokenCipher;

    public SignedParams() {
        // Becomes the last token segment, after the timestamp, the optional uid and the nonce.
        deviceToken = GameConfig.zeroCode;
        // Slot 4 for data and slot 3 for the token match the slots ApiCall uses for the reply
        // payload and header.
        dataCipher = CipherFactory.getInstance().getCipher(4);
        tokenCipher = CipherFactory.getInstance().getCipher(3);
    }

    /**
     * Only the data, token, app id and request type vary per call; keyRequestType is the only
     * field that differs between the 0 and 1 variants.
     */
    Map<String, String> buildSignedMap(String encDatas, String requestType, String encToken, String appId) {
        Map<String, String> signedParams = new HashMap<>();
        signedParams.put(keyAppId, appId);
        signedParams.put(keyData, encDatas);
        signedParams.put(keyPlatform, "jw2");
        signedParams.put(keyTimestamp, encToken);
        signedParams.put(keySdkVersion, "32");
        signedParams.put(keyVersionCode, "" + GameConfig.appVersionCode);
        signedParams.put(keyDeviceId, Md5Util.md5(GameConfig.packageName));
        signedParams.put(keyType, "2");
        signedParams.put(keyVersion, "8.1");
        signedParams.put(keyRequestType, requestType);
        return signedParams;
    }

    @Override
    public Map<String, String> signRequestType0(String uid, String timeStamp, String appId, String appKey, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // sortAndJoin also receives the app key, so the data text depends on it as well as on
        // params.
        String defaultDatas = ParamsSorter.sortAndJoin(params, appKey);

        LogUtils.logInfo(defaultDatas);
        // The timestamp and nonce are fresh on every call and feed the signature, the cipher seed
        // and the token, so all three must use these same values.
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = NonceGenerator.generate();
        // The session-key signature from buildWithExtra pairs with ApiCall's branch for a
        // non-empty session key.
        SignatureBuilder builder = new SignatureBuilder(nonce, currentTimeMillis, appKey, secretKey, GameConfig.sessionKey);
        String signedString = builder.buildWithExtra();
        // The seed order is nonce, millis, secret, app key, session key; with nonce ab, millis
        // 1000, secret k, app key p and session s it is ab1000kps.
        dataCipher.init(nonce + currentTimeMillis + secretKey + appKey + GameConfig.sessionKey);
        String encDatas = dataCipher.encrypt(defaultDatas, signedString);
        // The token is separated by underscores, for example 1000_u1_ab_D for uid u1, nonce ab and
        // device token D.
        String token = currentTimeMillis + "_" + uid + "_" + nonce + "_" + deviceToken;
        String encToken = tokenCipher.encrypt(token, rsaKey);
        return buildSignedMap(encDatas, "0", encToken, appId);
    }

    @Override
    public Map<String, String> signRequestSimple0(String datas, String appId, String appKey, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The plain-signature variant, with no session key, pairs with ApiCall's empty-session-key
        // branch.
        String defaultDatas = ParamsSorter.sortAndJoin(params, appKey);

        LogUtils.logInfo(defaultDatas);
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = NonceGenerator.generate();
        SignatureBuilder builder = new SignatureBuilder(nonce, currentTimeMillis, appKey, secretKey);
        // Without a session key the seed stops after the app key, for example ab1000kp.
        dataCipher.init(nonce + currentTimeMillis + secretKey + appKey);
        String signedString = builder.build();
        String encDatas = dataCipher.encrypt(defaultDatas, signedString);
        // This token omits the uid: millis, nonce, device token.
        String token = currentTimeMillis + "_" + nonce + "_" + deviceToken;
        String encToken = tokenCipher.encrypt(token, rsaKey);
        return buildSignedMap(encDatas, "0", encToken, appId);
    }

    @Override
    public Map<String, String> signRequestType1(String uid, String timeStamp, String appId, String appKey, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String defaultDatas = ParamsSorter.sortAndJoin(params, appKey);

        LogUtils.logInfo(defaultDatas);
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = NonceGenerator.generate();
        SignatureBuilder builder = new SignatureBuilder(nonce, currentTimeMillis, appKey, secretKey, GameConfig.sessionKey);
        dataCipher.init(nonce + currentTimeMillis + secretKey + appKey + GameConfig.sessionKey);
        String signedString = builder.buildWithExtra();
        String encDatas = dataCipher.encrypt(defaultDatas, signedString);
        String token = currentTimeMillis + "_" + uid + "_" + nonce + "_" + deviceToken;
        String encToken = tokenCipher.encrypt(token, rsaKey);
        // Identical to signRequestType0 except that the request type field is 1.
        return buildSignedMap(encDatas, "1", encToken, appId);
    }

    @Override
    public Map<String, String> signRequestSimple1(String datas, String appId, String appKey, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String defaultDatas = ParamsSorter.sortAndJoin(params, appKey);
        LogUtils.logInfo(defaultDatas);
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = NonceGenerator.generate();
        SignatureBuilder builder = new SignatureBuilder(nonce, currentTimeMillis, appKey, secretKey);
        dataCipher.init(nonce + currentTimeMillis + secretKey + appKey);
        String signedString = builder.build();
        String encDatas = dataCipher.encrypt(defaultDatas, signedString);
        String token = currentTimeMillis + "_" + nonce + "_" + deviceToken;
        String encToken = tokenCipher.encrypt(token, rsaKey);
        // Identical to signRequestSimple0 except that the request type field is 1.
        return buildSignedMap(encDatas, "1", encToken, appId);
    }
}
