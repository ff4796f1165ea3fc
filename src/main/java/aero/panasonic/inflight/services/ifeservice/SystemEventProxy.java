/*
 * Keeps one nonblocking TCP connection to an event server, subscribes there to server events for
 * local listeners, and passes the events it receives on to those listeners. The subscribe and
 * unsubscribe methods run on caller threads. They count listeners per event, so a server command
 * goes out when an event gains its first listener or loses its last one. They also record
 * registrations in subscribedEvents, which onConnect replays after a reconnect. The run method is
 * the selector thread: it writes queued JSON commands one at a time, reads incoming frames that
 * each start with a 4-byte header, decodes them as UTF-8 JSON, and hands them to
 * dispatchServerEvent, which routes them by event name. Last-known PA, decompression,
 * weight-on-wheels and network availability details are kept as sticky events and replayed to new
 * system event subscribers, while a timer task rearmed by each NO_OP event drops the connection
 * when it lapses, after which the loop reconnects.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.crew.services.creworder.v1.CrewEvents;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.ICatalogStatusUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IComponentActivationCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IConnectingGateInfoChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightMapImageEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IInventoryAdjstEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IOrderStatusChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IPacInternalEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IServiceDiscoveryEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IStationListingChangedCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemServiceEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.surveys.ISurveyEventCallback;
import aero.panasonic.inflight.services.ifeservice.internal.EPGEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;
import aero.panasonic.inflight.services.ifeservice.internal.ShoppingEventType;
import aero.panasonic.inflight.services.log.PacInternalEventHelper;
import aero.panasonic.inflight.services.surveys.SurveyEvents;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.RemoteException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements Runnable so that run can be the socket thread. The subscribe methods called from
 * other threads only queue event names and commands, change interest ops and wake the selector.
 * All reads and writes on the socket happen inside run through handleSelectionKey and onConnect.
 */
class SystemEventProxy implements Runnable
{
	private static final String TAG = SystemEventProxy.class.getName();
	/**
	 * Singleton reference; it is null before initInstance and after deleteInstance, so getInstance
	 * callers must allow for null.
	 */
	private static SystemEventProxy instance = null;
	
	/**
	 * Holds per-listener system event subscriptions. notifySystemEventListeners asks it for the
	 * listeners of an event ID, and subscribe and unsubscribeSystemEvents keep it in step with
	 * systemEventRefCounts.
	 */
	private SystemEventsManager systemEventsManager = null;
	private FlightDataEventManager flightDataEventManager = null;
	/**
	 * The shared FlightMapImageEventManager instance, which the constructor creates if none exists
	 * yet, rather than a private one.
	 */
	private FlightMapImageEventManager mFlightMapImageEventManager = null;
	private SeatPairingEventManager seatPairingEventManager = null;
	
	/**
	 * Callback lists taken from IfeService at construction; several dispatch methods fetch them
	 * again from IfeService before broadcasting and overwrite these references.
	 */
	private IfeService.SystemServiceCallbackList systemServiceCallbackList = null;
	private IfeService.InventoryAdjstCallbackList inventoryAdjstCallbackList = null;
	private IfeService.ServiceDiscoveryCallbackList serviceDiscoveryCallbackList = null;
	
	private IfeService.SurveyCallbackList surveyCallbackList = null;
	
	private IfeService.ComponentActivationCallbackList componentActivationCallbackList = null;
	private IfeService.StationListingCallbackList stationListingCallbackList = null;
	private IfeService.ConnectingGateCallbackList connectingGateCallbackList = null;
	private IfeService.CallbackList<IEPGEventCallback> epgEventCallbackList = null;

	/**
	 * Raw param1 value of the most recent PA event, or -1 until one arrives; getPaState returns it
	 * without the 0/1 masking applied for listeners.
	 */
	private int paState = -1;
	
    /**
     * Cleared by stopLooper from another thread or by a select IOException. It is volatile so the
     * selector thread sees the change, and the loop ends after finishing its current pass.
     */
    private volatile Boolean running = true;
	private TimerTask heartbeatTask = null;
	private Timer heartbeatTimer = null;
	/**
	 * Together with networkUnavailableSent, records which LOCAL_NETWORK_AVAILABILITY state was
	 * last announced, so each change is sent once. The failure paths announce unavailable only
	 * while networkUnavailableSent is false, and the write path announces available only after an
	 * unavailable announcement. Both start false, so no available event is sent while the first
	 * connection keeps working.
	 */
	private boolean networkAvailableSent = false;
	private boolean networkUnavailableSent = false;
	/**
	 * Set by heartbeatCheck on the timer thread; the selector loop then closes the channel.
	 */
	private volatile boolean heartbeatExpired = false;

	/**
	 * Heartbeat timeout in milliseconds, as passed to Timer.schedule: a NO_OP event must arrive
	 * within 9000 ms of the previous one, or heartbeatCheck drops the connection.
	 */
	private int heartbeatPeriod = 9000;
	
	/**
	 * Port of the event server; openChannel pairs it with the host name from HostNameManager.
	 */
	private static final int SERVER_PORT = 50710;
	/**
	 * Initial capacity of readBuffer. A frame announcing a longer body replaces the buffer with a
	 * larger one in handleSelectionKey, so this is a starting size and not a limit on message
	 * length.
	 */
	private static final int SERVER_SOCKET_READ_SIZE_MAX = 2048;
	
	/**
	 * Multiplexes the single socket channel for the run thread. Other threads call wakeup on it
	 * after queuing a command, so the command is noticed without waiting for the select timeout.
	 */
	private Selector selector;
	private SocketChannel socketChannel;
	private SocketAddress serverAddress;
	
	/**
	 * True while the next bytes read belong to the 4-byte frame header, and false while reading
	 * the body whose length that header announced.
	 */
	private boolean readingHeader;
	/**
	 * True while the 4-byte header of the current command still has to be written, and false while
	 * its JSON body is being written.
	 */
	private boolean writingHeader;
	/**
	 * Set when the run loop takes a command from commandQueue. It is cleared when the body is
	 * fully written or a new connection starts, so at most one command is on the wire at a time.
	 */
	private boolean commandInProgress;
	
	/**
	 * Fixed 4-byte big-endian header buffers. Only the first 16-bit field of an incoming header is
	 * used, as the body length.
	 */
	private ByteBuffer readHeaderBuffer;
	private ByteBuffer writeHeaderBuffer;
	/**
	 * Holds the body of the incoming frame. Its limit is set to the announced length, so a body is
	 * complete exactly when hasRemaining turns false.
	 */
	private ByteBuffer readBuffer;
	/**
	 * The command currently being written, taken from commandQueue; it is null until the first
	 * command is sent.
	 */
	private ByteBuffer writeBuffer;

	/**
	 * Latest PA, decompression, weight-on-wheels and network availability details. Each writer
	 * removes entries with the same event ID before appending. The list is guarded by
	 * synchronizing on itself, because the selector thread writes it while subscribing threads
	 * read it.
	 */
	private ArrayList<EventDetail> stickyEvents = null;

	/**
	 * Listener counts per system event ordinal. An event stays in the map only while its count is
	 * above zero, and its first entry is what triggers the server subscription.
	 * LOCAL_NETWORK_AVAILABILITY is never counted here.
	 */
	private HashMap<Integer,Integer> systemEventRefCounts = null;
	private HashMap<Integer,Integer> flightDataRefCounts = null;
	/**
	 * Counts flight map image listeners under the single map update event name, so the map holds
	 * at most that one key.
	 */
	private HashMap<String, Integer> flightMapImageRefCounts = null;
    /**
     * Listener counts keyed by seat pairing event ordinal, used like systemEventRefCounts.
     */
    private HashMap<Integer,Integer> seatPairingRefCounts = null;
	/**
	 * Like flightMapImageRefCounts, each of these string-keyed maps holds at most the one event
	 * name its subscribe method uses. Each is cleared when that count reaches zero.
	 */
	private HashMap<String,Integer> systemServiceRefCounts = null;
	private HashMap<String,Integer> inventoryAdjstRefCounts = null;
	private HashMap<String,Integer> serviceDiscoveryRefCounts = null;
	
	/**
	 * Fetched again from IfeService by sendConnectionStateChange whenever it is null.
	 */
	private IfeService.IfeServiceEventCallbackList ifeServiceCallbackList;

	/**
	 * Encoded JSON commands waiting to be framed and written. The run loop polls one only when no
	 * command is in progress, and onConnect clears the queue before queuing the resubscribe
	 * command.
	 */
	private ConcurrentLinkedQueue<ByteBuffer> commandQueue;
	private ConcurrentLinkedQueue<Integer> removedEventIds;
	/**
	 * Registrations, by event type and ID, of what is currently subscribed at the server.
	 * onConnect walks this queue to rebuild the subscription after a reconnect, so the subscribe
	 * paths add an entry and the unsubscribe paths remove it.
	 */
	private ConcurrentLinkedQueue<EventRegistration> subscribedEvents;
	/**
	 * Translates event IDs and enum values to the server's event name strings, and event names
	 * back to event types and IDs.
	 */
	private EventMapper eventMapper = null;
	
	/**
	 * Set by onConnect from subscribedEvents to mark which single-name subscriptions must be
	 * resent and which listeners must be told of the reset.
	 */
	private boolean stationListingPending;
	private boolean connectingGatePending;
	private boolean crewOrderPending;
	private boolean epgPending;
	
	/**
	 * Event names waiting for the next subscribe or unsubscribe command. The enqueue methods drain
	 * the whole queue into one JSON array, so names added by several callers before one enqueue
	 * call go out together.
	 */
	private ConcurrentLinkedQueue<String> subscribeQueue; 
	private ConcurrentLinkedQueue<String> unsubscribeQueue;
	
	/**
	 * Held while enqueueSubscribeCommand builds and queues a command, and while the run loop moves
	 * a command from commandQueue into writeBuffer.
	 */
	private ReentrantLock queueLock;	
		
	/**
	 * Creates the singleton on the first call only; later calls leave the existing instance in
	 * place. It is synchronized on the class, so two concurrent first calls cannot both create an
	 * instance.
	 */
	protected static synchronized void initInstance(Handler serviceMainHandler)
    {
    	if(instance == null)
    		instance = new SystemEventProxy(serviceMainHandler);
    }
    
    /**
     * Returns null before initInstance and after deleteInstance.
     */
    public static SystemEventProxy getInstance()
    {
        return instance;
    }

    /**
     * Only drops the static reference. Stopping the loop and closing the socket is done through
     * stopLooper, after which run closes the channel and selector itself.
     */
    public static void deleteInstance()
    {
    	instance = null;
    }
    
