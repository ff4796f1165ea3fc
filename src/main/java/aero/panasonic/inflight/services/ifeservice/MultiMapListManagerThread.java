/*
 * Hosts the message loop for MultiMapListManagerHandler on whatever thread executes run(), which
 * blocks in Looper.loop() until stopLooper() quits it. The singleton is built through
 * initInstance(). Its constructor makes sure the FlightMapImageEventManager singleton exists, so
 * the handler can reach it through mFlightMapImageEventManager.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.utils.Log;

import android.os.Handler;
import android.os.Looper;

/**
 * Runnable that hosts the looper of the MultiMapListManagerHandler.
 */
public class MultiMapListManagerThread implements Runnable {
    private static final String logTag = MultiMapListManagerThread.class
            .getName();

    private static MultiMapListManagerThread instance = null;

    protected FlightMapImageEventManager mFlightMapImageEventManager = null;

    private Handler mainHandler = null;

    /**
     * Null until run() has executed, so before then getHandler() returns null and getLooper()
     * throws a NullPointerException.
     */
    private MultiMapListManagerHandler handler = null;

    /**
     * Constructor
     */
    private MultiMapListManagerThread(Handler mainHandler) {
        this.mainHandler = mainHandler;
        mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
        if (mFlightMapImageEventManager == null) {
        	FlightMapImageEventManager.initInstance();
            mFlightMapImageEventManager = FlightMapImageEventManager
                    .getInstance();
        }
    }

    /**
     * Method to instantiate class instance.
     */
    protected static synchronized void initInstance(Handler mainHandler) {
        if (instance == null) {
            instance = new MultiMapListManagerThread(mainHandler);
        }
    }

    public static synchronized MultiMapListManagerThread getInstance() {
        return instance;
    }

    /**
     * Only clears the reference; a running loop keeps going until stopLooper() is called.
     */
    public static void deleteInstance() {
        instance = null;
    }

    protected Looper getLooper() {
        return handler.getLooper();
    }

    protected Handler getHandler() {
        Log.v(logTag, "Getting MultiMapListManager Handler :" + handler);
        return handler;
    }

    /**
     * Method to stop the handler loopers
     */
    protected void stopLooper() {
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        Log.v(logTag, "MultiMapListManager Thread started");
        // prepare() binds a looper to the current thread, so the handler created next delivers its
        // messages on this thread.
        Looper.prepare();
        handler = new MultiMapListManagerHandler(MultiMapListManagerThread.this);
        Log.v(logTag, "MultiMapListManager Handler :" + handler);
        Looper.loop();
    }

}
