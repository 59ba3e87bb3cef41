/*
 * Calls an open-platform gateway action and returns one string field of its JSON answer. Both
 * constructors fix the action and the field to read. The longer one also sets appId, clientType,
 * format, version, an encoded paras value and a sign. send adds session headers when it is given a
 * session. It then posts to OPEN_SERVER_URL + "gw/gbcs/" + action, reads the body as text, and
 * throws on a nonzero result.
 */
package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.netapi.ApiConfig;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RestfulRequest;
import com.cn21.ecloud.netapi.transport.StreamUtils;
import com.cn21.ecloud.util2.XxteaCipher;
import com.cn21.ecloud.util2.codec;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * A call of the open platform that the token-code requests also use: a POST whose answer is a
 * JSON object {result, msg, <field>}. With app credentials, the parameters travel as the XXTEA
 * "paras" of the token-code requests, signed the same way.
 */
public class OpenPlatformRequest extends RestfulRequest<String> {

	/**
	 * The action name; it ends the gateway path and is also passed to addSessionHeaders.
	 */
	private final String mAction;
	/**
	 * The JSON member whose value send returns.
	 */
	private final String mResultField;

	public OpenPlatformRequest(String action, String resultField) {
		super("POST");
		mAction = action;
		mResultField = resultField;
	}

	/**
	 * A NullPointerException is thrown if paras or appSecret is null, because getBytes is called
	 * on both.
	 */
	public OpenPlatformRequest(String action, String resultField, String appId, String appSecret, String clientType,
			String format, String version, String paras) {
		this(action, resultField);
		setRequestParam("appId", appId);
		setRequestParam("clientType", clientType);
		setRequestParam("format", format);
		setRequestParam("version", version);
		try {
			// The UTF-8 bytes of paras go through XxteaCipher.decrypt, keyed with appSecret's
			// bytes, and the result is hex-encoded. The sign is computed from this hex text, so
			// changing the encoding changes the sign as well.
			String encoded = codec.toHex(XxteaCipher.decrypt(paras.getBytes("UTF-8"), appSecret.getBytes("UTF-8")));
			setRequestParam("paras", encoded);
			setRequestParam("sign", StreamUtils.getSignature(appId, appSecret, clientType, format, version, encoded));
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException; wrapping it keeps checked exceptions
			// out of the constructor's signature.
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String send(Session session) throws ECloudResponseException, IOException, CancellationException {
		// A null session sends the request without session headers.
		if (session != null) {
			addSessionHeaders(session, mAction);
		}
		InputStream is = send(ApiConfig.OPEN_SERVER_URL + "gw/gbcs/" + mAction);
		// Cancellation is checked before the null body, so a cancelled call throws
		// CancellationException even when a body arrived.
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		String response;
		try {
			response = StreamUtils.inputStream2String(is);
		} finally {
			is.close();
		}
		// A body that is not a JSON object fails here with a Gson runtime exception, not with
		// ECloudResponseException.
		JsonObject json = new JsonParser().parse(response).getAsJsonObject();
		// A missing result counts as 0, that is, success. For example, {"result":-3,"msg":"x"}
		// throws with code -3 and message "x"; without msg, the message is null.
		int result = json.has("result") ? json.get("result").getAsInt() : 0;
		if (result != 0) {
			throw new ECloudResponseException(result, json.has("msg") ? json.get("msg").getAsString() : null);
		}
		// With resultField "token", {"token":"abc"} returns "abc"; if the field is absent, the
		// result is an empty string and not null.
		return json.has(mResultField) ? json.get(mResultField).getAsString() : "";
	}
}