    /**
     * Registers a listener for system events and raises each event's listener count. Events
     * reaching a count of 1 go to the server in one subscribe command, together with the logging
     * set event. LOCAL_NETWORK_AVAILABILITY is answered locally with the current state, and sticky
     * values for the requested events are delivered to the callback at once. A null event list
     * does nothing.
     */
    protected synchronized void subscribe( int refId, List<Integer> events, ISystemEventCallback callback )
    	throws Exception
    {
		ArrayList<Integer> serverEvents = null;
    	NetworkConnectivityEventDetail nc = null;
		ArrayList<EventDetail> stickies = new ArrayList<EventDetail>();

    	if(events != null)
    	{
			serverEvents = new ArrayList<Integer>();
			systemEventsManager.addSystemEventListener(refId, events, callback);
			for (Integer event : events) {
				// Example: a second listener asking for PA finds PA already counted at 1 and
				// raises it to 2. Nothing is added for the server, because the server subscription
				// already exists.
				if (systemEventRefCounts.containsKey(event)) {
					Log.v(TAG, "Event already subscribed");
					Integer refCount = systemEventRefCounts.get(event);
					++refCount;
					systemEventRefCounts.put(event, refCount);
				}
				else if (event != SystemV1Events.LOCAL_NETWORK_AVAILABILITY.ordinal()){
					Log.v(TAG, "Event not subscribed: " + event);
					systemEventRefCounts.put(event, 1);
					serverEvents.add(event);
					subscribedEvents.add(new EventRegistration(event, EventType.SYSTEM));
				}
				else {
					// Network availability is local state. It is never subscribed at the server or
					// counted; the listener is registered for it explicitly and told the current
					// state immediately.
					ArrayList<Integer> listenersSubscribed = new ArrayList<Integer>();
					listenersSubscribed.add(SystemV1Events.LOCAL_NETWORK_AVAILABILITY.ordinal());
					systemEventsManager.addSystemEventListener(refId, listenersSubscribed, callback);
					nc = new NetworkConnectivityEventDetail();
					// networkUnavailableSent becomes true only after a failure is announced, so a
					// listener subscribing before any failure is told the network is available.
					nc.state = !networkUnavailableSent;
					Log.v(TAG, "nc.state " + nc.state);
					nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;
					notifySystemEventListeners(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
				}
			}
			
	        // Nothing is queued when every requested event was already counted or was the local
	        // network event.
	        if (serverEvents.size() > 0)
	        {
				Log.v(TAG, "Subscribing to server:" + serverEvents);
				subscribeQueue.addAll(eventMapper.getSystemEventNames(serverEvents));
				// The logging set event name is appended to every server subscribe batch sent from
				// this method.
				subscribeQueue.add(eventMapper.getLoggingSetEvent());
				enqueueSubscribeCommand();
	        }
	        
	        // Locked because the selector thread replaces sticky entries while dispatching events.
	        synchronized (stickyEvents)
	        {
	        for(EventDetail sticky : stickyEvents)
	        {
	        	// Compares the sticky event's enum ordinal with the requested integer IDs, so only
	        	// the stickies the caller asked for are replayed.
	        	if(events.contains(sticky.myEventId.ordinal()))
	        	{
	        		stickies.add(sticky);
	        	}
	        }
	        }
	        
	        // Matching stickies are delivered together in one onSystemEvent call on the caller's
	        // thread. A RemoteException from that call propagates to the caller, since the method
	        // declares Exception.
	        if(stickies.size() > 0)
	        {
	        	Log.d(TAG, "Sending sticky events");
            	callback.onSystemEvent(stickies);
	        }
    	}
    }

	/**
	 * Decreases the reference count of each event and unsubscribes from the
	 * server the events that no listener uses any more.
	 * 
	 * @param refId
	 *            : The reference of the listener
	 * @param events
	 *            : Array of Events to unsubscribe
	 */
    protected synchronized void unsubscribeSystemEvents(int refId, List<Integer> events) throws Exception {
		ArrayList<Integer> removedEvents = new ArrayList<Integer>();
		
		if (!systemEventsManager.isListenerRegistered(refId)) {
			Log.v(TAG, "Listener is not registered. ");
		} else {
            // The cast requires callers to pass an ArrayList; another List type fails with
            // ClassCastException before any count changes.
            systemEventsManager.removeSystemEventListener(refId, (ArrayList<Integer>) events);

			// Events not present in systemEventRefCounts are skipped, so unsubscribing an event
			// that was never counted changes nothing.
			for (Integer event : events) {
				if (systemEventRefCounts.containsKey(event)) {
					Integer refCount = systemEventRefCounts.get(event);

					Log.v(TAG, "Event  subscribed.Decrease the refCount");
					--refCount;
					systemEventRefCounts.put(event, refCount);
					Log.d(TAG,
							"Ref Count for: " + event + "is: "
									+ systemEventRefCounts.get(event));
					// At zero the event leaves both the count map and subscribedEvents, so a later
					// reconnect does not resubscribe it, and it joins the server unsubscribe
					// batch.
					if (systemEventRefCounts.get(event).intValue() == 0) {
						removedEvents.add(event);
						subscribedEvents.remove(new EventRegistration(event,
								EventType.SYSTEM));
						systemEventRefCounts.remove(event);
					}
				}
			}

			if (removedEvents.size() > 0) {
				removedEventIds.removeAll(removedEvents);
				Log.v(TAG, "Unsubscribing to server");
				unsubscribeQueue.addAll(eventMapper.getSystemEventNames(removedEvents));
				enqueueUnsubscribeCommand();
				// Any pending heartbeat check is cancelled whenever a server unsubscribe is queued
				// here. The next NO_OP event schedules a new one.
				cancelHeartbeatTask();
			}
		}
    }
    
    /**
     * Builds one subscribe command from every name in subscribeQueue, queues it for the selector
     * thread, and arms OP_WRITE so the thread starts sending it. Example: with names a and b
     * queued, the payload is {"command_name":"subscribe","events":["a","b"]}, encoded in UTF-8.
     */
    private synchronized void enqueueSubscribeCommand() throws Exception
    {
        JSONObject obj = new JSONObject();
        
        try
        {
        	// The lock keeps the run loop from taking a command out of commandQueue while this one
        	// is built and added.
        	queueLock.lock();
        	Log.v(TAG, "events queue: " + subscribeQueue );
        	JSONArray eventsArray = new JSONArray();
        	
			String next;
	        // Drains the queue completely. If it is already empty, a command with an empty events
	        // array is still queued.
	        while((next = subscribeQueue.poll()) != null)
				eventsArray.put(next);
			
			Log.v(TAG, "action:subscribe");
			Log.v(TAG, "events:"+eventsArray);
	
	        obj.put("command_name", "subscribe");
	        obj.put("events", eventsArray);
	
	        Log.v(TAG, "Event json: " + obj.toString());
	        Log.v(TAG, "Event json bytes: " + ByteBuffer.wrap(obj.toString().getBytes("utf-8")).limit());
	        // Queued as raw UTF-8 bytes; the run loop adds the length header when it takes the
	        // command.
	        commandQueue.add(ByteBuffer.wrap(obj.toString().getBytes("utf-8")));
	        queueLock.unlock();
        }
		catch(Exception e)
		{
			Log.exception(e);
			throw e;
		}
                
        // Without a channel, only the wakeup below happens and the command waits in commandQueue
        // for a connection.
        if (socketChannel != null)
		{
			SelectionKey selectionKey = socketChannel.keyFor(selector);
			int interestSet = selectionKey.interestOps();
			// OR-ing keeps OP_READ set while adding write interest.
			interestSet = interestSet | selectionKey.OP_WRITE;
			selectionKey.interestOps(interestSet);
		}

		// Makes a blocked select return at once instead of after its 10-second timeout, so the
		// loop picks up the new command.
		selector.wakeup();
    }
 
    /**
     * Counterpart of enqueueSubscribeCommand: it drains unsubscribeQueue into a
     * {"command_name":"unsubscribe","events":[...]} payload, queues it, and arms OP_WRITE. It is
     * used by the unsubscribe paths and by stopLooper.
     */
    private synchronized void enqueueUnsubscribeCommand()  throws Exception
    {
        JSONObject obj = new JSONObject();
		try {
						
			Log.v(TAG,"events queue: " + subscribeQueue );
			// Build the json array and add it.
			JSONArray eventsArray = new JSONArray();

			String next;
			while((next = unsubscribeQueue.poll()) != null)
				eventsArray.put(next);
			
			Log.v(TAG, "action:unsubscribe");
			Log.v(TAG, "events:"+eventsArray);
	
	        obj.put("command_name", "unsubscribe");
	        obj.put("events", eventsArray);
	        commandQueue.add(ByteBuffer.wrap(obj.toString().getBytes("utf-8")));
		} catch (Exception e) {
			Log.exception(e);
			throw e;
		}
        
		if (socketChannel != null) {
			SelectionKey selectionKey = socketChannel.keyFor(selector);
			int interestSet = selectionKey.interestOps();
			interestSet = interestSet | selectionKey.OP_WRITE;
			selectionKey.interestOps(interestSet);
		}
		selector.wakeup();
    }    
    
    /**
     * Body of the socket thread. It connects, then loops on select until running is cleared,
     * reconnecting after failures or heartbeat expiry. Each pass starts at most one queued command
     * and hands ready keys to handleSelectionKey. On exit it stops the heartbeat timer and closes
     * the channel and the selector.
     */
    @TargetApi(19) @Override
	public void run()
    {
    	Log.v(TAG, "System event thread started");
		final String serverHost = HostNameManager.getAirServerHostName();
		serverAddress = new InetSocketAddress(serverHost, SERVER_PORT);

		// Both header buffers are big-endian, so a length of 300 travels as the bytes 0x01 0x2C.
		readHeaderBuffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
		writeHeaderBuffer = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN);
		readBuffer = ByteBuffer.allocate(SERVER_SOCKET_READ_SIZE_MAX);
		writeBuffer = null;
		
		socketChannel = null;
		
		// A failed first connect leaves socketChannel null, and the loop below retries.
		openChannel();
		
	    while (running)
	    {
	    	Set<SelectionKey> readyKeys;
	    	
	    	try{
	    		// Waits at most 10 s (10*1000 ms); a wakeup from another thread or a ready key
	    		// ends the wait earlier. An IOException here stops the loop.
	    		selector.select(10*1000);
			}
			catch (IOException ex){
				running = false;
				continue;
			}

            // heartbeatCheck only sets the flag from the timer thread. The close happens here, so
            // channel operations stay on this thread.
            if( heartbeatExpired )
            {
                heartbeatExpired = false;
                onDisconnect(null);
                // The selected keys belong to the channel that was just closed, so they are
                // discarded before the reconnect below.
                selector.selectedKeys().clear();
            }

            // Reconnect attempt. After a failed open the channel is null again, so attempts repeat
            // on each pass, about every 10 s when nothing wakes the selector.
            if( socketChannel == null )
            {
            	Log.v(TAG, "Open channel");
                openChannel();
            }
            else if( socketChannel != null && socketChannel.isConnected()){
		        // The lock pairs with enqueueSubscribeCommand, so a command is not taken while
		        // another is being added.
		        queueLock.lock();
				Log.v(TAG, "Is CommandQueue empty? : " + commandQueue.isEmpty()
						+ ", is command in progress: " + commandInProgress
				);
                // A new command is taken only after the previous body has been fully written.
                if( !commandQueue.isEmpty() && !commandInProgress )
                {
                	Log.v(TAG,"Populate CommandQueue: " + commandQueue.peek().limit() );
                    writeBuffer = commandQueue.poll();
					writeHeaderBuffer.clear();
					// The header is the body length as a 16-bit big-endian value, followed by the
					// 16-bit value 1. For example, a 42-byte command gets the header bytes 00 2A
					// 00 01.
					writeHeaderBuffer.putShort((short) writeBuffer.limit()).putShort((short) 1);
					writeHeaderBuffer.flip();
                    writingHeader = true;
                    commandInProgress = true;
                    SelectionKey selectionKey = socketChannel.keyFor(selector);
					int interestSet = selectionKey.interestOps();
					interestSet = interestSet | selectionKey.OP_WRITE;
					selectionKey.interestOps(interestSet);
                }
		        queueLock.unlock();
            }
            else if ( socketChannel != null && !socketChannel.isConnectionPending())
            {
                openChannel();
            }

	        readyKeys = selector.selectedKeys();
	        for (SelectionKey key : readyKeys)
	        {
	        	try{
	        		Log.v(TAG,"handleIO : " +
			        		"isConnectable = " + key.isConnectable() +
			        		", isReadable " + key.isReadable() +
			        		", isWritable " + key.isWritable()
			        );
			        handleSelectionKey(key);
	        	}
	        	catch(Exception e)
			    {
	        		// Any exception from a key announces network unavailability once. Repeated
	        		// failures while networkUnavailableSent stays true only disconnect.
	        		if(!networkUnavailableSent)
	        		{
	        			networkAvailableSent = false;
	        			networkUnavailableSent = true;
	        			NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
	        			nc.state = false;
	        			nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;

	        			Log.d(TAG, "Send network unavailable event");

						// The sticky entry is replaced, so later subscribers see the unavailable
						// state.
						synchronized (stickyEvents) {
						for (Iterator<EventDetail> iterator = stickyEvents
								.iterator(); iterator.hasNext();) {
							EventDetail event = iterator.next();
							if (event.myEventId == nc.myEventId) {
								Log.d(TAG, "PA exists already replace with new: " + nc.state);
								iterator.remove();
							}
						}

						stickyEvents.add(nc);
						}
	        			notifySystemEventListeners(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
	        		}

	        		onDisconnect(key);
				}
	        }
	        // The selector does not remove handled keys from the selected set, so it is cleared
	        // here. Otherwise the same keys would be handled again on the next pass.
	        readyKeys.clear();
	    }
	    
	    Log.d(TAG, "SystemV1Events client stopped.");
        
	    // Reached once running is false: heartbeat checks stop first, then the channel and
	    // selector are closed.
	    stopHeartbeatTimer();
	    closeChannel();
	    closeSelector();
    }
    
    /**
     * Private, so instances come only from initInstance. It creates the managers, count maps,
     * queues, selector and timer; the socket itself is opened later by run.
     */
    private SystemEventProxy(Handler serviceMainHandler) {
    	paState = -1;
    	
    	eventMapper = new EventMapper();
        systemEventsManager = new SystemEventsManager();        
        flightDataEventManager = new FlightDataEventManager();
        // Creates the shared FlightMapImageEventManager instance when none exists, so
        // mFlightMapImageEventManager is set by the end of this block.
        mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
		if (mFlightMapImageEventManager == null){
			FlightMapImageEventManager.initInstance();
			mFlightMapImageEventManager = FlightMapImageEventManager.getInstance();
		}
        seatPairingEventManager = new SeatPairingEventManager();
        systemServiceCallbackList = IfeService.getSystemServiceCallbackList();
        inventoryAdjstCallbackList = IfeService.getInventoryAdjstCallbackList();
        ifeServiceCallbackList = IfeService.getIfeServiceEventCallbackList();
        serviceDiscoveryCallbackList = IfeService.getServiceDiscoveryEventCallbackList();
        
        surveyCallbackList = IfeService.getSurveyEventCallbackList();
        epgEventCallbackList = IfeService.getEPGEventCallbackList();

        systemEventRefCounts = new HashMap<Integer,Integer>();
		flightDataRefCounts = new HashMap<Integer,Integer>();
		flightMapImageRefCounts = new HashMap<String, Integer>();
        seatPairingRefCounts = new HashMap<Integer,Integer>();
        systemServiceRefCounts = new HashMap<String, Integer>();
        inventoryAdjstRefCounts = new HashMap<String,Integer>();
        serviceDiscoveryRefCounts = new HashMap<String,Integer>();
        stickyEvents = new ArrayList<EventDetail>();
        commandQueue = new ConcurrentLinkedQueue<ByteBuffer>();    
		removedEventIds = new ConcurrentLinkedQueue<Integer>();
		subscribedEvents = new ConcurrentLinkedQueue<EventRegistration>();  
		
		subscribeQueue = new ConcurrentLinkedQueue<String>();
		unsubscribeQueue = new ConcurrentLinkedQueue<String>();
		queueLock = new ReentrantLock();
		
        // Start state: expecting a header on read, with no command in progress.
        readingHeader = true;
        writingHeader = true;
        commandInProgress = false;
        
        socketChannel = null;
        serverAddress = null;
        
        // A failure to open the selector is only logged.
        try { selector = Selector.open(); } catch (IOException ex) { Log.d(TAG, "selector:" + ex ); }
        
        Log.v(TAG, "selector: " + selector);
		// Every heartbeat task is scheduled on this single timer; stopHeartbeatTimer cancels it
		// when run ends.
		heartbeatTimer = new Timer();
    }
	
    /**
     * Cancels the timer and purges its cancelled tasks. After cancel, Timer accepts no further
     * tasks.
     */
    private void stopHeartbeatTimer() {
		if ( null != heartbeatTimer ) {
			heartbeatTimer.cancel();
			heartbeatTimer.purge();
		}
	}
    
    /**
     * A cancelled TimerTask cannot be scheduled again, so the reference is cleared and
     * scheduleHeartbeat creates a fresh task.
     */
    private void cancelHeartbeatTask() {
		if( null != heartbeatTask ){
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
	}
		
    /**
     * Stops the socket thread. It queues an unsubscribe command for the logging set and NO_OP
     * events, clears running, and wakes the selector so the loop exits. It then clears and drops
     * every listener count map, so the subscribe and unsubscribe methods that use those maps
     * cannot be used on this instance afterwards.
     */
    protected void stopLooper()
    {
        Log.v( TAG, "Stop the system event proxy thread");
		try {
			Log.v( TAG, "Unsubscibing Pac Internal event: ");
			unsubscribeQueue.add( eventMapper.getLoggingSetEvent() );
			unsubscribeQueue.add( eventMapper.getSystemEventName(SystemV1Events.NO_OP) );
			enqueueUnsubscribeCommand();
		} catch (Exception e) {
			e.printStackTrace();
		}
		running = false;
		
		if( null != selector )
			selector.wakeup();
		
		// The maps are set to null after being cleared.
		systemEventRefCounts.clear();
		systemEventRefCounts = null;

		flightDataRefCounts.clear();
		flightDataRefCounts = null;
		
		flightMapImageRefCounts.clear();
		flightMapImageRefCounts = null;
		
		seatPairingRefCounts.clear();
		seatPairingRefCounts = null;
		
		systemServiceRefCounts.clear();
		systemServiceRefCounts = null;

		inventoryAdjstRefCounts.clear();
		inventoryAdjstRefCounts = null;

		serviceDiscoveryRefCounts.clear();
		serviceDiscoveryRefCounts = null;
    }

	/**
	 * Handles one ready key. Only one of connect, read or write is handled per call, checked in
	 * that order, so a key that is both readable and writable gets its write handled on a later
	 * pass. IOExceptions thrown from here reach the catch in run, which announces unavailability
	 * and disconnects.
	 */
	@TargetApi(19)
	private void handleSelectionKey(SelectionKey selectionKey)
			throws IOException {
		int bytes_read = 0;
		if (selectionKey.isConnectable()) {
			try {
				// finishConnect returns false while the connection is still pending. In that case
				// the key keeps OP_CONNECT and is handled again on a later pass.
				if (socketChannel != null
						&& socketChannel.finishConnect()) {
					onConnect(selectionKey);

					int interestSet;
					interestSet = selectionKey.interestOps();
					// onConnect has already replaced the interest set with OP_READ; clearing
					// OP_CONNECT here keeps it off either way.
					interestSet &= ~selectionKey.OP_CONNECT;
					selectionKey.interestOps(interestSet);
					Log.d(TAG, "connected.");
				} else {
					Log.d(TAG, "Not yet connected.");
				}
			} catch (IOException ex) {
				// Connect failures are rethrown as a plain IOException, so run's catch treats them
				// like any other lost connection.
				Log.v(TAG, "TEST-ISSUE : IN HERE 1");
				
				throw new IOException();
			}
			catch (Exception ex) {
				Log.v(TAG, "TEST-ISSUE : IN HERE 2");
				throw new IOException();
			}
		} else if (selectionKey.isReadable()) {
			Log.v(TAG," Read Event received mIsReadingHeader=" + readingHeader);
			// Reads until the 4-byte header is complete, which may take several read events.
			if (readingHeader) {
				try{
					if (socketChannel != null) {
						bytes_read = socketChannel.read(readHeaderBuffer);
					}
				}
				catch(IOException ex){
					// A header read failure announces unavailability once and then closes the
					// channel.
					if( !networkUnavailableSent )
	        		{
	        			networkAvailableSent = false;
	        			networkUnavailableSent = true;
	        			NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
	        			nc.state = false;
	        			nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;

	        			Log.d(TAG, "Send network unavailable event");

	        			// Replace the network availability event in the sticky list
						synchronized (stickyEvents) {
						for (Iterator<EventDetail> iterator = stickyEvents
								.iterator(); iterator.hasNext();) {
							EventDetail event = iterator.next();
							if (event.myEventId == nc.myEventId) {
								Log.d(TAG, "LOCAL_NETWORK_AVAILABILITY exists already replace with new: " + nc.state);
								iterator.remove();
							}
						}

						stickyEvents.add(nc);
						}
	        			notifySystemEventListeners(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
	        		}

	        		Log.v(TAG, "TEST-ISSUE : IN HERE 3");
	        		
					onDisconnect(selectionKey);
				}
				// A read count of -1 means the server closed the connection.
				if (bytes_read == -1) {
					Log.v(TAG, "TEST-ISSUE : IN HERE 4");
					onDisconnect(selectionKey);
					return;
				}
				// The header is still incomplete, so the method waits for the next read event.
				if (readHeaderBuffer.hasRemaining()) {
					return;
				} else {
					// The first 16 bits give the body length, masked to an unsigned value so
					// 0xFFFF reads as 65535 instead of -1. The second field is not read, and
					// clear().limit(4) prepares the buffer for the next header.
					readHeaderBuffer.flip();
					int bufferLen = (0xFFFF & (int) readHeaderBuffer
							.getShort());
					readHeaderBuffer.clear()
							.limit(4);
					
					// Example: the buffer starts at 2048 bytes, and a header announcing 3000
					// replaces it with a 3000-byte buffer, which is then kept for later frames.
					if (readBuffer.capacity() < bufferLen) {
						readBuffer = ByteBuffer.allocate(bufferLen);
					}
					// The limit equals the announced length, so the read stops at the frame
					// boundary and does not consume the next frame's header.
					readBuffer.clear().limit(bufferLen);
					readingHeader = false;
				}
			} else {
				Log.v(TAG," Reached here 3");

				// A body read failure only disconnects; no unavailability event is sent from this
				// branch.
				try{
					Log.v(TAG," Reached here 4");
					if (socketChannel != null) {
						bytes_read = socketChannel.read(readBuffer);
					}
				}
				catch(IOException ex){
					Log.v(TAG, "Disconnect 6: " + networkUnavailableSent);

					onDisconnect(selectionKey);
				}
				if (bytes_read == -1) {
					Log.v(TAG, "Disconnect 7: " + networkUnavailableSent);

					onDisconnect(selectionKey);
					return;
				}
				Log.v(TAG," Reached here 5");

				// The body is complete. Header mode is restored before decoding, so the next read
				// starts a new frame even if this message is dropped.
				if (!readBuffer.hasRemaining()) 
				{
					Log.v(TAG," Reached here 6");
					// process complete response or subscribe event
					readingHeader = true;
					readBuffer.flip();

					String jsonResponse = decodeBuffer(readBuffer);
					// Undecodable bytes drop only this message; reading continues with the next
					// frame.
					if (null == jsonResponse) {
						return;
					}									
					
					dispatchServerEvent(jsonResponse);
				}
			}
		} else if (selectionKey.isWritable()) {
			Log.v(TAG, "Write event received");
			// A write event with no command in progress removes write interest, so select stops
			// returning the idle channel.
			if (!commandInProgress) {
				int interestSet;
				interestSet = selectionKey.interestOps();
				interestSet &= ~selectionKey.OP_WRITE;
				selectionKey.interestOps(interestSet);
			} else if (writingHeader) {
				try{
					if (socketChannel != null) {
						bytes_read = socketChannel.write(writeHeaderBuffer);
					}
				}
				catch(IOException ex)
				{
					Log.v(TAG, "TEST-ISSUE : IN HERE 5");
					onDisconnect(selectionKey);
				}
				if (writeHeaderBuffer.hasRemaining()) {
					return;
				} else {
					writingHeader = false;
				}

			} else {
				// Writes as much of the body as the socket accepts; the rest goes out on later
				// write events.
				Log.v(TAG, "Output Buffer limit: " + writeBuffer.limit() );
				Log.v(TAG, "Bytes remaining: " + writeBuffer.remaining() );
				try{
					if (socketChannel != null) {
						bytes_read = socketChannel.write(writeBuffer);
					}
				}
				catch(IOException ex)
				{
					Log.v(TAG, "TEST-ISSUE : IN HERE 6");
					onDisconnect(selectionKey);
				}

				Log.v(TAG, "Bytes written: " + bytes_read + ", has remaining? " + writeBuffer.hasRemaining() );

				if( socketChannel != null ){
					Log.v(TAG, "channel desc: " + socketChannel.socket().getInetAddress() );
					Log.v(TAG, "channel desc: " + socketChannel.socket().getPort() );
					Log.v(TAG, "channel desc: " + socketChannel.socket().getLocalAddress() );
					Log.v(TAG, "channel desc: " + socketChannel.socket().getLocalPort() );
				}

				// The command is fully sent. Header mode returns, commandInProgress is released so
				// the run loop can take the next command, and write interest is dropped until
				// then.
				if (!writeBuffer.hasRemaining()) 
				{
					writingHeader = true;
					commandInProgress = false;
					writeBuffer.clear();
					int interestSet;
					interestSet = selectionKey.interestOps();
					interestSet &= ~selectionKey.OP_WRITE;
					selectionKey.interestOps(interestSet);
					
					Log.v(TAG, "bytes_written: " + bytes_read + "mSendNetworkAvailable: " + networkAvailableSent + " mSendNetworkUnAvailable: " + networkUnavailableSent);

					// A non-empty write that completes after an announced failure is taken as the
					// network being back. The flags flip, listeners get an available state, and
					// that state replaces the sticky entry.
					if( bytes_read > 0 && !networkAvailableSent && networkUnavailableSent )
					{
						networkAvailableSent = true;
						networkUnavailableSent = false;
						
						Log.d( TAG,"Network available event received" );
						
						NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
        			nc.state = true;

						// Replace the network availability event in the sticky list
						synchronized (stickyEvents) {
						for (Iterator<EventDetail> iterator = stickyEvents
								.iterator(); iterator.hasNext();) {
							EventDetail event = iterator.next();
							if (event.myEventId == nc.myEventId) {
								Log.d(TAG, "LOCAL_NETWORK_AVAILABILITY exists already replace with new: " + nc.state);
								iterator.remove();
							}
						}

        			stickyEvents.add(nc);
						}
        			notifySystemEventListeners(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);
					}
				}
			}
		}
	}
    
    /**
     * Starts a nonblocking connect to the event server, looking up the host name on each call. The
     * connection is normally completed later in handleSelectionKey through OP_CONNECT, or at once
     * here when connect returns true. Any exception announces unavailability once and closes the
     * channel, so the loop retries.
     */
    private void openChannel()
    {
    	try
    	{
			Log.v(TAG,"Open  socket channel");
			
			final String serverHost = HostNameManager.getAirServerHostName();
    		serverAddress = new InetSocketAddress(serverHost, SERVER_PORT);
    		
    		socketChannel = selector.provider().openSocketChannel();
    		socketChannel.configureBlocking(false);
    		socketChannel.socket().setKeepAlive(true);
			socketChannel.socket().setSoLinger(false, 0);
			// Registered for OP_READ and OP_CONNECT; onConnect later narrows the interest to
			// OP_READ.
			socketChannel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_CONNECT);
    		
			Log.v(TAG,"Channel connecting");
			
			// A nonblocking connect returns true only when the connection is established
			// immediately, and then onConnect runs here instead of from the selector.
			if (socketChannel.connect(serverAddress))
			{
				onConnect(socketChannel.keyFor(selector) );
			}
			
			Log.v(TAG,"Channel opened");
    	}
    	catch( Exception e)
    	{
    		Log.d(TAG, "Channel open exception: " + networkUnavailableSent);
    		
    		// Announced only on the change from available to unavailable, so repeated failed
    		// attempts produce one event.
    		if(!networkUnavailableSent)
    		{
    			networkAvailableSent = false;
    			networkUnavailableSent = true;
    			NetworkConnectivityEventDetail nc = new NetworkConnectivityEventDetail();
    			nc.state = false;
    			nc.myEventId = SystemV1Events.LOCAL_NETWORK_AVAILABILITY;

    			Log.d(TAG, "Send network unavailable event");

    			notifySystemEventListeners(SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY), nc);

				// Replace the network availability event in the sticky list
				synchronized (stickyEvents) {
				for (Iterator<EventDetail> iterator = stickyEvents
						.iterator(); iterator.hasNext();) {
					EventDetail event = iterator.next();
					if (event.myEventId == nc.myEventId) {
						Log.d(TAG, "LOCAL_NETWORK_AVAILABILITY exists already replace with new: " + nc.state);
						iterator.remove();
					}
				}

				stickyEvents.add(nc);
				}
    		}
    		
    		// Leaves socketChannel null, so the next loop pass opens a new channel.
    		closeChannel();
    	}
		return;
    }
        
    /**
     * Closing the channel also cancels its selection key, and close errors are ignored. Setting
     * socketChannel to null is what tells the run loop to reconnect.
     */
    private void closeChannel() 
	{
		Log.v(TAG,"closeChannel ");
    	if (null == socketChannel) {
            return;
        }
        
        try{
			socketChannel.close();
		}
		catch(Exception ex)
		{
			
		}
        
        socketChannel = null;
        serverAddress = null;
    }
    
    /**
     * Runs when the TCP connection is established. It resets the read and write state, builds one
     * subscribe command from every recorded registration plus the logging set and NO_OP events,
     * and tells listeners the connection was reset. A failure to build the command throws, and
     * reaches run's catch through handleSelectionKey or openChannel's catch.
     */
    private void onConnect(SelectionKey selectionKey)  throws Exception {
        readingHeader = true;
        // A command half-written on the old connection is abandoned; its remaining bytes are not
        // resent.
        commandInProgress = false;
        
        // Replaces the whole interest set, dropping OP_CONNECT and any OP_WRITE. The run loop sets
        // OP_WRITE again when it takes the resubscribe command.
        selectionKey.interestOps(SelectionKey.OP_READ);
        
        // Reading on the new connection starts at a frame header.
        readHeaderBuffer.clear().limit(4);
        Log.v(TAG, "on Connect");

        // Resubscribe the events that were subscribed before the connection was reset
        boolean broadcastMapSubscribed = false;
        boolean systemServiceSubscribed = false;
        boolean invtAdjstSubscribed = false;
        boolean serviceDiscoverySubscribed = false;
		boolean componentManagementSubscribed = false;
		final ArrayList<Integer> systemEventIds = new ArrayList<Integer>();
        final ArrayList<Integer> flightDataEventIds = new ArrayList<Integer>();
        final ArrayList<Integer> seatPairingEventIds = new ArrayList<Integer>();
		ArrayList<Integer> surveyEventIds = new ArrayList<Integer>();
        stationListingPending = false;
        connectingGatePending = false;
        crewOrderPending = false;
        epgPending = false;
        // With no registrations nothing is replayed, but the logging and NO_OP subscription below
        // is still sent.
        if(!subscribedEvents.isEmpty())
        {
        	// Commands queued for the old connection are dropped, because the single command built
        	// below covers every registration still recorded.
        	commandQueue.clear();        	
        	for(EventRegistration event : subscribedEvents)
        	{
    			// System, flight data, seat pairing and survey registrations carry IDs that are
    			// gathered into lists. The other types only mark that their fixed event names must
    			// be resent.
    			if(event.getEventType() == EventType.SYSTEM)
    			{
					systemEventIds.add(event.getRefId());
				}
				else if(event.getEventType() == EventType.FLIGHT_DATA)
				{
					flightDataEventIds.add(event.getRefId());
				}
				else if(event.getEventType() == EventType.BROADCAST_MAPS)
				{
					broadcastMapSubscribed = true;
				}
				else if(event.getEventType() == EventType.SEAT_PAIRING)
				{
					seatPairingEventIds.add(event.getRefId());
				}
				else if(event.getEventType() == EventType.SYSTEM_SERVICE)
				{
					systemServiceSubscribed = true;
				} 
				else if(event.getEventType() == EventType.INVT_ADJST)
				{
					invtAdjstSubscribed = true;
				}
				else if(event.getEventType() == EventType.SERVICE_DISCOVERY)
				{
					serviceDiscoverySubscribed = true;
				} 
				else if( event.getEventType() == EventType.CMNT_ACTIVATION )
				{
					componentManagementSubscribed = true;
				}
				else if (event.getEventType() == EventType.STN_LISTING_CHANGED) {
					stationListingPending = true;
				}
				else if (event.getEventType() == EventType.CG_UPDATE) {
					connectingGatePending = true;
				} 
				else if ( event.getEventType() == EventType.CREW_ORDER ) {
					crewOrderPending = true;
				} 
				else if ( event.getEventType() == EventType.SURVEYS ) {
					surveyEventIds.add(event.getRefId());
				}
				else if ( event.getEventType() == EventType.EPG ) {
					epgPending = true;
				}
				else if ( event.getEventType() == EventType.LTN_UPDATE ) {
					// Live text news adds its name directly, once per registration found.
					subscribeQueue.add(eventMapper.getLastUpdateTimeEvent());
				}
				else if ( event.getEventType() == EventType.SHOPPING_AVAILABILITY ) {
					// The four shopping event types by ordinal, the same set that
					// subscribeShoppingEvents sends.
					for(int num : Arrays.asList(0, 1, 2, 3))
						subscribeQueue.add(eventMapper.getShoppingEventName(ShoppingEventType.values()[num]));
				}
				else if ( event.getEventType() == EventType.EX_CONNECT ) {
					// The first three ExConnectEvent values, matching subscribeExConnectEvents.
					for(int num : Arrays.asList(0, 1, 2))
						subscribeQueue.add(eventMapper.getExConnectEventName(ExConnectEvent.values()[num]));
				}
    		}

    		if(!systemEventIds.isEmpty())
    			subscribeQueue.addAll(eventMapper.getSystemEventNames(systemEventIds));

    		if(!flightDataEventIds.isEmpty())
    			subscribeQueue.addAll(eventMapper.getFlightDataInfoNames(flightDataEventIds));

    		if(!seatPairingEventIds.isEmpty())
    			subscribeQueue.addAll(eventMapper.getSeatEventNames(seatPairingEventIds));
    		
    		if(!surveyEventIds.isEmpty()) {
    			subscribeQueue.addAll(eventMapper.getSurveyEventNames(surveyEventIds));
    		}
    		
    		if(broadcastMapSubscribed)
    			subscribeQueue.add(eventMapper.getMapUpdateEvent());

            // Types that have reset callbacks are told of the reset right after their names are
            // queued.
            if(systemServiceSubscribed)
            {
    			subscribeQueue.add(eventMapper.getServiceChangeEvent());
    			notifySystemServiceConnectionReset();
            }     

    		if(invtAdjstSubscribed)
            {
    			subscribeQueue.add(eventMapper.getItemAdjustmentEvent());
				notifyInventoryAdjstConnectionReset();
            }

      	    if(serviceDiscoverySubscribed)
      	    {
      	    	subscribeQueue.add(eventMapper.getServiceStateChangeEvent());
      	    }

			if (componentManagementSubscribed) {
				subscribeQueue.add(eventMapper.getPackageLoadStatusEvent());
				notifyComponentActivationConnectionReset();
			}

			if (stationListingPending) {
				subscribeQueue.add(eventMapper.getStationsChangedEvent());
				notifyStationListingConnectionReset();
			}
			
			if (connectingGatePending) {
				subscribeQueue.add(eventMapper.getConnectingGateUpdateEvent());
				subscribeQueue.add(eventMapper.getConnectingGateClearEvent());
				notifyConnectingGateConnectionReset();
			}
			
			if (epgPending) {
				subscribeQueue.add(eventMapper.getEpgEventName(EPGEvent.EX_TV_DATA_CHANGE));
				notifyEpgConnectionReset();
			}
			
			// The crew events with IDs 0, 1 and 2. No crew reset callback is made here.
			if (crewOrderPending) {
				List<CrewEvents> events = new ArrayList<CrewEvents>();
				events.add(CrewEvents.getCrewEventsById(0));
				events.add(CrewEvents.getCrewEventsById(1));
				events.add(CrewEvents.getCrewEventsById(2));
				subscribeQueue.addAll(eventMapper.getCrewEventNames(events));
			}
    	}
        
        // Logging service and heartbeat events
        subscribeQueue.add( eventMapper.getLoggingSetEvent() );
        subscribeQueue.add( eventMapper.getSystemEventName( SystemV1Events.NO_OP ) );
        // Every name collected above leaves in this one subscribe command, sent once the run loop
        // takes it from commandQueue.
        enqueueSubscribeCommand();
        
		// Flight data and seat pairing listeners are reached through their managers' listener
		// details rather than through IfeService callback lists.
		Iterator<FlightDataEventListenerDetails> it = flightDataEventManager
				.getListenerDetails().iterator();
		while (it.hasNext()) {
			FlightDataEventListenerDetails details = it.next();
			Log.v(TAG, "on Connect...Call FlightData onConnectionReset()");
			details.getCallback().onConnectionReset();
		}
		
		Iterator<SeatPairingEventListenerDetails> it1 = seatPairingEventManager
				.getListenerDetails().iterator();
		while (it1.hasNext()) {
			SeatPairingEventListenerDetails details = it1.next();
			Log.v(TAG, "on Connect...Call SeatPairing onConnectionReset()");
			details.getCallback().onConnectionReset();
		}

		notifyShoppingConnectionReset();
		notifyExConnectConnectionReset();
    	// Last step: reports RECONNECTION to the IfeService event listeners.
    	sendConnectionStateChange(true);
    }

	/**
	 * Broadcasts onConnectionReset to each EPG callback. A RemoteException from one callback is
	 * logged and the remaining callbacks are still called; the other notify…ConnectionReset
	 * methods below follow the same pattern.
	 */
	private void notifyEpgConnectionReset() {
		if(epgEventCallbackList != null)
		{
			int n = epgEventCallbackList.beginBroadcast();				
			for(int i=0; i<n; i++)
			{
				try
				{
					Log.v(TAG, "on Connect...Call EPG's onConnectionReset()");
					epgEventCallbackList.getBroadcastItem(i).onConnectionReset();
				}
				catch (RemoteException e)
				{
					Log.exception(e);
				}
			}			
			epgEventCallbackList.finishBroadcast();
		}
	}

	/**
	 * Does nothing while connectingGateCallbackList is null. The field is only assigned by
	 * dispatchConnectingGateEvent, so these resets reach listeners only after a connecting gate
	 * event has been dispatched.
	 */
	private void notifyConnectingGateConnectionReset() {
		if (connectingGateCallbackList != null) {
			int n = connectingGateCallbackList.beginBroadcast();				
			for(int i=0; i<n; i++)
			{
				try
				{
					Log.v(TAG, "on Connect...Call Connecting Gate's onConnectionReset()");
					((IConnectingGateInfoChangedCallback) connectingGateCallbackList.getBroadcastItem(i)).onConnectionReset();
				}
				catch (RemoteException e)
				{
					Log.exception(e);
				}
			}			
			connectingGateCallbackList.finishBroadcast();
		}
	}

	/**
	 * Does nothing while stationListingCallbackList is null; the field is only assigned by
	 * dispatchStationListingEvent.
	 */
	private void notifyStationListingConnectionReset() {
		if (stationListingCallbackList != null) {
			int n = stationListingCallbackList.beginBroadcast();				
			for(int i=0; i<n; i++)
			{
				try
				{
					Log.v(TAG, "on Connect...Call Station listing's onConnectionReset()");
					((IStationListingChangedCallback) stationListingCallbackList.getBroadcastItem(i)).onConnectionReset();
				}
				catch (RemoteException e)
				{
					Log.exception(e);
				}
			}			
			stationListingCallbackList.finishBroadcast();
		}
	}

	/**
	 * Does nothing while componentActivationCallbackList is null; the field is only assigned by
	 * dispatchComponentActivationEvent.
	 */
	private void notifyComponentActivationConnectionReset() {
		if (componentActivationCallbackList != null) {
			int n = componentActivationCallbackList.beginBroadcast();				
			for(int i=0; i<n; i++)
			{
				try
				{
					Log.v(TAG, "on Connect...Call Component Manager's onConnectionReset()");
					((IComponentActivationCallback) componentActivationCallbackList.getBroadcastItem(i)).onConnectionReset();
				}
				catch (RemoteException e)
				{
					Log.exception(e);
				}
			}			
			componentActivationCallbackList.finishBroadcast();
		}
	}
	
	/**
	 * The inventory adjustment list is set in the constructor and refreshed by
	 * dispatchInventoryAdjstEvent.
	 */
	private void notifyInventoryAdjstConnectionReset() {
		Log.v(TAG, "mInventoryAdjstEventManager == null: " + (null == inventoryAdjstCallbackList));
		
		if(inventoryAdjstCallbackList != null)
		{
			int n = inventoryAdjstCallbackList.beginBroadcast();				
			for(int i=0; i<n; i++)
			{
				try
				{
					Log.v(TAG, "on Connect...Call Inventory Adjustment onConnectionReset()");
					((IInventoryAdjstEventCallback) inventoryAdjstCallbackList.getBroadcastItem(i)).onConnectionReset();
				}
				catch (RemoteException e)
				{
					Log.exception(e);
				}
			}			
			inventoryAdjstCallbackList.finishBroadcast();
		}
	}

	/**
	 * The system service list is set in the constructor and refreshed by
	 * dispatchSystemServiceEvent.
	 */
	private void notifySystemServiceConnectionReset() {
		if(systemServiceCallbackList != null)
		{
			int n = systemServiceCallbackList.beginBroadcast();				
			for(int i=0; i<n; i++)
			{
				try
				{
					Log.v(TAG, "on Connect...Call System Service onConnectionReset()");
					((ISystemServiceEventCallback) systemServiceCallbackList.getBroadcastItem(i)).onConnectionReset();
				}
				catch (RemoteException e)
				{
					Log.exception(e);
				}
			}			
			systemServiceCallbackList.finishBroadcast();
		}
	}

	/**
	 * Sends RECONNECTION for true and DISCONNECTION for false, as the enum ordinal, to each
	 * IfeService event callback. It fetches the list again if the field is null.
	 */
	private void sendConnectionStateChange(boolean connected) {
		Log.v(TAG, "sendConnectionStateChangeForIfeService()");
		if(ifeServiceCallbackList == null)
		{
			ifeServiceCallbackList = IfeService.getIfeServiceEventCallbackList();		
		}
		
		if(ifeServiceCallbackList != null)
		{
			int num = ifeServiceCallbackList.beginBroadcast();
			Log.v(TAG, "notify "+num+" remote callbacks");
			for(int index=0; index<num; index++)
			{
				try
				{
					Log.v(TAG, "on Connect...Call Ife Service onConnectionReset()");
					((IIfeServiceEventCallback) ifeServiceCallbackList.getBroadcastItem(index)).onConnectionStateChange(
							connected?IfeService.IfeServiceEvent.RECONNECTION.ordinal():IfeService.IfeServiceEvent.DISCONNECTION.ordinal(),
							"IfeServiceEvent");
				}
				catch(RemoteException e)
				{
					Log.exception(e);
				}
			}
			ifeServiceCallbackList.finishBroadcast();
		}
	}
    
    /**
     * The key is not used; the heartbeat timeout passes null. The network-unavailable system event is
     * sent by the callers, not here.
     */
    private void onDisconnect(SelectionKey selectionKey)
    {
        Log.v(TAG, "onDisconnect()");
     	// Setting socketChannel to null makes the next run pass reconnect. Listeners are then told
     	// of the DISCONNECTION.
     	closeChannel();
    	sendConnectionStateChange(false);
    }
    
    private void closeSelector() {
    	// Close errors are ignored, because this runs only after the loop has ended.
    	try{ selector.close(); }catch(IOException ex){}
    }

	/**
	 * Uses a strict UTF-8 decoder, which reports malformed input instead of replacing it. Such a
	 * message yields null and the caller drops it. Decoding advances the buffer position to its
	 * limit.
	 */
	private String decodeBuffer(ByteBuffer buffer) 
	{
		String responseJson = null;
		CharsetDecoder decoder = Charset.forName("utf-8").newDecoder();
		try {
			CharBuffer charBuffer = decoder.decode(buffer);
			responseJson = charBuffer.toString();
		} catch (CharacterCodingException ex) 
		{
			Log.exception(ex);
		}
		return responseJson;
	}

	/**
	 * Rearms the heartbeat: it cancels the pending check and schedules a new one-shot check
	 * heartbeatPeriod ms from now. This runs for each NO_OP event, so a check fires only when 9000
	 * ms pass without one.
	 */
	private void scheduleHeartbeat() {
		cancelHeartbeatTask();

        // cancelHeartbeatTask has just cleared the field, so a new task is created on each call.
        if( null == heartbeatTask ){
        	heartbeatTask = new TimerTask() {                
                @Override
                public void run() {
                    heartbeatCheck();
                }
            };
        }
        
        if( null != heartbeatTimer )
        	heartbeatTimer.schedule( heartbeatTask, heartbeatPeriod );
        
    }
    
    /**
     * Parses the message, resolves its type from event_name, and forwards it to the matching
     * dispatch method. Messages of an unknown type are ignored. Any exception, such as a missing
     * event_name, is logged and the message dropped.
     */
    private void dispatchServerEvent(String jsonResponse)
    {
    	try
    	{
    		Log.v(TAG,"json : " + jsonResponse);
	    	JSONObject obj = new JSONObject(jsonResponse);	
	    	
	    	String eventName = obj.getString("event_name");
			switch( eventMapper.resolveEventType( eventName ) )
	    	{
	        	case SYSTEM:
	        		dispatchSystemEvent(jsonResponse);
	        		break;
	        	case FLIGHT_DATA:
	        		dispatchFlightDataEvent(jsonResponse);
	        		break;
	    		case SEAT_PAIRING:
	        		dispatchSeatPairingEvent(jsonResponse);
	        		break;
	    		case BROADCAST_MAPS:
	    			dispatchFlightMapImageEvent(jsonResponse);
	    			break;
				case SYSTEM_SERVICE:
					dispatchSystemServiceEvent(jsonResponse);
					break;
				case PAC_INTERNAL:
					// Logging set events are applied by PacInternalEventHelper and also forwarded
					// to the registered callbacks.
					PacInternalEventHelper.handleLoggingSet(jsonResponse);
					dispatchPacInternalEvent(jsonResponse);
					break;
				case INVT_ADJST:
					dispatchInventoryAdjstEvent(jsonResponse);
					break;
				case SERVICE_DISCOVERY:
					dispatchServiceDiscoveryEvent(jsonResponse);
					break;
				case CMNT_ACTIVATION:
					dispatchComponentActivationEvent(jsonResponse);
					break;
				case LTN_UPDATE:
					// Only the data string is forwarded. getString fails for a message without
					// data, and the catch below logs that failure.
					dispatchLiveTextNewsEvent( obj.getString("data"));
					break;
				case STN_LISTING_CHANGED:
					dispatchStationListingEvent(jsonResponse);
					break;
				case SHOPPING_AVAILABILITY:
					// Shopping, crew, ExConnect and EPG events pass the specific event mapped from
					// the server name, plus the data string, which is empty when absent.
					dispatchShoppingEvent(ShoppingEventType.getShoppingEventByServerEvent(eventName), jsonResponse);
					break;
				case CG_UPDATE:
					dispatchConnectingGateEvent(jsonResponse);
					break;
				case CREW_ORDER:
					dispatchCrewOrderEvent(CrewEvents.getCrewOrderEventByServerEvent(eventName), obj.optString("data"));
					break;
				case EX_CONNECT:
					dispatchExConnectEvent(ExConnectEvent.getExConnectionEventByServerEvent(eventName), obj.optString("data"));
					break;
				case SURVEYS:
					Log.v(TAG, "Got survey event");
					dispatchSurveyEvent(jsonResponse);
					break;
				case EPG:
					dispatchEpgEvent( EPGEvent.getEPGEventByServerEvent(eventName), obj.optString("data") );
					break;
				default:
					break;
			}
    	}
    	catch(Exception ex)
    	{
    		Log.exception(ex);
    	}
    }

	/**
	 * Forwards an EPG event as its numeric ID and raw data string to each EPG callback. If the
	 * list is null, nothing is delivered.
	 */
	private void dispatchEpgEvent(EPGEvent event, String data) {
		IfeService.CallbackList<IEPGEventCallback> callbackList = IfeService.getEPGEventCallbackList();
        if (callbackList == null) {
 		   return;
        }
		
        int n = callbackList.beginBroadcast();                
        for (int i = 0; i < n; i++) {
               try {
                     callbackList.getBroadcastItem(i).onEPGEventUpdate(EPGEvent.getEPGEventId(event), data);
               } catch (RemoteException e) {
                     Log.exception(e);
                     Log.e(TAG, "calling remote IEPGEventCallback error");
               }
        }
        callbackList.finishBroadcast();
	}

	/**
	 * Forwards crew order events only when data has the nested form with param1 holding JSON text
	 * that has a params field. The params string is what the callback receives. Example: data
	 * {"param1":"{\"params\":\"x\"}"} delivers x. Data that is empty, lacks these fields or fails
	 * to parse reaches no callback.
	 */
	private void dispatchCrewOrderEvent(CrewEvents event, String data) {
		IfeService.CallbackList<IOrderStatusChangedCallback> callbackList = IfeService.getCrewOrderEventCallbackList();
        if (callbackList == null) {
 		   return;
        }
		
        int n = callbackList.beginBroadcast();                
        for (int i = 0; i < n; i++) {
               try {
            	   // data is parsed again for each callback in the loop.
            	   if(data != null && !data.isEmpty())
            	   {
            		   try 
            		   {
            			   JSONObject obj = new JSONObject(data);
	            		   if(obj != null && obj.has("param1"))
	                	   {
	                		   JSONObject param1 = new JSONObject(obj.getString("param1"));
	                		   if(param1 != null && param1.has("params"))
	                		   {
	                			   String params = param1.getString("params");
	                			   if(params != null)
	                			   {
	                				   callbackList.getBroadcastItem(i).onCrewOrderEvent( CrewEvents.getCrewEventsId(event), params );
	                			   }
	                		   }
	                	   }
            		   }
            		   catch (JSONException e) {
            			   Log.exception(e);
                           Log.e(TAG, "calling remote IOrderStatusChangedCallback error");            			   
            		   }
            	   }
               } 
               catch (RemoteException e) {
                     Log.exception(e);
                     Log.e(TAG, "calling remote IOrderStatusChangedCallback error");
               }
        }
        callbackList.finishBroadcast();
	}

	/**
	 * Forwards the data field to each connecting gate callback. When one throws RemoteException,
	 * unsubscribeConnectingGateEvent is tried, and it sends a server unsubscribe only if no
	 * callback remains registered.
	 */
	private void dispatchConnectingGateEvent(String jsonResponse) {
		try {
			final JSONObject obj = new JSONObject(jsonResponse);
			// Refreshes the field from IfeService, which also lets
			// notifyConnectingGateConnectionReset reach these listeners.
			connectingGateCallbackList = IfeService.getConnectingGateEventCallbackList();
			int broadCastItemCount = connectingGateCallbackList.beginBroadcast();
			for (int i = 0; i < broadCastItemCount; i++)
			{
				try
				{
					Log.i(TAG, "Sending connecting gate info changed update to listener: " + connectingGateCallbackList.getBroadcastItem(i)+" for event_name: " + obj.optString("event_name", "") +", data: " + obj.optString("data", ""));
					((IConnectingGateInfoChangedCallback) connectingGateCallbackList.getBroadcastItem(i)).onConnectingGateInfoChangedEvent(obj.optString("data", ""));
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "Error occured while sending connecting gate changed update to listener. " + e.getMessage());
					try
					{
						unsubscribeConnectingGateEvent();
					}
					catch (Exception ex)
					{
						Log.e(TAG, "Error occured while unsubscribing and removing connecting gate changed listener. " + ex.getMessage());
						ex.printStackTrace();
					}
					Log.exception(e);
				}
			}
			connectingGateCallbackList.finishBroadcast();
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Error occured while sending connecting gate changed update to listener...1 " + e.getMessage());
			e.printStackTrace();
		}
		return;		
	}
	
