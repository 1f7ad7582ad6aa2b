/*
 * Base for request classes: it signs a parameter map with a ParamSigner and posts the result to a
 * URL chosen by ApiUrls. request picks which signing call to make, and send pairs its output with
 * the Retrofit endpoint.
 */
package com.pelmetor.network;

import android.text.TextUtils;

import com.pelmetor.http.ApiCallable;
import com.pelmetor.http.RetrofitProvider;
import com.pelmetor.network.http.ParamSigner;
import com.pelmetor.network.http.entity.ReplyEnvelope;
import com.pelmetor.http.RequestParams;
import com.pelmetor.http.SignedParams;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	protected ParamSigner client = null;

	public BaseRequest() {
		client = RequestParams.getInstance().createInstance(SignedParams.class);
	}

	protected Map<String, String> request(String uid, int method, String appId, String appKey,
			HashMap<String, Object> params) {
		Map<String, String> map = null;
		try {
			// There are four signing calls: POST or any other method value, each with or without a
			// uid. An empty or null uid uses the simple variant, which takes no uid.
			if (method == METHOD_POST) {
				if (TextUtils.isEmpty(uid)) {
					map = client.signRequestSimple0("", appId, appKey, params);
				} else {
					map = client.signRequestType0(uid, "", appId, appKey, params);
				}
			} else {
				if (TextUtils.isEmpty(uid)) {
					map = client.signRequestSimple1("", appId, appKey, params);
				} else {
					map = client.signRequestType1(uid, "", appId, appKey, params);
				}
			}
		} catch (Exception e) {
			// A signing failure is only printed, so the caller gets null.
			e.printStackTrace();
		}
		return map;
	}

	/** Signs params (with the user's session key when uid is set) and posts them to ApiUrls' url of type. */
	protected ApiCallable<ReplyEnvelope> send(int type, String uid, String appId, String appKey, HashMap params) {
		// Always signs as POST. The URL comes from the current host rotation, and an unknown type
		// gives an empty URL.
		return RetrofitProvider.getInstance().getRetrofit(RetrofitProvider.TYPE_DEFAULT).create(ApiEndpoint.class)
				.post(ApiUrls.getInstance().getUrl(type), request(uid, METHOD_POST, appId, appKey, params));
	}
}
