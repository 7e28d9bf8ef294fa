/*
 * Prepares a camera capture intent whose photo goes to a new file in the public Pictures
 * directory. It stores that file's Uri and the caller's request id in a single PendingCapture that
 * is reused across calls. createCaptureIntent must be called first: before that, getRequestCode
 * throws and getCapturedUri returns null. The output size is only stored and read back here.
 */
package com.belretec.kmatelematicsapp.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class CameraIntentHelper {

	/**
	 * Holds only the latest capture; replace overwrites it, so a second intent drops the first Uri
	 * and request id.
	 */
	public class PendingCapture {

		private Uri uri;
		private int requestId;

		public PendingCapture(Uri uri, int requestId) {
			this.uri = uri;
			this.requestId = requestId;
		}

		public Uri getUri() {
			return this.uri;
		}

		public void replace(Uri uri, int requestId) {
			this.uri = uri;
			this.requestId = requestId;
		}

		public int getRequestId() {
			return this.requestId;
		}
	}

	private PendingCapture pendingCapture;
	private int outputWidth;
	private int outputHeight;
	private final int defaultWidth = 115;
	private final int defaultHeight = 140;

	public Intent createCaptureIntent(final int requestId) {
        // The name comes from the current milliseconds, so two calls in the same millisecond point
        // at the same file.
        String uniqueId = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        Uri intentUri = Uri.fromFile(new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), uniqueId));

        if (this.pendingCapture == null) {
            this.pendingCapture = new PendingCapture(intentUri, requestId);
        } else {
            this.pendingCapture.replace(intentUri, requestId);
        }

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app receives read access to the output Uri, and EXTRA_OUTPUT tells it where
        // to write the image.
        captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, intentUri);
        captureIntent.putExtra("return-data", true);
        return captureIntent;
    }

	public void setOutputSize(int width, int height) {
		this.outputWidth = width;
		this.outputHeight = height;
	}

	public int getOutputWidth() {
		return this.outputWidth;
	}

	public int getOutputHeight() {
		return this.outputHeight;
	}

	public int getRequestCode() {
		// Fails fast with a message when no intent has been created, instead of failing on the
		// null dereference.
		if (this.pendingCapture == null) {
			throw new NullPointerException("you must use function : getCameraIntent(int id)");
		}
		return this.pendingCapture.getRequestId();
	}

	public Uri getCapturedUri() {
		Uri captureUri = null;
		try {
			// With no pending capture this raises NullPointerException, which is caught, so the
			// method returns null instead.
			captureUri = this.pendingCapture.getUri();
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		}
		return captureUri;
	}
}
