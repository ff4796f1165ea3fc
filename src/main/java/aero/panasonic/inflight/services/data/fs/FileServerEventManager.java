/*
 * Runs the file-server event pipeline: an EventSource, a UdpCommunicator and a TcpCommunicator are
 * each built on a Handler task and then run on a three-thread executor, and both communicators are
 * given the current EventSource. The manager listens to all three. Stop callbacks restart a
 * component at once, while communicator errors restart it after 15 seconds, up to 30 times each.
 * Received events are sorted by EventTypeMapper and passed to at most one of four optional
 * EventListeners. The running flag, cleared by stop(), keeps queued tasks and callbacks from
 * building new components after shutdown.
 */
package aero.panasonic.inflight.services.data.fs;

import aero.panasonic.inflight.services.data.fs.event.Event;
import aero.panasonic.inflight.services.data.fs.event.EventSource;
import aero.panasonic.inflight.services.data.fs.net.TcpCommunicator;
import aero.panasonic.inflight.services.data.fs.net.UdpCommunicator;
import aero.panasonic.inflight.services.data.listener.EventListener;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fileserver EventManager
 */
@SuppressWarnings("unused")
public class FileServerEventManager implements EventSource.EventListener,
        TcpCommunicator.TcpListener, UdpCommunicator.UdpListener {
    private static final String TAG = FileServerEventManager.class.getSimpleName();
    private Context mContext;
    private EventSource eventSource;
    private UdpCommunicator udpCommunicator;
    private TcpCommunicator tcpCommunicator;
    private Handler handler;
    private ExecutorService executor;
    private boolean running;

    private int udpErrorCount;
    private int tcpErrorCount;

    private EventListener connectingGateListener;
    private EventListener exConnectListener;
    private EventListener systemEventListener;
    private EventListener pacInternalListener;

    /**
     * Constructor Fileserver EventManager
     * @param context context
     */
    public FileServerEventManager(Context context){
        this.mContext = context;
        // new Handler() binds to the Looper of the thread running the constructor, so that thread
        // needs a Looper, and every component is created on it.
        handler = new Handler();

        // One thread for each of the three components started below, so all of them can run at the
        // same time.
        executor = Executors.newFixedThreadPool(3);
        // These calls only post tasks, which run after the constructor returns, when running is
        // already true. The event source is posted first with the same zero delay, so it is set
        // before the communicators below read it.
        startEventSource();
        startUdpCommunicator();
        startTcpCommunicator();
        running = true;
    }

    private void startEventSource(){
        scheduleEventSource(0);
    }

    private void scheduleEventSource(int interval){
        // The local copy keeps a concurrent stop(), which nulls handler, from causing a null
        // dereference between the check and the post.
        Handler h = handler;
        if(h!=null){
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Drops a task that stop() did not manage to remove in time.
                    if(!running)
                        return;
                    // A fresh EventSource on every start; running communicators are switched to it,
                    // and communicators created afterwards receive it.
                    eventSource = new EventSource();
                    eventSource.setListener(FileServerEventManager.this);
                    if (udpCommunicator != null)
                        udpCommunicator.setEventSource(eventSource);
                    if (tcpCommunicator != null)
                        tcpCommunicator.setEventSource(eventSource);
                    executor.execute(eventSource.getRunnable());
                }
            }, interval);
        }
    }

    private void startUdpCommunicator(){
        scheduleUdpCommunicator(0);
    }

    private void scheduleUdpCommunicator(int interval){
        Log.v(TAG, "initUdpCommunicator()");
        Handler h = handler;
        if(h!=null){
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!running)
                        return;
                    // Reads the latest eventSource, which is assigned on this same handler thread.
                    udpCommunicator = new UdpCommunicator(mContext, eventSource);
                    udpCommunicator.setUdpListener(FileServerEventManager.this);
                    executor.execute(udpCommunicator);
                }
            }, interval);
        }
    }

    private void startTcpCommunicator(){
        scheduleTcpCommunicator(0);
    }

    private void scheduleTcpCommunicator(int interval){
        Log.v(TAG, "initTcpCommunicator()");
        Handler h = handler;
        if(h!=null){
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!running)
                        return;
                    tcpCommunicator = new TcpCommunicator(eventSource);
                    tcpCommunicator.setTcpListener(FileServerEventManager.this);
                    executor.execute(tcpCommunicator);
                }
            }, interval);
        }
    }

    @Override
    public void onEventSourceStop() {
        // The event source is restarted immediately, with no delay or limit.
        if(running)
            startEventSource();
    }

    /**
     * Event source errors are ignored; only onEventSourceStop leads to a restart.
     */
    @Override
    public void onEventSourceError(EventSource.EventSourceError error) {

    }

    @Override
    public void onUdpError() {
        if(udpCommunicator != null)
            udpCommunicator.stop();
        // Example: on the first error udpErrorCount is 0, so the check passes and the count
        // becomes 1. The 30th error sees 29 and still retries, but the 31st sees 30 and gives up.
        // The count is never reset, so this caps retries over the manager's whole life.
        if(running && udpErrorCount++ < 30)
            scheduleUdpCommunicator(15000);
    }

    @Override
    public void onUdpStopped() {
        // The old communicator is stopped before a zero-delay post replaces the field with a new
        // one.
        if(udpCommunicator != null)
            udpCommunicator.stop();
        if(running)
            startUdpCommunicator();
    }

    @Override
    public void onTcpError() {
        if(tcpCommunicator != null)
            tcpCommunicator.stop();
        // Same 15-second, 30-retry rule as UDP, with its own counter.
        if(running && tcpErrorCount++ < 30)
            scheduleTcpCommunicator(15000);
    }

    @Override
    public void onTcpStop() {
        if(tcpCommunicator != null)
            tcpCommunicator.stop();
        if(running)
            startTcpCommunicator();
    }

    @Override
    public void onEventReceived(Event event) {
        String eventName = event.getEventName();

        // FLIGHT_DATA and UNKNOWN both fall to default and are dropped here.
        switch (EventTypeMapper.mapEventName(eventName)) {
            case CG_UPDATE:
                notifyConnectingGateUpdate(event);
                break;

            case EX_CONNECT:
                notifyExConnect(event);
                break;

            case SYSTEM_SERVICE:
                triggerSystemServiceEvent(event);
                break;

            case PAC_INTERNAL:
                triggerPacInternalEvent(event);
                break;

            default:
                break;
        }
    }


    /**
     * Set ConnectingGate callback.
     *
     * @param listener ConnectingGate callback.
     */
    public void setConnectingGateCallbackManager(EventListener listener) {
        // Only one listener is held per type; a later call replaces the earlier one, and null
        // turns delivery off.
        connectingGateListener = listener;
    }

    /**
     * Notify ConnectingGate callback.
     *
     * @param event event
     */
    private void notifyConnectingGateUpdate(Event event) {
        if (connectingGateListener != null) {
            connectingGateListener.onEventUpdate(event);
        }
    }

    /**
     * Set ExConnect callback.
     *
     * @param listener EventListener
     */
    public void setExConnectListener(EventListener listener) {
        exConnectListener = listener;
    }

    private void notifyExConnect(Event event){
        if(exConnectListener != null)
            exConnectListener.onEventUpdate(event);
    }

    /**
     * Set System Service callback.
     *
     * @param listener EventListener
     */
    public void setSystemEventListener(EventListener listener) {
        this.systemEventListener = listener;
    }

    /**
     * Trigger the system service event
     *
     * @param event Event
     */
    public void triggerSystemServiceEvent(Event event) {
        // Public, so callers can also deliver an event directly without it coming from the event
        // source.
        if (systemEventListener != null) {
            systemEventListener.onEventUpdate(event);
        }
    }

    /**
     * Set PacInternal callback.
     *
     * @param listener EventListener
     */
    public void setPacInternalListener(EventListener listener) {
        pacInternalListener = listener;
    }

    /**
     * Trigger the pac internal event
     *
     * @param event Event
     */
    public void triggerPacInternalEvent(Event event) {
        if (pacInternalListener != null) {
            pacInternalListener.onEventUpdate(event);
        }
    }


    /**
     * This method stops all fileserver event logics
     */
    public void stop(){
        // Removing every pending post cancels scheduled restarts, including 15-second retries.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
        // With handler null, later schedule calls from callbacks post nothing.
        handler = null;
        // Cleared before the components are stopped, so their stop callbacks do not start
        // replacements.
        running = false;
        if(eventSource!=null)
            eventSource.stop();
        if(udpCommunicator!=null)
            udpCommunicator.stop();
        if(tcpCommunicator!=null)
            tcpCommunicator.stop();

        // shutdown() rejects new tasks but does not interrupt running ones; those end only through
        // their own stop() calls above.
        executor.shutdown();

        // The manager cannot be restarted after this: running stays false and the executor is shut
        // down.
        eventSource = null;
        udpCommunicator = null;
        tcpCommunicator = null;
    }
}