	/**
	 * Forwards the data field to each station listing callback. After a RemoteException it tries
	 * unsubscribeStationListingEvent, which acts only when the list is empty.
	 */
	private void dispatchStationListingEvent(String jsonResponse) {
		try {
			final JSONObject obj = new JSONObject(jsonResponse);
			// Refreshes the field, which also lets notifyStationListingConnectionReset reach these
			// listeners.
			stationListingCallbackList = IfeService.getStationListingCallbackList();
			int broadCastItemCount = stationListingCallbackList.beginBroadcast();
			for (int i = 0; i < broadCastItemCount; i++)
			{
				try
				{
					Log.i(TAG, "Sending Station Listing changed update to listener: " + stationListingCallbackList.getBroadcastItem(i)+" for event_name: " + obj.optString("event_name", "") +", data: " + obj.optString("data", ""));
					((IStationListingChangedCallback) stationListingCallbackList.getBroadcastItem(i)).onStationListingChangedEvent(obj.optString("data", ""));
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "Error occured while sending station listing changed update to listener. " + e.getMessage());
					try
					{
						unsubscribeStationListingEvent();
					}
					catch (Exception ex)
					{
						Log.e(TAG, "Error occured while unsubscribing and removing station listing changed listener. " + ex.getMessage());
						ex.printStackTrace();
					}
					Log.exception(e);
				}
			}
			stationListingCallbackList.finishBroadcast();
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Error occured while sending station listing changed update to listener...1 " + e.getMessage());
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Delivers the data string, extracted by dispatchServerEvent, to each live text news callback.
	 * Failures are logged and the remaining callbacks still run.
	 */
	private void dispatchLiveTextNewsEvent(String event) 
	{
		IfeService.CallbackList<ILiveTextNewsUpdateCallback> callbackList = IfeService.getLiveTextNewsUpdateEventCallbackList();
	    if (callbackList != null) {
	           int n = callbackList.beginBroadcast();                
	           for (int i = 0; i < n; i++) {
	                  try {
	                         callbackList.getBroadcastItem(i).onLiveTextNewsUpdated(event);
	                  }
	                  catch (RemoteException e) {
	                         Log.e(TAG, "calling remote LiveTextNewsCallback error");
	                  }
	           }
	           callbackList.finishBroadcast();
	    }
	}	
	
	/**
	 * Forwards the data field to each component activation callback. After a RemoteException it
	 * tries unsubscribeComponentActivationEvent, which acts only when the list is empty.
	 */
	private void dispatchComponentActivationEvent(String jsonResponse) {
		try {
			final JSONObject obj = new JSONObject(jsonResponse);
			componentActivationCallbackList = IfeService.getComponentActivationCallbackList();

			int broadCastItemCount = componentActivationCallbackList.beginBroadcast();
			for (int i = 0; i < broadCastItemCount; i++)
			{
				try
				{
					Log.i(TAG, "Sending Component activation update to listener: " + componentActivationCallbackList.getBroadcastItem(i)+" for event_name: " + obj.optString("event_name", "") +", data: " + obj.optString("data", ""));
					((IComponentActivationCallback) componentActivationCallbackList.getBroadcastItem(i)).onComponentActivationEvent(obj.optString("data", ""));
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "Error occured while sending component activation update to listener. " + e.getMessage());
					try
					{
						unsubscribeComponentActivationEvent();
					}
					catch (Exception ex)
					{
						Log.e(TAG, "Error occured while unsubscribing and removing component activation listener. " + ex.getMessage());
						ex.printStackTrace();
					}
					Log.exception(e);
				}
			}
			componentActivationCallbackList.finishBroadcast();
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Error occured while sending component activation update to listener...1 " + e.getMessage());
			e.printStackTrace();
		}
		return;	
	}
	
