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

    String keySign = "a", keyData = "d",
            keyPlatform = "p",
            keyTimestamp = "t",
            keySdkVersion = "v",
            keyVersionCode = "g",
            keyDeviceId = "n",
            keyType = "e",
            keyUid = "y",
            keyToken = "s",
            keyVersion = "i";
    private String appKey = SessionStore.getInstance().getSecretKey();
    private String deviceToken = null;
    private String rsaKey = SessionStore.getInstance().getRsaKey();
    private CipherHolder keyCipher;
    private CipherHolder dataCipher;

    public SignedParams() {
        deviceToken = GameConfig.zeroCode;
        keyCipher = CipherFactory.getInstance().getCipher(4);
        dataCipher = CipherFactory.getInstance().getCipher(3);
    }

    Map<String, String> buildSignedMap(String encDatas, String uid, String encToken, String password) {
        Map<String, String> signedParams = new HashMap<>();
        signedParams.put(keySign, password);
        signedParams.put(keyData, encDatas);
        signedParams.put(keyPlatform, "jw2");
        signedParams.put(keyTimestamp, encToken);
        signedParams.put(keySdkVersion, "32");
        signedParams.put(keyVersionCode, "" + GameConfig.lastErrorCode);
        signedParams.put(keyDeviceId, Md5Util.md5(GameConfig.lastError));
        signedParams.put(keyType, "2");
        signedParams.put(keyVersion, "8.1");
        signedParams.put(keyUid, uid);
        return signedParams;
    }

    @Override
    public Map<String, String> signRequestType0(String dataId, String timeStamp, String char2, String char1, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String defaultDatas = ParamsSorter.sortAndJoin(params, char1);

        LogUtils.logInfo(defaultDatas);
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = NonceGenerator.generate();
        SignatureBuilder builder = new SignatureBuilder(nonce, currentTimeMillis, char1, appKey, GameConfig.sessionKey);
        String signedString = builder.buildWithExtra();
        keyCipher.init(nonce + currentTimeMillis + appKey + char1 + GameConfig.sessionKey);
        String encDatas = keyCipher.encrypt(defaultDatas, signedString);
        String toHash = currentTimeMillis + "_" + dataId + "_" + nonce + "_" + deviceToken;
        String encToken = dataCipher.encrypt(toHash, rsaKey);
        return buildSignedMap(encDatas, "0", encToken, char2);
    }

    @Override
    public Map<String, String> signRequestSimple0(String datas, String char2, String char1, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String defaultDatas = ParamsSorter.sortAndJoin(params, char1);

        LogUtils.logInfo(defaultDatas);
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = NonceGenerator.generate();
        SignatureBuilder builder = new SignatureBuilder(nonce, currentTimeMillis, char1, appKey);
        keyCipher.init(nonce + currentTimeMillis + appKey + char1);
        String signedString = builder.build();
        String encDatas = keyCipher.encrypt(defaultDatas, signedString);
        String toHash = currentTimeMillis + "_" + nonce + "_" + deviceToken;
        String encToken = dataCipher.encrypt(toHash, rsaKey);
        return buildSignedMap(encDatas, "0", encToken, char2);
    }

    @Override
    public Map<String, String> signRequestType1(String dataId, String timeStamp, String char2, String char1, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String defaultDatas = ParamsSorter.sortAndJoin(params, char1);

        LogUtils.logInfo(defaultDatas);
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = NonceGenerator.generate();
        SignatureBuilder builder = new SignatureBuilder(nonce, currentTimeMillis, char1, appKey, GameConfig.sessionKey);
        keyCipher.init(nonce + currentTimeMillis + appKey + char1 + GameConfig.sessionKey);
        String signedString = builder.buildWithExtra();
        String encDatas = keyCipher.encrypt(defaultDatas, signedString);
        String toHash = currentTimeMillis + "_" + dataId + "_" + nonce + "_" + deviceToken;
        String encToken = dataCipher.encrypt(toHash, rsaKey);
        return buildSignedMap(encDatas, "1", encToken, char2);
    }

    @Override
    public Map<String, String> signRequestSimple1(String datas, String char2, String char1, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String defaultDatas = ParamsSorter.sortAndJoin(params, char1);
        LogUtils.logInfo(defaultDatas);
        long currentTimeMillis = System.currentTimeMillis();
        String nonce = NonceGenerator.generate();
        SignatureBuilder builder = new SignatureBuilder(nonce, currentTimeMillis, char1, appKey);
        keyCipher.init(nonce + currentTimeMillis + appKey + char1);
        String signedString = builder.build();
        String encDatas = keyCipher.encrypt(defaultDatas, signedString);
        String toHash = currentTimeMillis + "_" + nonce + "_" + deviceToken;
        String encToken = dataCipher.encrypt(toHash, rsaKey);
        return buildSignedMap(encDatas, "1", encToken, char2);
    }
}
