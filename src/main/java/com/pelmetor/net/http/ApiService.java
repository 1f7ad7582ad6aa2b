package com.pelmetor.net.http;

/** The request signer under the name PhoneRegisterPresenter holds it by (see http.SignerInterface). */
public interface ApiService {
}
