package com.pelmetor.http;

import com.pelmetor.net.http.ApiService;
import com.pelmetor.net.http.RequestSigner;
import com.pelmetor.network.http.BaseSignedParams;
import com.pelmetor.network.http.ParamSigner;

/**
 * The request signer (SignedParams) under all the names its holders use.
 */
public interface SignerInterface extends ParamSigner, BaseSignedParams, RequestSigner, ApiService {
}
