/*
 * Binds to the IFE service through ServiceUtil as soon as it is constructed. Once the connection
 * arrives, it sends any deferred subscription and pushes the current PA and decompression status.
 * Subscriptions are kept as enum ordinals in subscribedEvents, which the remote callback thread
 * also reads to decide which incoming events reach listeners. The controller registers itself as a
 * listener, so each delivered event becomes a local broadcast with action SYSTEM_EVENT carrying
 * eventName, a data bundle with "state", and serviceInstanceId. remove() unbinds and clears the
 * context, after which no more broadcasts are sent.
 */
package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.ifeservice.FlightDataDecompressionEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataPAEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataWeightOnWheelsEventDetail;
import aero.panasonic.inflight.services.ifeservice.NetworkConnectivityEventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

class SystemEventsController implements ISystemEventListener {

	private static final String TAG = SystemEventsController.class.getSimpleName();

	private IIfeServiceApi ifeService = null;

	private Context context = null;

	private SystemEventListener eventListener;

	/**
	 * Set to this object's hashCode in the constructor and passed to both subscribe and
	 * unsubscribe, so the service can pair the two calls from the same controller.
	 */
	private int subscriberId = 0;

	private ArrayList<ISystemEventListener> listeners = null;
	private ArrayList<Integer> subscribedEvents = null;
	private SystemServiceConnection serviceConnection = new SystemServiceConnection();
	private String serviceInstanceId;
	private boolean serviceBound = false;
	/**
	 * Set when subscribe() runs before the service is bound; onServiceConnected then sends the
	 * whole subscribedEvents list.
	 */
	private boolean pendingSubscribe = false;

	public interface SystemEventListener {
		void onPaStatusChanged(int status);
		void onDecompressionChanged(boolean status);
		void onCapsenseStateChanged(boolean status);
		void onError(String msg);
	}

	private class SystemServiceConnection implements ServiceConnection {

		public void onServiceConnected(ComponentName className,
				IBinder service) {
			// Set before the binder is converted, so the serviceBound check inside the
			// pending-subscribe block passes.
			serviceBound = true;
			Log.d(TAG, "Service connected");
			// This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service.  We are communicating with our
            // service through an IDL interface, so get a client-side
            // representation of that from the raw service object.
			ifeService = IIfeServiceApi.Stub.asInterface(service);

			if (ifeService != null) {
				Log.v(TAG,"initialize IfeServiceApi succeed!");
				if(pendingSubscribe) {
					Log.v(TAG,"Subscribing to the server after service is bound. "+pendingSubscribe);
					try {
						if (ifeService != null && serviceBound) {
							// Sends the accumulated list rather than one call's list, so events
							// requested across several calls made before binding all reach the
							// service.
							ifeService.subscribe(subscribedEvents, subscriberId, ifeCallback);
						}
						else
							pendingSubscribe = true;
					} catch (RemoteException e) {
						Log.exception(e);
					}
				}
				// Runs on every connect, so listeners and broadcasts receive a status even without
				// a status-change callback. If the remote call fails, -1 and false are broadcast
				// instead.
				updatePaStatus(getPaStatus());
				updateDecompressionStatus(getDecompressionStatus());
			}else{
				Log.e(TAG,"initialize IfeServiceApi error!");
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
			Log.i(TAG,"IFEService stopped unexpectedly");
			Log.v(TAG, "SystemEventsController calling unbindService");
			if (context != null && serviceConnection != null){
				// Clears serviceBound afterwards, so a later remove() does not unbind a second
				// time.
				context.unbindService(serviceConnection);
			}
			ifeService = null;

			serviceBound = false;
		}


		int getPaStatus() {
			Log.v(TAG, "getPaStatus()");
			Log.v(TAG,"mService != null ? "+(ifeService != null));
			if (ifeService != null) {
				try {
					return ifeService.getPaStatus();
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.e(TAG, "calling remote method getPaStatus() error: " + e.getLocalizedMessage());
				}
			}

			// -1 means unknown. SystemV1.PaStatus maps any negative value to PA_STATUS_UNKNOWN.
			return -1;
		}

		boolean getDecompressionStatus() {
			if (ifeService != null) {
				try {
					return ifeService.getDecompressionStatus();
				} catch (RemoteException e) {
					e.printStackTrace();
					Log.e(TAG, "calling remote method getDecompressionStatus() error: " + e.getLocalizedMessage());
				}
			}

			return false;
		}
	}

