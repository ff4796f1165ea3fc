package aero.panasonic.inflight.services.ifeservice;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler that keeps a reference to a given looper.
 */
class LooperHandler extends Handler {

    /**
     * The implicit super() binds this handler to the constructing thread's looper, not the stored
     * one.
     */
    Looper looper = null;
    LooperHandler(Looper looper){
        this.looper = looper;
    }
}
