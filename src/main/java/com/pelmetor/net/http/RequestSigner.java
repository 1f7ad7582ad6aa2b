package com.pelmetor.net.http;

/** The request signer under the name the pay presenters hold it by (see http.SignerInterface). */
public interface RequestSigner {
}
