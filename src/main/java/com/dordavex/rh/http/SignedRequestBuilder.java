/*
 * Builds okhttp requests whose parameters are signed and then encrypted. buildRequest adds a
 * compatibleLogin flag to the caller's map and picks a builder by mode. Each builder sorts the
 * keys and has buildSignedQuery produce a URL-encoded query that ends in an MD5 sign. It passes
 * that query to DataCipher.encrypt and wraps the cipher text, with fixed underscore-prefixed
 * fields, into a GET query string or a form-encoded POST body. A DESType describing the key is
 * attached as the request tag.
 */
package com.dordavex.rh.http;

import com.dordavex.rh.config.WatchDog;
import com.dordavex.rh.utils.RHUtils;
import com.dordavex.rh.utils.crypto.DataCipher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

//用于生成HTTP请求
public class SignedRequestBuilder {
	
	/**
	 * These are the values buildRequest accepts for mode; any other value makes it return null.
	 */
	public static final int MODE_TIMESTAMPED = 1; //使用时间戳模式
	public static final int MODE_BLEND = 2;       //使用BLEND模式
	
	/**
	 * 生成签了名的查询字符串
	 * @param keys 排好序的参数名
	 * @param params 参数
	 * @param gameKey 游戏的密钥(拼接在参数值之后参与签名)
	 */
	private static String buildSignedQuery(Object[] keys, HashMap<String, Object> params, String gameKey) throws UnsupportedEncodingException{
		// value collects the raw, unencoded parameter values in key order for the signature, while
		// paramsQuery collects the encoded key=value pairs that are sent.
		StringBuilder value = new StringBuilder();
		StringBuilder paramsQuery = new StringBuilder();
		String paramValue;
		Object current;
		for(Object key: keys) {
			current = params.get(key);
			// String.valueOf turns a missing or null value into the text null, which is then both
			// sent and signed.
			paramValue = String.valueOf(current);
			try {
				paramsQuery.append(key).append("=").append(URLEncoder.encode(paramValue, "UTF-8")).append("&");
				value.append(paramValue);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// Only the values in sorted key order are signed, never the keys. For example, keys a and
		// b with a=1 and b="x y" give value "1x y", the MD5 input "1x yK" for gameKey K, and the
		// query "a=1&b=x+y&sign=...".
		String md5Str = RHUtils.getMD5Str(value.append(gameKey).toString());
		paramsQuery.append("sign").append("=").append(URLEncoder.encode(md5Str, "UTF-8"));
		return paramsQuery.toString().trim();
	}
	
	/**
	 * 构建HTTP请求
	 * @param mode 请求模式(MODE_TIMESTAMPED, MODE_BLEND)
	 * @param gameKey  游戏的Key
	 * @param gameId 游戏的ID(仅BLEND模式使用)
	 * @param url 请求的URL
	 * @param method 请求的方法(post, get)
	 * @param params 请求的参数
	 * @param appId 应用ID
	 */
	public static Request buildRequest(int mode, String gameKey, String gameId, String url, String method,
	HashMap<String, Object> params, int appId) throws UnsupportedEncodingException,
	InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
	BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		
		Request request = null;
		
		//添加兼容登录参数
		if (params != null) {
			// The flag goes into the caller's own map before signing, so it is sorted, signed and
			// encrypted with the other parameters, and the caller sees the extra entry afterwards.
			// A null map skips this step, but both builders then read its key set, so params must
			// not be null.
			params.put("compatibleLogin", "1");
		}
		
		switch(mode) {
			case MODE_TIMESTAMPED: 
				request = buildTimestampedRequest(url, gameKey, method, params, appId);  
				break;
			case MODE_BLEND: request = buildBlendRequest(url, gameKey, gameId, method, params, appId); break;
			default: break;
		}
		return request;
	}
	
	//构建B模式请求	
	private static Request buildBlendRequest(String url, String gameKey, String gameId, String method, 
	HashMap<String, Object> params, int appId) throws UnsupportedEncodingException, 
	InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, 
	InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Sorting fixes the key order, so the signature built from the values in that order can be
		// reproduced; String keys sort case-sensitively, with uppercase before lowercase.
		Object[] keys = params.keySet().toArray();
		//对参数字段排序
		Arrays.sort(keys);
		
		//获取uid
		String uid = (String) params.get("uid");
		/*********生成加密参数datas及签名参数sign**********/
		//生成签名后的查询字符串
		String signedQuery = buildSignedQuery(keys, params, gameKey);
		//构建DES密钥信息，作为请求的tag
		DESType type = new DESType();
		// The tag key joins gameId and gameKey, the same two values handed to DataCipher.encrypt
		// below.
		type.key = gameId + gameKey;
		type.type = DESType.Type.GAME_BLEND;
		//获取加密参数
		String datas = DataCipher.encrypt(signedQuery, gameId, gameKey);
		//生成请求数据
		StringBuilder requestData = new StringBuilder();
		// uid is appended without encoding and becomes the text null when absent. _sign is always
		// 1 here because the computed signature travels inside the encrypted _datas.
		requestData.append("_appId=").append(appId).append("&").append("_datas=").append(URLEncoder.encode(datas, "utf-8")).append("&")
		.append("_uid=").append(uid).append("&").append("_sign=").append("1").append("&").append("_device=")
		.append("0").
		append("&").append("_rhappid=").append(WatchDog.rhAppid).
		append("&").append("_rhsdk=").append(WatchDog.rhSdk)
		.append("&").append("_isrh=").append("1");
	
		//生成请求
		Request request = null;
		// Method matching is exact and case-sensitive, so anything other than get or post returns
		// null. _type records the transport: 0 for GET, 1 for POST.
		if("get".equals(method)) {
		    requestData.append("&").append("_type=").append("0");
			request = new Request.Builder()
				.url(url + "?" + requestData.toString())
				.tag(type).build();
		}else if("post".equals(method)) {
		    requestData.append("&").append("_type=").append("1");
			//构建post请求参数
			String postData = requestData.toString();
			// The POST body carries the same fields that the GET variant puts in its query string.
			RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), postData);
			request = new Request.Builder()
				.url(url)
				.post(body).tag(type).build();
		}
		return request;		
	}
	
	//构建带时间戳的模式请求
	private static Request buildTimestampedRequest(String url, String gameKey, String method, 
	HashMap<String, Object> params, int appId) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, 
	InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, 
	NoSuchPaddingException {
		// This follows the same flow as buildBlendRequest, but it is keyed by a timestamp instead
		// of gameId and has no uid or RH fields.
		Object[] keys = params.keySet().toArray();
		//对参数字段排序
		Arrays.sort(keys);
		//获取时间戳
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		/*********生成加密参数datas及签名参数sign**********/
		//生成签名后的查询字符串
		String signedQuery = buildSignedQuery(keys, params, gameKey);
		//构建DES密钥信息，作为请求的tag
		DESType type = new DESType();
		// In this mode the tag carries gameKey alone.
		type.key = gameKey;
		type.type = DESType.Type.GAME_BLEND;
		//获取加密参数
		String datas = DataCipher.encrypt(signedQuery, timeStamp, gameKey);
		//生成请求数据
		StringBuilder requestData = new StringBuilder();
		// The seconds timestamp given to DataCipher.encrypt is also sent as _timeStamp, so it
		// travels with the request; for example, 12345678 ms becomes 12345. _type stays 0 for both
		// GET and POST in this mode.
		requestData.append("_appId=").append(appId).append("&").append("_datas=").append(URLEncoder.encode(datas)).append("&")
		.append("_timeStamp=").append(timeStamp).append("&").append("_sign=").append("1").append("&").append("_device=")
		.append("0").
		append("&").append("_type=").append("0");  
		//生成请求
		Request request = null;
		// Unknown or differently cased methods leave request null.
		if("get".equals(method)) {
			request = new Request.Builder()
				.url(url + "?" + requestData.toString())
				.tag(type)
				.build();
		}else if("post".equals(method)) {
			//构建post请求参数
			String postData = requestData.toString();
			RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), postData);
			request = new Request.Builder()
				.url(url)
				.post(body)
				.tag(type)
				.build();
		}
		return request;		
	}
}
