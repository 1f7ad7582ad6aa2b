/*
 * Declares four ways to turn a parameter map into the form fields of a signed request, each
 * returning those fields as a string map. Every encoding, key and cipher failure reaches the
 * caller as a checked exception and is not handled here. The Type variants take a user id and a
 * timestamp, and the Simple variants take a single datas string instead.
 */
package com.pelmetor.network.http;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Signs and encrypts request parameters into the form fields sent to the server. The Type variants
 * carry a user id and mix in the session key.
 */
public interface ParamSigner {

    /**
     * Callers must catch or declare all nine checked exceptions, which range from encoding and key
     * setup to padding failures.
     */
    Map<String, String> signRequestType0(String uid, String timeStamp, String appId, String appKey, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * Takes datas in place of the uid and timeStamp pair, and otherwise has the same parameters
     * and exceptions as the Type variants.
     */
    Map<String, String> signRequestSimple0(String datas, String appId, String appKey, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * Same parameters and exceptions as signRequestType0; the numeric suffix chooses a separate
     * implementation method with the same inputs.
     */
    Map<String, String> signRequestType1(String uid, String timeStamp, String appId, String appKey, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    /**
     * Same parameters and exceptions as signRequestSimple0; only the numeric suffix differs.
     */
    Map<String, String> signRequestSimple1(String datas, String appId, String appKey, Map<String, Object> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