	SystemEventsController(Context context, String instanceID) {
		this.context = context;
		this.subscriberId = hashCode();
		serviceInstanceId = instanceID;
		listeners = new ArrayList<>();
		subscribedEvents = new ArrayList<>();
		// Self-registration routes subscribed events from the callback into onSystemEventUpdate,
		// which broadcasts them.
		addListener(this);
		// Binding completes asynchronously. A subscribe() call made before the connection arrives
		// is therefore deferred through pendingSubscribe.
		this.initialize();
	}

	private void bindToIfeService() {
		new ServiceUtil(context).bindToIfeService(serviceConnection, 73);
	}

	protected void initialize() {

		Log.v(TAG,"SystemEventsController calling bindService");
		this.bindToIfeService();
	}

	/**
	 * Converts events to ordinals, for example [PA, WEIGHT_ON_WHEELS] becomes [0, 4], and adds
	 * only the ones not already present. The remote call sends this call's list, including entries
	 * that were already subscribed, not the whole set.
	 */
	protected void subscribe(List<SystemV1Events> SystemEvents) {
		ArrayList<Integer> eventNumbers = new ArrayList<>();
		for (int i = 0; i < SystemEvents.size(); i++) {
			eventNumbers.add(SystemEvents.get(i).ordinal());
		}

		synchronized (subscribedEvents) {
			for(Integer eventNumber:eventNumbers) {
				if(!subscribedEvents.contains(eventNumber)) {
					subscribedEvents.add(eventNumber);
				}
			}
		}

		// The size is read outside the lock. A list emptied by a concurrent unSubscribe only skips
		// the remote call.
		if(subscribedEvents.size() > 0) {
			Log.v(TAG,"Subscribing to the server from SystemEventsController" + serviceBound);
			try {
				if (ifeService != null && serviceBound) {
					Log.v(TAG,"Subscribing to the server from SystemEventsController");
					ifeService.subscribe(eventNumbers, subscriberId, ifeCallback);
				}
				else
					pendingSubscribe = true;

			} catch (RemoteException e) {
				Log.exception(e);
			} 
		}
	}

	/**
	 * Removes ordinals from the local set and then asks the service to unsubscribe. Unlike
	 * subscribe, nothing is deferred: if the service is not connected, only the local set changes.
	 */
	protected void unSubscribe(List<SystemV1Events> SystemEvents){
		ArrayList<Integer> eventNumbers = new ArrayList<>();
		for (int i = 0; i < SystemEvents.size(); i++) {
			eventNumbers.add(SystemEvents.get(i).ordinal());
		}

		synchronized (subscribedEvents) {
			for(Integer eventNumber:eventNumbers) {
				if(subscribedEvents.contains(eventNumber)) {
					// eventNumber is a boxed Integer, so ArrayList.remove(Object) is chosen and
					// removes the value; an int would remove by index instead.
					subscribedEvents.remove(eventNumber);
				}
			}
		}

		try {
			if (ifeService != null) {
				ifeService.unsubscribe(eventNumbers, subscriberId, ifeCallback);
			}

		} catch (RemoteException e) {
			Log.exception(e);
		}
		
	}

	int getPaStatus() {
		// The field is copied to a local because remove() can set it to null between the check and
		// the call. After remove(), this method returns -1.
		SystemServiceConnection connection = serviceConnection;
		return connection != null ? connection.getPaStatus() : -1;
	}

	boolean getDecompressionStatus() {
		SystemServiceConnection connection = serviceConnection;
		// Returns false both after remove() and when the remote call fails.
		return connection != null && connection.getDecompressionStatus();
	}

	/**
	 * Runs on binder threads. For each listener, every non-null event whose ordinal is in
	 * subscribedEvents is delivered; events that are not subscribed are dropped.
	 */
	private final ISystemEventCallback.Stub ifeCallback = new ISystemEventCallback.Stub()
	{

		@Override
		public void onSystemEvent(List<EventDetail> eventData) throws RemoteException {
			if (listeners != null){

				Log.v(TAG, "onSystemEvent: " + eventData.size());
				for (ISystemEventListener listener : listeners){
					for (EventDetail event : eventData) {
						if (event != null) {
							Log.v(TAG, "onSystemEvent: event = " + SystemV1Events.getSystemV1EventName(event.myEventId));
							String eventType = SystemV1Events.getSystemV1EventName(event.myEventId);
							boolean subscribed;
							// Read under the lock because subscribe and unSubscribe may change the
							// list at the same time on another thread.
							synchronized (subscribedEvents) {
								subscribed = subscribedEvents.contains(event.myEventId.ordinal());
							}
							if(subscribed) {
								listener.onSystemEventUpdate(eventType, event);
							}
						}
					}
				}
			}
		}

		@Override
		public void onSubscribeDone() throws RemoteException {
		}

        @Override
        public void onUnsubscribeDone() throws RemoteException {
            Log.v(TAG, "unSubscribeDone: " + subscribedEvents.size());
            // Tears the connection down only when the service confirms an unsubscribe and no
            // events remain. A partial unsubscribe keeps the binding.
            if(subscribedEvents.size() == 0) {
                Log.v(TAG, "calling remove()");
                remove();
            }
        }

		@Override
		public void onPaStatusChanged(int zonalPaStatus) throws RemoteException {
            updatePaStatus(zonalPaStatus);
		}

		@Override
		public void onDecompressionStatusChanged(boolean state) throws RemoteException {
            updateDecompressionStatus(state);
		}

	};

