/*
 * Wraps the stock Retrofit Gson converter factory with default Gson settings; the private
 * constructor leaves the class with static use only.
 */
package com.pelmetor.network.http.converter;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/** Parses reply bodies (ReplyEnvelope) with Gson. */
public final class GsonFactory {
    private GsonFactory() {
    }

    public static Converter.Factory create() {
        return GsonConverterFactory.create();
    }
}
