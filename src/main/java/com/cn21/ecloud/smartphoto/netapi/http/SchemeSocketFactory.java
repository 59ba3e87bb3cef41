package com.cn21.ecloud.smartphoto.netapi.http;

import com.cn21.ecloud.netapi.family.SocketFactoryHolder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

/**
 * The socket factory of one scheme of the smart-photo client, as the cloud services hold theirs.
 */
class SchemeSocketFactory extends SocketFactoryHolder {

	SchemeSocketFactory(boolean isSecure) throws KeyStoreException, NoSuchAlgorithmException, CertificateException,
			IOException, KeyManagementException, UnrecoverableKeyException {
		super(isSecure);
	}
}
