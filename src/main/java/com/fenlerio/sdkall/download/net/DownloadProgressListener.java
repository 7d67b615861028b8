package com.fenlerio.sdkall.download.net;

public interface DownloadProgressListener {
	/** The bytes downloaded so far. */
	void onDownloadSize(int size);
}
