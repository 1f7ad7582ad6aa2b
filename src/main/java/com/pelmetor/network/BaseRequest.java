package com.pelmetor.network;

import android.text.TextUtils;

import com.pelmetor.network.http.ParamSigner;
import com.pelmetor.http.RequestParams;
import com.pelmetor.http.SignedParams;

import java.util.HashMap;
import java.util.Map;

abstract class BaseRequest {
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;
	protected ParamSigner client = null;

	public BaseRequest() {
		client = RequestParams.getInstance().createInstance(SignedParams.class);
	}

	protected Map<String, String> request(String url, int method, String path, String key,
			HashMap<String, Object> params) {
		Map<String, String> map = null;
		try {
			if (method == METHOD_POST) {
				if (TextUtils.isEmpty(url)) {
					map = client.post("", path, key, params);
				} else {
					map = client.postTo(url, "", path, key, params);
				}
			} else {
				if (TextUtils.isEmpty(url)) {
					map = client.get("", path, key, params);
				} else {
					map = client.getFrom(url, "", path, key, params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