	void updatePaStatus(int status) {
		if (eventListener != null) {
			eventListener.onPaStatusChanged(status);
		}
		// Broadcasts the raw status, so -1 from a failed read is sent as well.
		broadcastSystemEvent(SystemV1Events.PA, status);
	}

	void updateDecompressionStatus(boolean status) {
		if (eventListener != null) {
			eventListener.onDecompressionChanged(status);
		}
		// The boolean is encoded as 1 or 0 under the same "state" key that PA uses.
		broadcastSystemEvent(SystemV1Events.DECOMPRESSION, status ? 1 : 0);
	}

	private void broadcastSystemEvent(SystemV1Events evt, int state){
		Log.v(TAG, "broadcastSystemEvent() event = " + evt.toString() + ", value = " + state);
		Log.v(TAG, "broadcastSystemEvent() context = " + context);
		// Context is null after remove(), so status updates after teardown are dropped silently.
		if (context != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			bundle.putInt("state", state);
			intent.setAction("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT");
			intent.putExtra("eventName", evt.toString());
			intent.putExtra("data", bundle);
			intent.putExtra("serviceInstanceId", serviceInstanceId);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	protected void addListener(ISystemEventListener listener){
		// Ignores duplicates and is a no-op if listeners is null.
		if (listeners != null && !listeners.contains(listener)){
			Log.v(TAG, "Adding a listener");
			listeners.add(listener);
		}
		
	}
	
	protected void remove(){
		if (context != null){
			if (serviceConnection != null){
				Log.d(TAG, "SystemEventsController calling unbindService");
				// Guarded so the connection is not unbound twice after onServiceDisconnected has
				// already done so.
				if (serviceBound) {
					serviceBound = false;
					context.unbindService(serviceConnection);
				}
				// Clearing the connection makes the status getters fall back to -1 and false.
				serviceConnection = null;
				ifeService = null;
			}
			context = null;
		}
		eventListener = null;
	}
	
	@Override
	public void onSystemEventUpdate(String evt, Parcelable data) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (intent != null){
			Log.d(TAG, "onSystemEventUpdate");
			if (evt.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.PA))) {
				FlightDataPAEventDetail eventDetail = (FlightDataPAEventDetail) data ;
				if(eventDetail.getState()==1){
					Log.d(TAG, "onSystemEventUpdate: PA = 1");
					bundle.putInt("state", 1);
				}else if(eventDetail.getState()==0){
					Log.d(TAG, "onSystemEventUpdate: PA = 0");
					bundle.putInt("state", 0);
				}
			} else if (evt.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.DECOMPRESSION))) {
				FlightDataDecompressionEventDetail eventDetail = (FlightDataDecompressionEventDetail) data ;
				bundle.putInt("state", eventDetail.getState() ? 1 : 0);
			} else if (evt.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.WEIGHT_ON_WHEELS))) {
				FlightDataWeightOnWheelsEventDetail eventDetail = (FlightDataWeightOnWheelsEventDetail) data ;
				bundle.putInt("state", eventDetail.getState());
			} else if (evt.equalsIgnoreCase(SystemV1Events.getSystemV1EventName(SystemV1Events.LOCAL_NETWORK_AVAILABILITY))) {
				NetworkConnectivityEventDetail eventDetail = (NetworkConnectivityEventDetail) data ;
				bundle.putInt("state", eventDetail.getState() ? 1 : 0);
			}

			intent.setAction("aero.panasonic.inflight.services.systemV1.SYSTEM_EVENT");
			intent.putExtra ("eventName", evt);
			intent.putExtra ("data", bundle);
			intent.putExtra ("serviceInstanceId", serviceInstanceId);
			// After remove() the context is null and the intent is built but not sent.
			if (context != null) {
				Log.d(TAG, "Broadcast "+intent.getAction());
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}
	}

}
