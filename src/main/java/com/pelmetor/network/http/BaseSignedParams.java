package com.pelmetor.network.http;

/** The request signer under the name RealNameDialog holds it by (see http.SignerInterface). */
public interface BaseSignedParams {
}
