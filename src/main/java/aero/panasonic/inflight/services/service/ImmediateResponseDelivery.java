/*
 * Volley response delivery whose executor runs each delivery runnable immediately on the posting
 * thread, logging it, instead of handing it to another thread.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import com.android.volley.ExecutorDelivery;

import java.util.concurrent.Executor;

class ImmediateResponseDelivery extends ExecutorDelivery {

    public ImmediateResponseDelivery() {
        super(new Executor() {
            @Override
            public void execute(Runnable command) {
                Log.v("ImmediateResponseDelivery", "Executing DeliveryResponse");
                command.run();
            }
        });
    }
}
