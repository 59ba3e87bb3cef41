/*
 * Requests a playback address for one file with a POST call. The parameter dt is fixed, and fileId
 * is the only variable. fetchPlayUrl sends the request, parses the stream with a
 * PlayUrlResultHandler and closes the stream in a finally block. It returns the handler's
 * playUrlResult, or throws the handler's error code and message when the handler reports failure.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.PlayUrlResultHandler;
import com.cn21.ecloud.analysis.ResponseParser;
import com.cn21.ecloud.analysis.bean.PlayUrlResult;
import com.cn21.ecloud.netapi.Session;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class PlayUrlRequest extends ApiRequest {

	/**
	 * The only request method in this group that uses POST.
	 */
	public PlayUrlRequest(long fileId) {
		super("POST");
		// dt is always "3", whatever file is requested.
		setRequestParam("dt", "3");
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public Object execute(Session2 session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return fetchPlayUrl(session);
	}

	/**
	 * The steps are prepareRequest with the relative action path, then send, then the cancellation
	 * and null checks, then parsing.
	 */
	public PlayUrlResult fetchPlayUrl(Session session)
			throws ECloudResponseException, IOException,
            CancellationException, IllegalArgumentException {
		prepareRequest(session, "vlcVideoUrl.action");

		InputStream responseStream = send("http://api.cloud.189.cn/vlcVideoUrl.action");

		if ( mbCancelled ) {
			throw new CancellationException();
		}

		if ( responseStream == null ) {
			throw new ECloudResponseException("No response content!");
		}

		PlayUrlResultHandler handler = new PlayUrlResultHandler();
        try {
            ResponseParser.parser(handler, responseStream);
        } finally {
            responseStream.close();
        }

		// On failure, the error code and message collected by the handler become an
		// ECloudResponseException. On success, playUrlResult is returned as parsed.
		if ( !handler.succeeded() ) {
			throw new ECloudResponseException(handler.error.code, handler.error.message);
		}

        return handler.playUrlResult;
	}
}