	/**
	 * Forwards the data field to each inventory adjustment callback. A failing callback lowers the
	 * shared listener count through unsubscribeInventoryAdjstEvent.
	 */
	private void dispatchInventoryAdjstEvent(String jsonResponse) {
		try {
			final JSONObject obj = new JSONObject(jsonResponse);
			inventoryAdjstCallbackList = IfeService.getInventoryAdjstCallbackList();

			int broadCastItemCount = inventoryAdjstCallbackList.beginBroadcast();
			for (int i = 0; i < broadCastItemCount; i++)
			{
				try
				{
					Log.i(TAG, "Sending Inventory adjustment update to listener: " + inventoryAdjstCallbackList.getBroadcastItem(i)+" for event_name: " + obj.optString("event_name", "") +", data: " + obj.optString("data", ""));
					((IInventoryAdjstEventCallback) inventoryAdjstCallbackList.getBroadcastItem(i)).onCatalogItemAdjstEventUpdate(obj.optString("data", ""));
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "Error occured while sending Inventory adjustment update to listener. " + e.getMessage());
					try
					{
						// Integer.MIN_VALUE tells unsubscribeInventoryAdjstEvent there is no
						// listener reference to clear, so it only lowers the count, which may
						// reach zero and unsubscribe at the server.
						unsubscribeInventoryAdjstEvent(Integer.MIN_VALUE);
					}
					catch (Exception ex)
					{
						Log.e(TAG, "Error occured while unsubscribing and removing Inventory adjustment listener. " + ex.getMessage());
						ex.printStackTrace();
					}
					Log.exception(e);
				}
			}
			inventoryAdjstCallbackList.finishBroadcast();
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Error occured while sending Inventory adjustment update to listener...1 " + e.getMessage());
			e.printStackTrace();
		}
		return;		
	}
	
	/**
	 * Forwards the data field to each system service callback, handling failures the same way as
	 * inventory adjustment events.
	 */
	private void dispatchSystemServiceEvent(String jsonResponse) {
		try {
			final JSONObject obj = new JSONObject(jsonResponse);
			systemServiceCallbackList = IfeService.getSystemServiceCallbackList();

			int broadCastItemCount = systemServiceCallbackList.beginBroadcast();
			for (int i = 0; i < broadCastItemCount; i++)
			{
				try
				{
					Log.i(TAG, "Sending System Service update to listener: " + systemServiceCallbackList.getBroadcastItem(i)+" for event_name: " + obj.optString("event_name", "") +", data: " + obj.optString("data", ""));
					((ISystemServiceEventCallback) systemServiceCallbackList.getBroadcastItem(i)).onSystemServiceEventUpdate(obj.optString("data", ""));
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "Error occured while sending System service update to listener. " + e.getMessage());
					try
					{
						// Integer.MIN_VALUE skips clearing a callback, so only the count is
						// lowered.
						unsubscribeSystemServiceEvent(Integer.MIN_VALUE);
					}
					catch (Exception ex)
					{
						Log.e(TAG, "Error occured while unsubscribing and removing System Service listener. " + ex.getMessage());
						ex.printStackTrace();
					}
					Log.exception(e);
				}
			}
			systemServiceCallbackList.finishBroadcast();
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Error occured while sending Inventory adjustment update to listener...1 " + e.getMessage());
			e.printStackTrace();
		}
		return;		
	}

	/**
	 * Forwards the whole message, re-serialized from the parsed object, to each PacInternal
	 * callback. A failing callback is logged and stays registered.
	 */
	private void dispatchPacInternalEvent(String jsonResponse) {
		Log.v(TAG, "sendLoggingEventUpdate()");
		try {
			final JSONObject obj = new JSONObject(jsonResponse);
			int broadCastItemCount = IfeService.getPacInternalEventCallbackList().beginBroadcast();

			Log.v(TAG, "n = "+broadCastItemCount);

			for (int i = 0; i < broadCastItemCount; i++) {
				try
				{
					Log.e(TAG, "Sending Logging Service update to listener: "
							+" for event_name: " + obj.optString("event_name", "")
							+", data: " + obj.optString("data", ""));
					((IPacInternalEventCallback) IfeService.getPacInternalEventCallbackList().getBroadcastItem(i)).onPacInternalEventUpdate(obj.toString());
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "Error occured while sending Logging service update to listener. " + e.getMessage());
					Log.exception(e);
				}
			}
			IfeService.getPacInternalEventCallbackList().finishBroadcast();
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Error occured while sending FlightmapImage update to listener...1 " + e.getMessage());
			e.printStackTrace();
		}
		return;
	}
	
	/**
	 * Sends the data field to each flight map image listener. A listener whose callback throws
	 * RemoteException is unsubscribed by its reference ID.
	 */
	private void dispatchFlightMapImageEvent(String jsonResponse) {
		try {
			final JSONObject obj = new JSONObject(jsonResponse);

			List<FlightMapImageEventListenerDetails> listenerDetails = mFlightMapImageEventManager.getListenerDetails();
			Iterator<FlightMapImageEventListenerDetails> mapListenerIterator = listenerDetails.iterator();

			while (mapListenerIterator.hasNext()) {
				FlightMapImageEventListenerDetails details = mapListenerIterator.next();
				try
				{
					Log.i(TAG, "Sending FlightmapImage update to listener: " + details.getRefId()
							+" for event_name: " + obj.optString("event_name", "")
							+", data: " + obj.optString("data", ""));
					details.getCallback().onFlightMapImageAvailableResolutionUpdate(obj.optString("data", ""));
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "Error occured while sending FlightmapImage update to listener. " + e.getMessage());
					try
					{
						unsubscribeFlightMapImageEvent(details.getRefId());
					}
					catch (Exception ex)
					{
						Log.e(TAG, "Error occured while unsubscribing and removing FlightmapImage listener. " + ex.getMessage());
						ex.printStackTrace();
					}
					Log.exception(e);
				}
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Error occured while sending FlightmapImage update to listener...1 " + e.getMessage());
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Resolves the flight data event from event_name and notifies only the listeners registered
	 * for that event's ordinal, passing the ordinal and the data string. A listener whose callback
	 * fails is removed from all of its flight data events.
	 */
	private void dispatchFlightDataEvent(String jsonResponse)
	{
		try {
			final JSONObject obj = new JSONObject(jsonResponse);
			
			// A name that cannot be resolved causes an exception that the catch blocks do not
			// handle here.
			List<FlightDataEventListenerDetails> listenerDetails = flightDataEventManager.getListenerDetails(eventMapper.findFlightDataInfo(obj.optString("event_name", "")).ordinal());
			Iterator<FlightDataEventListenerDetails> it2 = listenerDetails.iterator();

			while (it2.hasNext()) {
				FlightDataEventListenerDetails details = it2.next();
				try 
				{
					Log.i(TAG, "Sending FlightData update to listener: " + details.getRefId()
							+" for event_name: " + eventMapper.findFlightDataInfo(obj.optString("event_name", ""))
							+", data: " + obj.optString("data", ""));
					details.getCallback().onFlightDataEventUpdate( eventMapper.findFlightDataInfo(obj.optString("event_name", "")).ordinal(), obj.optString("data", ""));
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "Error occured while sending FlightData update to listener. " + e.getMessage());
					try
					{
						unsubscribeFlightDataEventsForListener(details.getRefId());
					}
					catch (Exception ex)
					{
						Log.e(TAG, "Error occured while unsubscribing and removing FlightData listener. " + ex.getMessage());
						ex.printStackTrace();
					}
					Log.exception(e);
				}
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Error occured while sending FlightData update to listener...1 " + e.getMessage());
			e.printStackTrace();
		}
		return;
	}
    
	/**
	 * Sends the entire JSON message to each survey callback's onShowEvent. The finally block keeps
	 * finishBroadcast paired with beginBroadcast when a RemoteException leaves the loop.
	 */
	private void dispatchSurveyEvent(String jsonResponse) {
		Log.d(TAG, "Survey Events received.");
		try {
			final JSONObject obj = new JSONObject(jsonResponse);

			surveyCallbackList = IfeService.getSurveyEventCallbackList();
			int n = surveyCallbackList.beginBroadcast();
			try {

			for (int i = 0; i < n; i++) {
				Log.i(TAG, "send onSurveyShow(), listener is "
						+ surveyCallbackList.getBroadcastItem(i)
						+ ", event name is "
						+ obj.optString("event_name", "") + ", data: "
						+ obj.optString("data", ""));
				((ISurveyEventCallback) surveyCallbackList.getBroadcastItem(i)).onShowEvent(jsonResponse);
			}
			} finally {
			surveyCallbackList.finishBroadcast();
			}
	
		} catch (final JSONException e) {
			e.printStackTrace();
		} catch (final RemoteException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Turns a system event message into an EventDetail. PA, decompression and weight-on-wheels
	 * update their sticky entries and reach listeners through notifySystemEventListeners, while
	 * NO_OP only rearms the heartbeat. Other system events get a null detail and reach no
	 * listener, because notifySystemEventListeners has no branch for them.
	 */
	private void dispatchSystemEvent(String jsonResponse)
    {
    	try 
    	{
    		Log.d(TAG, "System Events received.");
	    	final JSONTokener t = new JSONTokener(jsonResponse);
	        // A top-level value that is not a JSON object fails this cast, and the catch below
	        // logs it.
	        final JSONObject obj = (JSONObject) t.nextValue();
	        final int eventId = eventMapper.findSystemEvent(obj.optString("event_name", "")).ordinal();
	        
	        Log.d(TAG, "System Events received."+ eventMapper.findSystemEvent(obj.optString("event_name", "")));
	        
	        JSONObject data = null;
	        
	        // A missing data object becomes an empty one, so the optInt defaults below apply.
	        if(obj.has("data"))
	        {
	        	data = obj.getJSONObject("data");
	        }
	        else
	        {
	        	data = new JSONObject();
	        }
	        
	        EventDetail eventDetails = null;
	        
	        if( eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.PA) )
			{
	        	Log.d(TAG, "PA event received");
	        	final FlightDataPAEventDetail pa = new FlightDataPAEventDetail();
	        
	        	// A missing param1 yields 8.
	        	pa.state = data.optInt("param1", 8);
				
				// paState keeps this raw value; notifySystemEventListeners later turns pa.state
				// into 0 or 1 on the same object.
				paState = pa.state;
        		Log.d(TAG, "PA state received: " + pa.state);
        		
        		eventDetails = pa;
        		
        		// Replace the PA event in the sticky list
        		synchronized (stickyEvents) {
				for (Iterator<EventDetail> iterator = stickyEvents
						.iterator(); iterator.hasNext();) {
					EventDetail event = iterator.next();
					if (event.myEventId == pa.myEventId) {
						Log.d(TAG, "PA exists already replace with new: " + pa.state);
						iterator.remove();
					}
				}
        		
        		stickyEvents.add(pa);
        		}
			} 
	        else if ( eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.DECOMPRESSION) ) 
	        {
	        	Log.d(TAG, "DECOMPRESSION event received");
	        	final FlightDataDecompressionEventDetail decompression = new FlightDataDecompressionEventDetail();
	        	// Decompression is true only when param1 equals 1; a missing param1 gives 0 and
	        	// therefore false.
	        	decompression.state = data.optInt("param1", 0) == 1;
	        	
	        	eventDetails = decompression;
	        	
	        	// Replace the decompression event in the sticky list
	        	synchronized (stickyEvents) {
				for (Iterator<EventDetail> iterator = stickyEvents
						.iterator(); iterator.hasNext();) {
					EventDetail event = iterator.next();
					if (event.myEventId == decompression.myEventId) {
						Log.d(TAG, "decompression exists already replace with new: " + decompression.state);
						iterator.remove();
					}
				}
        		
        		stickyEvents.add(decompression);
        		}
			} 
	        else if ( eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.WEIGHT_ON_WHEELS) ) 
	        {
	        	Log.d(TAG, "WEIGHT_ON_WHEELS event received");
	        	// optInt without a default returns 0 when param1 is missing.
	        	final FlightDataWeightOnWheelsEventDetail wow = 
	        			FlightDataWeightOnWheelsEventDetail.getFlightDataWeightOnWheelsEventDetail(data.optInt("param1"));
	        
	        	eventDetails = wow;
	        	
	        	// Replace the wow event in the sticky list
	        	synchronized (stickyEvents) {
				for (Iterator<EventDetail> iterator = stickyEvents
						.iterator(); iterator.hasNext();) {
					EventDetail event = iterator.next();
					if (event.myEventId == wow.myEventId) {
						Log.d(TAG, "wow exists already replace with new: " + wow.state);
						iterator.remove();
					}
				}
        		
        		stickyEvents.add(wow);
        		}
			}
	        else if ( eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.NO_OP) ) 
	        {
	        	Log.d(TAG, "NO_OP event received");
	        	// NO_OP is the heartbeat: it rearms the timeout and is neither forwarded nor
	        	// stored.
	        	scheduleHeartbeat();
	        	return;
			}
	        
	        notifySystemEventListeners(eventId, eventDetails);
    	}
    	catch(Exception e)
    	{
    		Log.exception(e);
    	}
    }
	
    /**
     * Returns the raw value of the last PA event, or -1 before any has arrived.
     */
    public int getPaState()
    {
    	return paState;
    }
    
    /**
     * Listeners registered for the resolved seat event ordinal receive the event with its data
     * string. A listener whose callback fails is removed from the manager for its events, and no
     * server unsubscribe is sent.
     */
    private void dispatchSeatPairingEvent(String jsonResponse)
    {
    	try
    	{
	    	final JSONObject obj = new JSONObject(jsonResponse);
	    	
	        List<SeatPairingEventListenerDetails> listenerDetails =   seatPairingEventManager.getListenerDetails(eventMapper.findSeatEvent(obj.optString("event_name", "")).ordinal());
	        Iterator<SeatPairingEventListenerDetails> it2 = listenerDetails.iterator();
	        
	        while(it2.hasNext())
	        {
	        	SeatPairingEventListenerDetails sp = it2.next();
                try 
				{
	        		sp.getCallback().onSeatEvent(eventMapper.findSeatEvent(obj.optString("event_name", "core.")).ordinal(), obj.optString("data", ""));
				} 
				catch (RemoteException e) 
				{
					/* Error occured while sending SeatPairing update to listener */
					seatPairingEventManager.removeSeatPairingEventListener( sp.getRefId(), (ArrayList<Integer>) sp.getSubscribedEvents() );
					
					Log.e(TAG, "Error occured while sending SeatPairing update to listener. " + e.getMessage());
					Log.exception(e);
				}
			}
    	}
    	catch (JSONException e)
    	{
    		Log.e(TAG, "Error occured while sending SeatPairing update to listener...1 " + e.getMessage());
    		e.printStackTrace();
    	}
    	return;    	
    }
    
    /**
     * Sends the data field to each service discovery callback. A RemoteException ends the loop,
     * and then unsubscribeServiceDiscoveryEvent(Integer.MIN_VALUE) lowers the listener count,
     * which may unsubscribe at the server.
     */
    private void dispatchServiceDiscoveryEvent(String jsonResponse)
    {
    	JSONObject obj;
		try {
			obj = new JSONObject(jsonResponse);
	       	serviceDiscoveryCallbackList = IfeService.getServiceDiscoveryEventCallbackList();
	       	int n = serviceDiscoveryCallbackList.beginBroadcast();
	       	// The finally block keeps finishBroadcast paired with beginBroadcast when a callback
	       	// throws.
	       	try {

	       	for(int i=0; i<n; i++)
	        {
	        	Log.i(TAG, "sendServiceDiscoveryEventUpdate(), listener is " + serviceDiscoveryCallbackList.getBroadcastItem(i)
						  +", event name is "+obj.optString("event_name", "")+", data: "+obj.optString("data", ""));
	        	((IServiceDiscoveryEventCallback) serviceDiscoveryCallbackList.getBroadcastItem(i)).onServiceDiscoveryEventUpdate(obj.optString("data", ""));
	        }
	       	} finally {
	       	serviceDiscoveryCallbackList.finishBroadcast();
	       	}
		}
		catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "sendServiceDiscoveryEventUpdate() JSONException: " + e.toString());
		} 
	    catch (RemoteException e) 
		{
			e.printStackTrace();
			Log.e(TAG, "sendServiceDiscoveryEventUpdate() RemoteException: " + e.toString());
			try {
               	unsubscribeServiceDiscoveryEvent(Integer.MIN_VALUE);
			}
			catch (Exception e1) {
				e1.printStackTrace();
				Log.e(TAG, "sendServiceDiscoveryEventUpdate(): unsubscribeServiceDiscoveryEvent() error: " + e1.toString());
			}
        	Log.exception(e);
		}
    }

    /**
     * Timer-thread callback, run when heartbeatPeriod ms pass without a NO_OP. While the network
     * is considered up, it asks the selector thread to drop the connection and wakes it. Once
     * unavailability has been announced, it does nothing.
     */
    protected void heartbeatCheck(){

    	Log.v( TAG, "HeartBeat check " + networkUnavailableSent );
    	
    	if( !networkUnavailableSent ){
    		// No heartbeat (NO_OP) event has arrived in time: the selector loop drops the connection.
    		heartbeatExpired = true;
    		selector.wakeup();
    		cancelHeartbeatTask();
    	}
    }
    /**
     * Delivers one system event detail, as a single-item list, to the listeners registered for its
     * ID. Only PA, decompression, network availability and weight-on-wheels have branches. A
     * failing callback is logged and the other listeners still receive the event.
     */
    private void notifySystemEventListeners( final int eventId, final EventDetail eventDetails )
    {
    	List<Subscription> listeners = null;
    	Iterator<Subscription> it = null;
    	
    	List<EventDetail> eventsToSend = null;
    	
		if( eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.PA) )
		{
			Log.d(TAG, "Received PA state");
			listeners = systemEventsManager.getListenerDetails(eventId);
			it = listeners.iterator();
        		
			eventsToSend = new ArrayList<EventDetail>();
        	// Worked example: raw 8 gives 8&8 = 8, which is nonzero, so the state becomes 1; raw
        	// 16 has none of the low four bits set, so it becomes 0. The object is changed in
        	// place, so the sticky PA entry holds the same 0 or 1 while paState keeps the raw
        	// value.
        	final FlightDataPAEventDetail pa = (FlightDataPAEventDetail) eventDetails;
        	
        	Log.d(TAG, "Received PA state:" + pa.getState());
        	// Any of the audio PA bits set means PA is on
        	pa.state = ((pa.getState()&1) | 
					(pa.getState()&2) | 
					(pa.getState()&4) | 
					(pa.getState()&8)) == 0? 0:1;
        	Log.d(TAG, "Audio PA state:" + pa.getState());
        	eventsToSend.add(pa);

			while (it.hasNext()) {
				Subscription sub = it.next();

				try {
					Log.d(TAG, "Send PA event to listener");
					sub.getCallback().onSystemEvent(eventsToSend);
				} catch (RemoteException e) {
					Log.exception(e);
				}
			}
		}
		else if( eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.DECOMPRESSION) )
		{
			// Decompression details are passed on unchanged.
			listeners = systemEventsManager.getListenerDetails(eventId);
			it = listeners.iterator();
        		
			eventsToSend = new ArrayList<EventDetail>();
			eventsToSend.add(eventDetails);
			
			while(it.hasNext())
			{
				Subscription sub = it.next();
				
                try 
				{
                	sub.getCallback().onSystemEvent(eventsToSend);
				} 
				catch (RemoteException e) 
				{
					Log.exception(e);
				}
			}
		}
		else if( eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.LOCAL_NETWORK_AVAILABILITY) )
		{
			Log.d(TAG, "Received Network connectivity state");
			// Listeners registered for LOCAL_NETWORK_AVAILABILITY, including those added by
			// subscribe, receive the current connectivity state.
			listeners = systemEventsManager.getListenerDetails(eventId);
			it = listeners.iterator();
        		
			eventsToSend = new ArrayList<EventDetail>();
			eventsToSend.add(eventDetails);
			
			Log.d(TAG, "Received Network connectivity state: " + listeners.size());
			
			while(it.hasNext())
			{
				Subscription sub = it.next();
				
                try 
				{
                	Log.v(TAG, "Calling callback");
                	sub.getCallback().onSystemEvent(eventsToSend);
				} 
				catch (RemoteException e) 
				{
					Log.exception(e);
				}
			}
		}
		else if( eventId == SystemV1Events.getSystemV1EventNum(SystemV1Events.WEIGHT_ON_WHEELS) )
		{
			Log.d(TAG, "Received Wow state");
			// The cast assumes callers pass a FlightDataWeightOnWheelsEventDetail for this ID, as
			// dispatchSystemEvent does.
			listeners = systemEventsManager.getListenerDetails(eventId);
			it = listeners.iterator();
        		
			eventsToSend = new ArrayList<EventDetail>();
			eventsToSend.add(eventDetails);
			
			Log.d(TAG, "Received wow state: " + ((FlightDataWeightOnWheelsEventDetail)eventDetails).getState());
			
			while(it.hasNext())
			{
				Subscription sub = it.next();
				
                try 
				{
                	Log.v(TAG, "Calling callback");
                	sub.getCallback().onSystemEvent(eventsToSend);
				} 
				catch (RemoteException e) 
				{
					Log.exception(e);
				}
			}
		}
    }

	/**
	 * Subscribes a listener to flight data events; events not yet subscribed
	 * are subscribed at the server.
	 * 
	 * @param refId
	 *            The reference of the listener
	 * @param eventIds
	 *            List of EventIds to subscribe to
	 * @param flightDataEventCallback
	 *            The callback of the listener
	 */
    public void subscribeFlightDataEvents(int refId, ArrayList<Integer> eventIds, IFlightDataEventCallback flightDataEventCallback)
    {
		ArrayList<Integer> serverEvents = null;
    	
    	if(eventIds != null)
    	{
			serverEvents = new ArrayList<Integer>();
	    	// The listener is registered with the manager before counting. Unlike subscribe, this
	    	// method is not synchronized, and enqueue errors are only logged.
	    	flightDataEventManager.addFlightDataEventListener(refId, eventIds, flightDataEventCallback);
	    	
			for (Integer event : eventIds) {
				// Same counting scheme as system events: an existing event is only incremented,
				// and a new event starts at 1 and is recorded as a FLIGHT_DATA registration.
				if (flightDataRefCounts.containsKey(event)) {
					Log.v(TAG, "Event already subscribed");
					Integer refCount = flightDataRefCounts.get(event);
					++refCount;
					flightDataRefCounts.put(event, refCount);
				} else {
					Log.v(TAG, "Event not subscribed");
					flightDataRefCounts.put(event, 1);
					serverEvents.add(event);
					subscribedEvents.add(new EventRegistration(event,
							EventType.FLIGHT_DATA));
				}
			}
			
			// New events leave in one subscribe command; unlike system event subscriptions, no
			// logging set event is added.
			if (serverEvents.size() > 0) {
				Log.v(TAG, "Subscribing flight data events to server:" + serverEvents );
				try {
					subscribeQueue.addAll(eventMapper.getFlightDataInfoNames(serverEvents));
					enqueueSubscribeCommand();
				} catch (Exception e) {
					Log.exception(e);
				}
			}
    	}
    }
    

    /**
	 * Unsubscribes a listener from flight data events.
	 * 
	 * @param refId
	 *            The reference of the listener
	 * @param events
	 *            List of EventIds to unsubscribe from
	 */
    public void unsubscribeFlightDataEvents(int refId, ArrayList<Integer> events) throws Exception {
		ArrayList<Integer> removedEvents = new ArrayList<Integer>();

		if (!flightDataEventManager.isListenerRegistered(refId)) {
			Log.v(TAG, "Flightdata Listener is not registered. ");
		} else {
        	// Unknown references are ignored by the check above, so only registered listeners
        	// lower the counts.
        	flightDataEventManager.removeFlightDataEventListener(refId, events);

			for (Integer event : events) {
				if (flightDataRefCounts.containsKey(event)) {
					Integer refCount = flightDataRefCounts.get(event);

					Log.v(TAG, "Event  Unsubscribed. Decrease the refCount");
					--refCount;
					flightDataRefCounts.put(event, refCount);
					Log.d(TAG, "Ref Count for: " + event + " is: "
							+ flightDataRefCounts.get(event));
					// At zero the event is forgotten locally and added to the server unsubscribe
					// batch.
					if (flightDataRefCounts.get(event).intValue() == 0) {
						removedEvents.add(event);
						subscribedEvents.remove(new EventRegistration(event,
								EventType.FLIGHT_DATA));
						flightDataRefCounts.remove(event);
					}
				}
			}

			if (removedEvents.size() > 0) {
				Log.v(TAG, "Unsubscribing FlightData to server");
				unsubscribeQueue.addAll(eventMapper.getFlightDataInfoNames(removedEvents));
				enqueueUnsubscribeCommand();
			}
		}
    }

	/**
	 * Unsubscribes a listener from all of its flight data events.
	 *
	 * @param refId
	 *            The reference of the listener
	 */
	public void unsubscribeFlightDataEventsForListener(int refId) throws Exception {
		ArrayList<Integer> removedEvents = new ArrayList<Integer>();

		if (!flightDataEventManager.isListenerRegistered(refId)) {
			Log.v(TAG, "Flightdata Listener is not registered. ");
		} else {
			// Works on a copy of the listener's event list, taken before that list is passed to
			// removeFlightDataEventListener.
			ArrayList<Integer> events = new ArrayList<Integer>(flightDataEventManager.getSubscribedEventForListener(refId));
			flightDataEventManager.removeFlightDataEventListener(refId, events);

			for (Integer event : events) {
				if (flightDataRefCounts.containsKey(event)) {
					Integer refCount = flightDataRefCounts.get(event);

					Log.v(TAG, "Event  Unsubscribed. Decrease the refCount");
					--refCount;
					flightDataRefCounts.put(event, refCount);
					Log.d(TAG, "Ref Count for: " + event + "is: "
							+ flightDataRefCounts.get(event));
					if (flightDataRefCounts.get(event).intValue() == 0) {
						removedEvents.add(event);
						subscribedEvents.remove(new EventRegistration(event,
								EventType.FLIGHT_DATA));
						flightDataRefCounts.remove(event);
					}
				}
			}

			if (removedEvents.size() > 0) {
				// Also reached from dispatchFlightDataEvent after a listener's callback failed.
				Log.v(TAG, "Unsubscribing FlightData to server when process dies");
				unsubscribeQueue.addAll(eventMapper.getFlightDataInfoNames(removedEvents));
				enqueueUnsubscribeCommand();
			}
		}
	}
    
	/**
	 * Adds a flight map image listener and counts it under the map update event name. The first
	 * listener sends the server subscription and records a BROADCAST_MAPS registration with ID 0.
	 */
	public void subscribeFlightMapImageEvent(int refId, IFlightMapImageEventCallback flightMapImageCallback) {
		String name = eventMapper.getMapUpdateEvent();
		int serverEvents = 0;

    	mFlightMapImageEventManager.addFlightMapImageEventListener(refId, flightMapImageCallback);

		if (flightMapImageRefCounts.containsKey(name)) {
			Log.v(TAG, "Event already subscribed");
			Integer refCount = flightMapImageRefCounts.get(name);
			++refCount;
			flightMapImageRefCounts.put(name, refCount);
		} else {
			Log.v(TAG, "Event not subscribed");
			flightMapImageRefCounts.put(name, 1);
			serverEvents = 1;
			subscribedEvents.add(new EventRegistration(0, EventType.BROADCAST_MAPS));
		}

		if (serverEvents == 1) {
			Log.v(TAG, "Subscribing flight map image events to server:" + name);
			try {
				Log.v(TAG, "Adding Broadcast Map event: " + eventMapper.getMapUpdateEvent());
				subscribeQueue.add(eventMapper.getMapUpdateEvent());
				enqueueSubscribeCommand();
			} catch (Exception e) {
				Log.exception(e);
			}
		}
	}

	/**
	 * Removes a registered listener. When the count reaches 0, the registration is dropped and the
	 * map update name is unsubscribed at the server. Unknown references change nothing.
	 */
	public void unsubscribeFlightMapImageEvent(int refId) throws Exception {
		String name = eventMapper.getMapUpdateEvent();
		boolean unsubscribeFromServer = false;

		if (!mFlightMapImageEventManager.isListenerRegistered(refId)) {
			Log.v(TAG, "FlightMapImage Listener is not registered. ");
		} else {
			mFlightMapImageEventManager.removeFlightMapImageEventListener(refId);

			if (flightMapImageRefCounts.containsKey(name)) {
				Integer refCount = flightMapImageRefCounts.get(name);

				Log.v(TAG, "Event  Unsubscribed. Decrease the refCount");
				--refCount;
				flightMapImageRefCounts.put(name, refCount);
				Log.d(TAG, "Ref Count for: " + name + " is: "
						+ flightMapImageRefCounts.get(name));
				if (flightMapImageRefCounts.get(name).intValue() == 0)
					unsubscribeFromServer = true;
			}

			if (unsubscribeFromServer) {
				subscribedEvents.remove(new EventRegistration(0, EventType.BROADCAST_MAPS));
				// The map holds only this one key, so clearing it removes the zero count.
				flightMapImageRefCounts.clear();
				Log.v(TAG, "Unsubscribing FlightMapImage to server");
				Log.v(TAG, "Adding Broadcast Map event: " + eventMapper.getMapUpdateEvent());
				unsubscribeQueue.add(eventMapper.getMapUpdateEvent());
				enqueueUnsubscribeCommand();
			}
		}
	}
	
	/**
	 * Subscribes a listener to seat pairing events; events not yet subscribed
	 * are subscribed at the server.
	 * 
	 * @param refId
	 *            The reference of the listener
	 * @param eventIds
	 *            List of EventIds to subscribe to
	 * @param seatCallback
	 *            The callback of the listener
	 */
    public void subscribeSeatPairingEvents(int refId, ArrayList<Integer> eventIds, ISeatEventCallback seatCallback)
    {
		// Same scheme as subscribeFlightDataEvents, recording SEAT_PAIRING registrations and
		// sending seat event names.
		ArrayList<Integer> serverEvents = null;
    	
    	if(eventIds != null)
    	{
			serverEvents = new ArrayList<Integer>();
	    	seatPairingEventManager.addSeatPairingEventListener(refId, eventIds, seatCallback);
	    	
			for (Integer event : eventIds) {
				if (seatPairingRefCounts.containsKey(event)) {
					Log.v(TAG, "Event already subscribed");
					Integer refCount = seatPairingRefCounts.get(event);
					++refCount;
					seatPairingRefCounts.put(event, refCount);
				} else {
					Log.v(TAG, "Event not subscribed");
					seatPairingRefCounts.put(event, 1);
					serverEvents.add(event);
					subscribedEvents.add(new EventRegistration(event,
							EventType.SEAT_PAIRING));
				}
			}
			
			if (serverEvents.size() > 0) {
				Log.v(TAG, "Subscribing flight data events to server:" + serverEvents );
				try {
					subscribeQueue.addAll(eventMapper.getSeatEventNames(serverEvents));
					enqueueSubscribeCommand();
				} catch (Exception e) {
					Log.exception(e);
				}
			}
    	}
    }
    
    /**
	 * Unsubscribes a listener from seat pairing events.
	 * 
	 * @param refId
	 *            The reference of the listener
	 * @param events
	 *            List of EventIds to unsubscribe from
	 */
    public void unsubscribeSeatPairingEvents(int refId, ArrayList<Integer> events) throws Exception {
		// Lowers the counts of the listener's seat events. Each event reaching zero has its
		// registration removed and is unsubscribed at the server in one command.
		ArrayList<Integer> removedEvents = new ArrayList<Integer>();

		if (!seatPairingEventManager.isListenerRegistered(refId)) {
			Log.v(TAG, "SeatPairing Listener is not registered. ");
		} else {
        	seatPairingEventManager.removeSeatPairingEventListener(refId, events);

			for (Integer event : events) {
				if (seatPairingRefCounts.containsKey(event)) {
					Integer refCount = seatPairingRefCounts.get(event);

					Log.v(TAG, "Event  Unsubscribed. Decrease the refCount");
					--refCount;
					seatPairingRefCounts.put(event, refCount);
					Log.d(TAG, "Ref Count for: " + event + " is: "
							+ seatPairingRefCounts.get(event));
					if (seatPairingRefCounts.get(event).intValue() == 0) {
						removedEvents.add(event);
					}
				}
			}

			if (removedEvents.size() > 0) {
                for(Integer event : removedEvents)
                {
                    // Removes the registration for each event whose count reached zero.
                    subscribedEvents.remove(new EventRegistration(event, EventType.SEAT_PAIRING));
                }
                seatPairingRefCounts.clear();
				
                Log.v(TAG, "Unsubscribing SeatPairing to server");
				unsubscribeQueue.addAll(eventMapper.getSeatEventNames(removedEvents));
				enqueueUnsubscribeCommand();
			}
		}
    }

	/**
	 * Unsubscribes a listener from all of its seat pairing events.
	 *
	 * @param refId
	 *            The reference of the listener
	 */
	public void unsubscribeSeatPairingEventsForListener(int refId) throws Exception {
		// Removes all of a listener's seat pairing events, lowering each count. Events reaching
		// zero are unsubscribed at the server.
		ArrayList<Integer> removedEvents = new ArrayList<Integer>();

		if (!seatPairingEventManager.isListenerRegistered(refId)) {
			Log.v(TAG, "Flightdata Listener is not registered. ");
		} else {
			// A listener without an event list returns without changes. The list is copied before
			// it is passed to the manager.
			ArrayList<Integer> events = (ArrayList<Integer>) seatPairingEventManager.getSubscribedEventForListener(refId);
			if( events == null ) return;
			events = new ArrayList<Integer>(events);
			seatPairingEventManager.removeSeatPairingEventListener(refId, events);

			for (Integer event : events) {
				if (seatPairingRefCounts.containsKey(event)) {
					Integer refCount = seatPairingRefCounts.get(event);

					Log.v(TAG, "Event  Unsubscribed. Decrease the refCount");
					--refCount;
					seatPairingRefCounts.put(event, refCount);
					Log.d(TAG, "Ref Count for: " + event + "is: "
							+ seatPairingRefCounts.get(event));
					if (seatPairingRefCounts.get(event).intValue() == 0) {
						removedEvents.add(event);						
					}
				}
			}

			if (removedEvents.size() > 0) {
                for(Integer event : removedEvents)
                {
                	subscribedEvents.remove(new EventRegistration(event, EventType.SEAT_PAIRING));
                }
				
				// Only the events that reached zero are removed from the counts.
				for (Integer event : removedEvents)
					seatPairingRefCounts.remove(event);
				Log.v(TAG, "Unsubscribing FlightData to server when process dies");
				unsubscribeQueue.addAll(eventMapper.getSeatEventNames(removedEvents));
				enqueueUnsubscribeCommand();
			}
		}
	}
	
	/**
	 * Counts system service subscriptions under the service change event name. Only the first
	 * subscription sends the server command and records a SYSTEM_SERVICE registration with ID 0.
	 */
	public void subscribeSystemServiceEvent(int refId, ISystemServiceEventCallback systemServiceCallback)
	{
		String name = eventMapper.getServiceChangeEvent();
		int serverEvents = 0;
		if (systemServiceRefCounts.containsKey(name)) {
				Log.v(TAG, "Event already subscribed");
				Integer refCount = systemServiceRefCounts.get(name);
				++refCount;
				systemServiceRefCounts.put(name, refCount);
			} 
			else 
			{
				Log.v(TAG, "Event not subscribed");
				systemServiceRefCounts.put(name, 1);
				serverEvents = 1;
				subscribedEvents.add(new EventRegistration(0, EventType.SYSTEM_SERVICE));
			}
			
		if (serverEvents == 1)
			{
				Log.v(TAG, "Subscribing system service events to server:" + name );
				try 
				{
					Log.v(TAG, "Adding System Service event: " + eventMapper.getServiceChangeEvent());
					subscribeQueue.add(eventMapper.getServiceChangeEvent());
					enqueueSubscribeCommand();
				}
				catch (Exception e) 
				{
					Log.exception(e);
				}
		}
    }
    
    /**
     * Clears the listener's callback unless refId is Integer.MIN_VALUE, then lowers the shared
     * count. Reaching 0 drops the registration and unsubscribes at the server. Example: two
     * subscribers give a count of 2; the first unsubscribe leaves 1 and sends nothing, and the
     * second reaches 0 and sends the unsubscribe.
     */
    public void unsubscribeSystemServiceEvent( int refId ) throws Exception {
		String name = eventMapper.getServiceChangeEvent();
		boolean unsubscribeFromServer = false;
		
		if ( refId != Integer.MIN_VALUE && systemServiceCallbackList.getSystemServiceEventCallback( refId ) != null) {
			Log.v(TAG, "System Service Listener is registered. ");
			systemServiceCallbackList.setCallback(refId, null);
		} 
		
		if (systemServiceRefCounts.containsKey(name)) {
			Integer refCount = systemServiceRefCounts.get(name);

			Log.v(TAG, "Event  Unsubscribed. Decrease the refCount");
			--refCount;
			systemServiceRefCounts.put(name, refCount);
			Log.d(TAG, "Ref Count for: " + name + " is: "
					+ systemServiceRefCounts.get(name));
			if (systemServiceRefCounts.get(name).intValue() == 0)
				unsubscribeFromServer = true;
		}
		
		if (unsubscribeFromServer) 
		{
			subscribedEvents.remove(new EventRegistration(0, EventType.SYSTEM_SERVICE));
			systemServiceRefCounts.clear();
			Log.v(TAG, "Unsubscribing System Service to server");
			unsubscribeQueue.add(eventMapper.getServiceChangeEvent());
			enqueueUnsubscribeCommand();
		}
	}
    
    /**
     * Counts inventory adjustment subscriptions under the item adjustment event name. The first
     * subscription sends the server command and records an INVT_ADJST registration.
     */
    public void subscribeInventoryAdjstEvent(int refId, IInventoryAdjstEventCallback callback)
	{
		String name =  eventMapper.getItemAdjustmentEvent();
		int serverEvents = 0;
		if (inventoryAdjstRefCounts.containsKey(name)) {
				Log.v(TAG, "Event already subscribed");
				Integer refCount = inventoryAdjstRefCounts.get(name);
				++refCount;
				inventoryAdjstRefCounts.put(name, refCount);
			} 
			else 
			{
				Log.v(TAG, "Event not subscribed");
				inventoryAdjstRefCounts.put(name, 1);
				serverEvents = 1;
				subscribedEvents.add(new EventRegistration(0, EventType.INVT_ADJST));
			}
			
			if (serverEvents == 1)
			{
				Log.v(TAG, "Subscribing inventory adjustment event to server:" + name );
				try 
				{
					Log.v(TAG, "Adding Inventory adjustment event: " + eventMapper.getItemAdjustmentEvent());
					subscribeQueue.add(eventMapper.getItemAdjustmentEvent());
					enqueueSubscribeCommand();
				}
				catch (Exception e) 
				{
					Log.exception(e);
				}
		}
    }
    
    /**
     * Same as unsubscribeSystemServiceEvent for the item adjustment event: it clears the callback
     * unless refId is Integer.MIN_VALUE, and unsubscribes at the server when the count reaches 0.
     */
    public void unsubscribeInventoryAdjstEvent(int refId) throws Exception 
	{
    	String name =  eventMapper.getItemAdjustmentEvent();
		boolean unsubscribeFromServer = false;
		
		if ( refId != Integer.MIN_VALUE && inventoryAdjstCallbackList.getInventoryAdjstCallback(refId) != null) {
			Log.v(TAG, "Inventory adjustment Listener is registered. ");
			inventoryAdjstCallbackList.setCallback(refId, null);
		} 
		
		if (inventoryAdjstRefCounts.containsKey(name)) 
		{
			Integer refCount = inventoryAdjstRefCounts.get(name);

			Log.v(TAG, "Event  Unsubscribed. Decrease the refCount");
			--refCount;
			inventoryAdjstRefCounts.put(name, refCount);
			Log.d(TAG, "Ref Count for: " + name + " is: " + inventoryAdjstRefCounts.get(name));
			if (inventoryAdjstRefCounts.get(name).intValue() == 0)
				unsubscribeFromServer = true;
		}
		
		if (unsubscribeFromServer) 
		{
			subscribedEvents.remove(new EventRegistration(0, EventType.INVT_ADJST));

			inventoryAdjstRefCounts.clear();
			Log.v(TAG, "Unsubscribing Inventory adjustment to server");
			unsubscribeQueue.add(eventMapper.getItemAdjustmentEvent());
			enqueueUnsubscribeCommand();
		}
	}
    
  	/**
  	 * Counts service discovery subscriptions under the service state change event name. The first
  	 * one is sent to the server and recorded as a SERVICE_DISCOVERY registration.
  	 */
  	public void subscribeServiceDiscoveryEvent(int refId, IServiceDiscoveryEventCallback callback)
	{
		String name = eventMapper.getServiceStateChangeEvent();
		int serverEvents = 0;
		if (serviceDiscoveryRefCounts.containsKey(name)) {
				Log.v(TAG, "ServiceDiscovery event is already subscribed");
				Integer refCount = serviceDiscoveryRefCounts.get(name);
				++refCount;
				serviceDiscoveryRefCounts.put(name, refCount);
			} 
			else 
			{
				Log.v(TAG, "ServiceDiscovery event is not subscribed");
				serviceDiscoveryRefCounts.put(name, 1);
				serverEvents = 1;
				subscribedEvents.add(new EventRegistration(0, EventType.SERVICE_DISCOVERY));
			}
			
			if (serverEvents == 1)
			{
				Log.v(TAG, "Subscribing service discovery events from server: " + name );
				try 
				{
					Log.v(TAG, "Adding Service Discovery event: " + eventMapper.getServiceStateChangeEvent());
					subscribeQueue.add(eventMapper.getServiceStateChangeEvent());
					enqueueSubscribeCommand();
				} 
				catch (Exception e) 
				{
					Log.exception(e);
				}
			}
	}
	    
  	/**
  	 * Clears the callback unless refId is Integer.MIN_VALUE, lowers the count, and at zero drops
  	 * the registration and sends the unsubscribe.
  	 */
  	public void unsubscribeServiceDiscoveryEvent( int refId ) throws Exception {
		String name = eventMapper.getServiceStateChangeEvent();
		boolean unsubscribeFromServer = false;
		
		if ( refId != Integer.MIN_VALUE && serviceDiscoveryCallbackList.getServiceDiscoveryCallback( refId ) != null) 
		{
			Log.v(TAG, "Service Discovery listener is registered.");
			serviceDiscoveryCallbackList.setCallback(refId, null);
		}
	
		if (serviceDiscoveryRefCounts.containsKey(name)) 
		{
			Integer refCount = serviceDiscoveryRefCounts.get(name);

			Log.v(TAG, "Event unsubscribed. Decrease the refCount");
			--refCount;
			serviceDiscoveryRefCounts.put(name, refCount);
			Log.d(TAG, "refCount for: " + name + " is: " + serviceDiscoveryRefCounts.get(name));
			if (serviceDiscoveryRefCounts.get(name).intValue() == 0)
				unsubscribeFromServer = true;
		}
		
		if (unsubscribeFromServer) 
		{
			subscribedEvents.remove(new EventRegistration(0, EventType.SERVICE_DISCOVERY));
			serviceDiscoveryRefCounts.clear();
			Log.v(TAG, "Unsubscribing Service discovery to server");
			Log.v(TAG, "Removing Service Discovery event: " + eventMapper.getServiceStateChangeEvent());
			unsubscribeQueue.add(eventMapper.getServiceStateChangeEvent());
			enqueueUnsubscribeCommand();
		}
	}
  	
  	/**
  	 * Subscribes component activation at the server when exactly one callback is registered. If
  	 * the caller's callback has already been added, that means it is the first listener, and later
  	 * listeners send nothing. Exceptions are only logged.
  	 */
  	public void subscribeComponentActivationEvent()
    {
    	try {
			if( IfeService.getComponentActivationCallbackList() != null && IfeService.getComponentActivationCallbackList().size() == 1 ) 
			{
				subscribedEvents.add(new EventRegistration(0, EventType.CMNT_ACTIVATION));
				Log.v(TAG, "Adding component activation event: " + eventMapper.getPackageLoadStatusEvent());
				subscribeQueue.add(eventMapper.getPackageLoadStatusEvent());
				enqueueSubscribeCommand();
			}
		}
		catch (Exception e) 
		{
			Log.exception(e);
		}
    }
    
    /**
     * Unsubscribes only when no callback remains registered, so the caller's callback must already
     * have been removed for the last listener to trigger it.
     */
    public void unsubscribeComponentActivationEvent() throws Exception {
		try {
			if( IfeService.getComponentActivationCallbackList() != null && IfeService.getComponentActivationCallbackList().size() == 0 ) 
			{
				subscribedEvents.remove(new EventRegistration(0, EventType.CMNT_ACTIVATION));
				Log.v(TAG, "Removing component activation event: " + eventMapper.getPackageLoadStatusEvent());
				unsubscribeQueue.add(eventMapper.getPackageLoadStatusEvent());
				enqueueUnsubscribeCommand();
			}
		}
		catch (Exception e) 
		{
			Log.exception(e);
		}
	}
    
    /**
     * Subscribes the last update time event when exactly one live text news callback is
     * registered, recording an LTN_UPDATE registration.
     */
    public void subscribeLiveTextNewsEvent()
    {
    	try {
			if( IfeService.getLiveTextNewsUpdateEventCallbackList() != null && IfeService.getLiveTextNewsUpdateEventCallbackList().size() == 1 ) 
			{
				subscribedEvents.add(new EventRegistration(0, EventType.LTN_UPDATE));
				subscribeQueue.add(eventMapper.getLastUpdateTimeEvent());
				enqueueSubscribeCommand();
			}
		}
    	catch (Exception e) 
		{
			Log.exception(e);
		}
    }
    
    /**
     * Unsubscribes the last update time event once no live text news callback remains.
     */
    public void unsubscribeLiveTextNewsEvent() 
	{
		try 
		{
			if( IfeService.getLiveTextNewsUpdateEventCallbackList() != null && IfeService.getLiveTextNewsUpdateEventCallbackList().size() == 0 ) 
			{
				subscribedEvents.remove(new EventRegistration(0, EventType.LTN_UPDATE));
				unsubscribeQueue.add(eventMapper.getLastUpdateTimeEvent());
				enqueueUnsubscribeCommand();
			}
		} 
		catch (Exception e) 
		{
			Log.exception(e);
		}
	}
    
    /**
     * Subscribes the stations changed event when exactly one station listing callback is
     * registered.
     */
    public void subscribeStationListingEvent()
    {
    	try {
			if( IfeService.getStationListingCallbackList() != null && IfeService.getStationListingCallbackList().size() == 1 ) 
			{
				subscribedEvents.add(new EventRegistration(0, EventType.STN_LISTING_CHANGED));
				
				Log.v(TAG, "Adding station listing event: " + eventMapper.getStationsChangedEvent());
				subscribeQueue.add(eventMapper.getStationsChangedEvent());
				enqueueSubscribeCommand();
			}
		}
    	catch (Exception e) 
		{
			Log.exception(e);
		}
    }

	/**
	 * Unsubscribes the stations changed event once no station listing callback remains;
	 * dispatchStationListingEvent also calls this after a callback fails.
	 */
	public void unsubscribeStationListingEvent() throws Exception {
		try {
			if (IfeService.getStationListingCallbackList() != null && IfeService.getStationListingCallbackList().size() == 0) 
			{
				subscribedEvents.remove(new EventRegistration(0, EventType.STN_LISTING_CHANGED));
				
				Log.v(TAG, "Removing station listing event: " + eventMapper.getStationsChangedEvent());
				unsubscribeQueue.add(eventMapper.getStationsChangedEvent());
				enqueueUnsubscribeCommand();
			}
		}
		catch (Exception e) 
		{
			Log.exception(e);
		}
	}
	
	/**
	 * Forwards the shopping event type as its ordinal, together with the data string, to each
	 * catalog status callback.
	 */
	private void dispatchShoppingEvent(ShoppingEventType eventType, String data)
    {
	    IfeService.CallbackList<ICatalogStatusUpdateCallback> callbackList = IfeService.getShoppingUpdateEventCallbackList();
	    if (callbackList != null) {
	           int n = callbackList.beginBroadcast();                
	           for (int i = 0; i < n; i++) {
	                  try {
	                         callbackList.getBroadcastItem(i).onCatalogStatusUpdate(eventType.ordinal(), data);
	                  }
	                  catch (RemoteException e) {
	                         Log.e(TAG, "calling remote LiveTextNewsCallback error");
	                  }
	           }
	           callbackList.finishBroadcast();
	    }
    }

    /**
     * Tells each shopping callback that the connection was reset; onConnect calls this after each
     * connection.
     */
    public void notifyShoppingConnectionReset() 
    {
	    IfeService.CallbackList<ICatalogStatusUpdateCallback> shoppingCallbackList = IfeService.getShoppingUpdateEventCallbackList();

	    if(shoppingCallbackList != null)
	    {
			int n = shoppingCallbackList.beginBroadcast();				
			for(int i=0; i<n; i++)
			{
				try
				{
					shoppingCallbackList.getBroadcastItem(i).onConnectionReset();
				}
				catch (RemoteException e)
				{
					Log.e(TAG, "calling remote LiveTextNewsCallback error");
				}
			}
			shoppingCallbackList.finishBroadcast();
	    }
    }

    /**
     * Forwards the ExConnect event ID and data string to each ExConnect callback. If the list is
     * null, nothing is delivered.
     */
    private void dispatchExConnectEvent(ExConnectEvent eventType, String data)
    {
        IfeService.CallbackList<IExConnectEventCallback> callbackList = IfeService.getExConnectEventCallbackList();
        if (callbackList == null) {
		   return;
        }		
        
        int n = callbackList.beginBroadcast();                
        for (int i = 0; i < n; i++) {
               try {
                     callbackList.getBroadcastItem(i).onExConnectEventUpdate(ExConnectEvent.getExConnectEventId(eventType), data);
               } catch (RemoteException e) {
            	   e.printStackTrace();
                     Log.e(TAG, "calling remote IExConnectEventCallback error");
               }
        }
        callbackList.finishBroadcast();		
    }
    
    /**
     * Tells each ExConnect callback that the connection was reset; onConnect calls this after each
     * connection.
     */
    public void notifyExConnectConnectionReset() 
    {
        IfeService.CallbackList<IExConnectEventCallback> callbackList = IfeService.getExConnectEventCallbackList();
        if (callbackList == null) {
		   return;
        }		
        
        int n = callbackList.beginBroadcast();                
        for (int i = 0; i < n; i++) 
        {
               try {
                     callbackList.getBroadcastItem(i).onConnectionReset();
               } catch (RemoteException e) {
                     Log.e(TAG, "calling remote IExConnectEventCallback error");
               }
        }
        callbackList.finishBroadcast();	
    }
    
    /**
     * When exactly one connecting gate callback is registered, subscribes both the update and
     * clear events in one command under a single CG_UPDATE registration.
     */
    public void subscribeConnectingGateEvent()
    {
		try {
			if( IfeService.getConnectingGateEventCallbackList() != null && IfeService.getConnectingGateEventCallbackList().size() == 1 ) 
			{
				subscribedEvents.add(new EventRegistration(0, EventType.CG_UPDATE));
				
				Log.v(TAG, "Adding connecting gate event: " + eventMapper.getConnectingGateUpdateEvent());
				subscribeQueue.add(eventMapper.getConnectingGateUpdateEvent());
				subscribeQueue.add(eventMapper.getConnectingGateClearEvent());
				enqueueSubscribeCommand();
			}
		}
    	catch (Exception e) 
		{
			Log.exception(e);
		}
    }

	/**
	 * Once no connecting gate callback remains, unsubscribes both the update and clear events.
	 */
	public void unsubscribeConnectingGateEvent() {
		try {
			if( IfeService.getConnectingGateEventCallbackList() != null && IfeService.getConnectingGateEventCallbackList().size() == 0 ) 
			{
				subscribedEvents.remove(new EventRegistration(0, EventType.CG_UPDATE));
				
				Log.v(TAG, "Removing connecting gate event: " + eventMapper.getConnectingGateUpdateEvent());
				unsubscribeQueue.add(eventMapper.getConnectingGateUpdateEvent());
				unsubscribeQueue.add(eventMapper.getConnectingGateClearEvent());
				enqueueUnsubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * When exactly one shopping callback is registered, subscribes the four shopping event types,
	 * ordinals 0 to 3, in one command.
	 */
	public void subscribeShoppingEvents() {
		try {
			if( IfeService.getShoppingUpdateEventCallbackList() != null && IfeService.getShoppingUpdateEventCallbackList().size() == 1)
			{
				subscribedEvents.add(new EventRegistration(0, EventType.SHOPPING_AVAILABILITY));
				for(int num : Arrays.asList(0, 1, 2, 3))
				{
					subscribeQueue.add(eventMapper.getShoppingEventName(ShoppingEventType.values()[num]));
				}
				enqueueSubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * Once no shopping callback remains, unsubscribes the same four shopping event types.
	 */
	public void unsubscribeShoppingEvents() {
		try {
			if(IfeService.getShoppingUpdateEventCallbackList() != null && IfeService.getShoppingUpdateEventCallbackList().size() == 0)
			{
				subscribedEvents.remove(new EventRegistration(0, EventType.SHOPPING_AVAILABILITY));
				for(int num : Arrays.asList(0, 1, 2, 3))
				{
					unsubscribeQueue.add(eventMapper.getShoppingEventName(ShoppingEventType.values()[num]));
				}
				enqueueUnsubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * When exactly one survey callback is registered, subscribes the survey event at index 0 and
	 * records a SURVEYS registration.
	 */
	public void subscribeSurveyEvents() {
		try {
			if(IfeService.getSurveyEventCallbackList() != null && IfeService.getSurveyEventCallbackList().size() == 1)
			{
				Log.v(TAG, "Survey Event subscription");
				subscribedEvents.add(new EventRegistration(0, EventType.SURVEYS));
				
				Log.v(TAG, "Adding Surveyevent: " + 0);
				Log.v(TAG, "Adding Surveyevent: " + eventMapper.getSurveyEventName(SurveyEvents.values()[0]));
				subscribeQueue.add(eventMapper.getSurveyEventName(SurveyEvents.values()[0]));
				enqueueSubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * Once no survey callback remains, removes the registration and unsubscribes the survey names
	 * for IDs 0, 1 and 2.
	 */
	public void unsubscribeSurveyEvents() {
		try {
			if(IfeService.getSurveyEventCallbackList() != null && IfeService.getSurveyEventCallbackList().size() == 0)
			{
				subscribedEvents.remove(new EventRegistration(0, EventType.SURVEYS));
				
				unsubscribeQueue.addAll(eventMapper.getSurveyEventNames(Arrays.asList(0, 1, 2)));
				enqueueUnsubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * When exactly one ExConnect callback is registered, subscribes the first three ExConnectEvent
	 * values in one command.
	 */
	public void subscribeExConnectEvents() {
		try {
			if(IfeService.getExConnectEventCallbackList() != null && IfeService.getExConnectEventCallbackList().size() == 1)
			{
				subscribedEvents.add(new EventRegistration(0, EventType.EX_CONNECT));
				for(int num : Arrays.asList(0, 1, 2))
				{
					subscribeQueue.add(eventMapper.getExConnectEventName(ExConnectEvent.values()[num]));
					Log.i(TAG, "put: " + ExConnectEvent.values()[num]);
				}
				enqueueSubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * Once no ExConnect callback remains, unsubscribes the same three ExConnectEvent values.
	 */
	public void unsubscribeExConnectEvents() {
		try {
			if(IfeService.getExConnectEventCallbackList() != null && IfeService.getExConnectEventCallbackList().size() == 0)
			{
				subscribedEvents.remove(new EventRegistration(0, EventType.EX_CONNECT));
				for(int num : Arrays.asList(0, 1, 2))
				{
					unsubscribeQueue.add(eventMapper.getExConnectEventName(ExConnectEvent.values()[num]));
					Log.i(TAG, "get: " + ExConnectEvent.values()[num]);
				}
				enqueueUnsubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * When exactly one crew order callback is registered, subscribes the first three CrewEvents
	 * values in one command.
	 */
	public void subscribeCrewOrderEvents() {
		try {
			if(IfeService.getCrewOrderEventCallbackList() != null && IfeService.getCrewOrderEventCallbackList().size() == 1)
			{
				subscribedEvents.add(new EventRegistration(0, EventType.CREW_ORDER));
				for(int num : Arrays.asList(0, 1, 2))
				{
					subscribeQueue.add(eventMapper.getCrewEventName(CrewEvents.values()[num]));
					Log.i(TAG, "put: " + CrewEvents.values()[num]);
				}
				enqueueSubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * Once no crew order callback remains, unsubscribes the same three CrewEvents values.
	 */
	public void unsubscribeCrewOrderEvents() {
		try {
			if(IfeService.getCrewOrderEventCallbackList() != null && IfeService.getCrewOrderEventCallbackList().size() == 0)
			{
				subscribedEvents.remove(new EventRegistration(0, EventType.CREW_ORDER));
				for(int num : Arrays.asList(0, 1, 2))
				{
					unsubscribeQueue.add(eventMapper.getCrewEventName(CrewEvents.values()[num]));
					Log.i(TAG, "get: " + CrewEvents.values()[num]);
				}
				enqueueUnsubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}
	}

	/**
	 * Applies the same exactly-one rule to the epgEventCallbackList field taken at construction,
	 * subscribing the EPG event at index 0.
	 */
	public void subscribeEpgEvents() {
		try {
			if(epgEventCallbackList.size() == 1)
			{
				Log.v(TAG, "EPG Event subscription");
				subscribedEvents.add(new EventRegistration(0, EventType.EPG));
				subscribeQueue.add(eventMapper.getEpgEventName(EPGEvent.values()[0]));
				Log.i(TAG, "put: " + EPGEvent.values()[0]);
				enqueueSubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}		
	}

	/**
	 * Once the EPG list is empty, removes the registration and unsubscribes the EPG event at index
	 * 0.
	 */
	public void unsubscribeEpgEvents() {
		try {
			if(epgEventCallbackList.size() == 0)
			{
				subscribedEvents.remove(new EventRegistration(0, EventType.EPG));
				unsubscribeQueue.add(eventMapper.getEpgEventName(EPGEvent.values()[0]));
				Log.i(TAG, "get: " + EPGEvent.values()[0]);
				enqueueUnsubscribeCommand();
			}
		} catch (Exception e) {
			Log.exception(e);
		}		
	}
}
