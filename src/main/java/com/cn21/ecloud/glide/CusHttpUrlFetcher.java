/*
 * Fetches image bytes for the image loader, first rewriting placeholder URLs that start with
 * fix_url_home, ecloud_fix_url_home, fix_url_yuntu, fix_url_source or ecloud_fix_url_source into
 * real preview, cover or source-image URLs built for the requested size. loadData hands off to
 * loadStream, which calls resolveUrl and then fetchWithRedirects. fetchWithRedirects opens the
 * connection, adds headers, follows 3xx responses by recursing, and wraps a 2xx body through
 * getStream. The open connection and stream are kept in fields so cleanup can close them, and
 * cancel sets a flag that is checked once the connect attempt returns. When the request is marked
 * for display, a performance monitor records each request's timing and outcome.
 */
package com.cn21.ecloud.glide;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.cn21.android.util.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.netapi.transport.ProxyHelper;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.ImagePreviewUrl;
import com.cn21.ecloud.smartphoto.netapi.ClientConfig;
import com.cn21.ecloud.smartphoto.netapi.util.RequestUtils;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.cache.SmartCoverUrls;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.sdk.family.netapi.service.PreviewService;
import com.cn21.ued.apm.event.UxNetworkPerformance;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CusHttpUrlFetcher implements DataFetcher<InputStream> {
	private final GlideUrl glideUrl;
	private final String sourceUrl;
	private HttpURLConnection connection;
	private InputStream inputStream;
	/**
	 * Written by cancel(), possibly from another thread, and read in loadStream and
	 * fetchWithRedirects; volatile makes the write visible without locking.
	 */
	private volatile boolean isCancelled;

	/**
	 * Request size after the constructor's adjustment; it goes into built URLs as "width_height",
	 * e.g. width 800 and height 800 give "800_800".
	 */
	private final int width, height;

	/**
	 * Replaced with a new monitor at every fetchWithRedirects call while isDisplay is true, and
	 * stays null otherwise, which turns all reporting off.
	 */
	UxNetworkPerformance perfMonitor = null;

	/**
	 * Set by resolveUrl when the placeholder carries a DISPLAY mode argument; nothing here resets
	 * it to false.
	 */
	boolean isDisplay = false;

	/**
	 * Goes into the analytics report; resolveUrl sets it true for the fix_url_home and
	 * fix_url_source forms, false for the two ecloud_ forms, and leaves it unchanged for the cover
	 * form.
	 */
	boolean isLegacyUrl = false;

	/**
	 * Shared by every instance, and SimpleDateFormat is not thread-safe, so loadStream formats
	 * inside a block synchronized on it.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public InputStream loadData(Priority priority) throws Exception {
		return loadStream(priority);
	}

	/**
	 * Raises each side to at least 600, then makes the request square on the larger side when both
	 * sides are smaller than the screen.
	 */
	public CusHttpUrlFetcher(GlideUrl url, int width, int height) {
		this.glideUrl = url;
		sourceUrl = this.glideUrl.toStringUrl();

		if (width <= 600) {
			width = 600;
		}

		if (height <= 600) {
			height = 600;
		}

		// Example on a 1080x1920 screen: 300x800 becomes 600x800, and since 600 < 1080 and 800 <
		// 1920 both sides become 800. 1200x400 becomes 1200x600 and stays unsquared because 1200
		// is not below 1080.
		if (width < AppConfig.screenWidth && height < AppConfig.screenHeight) {
			this.width = this.height = Math.max(width, height);
		} else {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Returns the body stream, or null when the request was cancelled. Any failure is appended to
	 * a log file named after the current day unless the fetcher was cancelled, and is then
	 * rethrown unchanged.
	 */
	public InputStream loadStream(Priority priority) throws Exception {
		URL url = null;

		try {
			url = resolveUrl(glideUrl.toURL());
			InputStream inputStream;
			// This signed branch needs both a resolved URL containing api.yuntu and display mode
			// two. It re-parses the original placeholder positionally: sessionKey first, the file
			// id second, each as key=value. Its headers replace the GlideUrl's own headers rather
			// than adding to them.
			if (url.toString().contains("api.yuntu") && PlayerState.isDisplayModeTwo()) {
				String urlStr = glideUrl.toURL().toString().substring("http://fix_url_yuntu/".length());
				String[] args = urlStr.split("&");

				String sessionKey = args[0].split("=")[1];
				Long fileId = Long.parseLong(args[1].split("=")[1]);

				// The signature covers the session key, file id, method GET and the cover-file
				// path, and is sent together with the timestamp it was computed for.
				final RequestUtils.SignResult sign = RequestUtils.buildSignature(sessionKey, fileId, "GET", "/yuntu/file/getCoverFile");
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("AppId", String.valueOf(ClientConfig.appId));
				headers.put("Version", ClientConfig.apiVersion);
				headers.put("Signature", sign.signature);
				headers.put("sessionKey", sessionKey);
				headers.put("Timestamp", String.valueOf(sign.timestamp));
				headers.put("User-Agent", PlayerState.currentFolderPath);
				inputStream =  fetchWithRedirects(url, 0, null, headers);
			} else {
				inputStream =  fetchWithRedirects(url, 0, null, glideUrl.getHeaders());
			}
		return inputStream;
		} catch (Exception e) {
			// Only uncancelled failures are logged, because a cancelled load is expected to fail;
			// url can still be null here if resolveUrl threw.
			if (!isCancelled) {
				String message = String.format(
						"\nload data from %s\n" +
								"image width-->%s, height-->%s\n" +
								"real url is %s\n" +
								"%s\n",
						glideUrl.toStringUrl(), width, height,
						url, e.getMessage());
				String day;
				synchronized (dateFormat) {
					day = dateFormat.format(new Date());
				}
				Logger.write2File("ImageFetcher", message, day
						+ "_image_fetcher_exceptions");
			}
			throw e;
		}
	}

	/**
	 * Picks the placeholder form by prefix, checked in the order shown; the length check requires
	 * at least one character after the prefix. A null URL returns null, and an unknown prefix
	 * returns the URL unchanged. The home and cover forms fall back to the input URL when no real
	 * URL is built, while the two source forms throw instead.
	 */
	private URL resolveUrl(URL url) throws Exception {
		String fixUrl_home = "http://fix_url_home/";
		String fixUrl_source = "http://fix_url_source/";
		String fixUrl_yuntu = "http://fix_url_yuntu/";

		String ecloudUrl_home = "http://ecloud_fix_url_home/";
		String ecloudUrl_source = "http://ecloud_fix_url_source/";
		String urlStr;

		if (url != null) {
			urlStr = url.toString();
		} else {
			return null;
		}
		if (urlStr.length() > fixUrl_home.length() && urlStr.startsWith(fixUrl_home)) {
			isLegacyUrl = true;
			urlStr = urlStr.substring(fixUrl_home.length());
			// Arguments are positional here: file id, family id, then an optional display mode. A
			// part without '=' makes split(...)[1] throw ArrayIndexOutOfBoundsException, and a
			// non-number throws NumberFormatException; both reach loadStream's catch.
			String[] args = urlStr.split("&");
			Long theFileId = Long.valueOf(args[0].split("=")[1]);
			Long theBelongedFamilyId = Long.valueOf(args[1].split("=")[1]);
			if(args.length >= 3){
				String displayMode = args[2].split("=")[1];
				if("DISPLAY".equals(displayMode))
					isDisplay = true;
			}

			// A real URL is built only when both ids are positive and the builder returns
			// non-null; otherwise the placeholder URL itself is returned.
			if (theBelongedFamilyId > 0 && theFileId > 0) {
				String imageUrl = PreviewService.createImageUrl(theFileId, theBelongedFamilyId, width + "_" + height, FamilyManager.getInstance().getSession(), false);
				if (imageUrl != null) {
					url = new GlideUrl(imageUrl).toURL();
				}
			}
		} else if (urlStr.length() > ecloudUrl_home.length() && urlStr.startsWith(ecloudUrl_home)) {
			isLegacyUrl = false;
			urlStr = urlStr.substring(fixUrl_home.length());
			String[] args = urlStr.split("&");
			Long theFileId = Long.valueOf(args[0].split("=")[1]);
			if(args.length >= 2){
				String displayMode = args[1].split("=")[1];
				if("DISPLAY".equals(displayMode))
					isDisplay = true;
			}

			if (theFileId > 0) {
				String imageUrl = ImagePreviewUrl.buildPreviewUrl(theFileId, width + "_" + height);
				if (imageUrl != null) {
					url = new GlideUrl(imageUrl).toURL();
				}
			}
		} else if (urlStr.length() > fixUrl_yuntu.length() && urlStr.startsWith(fixUrl_yuntu)) {
			urlStr = urlStr.substring(fixUrl_yuntu.length());
			String[] args = urlStr.split("&");
			String sessionKey = null;
			String sessionSecret = null;
			long coverFileId = 0;
			String  faceData = null;

			long familyId = 0;
			boolean hasDejiasuId = false;
			// In this form, arguments may come in any order and unknown keys are skipped; missing
			// ones keep their defaults of null or 0. hasDejiasuId records whether familyId
			// appeared at all, so a familyId of 0 can be told apart from an absent one.
			for (int i = 0; i < args.length; i++) {
				String key = args[i].split("=")[0];
				switch (key) {
					case "sessionKey":
						sessionKey = args[i].split("=")[1];
						break;
					case "sessionSecret":
						sessionSecret = args[i].split("=")[1];
						break;
					case "coverFileId":
						coverFileId = Long.parseLong(args[i].split("=")[1]);
						break;
					case "familyId":
						hasDejiasuId = true;
						familyId = Long.parseLong(args[i].split("=")[1]);
						break;
					case "faceData":
						faceData = args[i].split("=")[1];
						break;
					default:
						break;
				}
			}
			SmartCoverUrls.Companion smartCoverUrls = SmartCoverUrls.Companion;

			String imageUrl = smartCoverUrls.buildCoverUrl(coverFileId, width + "_" + height, sessionKey, sessionSecret, familyId, hasDejiasuId,false,faceData);
			if (imageUrl != null) {
					Logger.d("CusHttpUrlFetcher", "smart album image url: " + imageUrl);
					url = new GlideUrl(imageUrl).toURL();
			}
		} else if (urlStr.length() > fixUrl_source.length() && urlStr.startsWith(fixUrl_source)) {
			isLegacyUrl = true;
			String[] args = urlStr.substring(fixUrl_source.length()).split("&");
			String fileId = args[0];
			Long theFileId = Long.parseLong(fileId.split("=")[1]);

			if (theFileId > 0) {
				String sourceImageUrl = UrlBuilder.getSourceUrl(theFileId);
				if (sourceImageUrl != null) {
					url = new GlideUrl(sourceImageUrl).toURL();
					return url;
				}
			}

			// Reached when the id is not positive or no source URL was built; unlike the home
			// forms, the source forms have no fallback.
			throw new IllegalArgumentException("the args are illegal with : " + urlStr);
		} else if (urlStr.length() > ecloudUrl_source.length() && urlStr.startsWith(ecloudUrl_source)) {
			isLegacyUrl = false;
			String[] args = urlStr.substring(fixUrl_source.length()).split("&");
			String fileId = args[0];
			Long theFileId = Long.parseLong(fileId.split("=")[1]);

			if (theFileId > 0) {
				String sourceImageUrl = UrlBuilder.getSourceUrl(theFileId);
				if (sourceImageUrl != null) {
					url = new GlideUrl(sourceImageUrl).toURL();
					return url;
				}
			}

			throw new IllegalArgumentException("the args are illegal with : " + urlStr);
		}

		return url;
	}

	/**
	 * Makes one request. A 3xx with a Location header recurses with the count raised by one and
	 * the current URL as lastUrl. It returns the wrapped body on 2xx, or null if cancelled. It
	 * throws IOException for the redirect limit, a loop, an empty Location, a failed connect or
	 * any other status.
	 */
	private InputStream fetchWithRedirects(URL url, int redirects,
			URL lastUrl, Map<String, String> headers) throws IOException {
		long t1 = System.currentTimeMillis();
		final int MAXIMUM_REDIRECTS = 5;
		// Counts start at 0, so at most five requests are made: calls with redirects 0 to 4 run,
		// and the call with 5 throws.
		if (redirects >= MAXIMUM_REDIRECTS) {
			throw new IOException("Too many (> " + MAXIMUM_REDIRECTS
					+ ") redirects!");
		} else {
			try {
				// Only the immediately previous URL is compared, so a self-redirect is caught at
				// once while a longer cycle runs until the count limit; a URL that cannot be
				// parsed as a URI skips the check.
				if (lastUrl != null && url.toURI().equals(lastUrl.toURI())) {
					throw new IOException("In re-direct loop");
				}
			} catch (URISyntaxException ignored) {
				;
			}
			final String requstUrl = url.toString();
			final String uuid = RequestUtils.getUUID();

			if (isDisplay) {
				perfMonitor = new UxNetworkPerformance(requstUrl, "GET");
			}

			if (perfMonitor != null)
            {
                perfMonitor.reportConnectTimeout(10000);
				perfMonitor.reportRequestParameters(toJson(headers));
				perfMonitor.reportAppRequestId(uuid);
                perfMonitor.hitRequestStart();

            }

			IOException e = null;
			try {
				this.connection = ProxyHelper.getProxyURLConnection(url);
				Iterator<Map.Entry<String, String>> iterator = headers
						.entrySet().iterator();

				while (iterator.hasNext()) {
					Map.Entry<String, String> headerEntry = iterator.next();
					this.connection.addRequestProperty(headerEntry.getKey(),
							headerEntry.getValue());
				}
				// PlayerState.currentFolderPath is set alone when no User-Agent was given and
				// appended after a space when the given one lacks it; a User-Agent that already
				// contains it is left as is.
				String userAgent = this.connection.getRequestProperty("User-Agent");
				if (userAgent != null && !userAgent.contains(PlayerState.currentFolderPath)) {
					this.connection.setRequestProperty("User-Agent",userAgent +" "+ PlayerState.currentFolderPath);
				}else if(userAgent == null){
					this.connection.setRequestProperty("User-Agent", PlayerState.currentFolderPath);
				}

				// A caller-supplied X-Request-ID is kept; otherwise this hop's generated uuid is
				// used, though the log and analytics report the generated uuid either way.
				String xRequstId = this.connection.getRequestProperty("X-Request-ID");
				if(TextUtils.isEmpty(xRequstId)){
					this.connection.setRequestProperty("X-Request-ID", uuid);
					xRequstId = uuid;
				}

				Logger.d("CusHttpUrlFetcher", "request url:" + url);
				Logger.d("CusHttpUrlFetcher", " xRequstId:" + xRequstId);
				this.connection.setConnectTimeout(10000);
				this.connection.setReadTimeout(10000);
				this.connection.setUseCaches(false);
				this.connection.setDoInput(true);
				this.connection.connect();

			} catch (IOException e1) {
				e = e1;
				Logger.d("CusHttpUrlFetcher", " IOException:" + e1.getMessage());
			}
			long t2 = System.currentTimeMillis();
			// Cancellation is checked only here, after the connect attempt returns; a cancelled
			// request returns null instead of raising an error.
			if (!this.isCancelled) {
				if (this.connection != null && e == null) {

					long responseTime = t2 - t1;
					// getResponseCode can throw IOException itself, which leaves this method at
					// once, without the monitor's failure report.
					int statusCode = this.connection.getResponseCode();
					if(perfMonitor != null)
					{
						perfMonitor.hitConnectFinished();
						perfMonitor.hitRecievedFirstByte();
					}
					Logger.debugFormat("CusHttpUrlFetcher",
							"resp code : %s, \nresp for : %s X-Request-ID:%s ",
							statusCode,
							requstUrl,
							uuid);
					// The status class comes from integer division: 204 / 100 is 2, 302 / 100 is
					// 3, and 404 / 100 is 4, which falls to the error branch.
					if (statusCode / 100 == 2) {//请求成功
						if(perfMonitor != null){
							int size = connection.getContentLength();
							String personalityLog = Analytics.buildLoginReportJson( isLegacyUrl, responseTime, statusCode, size, requstUrl,uuid);

							perfMonitor.reportPersonalityLog(personalityLog);
							perfMonitor.hitRequestSuccessEnd(statusCode, size);
						}


						return getStream(this.connection);

					} else if (statusCode / 100 == 3) {
						String redirectUrlString = this.connection
								.getHeaderField("Location");
						if (TextUtils.isEmpty(redirectUrlString)) {
							throw new IOException(
									"Received empty or null redirect url");
						} else {
							// A relative Location such as "/a.jpg" is resolved against the current
							// URL, keeping its scheme and host.
							URL redirectUrl = new URL(url, redirectUrlString);
							Logger.debugFormat(
									"CusHttpUrlFetcher",
									"request : %s, \nget redirect url : %s, \nnew url is %s, \nredirect count: %s",
									url, redirectUrlString, redirectUrl, redirects);

							// This hop's connection is dropped before recursing because the next
							// hop overwrites the field, so cleanup only ever sees the last one.
							this.connection.disconnect();
							return this.fetchWithRedirects(redirectUrl,
									redirects + 1, url, headers);
						}
					} else {
						Logger.d("CusHttpUrlFetcher", " error statusCode:" + statusCode);
						if(perfMonitor != null){
							int size = connection.getContentLength();
							String personalityLog = Analytics.buildLoginReportJson( isLegacyUrl, responseTime, statusCode, size, requstUrl,uuid);

							perfMonitor.reportPersonalityLog(personalityLog);


							try {
								// e is always null in this branch, so the reported error is built
								// from the status code; exceptions from the monitor are swallowed
								// so the IOException below is still thrown.
								perfMonitor.hitRequestFailedEnd(e == null ? new Exception("resp code :"
									+ statusCode
									+ "resp for :"
									+ requstUrl) :e);
							}catch (Throwable ex){}

						}

					}
				}
				else
				{
					Logger.d("CusHttpUrlFetcher", "error  urlConnection == null:");
					if(perfMonitor != null){
						int size = 0;
						// With no response, the report uses -1 as the status and 0 as the size.
						String personalityLog = Analytics.buildLoginReportJson( isLegacyUrl, t2 - t1, -1, size, requstUrl,uuid);

						perfMonitor.reportPersonalityLog(personalityLog);


						try {
							perfMonitor.hitRequestFailedEnd(e == null ? new Exception("unknow exception") :e);
						}catch (Throwable ex){}

					}

				}
				// Any status outside 2xx or 3xx, or a missing or failed connection, ends here. The connect
				// error is thrown if there was one, otherwise a generic IOException.
				if (e != null) {
					throw e;
				} else {
					throw new IOException(
							"Unable to retrieve response code from HttpUrlConnection.");
				}
			} else {
				Logger.d("CusHttpUrlFetcher", " be Cancelled");
				return null;
			}
		}
	}

	/**
	 * Serializes the header map for the monitor; a null map or a JSONException gives null.
	 */
	private String toJson(Map<String, String> map) {
		String json = null;
		if (map != null) {
			try {
				JSONObject jb = new JSONObject();
				Set<Map.Entry<String, String>> set = map.entrySet();
				for (Map.Entry<String, String> kv : set) {
					jb.put(kv.getKey(), kv.getValue());
				}
				json = jb.toString();
			} catch (JSONException e) {

			}
		}
		return json;
	}

	/**
	 * Stores the wrapped stream in the field so cleanup can close it. Content-Length is passed
	 * only when there is no content encoding, since for an encoded body the header counts encoded
	 * bytes rather than the bytes read; otherwise -1 is passed.
	 */
	private InputStream getStream(HttpURLConnection urlConnection) throws IOException {
		if (TextUtils.isEmpty(urlConnection.getContentEncoding())) {
			int contentLength = urlConnection.getContentLength();
			this.inputStream = StreamWrapper.wrap(urlConnection.getInputStream(),
					contentLength, sourceUrl);
		} else {
			Log.d("CusHttpUrlFetcher", "Got non empty content encoding: " + urlConnection.getContentEncoding());
			this.inputStream = StreamWrapper.wrap(urlConnection.getInputStream(), -1L, sourceUrl);
		}
		return inputStream;
	}

	/**
	 * Closes the stream before disconnecting, and ignores close errors so the connection is still
	 * released.
	 */
	@Override
	public void cleanup() {
		if (this.inputStream != null) {
			try {
				this.inputStream.close();
			} catch (IOException ignored) {
				;
			}
		}

		if (this.connection != null) {
			this.connection.disconnect();
		}
	}

	/**
	 * The key comes from the placeholder GlideUrl, not the resolved URL.
	 */
	@Override
	public String getId() {
		return this.glideUrl.getCacheKey();
	}

	/**
	 * Only sets the flag; a connect in progress is not interrupted, and the flag is read after it
	 * returns.
	 */
	@Override
	public void cancel() {
		this.isCancelled = true;
	}
}
