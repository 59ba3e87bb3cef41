package com.cn21.ecloud.netapi;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * Uploads the data of a file created with createUploadFile, then commits it.
 */
public interface UploadService extends ECloudService<BasicServiceParams> {

	/**
	 * Every callback receives the service itself, so one observer can follow several uploads.
	 * Progress gives the bytes uploaded so far and a per-second rate.
	 */
	interface UploadObserver {
		void onProgress(UploadService service, long bytesUploaded, long bytesPerSec);

		void onPreparing(UploadService service);

		void onCommitFile(UploadService service);
	}

	/**
	 * Returns the analysis File bean, which is why java.io.File is written out in full.
	 * uploadFileId names the file on the server side, and fileMD5 goes with the local file.
	 */
	File upload(long uploadFileId, java.io.File file, String fileMD5, UploadObserver observer)
			throws ECloudResponseException, IOException, CancellationException;
}
