package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

/**
 * This thread responsible for adding mediaPlayer listeners and taking care of the pause and resume
 * for those media players.
 * <p/>
 * This is a Singleton class and has only one instance at any point of time.
 */
class MultiPlayerListManager implements Runnable {

  private final static String TAG = MultiPlayerListManager.class.getName();
  private static MultiPlayerListManager INSTANCE = null;

  protected MediaPlayerListenerManager listManager = null;
  private Handler mainHandler = null;
  private MediaPlayerHandler handler = null;

  /**
   * Singleton pattern implementation so constructed as private.
   *
   * @param serviceMainHandler Handler of main thread.
   */
  private MultiPlayerListManager(final Handler serviceMainHandler) {
    mainHandler = serviceMainHandler;
    listManager = new MediaPlayerListenerManager();
  }

  /**
   * This method instantiates the MultiPlayerListManager. This is a Singleton class.
   *
   * @param serviceMainHandler Handler of main thread.
   */
  protected static void initInstance(final Handler serviceMainHandler) {
    // Not synchronized; only the handler from the first call is kept.
    if (INSTANCE == null) {
      INSTANCE = new MultiPlayerListManager(serviceMainHandler);
    }
  }

  /**
   * Returns the instance of the class.
   *
   * @return the singleton instance of class.
   */
  public static MultiPlayerListManager getInstance() {
    return INSTANCE;
  }

  /**
   * Removes the instance of the class.
   */
  public static void deleteInstance() {
    // This only clears the reference; the looper thread keeps running until stopLooper is called.
    INSTANCE = null;
  }

  /**
   * Returns the handler instance associated with this class.
   *
   * @return the handler.
   */
  protected Handler getHandler() {
    // This is null until run() has created the handler on the worker thread.
    return handler;
  }

  /**
   * Stop the loop associated with this handler.
   */
  protected void stopLooper() {
    // quit() discards messages that are still queued.
    if (handler != null) {
      handler.getLooper().quit();
    }
  }

  @Override
  public void run() {
    Log.v(TAG, "MultiPlayerListManager Thread started");
    // prepare() must come before the Handler is created, so the handler binds to this thread's
    // looper. loop() blocks until the looper quits.
    Looper.prepare();
    handler = new MediaPlayerHandler(this);
    Looper.loop();
  }


}
