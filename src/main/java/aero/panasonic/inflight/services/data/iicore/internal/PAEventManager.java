/*
 * Debounces PA state changes before they reach a listener. setPaState stores a pending state
 * stamped with the current time. If it differs from the last dispatched state, it posts a 100 ms
 * delayed message to a background HandlerThread. The handler dispatches only once the pending
 * state is at least 100 ms old and still differs; otherwise it posts again. Dispatching promotes
 * pending to current and calls the listener on the event thread. onDestroy drops queued messages
 * and quits the thread.
 */
package aero.panasonic.inflight.services.data.iicore.internal;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class PAEventManager {

    private final static String TAG = PAEventManager.class.getSimpleName();

    private OnPaStateChangListener listener;

    private PaStateHolder pendingState;

    private PaStateHolder currentState;

    private PaEventThread eventThread;

    public PAEventManager(OnPaStateChangListener listener) {
        this.listener = listener;
        eventThread = new PaEventThread(PAEventManager.class.getSimpleName());
        eventThread.start();
    }

    public synchronized void setPaState(int paStatus) {
        // Every call replaces the pending state with a fresh timestamp, so a newer value restarts
        // the 100 ms wait.
        pendingState = new PaStateHolder(paStatus);
        if (!pendingState.equals(currentState)) {
            // Before the looper is ready the handler is null and this post is lost;
            // onLooperPrepared reposts in that case.
            eventThread.scheduleDispatch();
        }
    }

    private synchronized void dispatchPendingState() {
        if (pendingState != null) {
            currentState = pendingState;
            pendingState = null;
            if (listener != null) {
                // The listener runs on the event thread while the manager's lock is held.
                listener.onPaStateChanged(currentState.paState);
            }
        }
    }

    public interface OnPaStateChangListener {
        void onPaStateChanged(int state);
    }

    private class PaStateHolder {
        int paState;
        long timestamp = System.currentTimeMillis();

        public PaStateHolder(int paState) {
            this.paState = paState;
        }

        @Override
        public int hashCode() {
            return paState;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality ignores the timestamp and is false for null, so the very first state always
            // differs from the empty current state.
            return obj instanceof PaStateHolder && ((PaStateHolder) obj).paState == paState;
        }
    }

    private class PaEventThread extends HandlerThread {

        private Handler handler;

        public PaEventThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Created inside onLooperPrepared, so the Handler binds to this thread's looper.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (pendingState != null && !pendingState.equals(currentState)) {
                        // Example: a value set at t=0 is dispatched by the message at t=100. If a
                        // new value replaces it at t=40, that message sees an age of 60 and posts
                        // again for t=200.
                        if (System.currentTimeMillis() - pendingState.timestamp >= 100) {
                            dispatchPendingState();
                        } else {
                            PaEventThread.this.scheduleDispatch();
                        }
                    }
                }
            };
            // Covers setPaState calls made before the handler existed.
            if (pendingState != null) {
                this.scheduleDispatch();
            }
        }

        public void scheduleDispatch() {
            // A local copy keeps the null check and the send on the same reference if onDestroy
            // clears the field meanwhile.
            Handler h = handler;
            if (h != null) {
                h.sendEmptyMessageDelayed(0, 100);
            }
        }

        public void onDestroy() {
            Handler h = handler;
            if (h != null) {
                h.removeMessages(0);
                handler = null;
            }
        }
    }

    public void onDestroy() {
        if (eventThread != null) {
            eventThread.onDestroy();
            // Queued messages are removed before the looper quits.
            eventThread.quit();
            eventThread = null;
        }
    }
}
