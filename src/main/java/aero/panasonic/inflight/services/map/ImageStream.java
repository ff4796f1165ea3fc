package aero.panasonic.inflight.services.map;

/**
 * ImageStream listens for images pushed over an image stream.
 * It provides two ways to listen to images: via UDP multicast, or via an image channel.
 * Only one of the two is active at a time; enabling one disables the other.
 *
 */

public class ImageStream {

	private static final String TAG = ImageStream.class.getSimpleName();

	private static ImageStream instance = null;

	private ImageStreamListener imageListener;

	private boolean streamEnabled = false;
	private boolean channelEnabled = false;

	static {
		// The native library has to be loaded before any native method runs, including
		// initImageStream in the constructor.
		System.loadLibrary("imagestream");
	}

	/**
	 * The interface to receive image change updates
	 *
	 */
	public interface ImageStreamListener {
		/**
		 * Callback function of listener
		 * @param path path of the image file on the file system
		 */
		void onImageReceived(String path);
	}

	/**
	 * Gets the handle to use the ImageStream API
	 * @return handle to ImageStream singleton
	 */
	public static ImageStream getInstance(){
		// Lazily creates the singleton. The second null check inside the lock keeps two threads
		// from both constructing it and running initImageStream twice.
		if (instance == null) {
			synchronized(ImageStream.class) {
				if (instance == null) {
					instance = new ImageStream();
				}
			}
		}

		return instance;
	}

	private ImageStream() {
		initImageStream();
	}

	/**
	 * Sets the listener to receive callbacks when an image is received in the stream or channel
	 * @param listener null if you don't want to be notified
	 */
	public void setImageListener(ImageStreamListener listener) {
		imageListener = listener;
	}

	/**
	 * Connects to the image stream. The application will be notified of each image received
	 * through the ImageStreamListener.
	 *
	 * Enabling the stream disables the channel mode listener.
	 *
	 * @param enabled true if you want to be joined to multicast group, false to leave it.
	 * @param addr multicast address of the group
	 * @param port destination port of the group
	 */
	public void enableStream(boolean enabled, String addr, int port) {
		// A call that repeats the current state does nothing, so join or leave is issued only when
		// the state changes.
		if (streamEnabled != enabled) {
			streamEnabled = enabled;
			if (streamEnabled) {
				// Channel mode is turned off before joining, so at most one of the two modes is
				// active.
				enableChannel(false, 0);
				joinImageStream(addr, port);
			} else {
				leaveImageStream();
			}
		}
	}

	/**
	 * Connects to the image channel. The application will be notified of each image received
	 * through the ImageStreamListener.
	 *
	 * Enabling the channel disables the stream mode listener.
	 *
	 * @param enabled true if you want to join the channel, false to leave it.
	 * @param channel channel number to join
	 */
	public void enableChannel(boolean enabled, int channel) {
		if (channelEnabled != enabled) {
			channelEnabled = enabled;
			if (channelEnabled) {
				// The address and port are ignored when disabling, so placeholders are passed.
				enableStream(false, "", 0);
				joinImageStreamByChannel(channel);
			} else {
				leaveImageStreamByChannel();
			}
		}
	}

	private void notifyImageReceived(String filePath) {
		// Images with a null path, or arriving while no listener is set, are dropped.
		if (imageListener != null && filePath != null) {
			imageListener.onImageReceived(filePath);
		}
	}

	/* JNI methods */
	public static native void initImageStream();
	public static native void joinImageStream(String address, int port);
	public static native void leaveImageStream();
	public static native void joinImageStreamByChannel(int channel);
	public static native void leaveImageStreamByChannel();

	/*
	 * Called from JNI
	 * @param path the pathname of the image file
	 */
	public static void imageReceived(String path) {
		// Static entry point for native code. It goes through the singleton to reach whichever
		// listener is currently set.
		getInstance().notifyImageReceived(path);
	}
}
