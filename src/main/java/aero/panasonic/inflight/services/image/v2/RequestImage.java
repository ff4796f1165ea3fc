/*
 * Fetches one image and hands it to the client's onImageReceivedListener. executeAsync sends URIs
 * starting with "http" through the inherited request path and decodes any other URI as a local
 * file on a new thread. Both routes end in deliverResponse, which posts the bitmap to the listener
 * or reports a server error when the bundle holds no bitmap.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.utils.RequestType;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class RequestImage extends Request<ImageRequestFilter, ImageFetcher.onImageReceivedListener>{

	public RequestImage(ImageFetcherController component, ImageFetcher.onImageReceivedListener clientListener) {
		super(component, RequestType.REQUEST_MEDIA_META_IMAGE_V2, new ImageRequestFilter(), clientListener);
	}

	@Override
	void deliverResponse(Bundle responseBundle) {
		super.deliverResponse(responseBundle);
		final Bitmap bitmap = responseBundle.getParcelable("data_response");

		if (bitmap != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (mClientListener != null) {
						mClientListener.onImageReceived(bitmap, RequestImage.this);
					}
				}
			});
		} else {
			deliverError(ImageFetcher.Error.ERROR_SERVER_ERROR);
		}
	}

	@Override
	public void executeAsync() {
		final String mediaUri = mFilter.getMediaUri();
		// A null or empty URI returns without any callback.
		if (mediaUri != null && !mediaUri.isEmpty()) {
			if (!mediaUri.startsWith("http")) {
				if (Thread.currentThread().getId() != mCurrentThreadId) {
					// if current thread is different from the thread that created mClientHandler, create a new instance
					mClientHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
					// Remembering the thread lets later calls from this same thread reuse the
					// handler created above.
					mCurrentThreadId = Thread.currentThread().getId();
				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						File imageFile = new File(mediaUri);
						if (imageFile.exists()) {
							BitmapFactory.Options options = new BitmapFactory.Options();
							// Decodes at 1/16 of each dimension, so a 3200x1600 file yields a
							// 200x100 bitmap; if decoding fails, the null bitmap makes
							// deliverResponse report ERROR_SERVER_ERROR.
							options.inSampleSize = (int) 16;
							Bitmap b = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
							Bundle responseBundle = new Bundle();
							responseBundle.putParcelable("data_response", b);
							deliverResponse(responseBundle);
						} else {
							deliverError(ImageFetcher.Error.ERROR_IMAGE_NOT_FOUND);
						}
					}
				}).start();
			} else {
				super.executeAsync();
			}
		}
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	public String getMediaUri() {
		return mFilter.getMediaUri();
	}

	public void setImageUri(String uri) {
		mFilter.setImageUri(uri);
	}
}
