/*
 * Downloads one HTTP file as parallel byte ranges. The constructor asks the server for the length
 * once and names the target after the URL's last path segment. download then presizes that file
 * and starts up to threadNum threads, each writing its own range at its own offset. It polls those
 * threads on the calling thread, so the listener hears progress on that thread. The threads share
 * an atomic byte count, a failure field that any failing thread sets, and the exited flag that
 * exit raises.
 */
package com.fenlerio.sdkall.download.net;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads one file into a folder with several threads, each fetching its own byte range.
 */
public class FileDownloader {
	private final URL url;
	private final int threadNum;
	private final File saveFile;
	private final int fileSize;
	private final AtomicInteger downloadSize = new AtomicInteger();
	private volatile boolean exited;
	private volatile Exception failure;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws IOException {
		this.url = new URL(downloadUrl);
		this.threadNum = threadNum;
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		try {
			// A non-200 answer, or a length that is unknown (-1) or zero, aborts construction,
			// because the ranges below are cut from this size.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || conn.getContentLength() <= 0) {
				throw new IOException("no file of known size at " + downloadUrl);
			}
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		// When the path ends in '/', the name is empty and the file is saved as "download".
		String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
		saveFile = new File(saveDir, name.length() == 0 ? "download" : name);
	}

	/**
	 * Saves the file, telling the listener each new count of bytes so far; returns that count.
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		file.setLength(fileSize);
		file.close();
		// This is ceiling division, and threadNum must be at least 1. A 10-byte file on 3 threads
		// gives blocks of 4 and the ranges 0-3, 4-7 and 8-9.
		int block = (fileSize + threadNum - 1) / threadNum;
		List<Thread> threads = new ArrayList<Thread>();
		// The second test drops threads that would start past the end. A 2-byte file on 4 threads
		// gets blocks of 1 and runs only two threads.
		for (int i = 0; i < threadNum && i * block < fileSize; i++) {
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			Thread thread = new Thread(new Runnable() {
				public void run() {
					try {
						downloadRange(start, end);
					} catch (Exception e) {
						failure = e;
					}
				}
			});
			threads.add(thread);
			thread.start();
		}
		int reported = 0;
		for (Thread thread : threads) {
			// join(100) wakes every 100 ms to report progress while a thread runs, but the
			// listener is only called when the count has changed.
			while (thread.isAlive()) {
				thread.join(100);
				reported = report(listener, reported);
			}
		}
		// Errors surface only after every thread has ended, and by then the file may be partly
		// written.
		if (failure != null) {
			throw failure;
		}
		// This final report catches bytes written after the last poll.
		report(listener, reported);
		return downloadSize.get();
	}

	private int report(DownloadProgressListener listener, int reported) {
		int size = downloadSize.get();
		if (size != reported) {
			listener.onDownloadSize(size);
		}
		return size;
	}

	private void downloadRange(int start, int end) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		try {
			// A plain 200 is accepted only when this range covers the whole file, as with a single
			// thread. Otherwise the server ignored Range, and its bytes would be written at the
			// wrong offset.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL && (start != 0 || end != fileSize - 1)) {
				throw new IOException("the server did not answer the range " + start + "-" + end);
			}
			file.seek(start);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8 * 1024];
			int len;
			// exited is checked before each read, so after exit a thread stops once its current
			// buffer is written. download then returns the partial count without an error.
			while (!exited && (len = in.read(buffer)) != -1) {
				file.write(buffer, 0, len);
				downloadSize.addAndGet(len);
			}
			in.close();
		} finally {
			file.close();
			conn.disconnect();
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public File getDownloadedFile() {
		return saveFile;
	}

	/** Stops the download threads. */
	public void exit() {
		exited = true;
	}
}
