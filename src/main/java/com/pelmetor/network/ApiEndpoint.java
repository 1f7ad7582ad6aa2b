/*
 * Retrofit posts each map entry as a url-encoded form field, and @Url replaces the base url with
 * the full url given.
 */
package com.pelmetor.network;

import com.pelmetor.http.ApiCallable;
import com.pelmetor.network.http.entity.ReplyEnvelope;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The one Retrofit call: the signed fields posted as a form to a full url. */
interface ApiEndpoint {
    @FormUrlEncoded
    @POST
    ApiCallable<ReplyEnvelope> post(@Url String url, @FieldMap Map<String, String> fields);
}
