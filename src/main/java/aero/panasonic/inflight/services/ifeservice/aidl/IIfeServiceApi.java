/*
 * Defines the two-way Binder API of IfeService: media player registration and activation,
 * subscribe and unsubscribe calls for each event family, register and unregister pairs that hand
 * the service a callback binder, status getters, and requestService, which returns another binder
 * by name. A client wraps the service binder with Stub.asInterface and calls Proxy, which writes
 * the token and arguments, blocks in transact, and then reads an exception header and any result.
 * The service extends Stub, whose onTransact reads the same fields in the same order, calls the
 * implementation and writes back the header and the result. Most calls carry an int refId.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of IfeService (handed out by onBind). Calls are two-way; the event
 * callbacks they register are one-way.
 */
public interface IIfeServiceApi extends IInterface
{
    /**
     * Service-side base class: an implementation extends it and supplies all 72 abstract methods.
     * Calls from other processes arrive through onTransact on the process's binder threads, so
     * several clients, or one client calling from several threads, can run these methods at the
     * same time.
     */
    public static abstract class Stub extends Binder implements IIfeServiceApi
    {
        /**
         * The token that each Proxy call writes first and each case checks with enforceInterface.
         * It is also the key under which attachInterface stores this stub, so client and service
         * must use the same string or every call fails the check.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // After this call, queryLocalInterface on the stub returns the stub, so a client in
            // the same process calls the implementation directly on its own thread, with no
            // parceling and no binder thread involved.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IIfeServiceApi interface,
         * generating a proxy if needed.
         */
        public static IIfeServiceApi asInterface(IBinder obj)
        {
            // A null binder gives a null result rather than a Proxy that would fail on its first
            // call.
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Non-null only when obj is a Stub attached in this process. The caller then gets the
            // implementation itself, and no transaction takes place for any method.
            if (((iin != null) && (iin instanceof IIfeServiceApi)))
            {
                return ((IIfeServiceApi) iin);
            }
            // A binder from another process is wrapped in a new Proxy on every call. Nothing is
            // cached, so keeping the result avoids building a fresh wrapper each time the same
            // binder is converted.
            return new IIfeServiceApi.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder()
        {
            // Returns the stub itself, which is what the framework sends when this object is
            // written with writeStrongBinder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Each case reads the arguments in exactly the order its Proxy method wrote them,
            // calls the implementation, and then writes writeNoException followed by any result.
            // The Proxy reads the exception header before the result, so the header must always
            // come first in the reply; writing a result before it would make readException misread
            // the result as a header.
            switch (code)
            {
                // Framework query for the interface name; it has no token to check and answers
                // with DESCRIPTOR alone.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_register:
                {
                    // Throws SecurityException when the parcel's token is not DESCRIPTOR, which
                    // stops a parcel meant for another interface from being read as register
                    // arguments.
                    data.enforceInterface(DESCRIPTOR);
                    IMediaPlayerCallback _arg0;
                    // The client's media player callback arrives as a binder. A null written by
                    // the Proxy comes back as null and asInterface passes it through, so the
                    // implementation receives null rather than a Proxy and must allow for it.
                    _arg0 = IMediaPlayerCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    // refId and then playerType, in the order Proxy.register wrote them after the
                    // binder; reading them the other way round would swap the two values without
                    // raising any error.
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.register(_arg0, _arg1, _arg2);
                    // Reached only when register returns normally; the zero header written here is
                    // what lets Proxy.readException return without throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_activatePlayer:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // Only refId crosses for activatePlayer, with no callback or player type, so
                    // the implementation can relate the call to a player only through that int.
                    this.activatePlayer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterPlayer:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // unregisterPlayer sends refId alone and no callback, so the int given to
                    // register is the only value linking the two calls.
                    this.unregisterPlayer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlayerTypes:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    // Booleans travel as ints, and any nonzero value reads as true.
                    // Proxy.getPlayerTypes writes 1 for true and 0 for false, so an unRegKey of
                    // false arrives as 0 and reads back as false.
                    _arg2 = (0 != data.readInt());
                    // The raw List returned by the implementation is written to the reply below; a
                    // null return is allowed and is written as null.
                    List _result = this.getPlayerTypes(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // writeList writes each element through Parcel.writeValue, so every element
                    // must be a type Parcel can carry, such as Integer, String or a Parcelable, or
                    // the write fails here in the service. A null list is written as a length of
                    // -1, which the client's readArrayList turns back into null.
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_subscribe:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List _arg0;
                    // The loader of the implementing class, used to rebuild any Parcelable or
                    // Serializable elements of the incoming list; built-in types such as Integer
                    // or String need no loader.
                    ClassLoader cl = this.getClass().getClassLoader();
                    // readArrayList returns null when the Proxy wrote a null list, so subscribe
                    // can receive a null systemEvents and must check for it.
                    _arg0 = data.readArrayList(cl);
                    int _arg1;
                    _arg1 = data.readInt();
                    ISystemEventCallback _arg2;
                    // The system event callback is read last, matching Proxy.subscribe, which
                    // writes the list, then refId, then the binder.
                    _arg2 = ISystemEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.subscribe(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribe:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List _arg0;
                    ClassLoader cl = this.getClass().getClassLoader();
                    // unsubscribe reads the same three fields in the same order as subscribe,
                    // callback included, unlike the unregister calls further down, each of which
                    // passes refId alone.
                    _arg0 = data.readArrayList(cl);
                    int _arg1;
                    _arg1 = data.readInt();
                    ISystemEventCallback _arg2;
                    _arg2 = ISystemEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.unsubscribe(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeFlightDataEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List _arg0;
                    ClassLoader cl = this.getClass().getClassLoader();
                    // Flight data event ids arrive as an untyped list, rebuilt with the
                    // implementing class's loader in the same way as in subscribe.
                    _arg0 = data.readArrayList(cl);
                    int _arg1;
                    _arg1 = data.readInt();
                    IFlightDataEventCallback _arg2;
                    // A null flight data callback arrives as null. A non-null one from another
                    // process arrives as a Proxy of IFlightDataEventCallback, through which the
                    // service can only send one-way calls.
                    _arg2 = IFlightDataEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.subscribeFlightDataEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeFlightDataEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List _arg0;
                    ClassLoader cl = this.getClass().getClassLoader();
                    _arg0 = data.readArrayList(cl);
                    int _arg1;
                    _arg1 = data.readInt();
                    IFlightDataEventCallback _arg2;
                    // unsubscribeFlightDataEvent reads list, refId and callback in the same layout
                    // as subscribeFlightDataEvent, so a change to one Proxy method must be
                    // mirrored in both Proxy methods and both cases.
                    _arg2 = IFlightDataEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.unsubscribeFlightDataEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerFlightDataEventController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // registerFlightDataEventController reads refId first and the callback second.
                    // The subscribe calls above instead end with the binder, so each case must
                    // follow the order of its own Proxy method.
                    _arg0 = data.readInt();
                    IFlightDataEventCallback _arg1;
                    _arg1 = IFlightDataEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerFlightDataEventController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterFlightDataEventController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // Only refId comes back for unregisterFlightDataEventController; the callback
                    // given at registration is not sent again.
                    this.unregisterFlightDataEventController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deactivatePlayerDone:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // deactivatePlayerDone, like updatePlayerBWStatus below, takes refId alone and
                    // returns nothing, so the reply holds only the exception header.
                    this.deactivatePlayerDone(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updatePlayerBWStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // updatePlayerBWStatus carries no status value of its own; refId is the whole
                    // request.
                    this.updatePlayerBWStatus(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeFlightMapImageEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IFlightMapImageEventCallback _arg1;
                    _arg1 = IFlightMapImageEventCallback.Stub.asInterface(data.readStrongBinder());
                    // The map image callback binder follows refId, and a null binder stays null
                    // after asInterface.
                    this.subscribeFlightMapImageEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_activateMap:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // activateMap sends only refId; the map image callback given to
                    // subscribeFlightMapImageEvent does not travel with it.
                    this.activateMap(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeFlightMapImageEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IFlightMapImageEventCallback _arg1;
                    _arg1 = IFlightMapImageEventCallback.Stub.asInterface(data.readStrongBinder());
                    // unsubscribeFlightMapImageEvent carries the callback as well as refId, the
                    // same layout as subscribeFlightMapImageEvent.
                    this.unsubscribeFlightMapImageEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerSeatPairingController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    ISeatEventCallback _arg1;
                    _arg1 = ISeatEventCallback.Stub.asInterface(data.readStrongBinder());
                    // The seat pairing callback arrives with the controller registration;
                    // subscribeSeatPairingEvent and unsubscribeSeatPairingEvent below carry no
                    // binder at all.
                    this.registerSeatPairingController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeSeatPairingEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List _arg0;
                    ClassLoader cl = this.getClass().getClassLoader();
                    // Seat pairing event ids come as a list rebuilt with the implementing class's
                    // loader; a null list arrives as null.
                    _arg0 = data.readArrayList(cl);
                    int _arg1;
                    _arg1 = data.readInt();
                    // No callback crosses with this call; only the list and refId reach the
                    // implementation.
                    this.subscribeSeatPairingEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeSeatPairingEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    List _arg0;
                    ClassLoader cl = this.getClass().getClassLoader();
                    _arg0 = data.readArrayList(cl);
                    int _arg1;
                    _arg1 = data.readInt();
                    // Same list-then-refId layout as subscribeSeatPairingEvent, again with no
                    // callback.
                    this.unsubscribeSeatPairingEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterSeatPairingController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterSeatPairingController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerSystemServiceController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    ISystemServiceEventCallback _arg1;
                    _arg1 = ISystemServiceEventCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerSystemServiceController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeSystemServiceEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // Unlike the flight data and seat pairing subscribe calls,
                    // subscribeSystemServiceEvent sends no event list; refId is the whole request.
                    this.subscribeSystemServiceEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeSystemServiceEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeSystemServiceEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterSystemServiceController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterSystemServiceController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPacInternalEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IPacInternalEventCallback _arg1;
                    _arg1 = IPacInternalEventCallback.Stub.asInterface(data.readStrongBinder());
                    // registerPacInternalEvent takes an IPacInternalEventCallback;
                    // subscribeLoggingUpdateEvent and unsubscribeLoggingUpdateEvent that follow
                    // pass refId alone.
                    this.registerPacInternalEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeLoggingUpdateEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // Logging updates are switched on here and off in the next case with refId as
                    // the only argument; no callback is resent.
                    this.subscribeLoggingUpdateEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeLoggingUpdateEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeLoggingUpdateEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterPacInternalEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    // unregisterPacInternalEvent, like every unregister call in this switch, reads
                    // refId and nothing else.
                    this.unregisterPacInternalEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerIfeSystemEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IIfeServiceEventCallback _arg1;
                    _arg1 = IIfeServiceEventCallback.Stub.asInterface(data.readStrongBinder());
                    // registerIfeSystemEvent and unregisterIfeSystemEvent form a pair with no
                    // separate subscribe call in this interface; the IIfeServiceEventCallback
                    // binder arrives here.
                    this.registerIfeSystemEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterIfeSystemEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterIfeSystemEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCrewCatalogController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IInventoryAdjstEventCallback _arg1;
                    _arg1 = IInventoryAdjstEventCallback.Stub.asInterface(data.readStrongBinder());
                    // registerCrewCatalogController receives an IInventoryAdjstEventCallback,
                    // which subscribeInventoryAdjstEvent and unsubscribeInventoryAdjstEvent below
                    // do not resend.
                    this.registerCrewCatalogController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeInventoryAdjstEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.subscribeInventoryAdjstEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeInventoryAdjstEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeInventoryAdjstEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCrewCatalogController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterCrewCatalogController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerComponentController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IComponentActivationCallback _arg1;
                    _arg1 = IComponentActivationCallback.Stub.asInterface(data.readStrongBinder());
                    // The component activation callback arrives with registerComponentController;
                    // the matching subscribe and unsubscribe calls pass refId alone.
                    this.registerComponentController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeComponentActivationEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.subscribeComponentActivationEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeComponentActivationEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeComponentActivationEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterComponentController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterComponentController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeLiveTextNewsUpdateEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    ILiveTextNewsUpdateCallback _arg1;
                    _arg1 = ILiveTextNewsUpdateCallback.Stub.asInterface(data.readStrongBinder());
                    // Live text news has no controller registration in this interface: the
                    // callback comes with the subscribe call itself, and the unsubscribe call
                    // below takes refId alone.
                    this.subscribeLiveTextNewsUpdateEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeLiveTextNewsUpdateEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeLiveTextNewsUpdateEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeCatalogStatusUpdateEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    ICatalogStatusUpdateCallback _arg1;
                    _arg1 = ICatalogStatusUpdateCallback.Stub.asInterface(data.readStrongBinder());
                    // Catalog status follows the same pattern as live text news, with the callback
                    // on subscribe and refId alone on unsubscribe.
                    this.subscribeCatalogStatusUpdateEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeCatalogStatusUpdateEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeCatalogStatusUpdateEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerExtvMetadataController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IStationListingChangedCallback _arg1;
                    _arg1 = IStationListingChangedCallback.Stub.asInterface(data.readStrongBinder());
                    // registerExtvMetadataController takes an IStationListingChangedCallback; the
                    // station listing subscribe and unsubscribe calls pass only refId.
                    this.registerExtvMetadataController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeStationListingChangedEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.subscribeStationListingChangedEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeStationListingChangedEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeStationListingChangedEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterExtvMetadataController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterExtvMetadataController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerConnectingGateController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IConnectingGateInfoChangedCallback _arg1;
                    _arg1 = IConnectingGateInfoChangedCallback.Stub.asInterface(data.readStrongBinder());
                    // The connecting gate callback comes with the controller registration; its
                    // subscribe, unsubscribe and unregister calls each pass refId alone.
                    this.registerConnectingGateController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeConnectingGateChangedEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.subscribeConnectingGateChangedEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeConnectingGateChangedEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeConnectingGateChangedEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterConnectingGateController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterConnectingGateController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCrewOrderController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IOrderStatusChangedCallback _arg1;
                    _arg1 = IOrderStatusChangedCallback.Stub.asInterface(data.readStrongBinder());
                    // registerCrewOrderController takes an IOrderStatusChangedCallback; the crew
                    // order subscribe and unsubscribe calls pass refId alone.
                    this.registerCrewOrderController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeCrewOrderChangedEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.subscribeCrewOrderChangedEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeCrewOrderChangedEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeCrewOrderChangedEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCrewOrderController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterCrewOrderController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerServiceLightController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IPesEventCallback _arg1;
                    _arg1 = IPesEventCallback.Stub.asInterface(data.readStrongBinder());
                    // The service light controller takes an IPesEventCallback and has no subscribe
                    // call; the two getters that follow read state with no arguments at all.
                    this.registerServiceLightController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getReadingLight:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // getReadingLight has no arguments beyond the token. Its list result goes out
                    // through writeList after the header, so every element must be a type Parcel
                    // can write.
                    List _result = this.getReadingLight();
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getAttendantCall:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // getAttendantCall returns a plain int, written after the header and read back
                    // by the Proxy with readInt.
                    int _result = this.getAttendantCall();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_unregisterServiceLightController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterServiceLightController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerSettingsController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    ISettingsEventCallback _arg1;
                    _arg1 = ISettingsEventCallback.Stub.asInterface(data.readStrongBinder());
                    // registerSettingsController takes an ISettingsEventCallback;
                    // getCapsenceLedState below takes no refId.
                    this.registerSettingsController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCapsenceLedState:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getCapsenceLedState();
                    reply.writeNoException();
                    // true is written as 1 and false as 0, and the Proxy turns any nonzero int
                    // back into true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_unregisterSettingsController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterSettingsController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPaStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // getPaStatus returns an int exactly as the implementation gives it; like the
                    // other status getters here, it takes no refId.
                    int _result = this.getPaStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDecompressionStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getDecompressionStatus();
                    reply.writeNoException();
                    // Decompression status goes out as 1 or 0 after the header, and
                    // Proxy.getDecompressionStatus reads it back as a boolean.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_getWeightOnWheelsStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.getWeightOnWheelsStatus();
                    reply.writeNoException();
                    // Same 1-or-0 encoding as the decompression status.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerExConnectUpdateEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IExConnectEventCallback _arg1;
                    _arg1 = IExConnectEventCallback.Stub.asInterface(data.readStrongBinder());
                    // registerExConnectUpdateEvent is another pair with no subscribe step; the
                    // IExConnectEventCallback binder follows refId.
                    this.registerExConnectUpdateEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterExConnectUpdateEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterExConnectUpdateEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestService:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // The service name is read after the token; a null written by
                    // Proxy.requestService arrives as null.
                    _arg0 = data.readString();
                    IBinder _result = this.requestService(_arg0);
                    reply.writeNoException();
                    // writeStrongBinder sends whatever binder the implementation returns, or a
                    // null binder for null. The client gets it back from readStrongBinder, as a
                    // remote proxy object when the binder lives in this service's process.
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_registerServiceDiscoveryController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IServiceDiscoveryEventCallback _arg1;
                    _arg1 = IServiceDiscoveryEventCallback.Stub.asInterface(data.readStrongBinder());
                    // The service discovery callback arrives here; subscribeServiceDiscoveryEvent
                    // and unsubscribeServiceDiscoveryEvent pass refId alone.
                    this.registerServiceDiscoveryController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeServiceDiscoveryEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.subscribeServiceDiscoveryEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsubscribeServiceDiscoveryEvent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unsubscribeServiceDiscoveryEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterServiceDiscoveryController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterServiceDiscoveryController(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerEPGController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IEPGEventCallback _arg1;
                    _arg1 = IEPGEventCallback.Stub.asInterface(data.readStrongBinder());
                    // registerEPGController takes an IEPGEventCallback; EPG events have no
                    // separate subscribe call in this interface.
                    this.registerEPGController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterEPGController:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterEPGController(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside the 72 cases above go to Binder.onTransact, which handles framework
            // codes such as dump and returns false for the rest, so no method of this interface
            // runs for them.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation: each method packs the token and arguments into a Parcel,
         * sends it with flags 0 so that the calling thread waits for the service, and then reads
         * the exception header and any result from the reply.
         */
        private static class Proxy implements IIfeServiceApi
        {
            /**
             * The service binder that every method sends through; if the service process dies,
             * transact throws DeadObjectException, which is a RemoteException.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                // Returns the wrapped service binder rather than the Proxy, so linkToDeath, or
                // passing the API on to another process, works on the binder itself.
                return mRemote;
            }

            /**
             * Extra helper not declared in IIfeServiceApi; it only reports DESCRIPTOR.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void register(IMediaPlayerCallback callback, int refId, int playerType) throws RemoteException
            {
                // Request and reply parcels come from the framework's pool; both go back in the
                // finally block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    // The token must come first, because Stub.onTransact checks it with
                    // enforceInterface before reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, so the call still goes through;
                    // otherwise the callback's own binder is written, which for a local Stub is
                    // the stub itself.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    _data.writeInt(refId);
                    _data.writeInt(playerType);
                    // Flags 0 make this a blocking call: the thread waits until the service's
                    // onTransact has returned and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    // Reads the header the service wrote with writeNoException; if the service
                    // reported an exception instead, it is rethrown here in the client.
                    _reply.readException();
                }
                finally
                {
                    // The reply is recycled before the request, and neither parcel may be used
                    // after this point.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void activatePlayer(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // refId is the only argument, and the TRANSACTION_activatePlayer case reads
                    // exactly one int back.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_activatePlayer, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterPlayer(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // unregisterPlayer sends the same single int as activatePlayer; only the
                    // transaction code tells the two apart.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterPlayer, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List getPlayerTypes(int refId, int curRefId, boolean unRegKey) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeInt(curRefId);
                    // unRegKey crosses as an int after refId and curRefId: 1 for true, 0 for
                    // false. The Stub reads it back with 0 != readInt(), so true round-trips as 1
                    // to true.
                    _data.writeInt(((unRegKey) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_getPlayerTypes, _data, _reply, 0);
                    _reply.readException();
                    // The Proxy's own loader rebuilds Parcelable or Serializable elements of the
                    // returned list. The list is read only after readException, so when the
                    // service reports an exception nothing is read.
                    ClassLoader cl = this.getClass().getClassLoader();
                    _result = _reply.readArrayList(cl);
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                // Returned after both parcels are recycled; readArrayList has already built a new
                // list from the reply, and the result is null when the service returned null.
                return _result;
            }

            @Override
            public void subscribe(List systemEvents, int refId, ISystemEventCallback systemCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null systemEvents is written as a length of -1 and reaches the service as
                    // null.
                    _data.writeList(systemEvents);
                    _data.writeInt(refId);
                    // The callback binder goes last, after the list and refId, matching the reads
                    // in the TRANSACTION_subscribe case.
                    _data.writeStrongBinder((((systemCallback != null)) ? (systemCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_subscribe, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribe(List systemEvents, int refId, ISystemEventCallback systemCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeList(systemEvents);
                    _data.writeInt(refId);
                    // unsubscribe sends the callback again; because Binder keeps object identity
                    // across processes, passing the same callback object delivers the same binder
                    // the service received from subscribe.
                    _data.writeStrongBinder((((systemCallback != null)) ? (systemCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unsubscribe, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeFlightDataEvent(List flightEvents, int refId, IFlightDataEventCallback flightDataCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // flightEvents goes first as a list. Its elements must be types
                    // Parcel.writeValue handles, or the write throws here before any transaction
                    // is sent.
                    _data.writeList(flightEvents);
                    _data.writeInt(refId);
                    // The service can call this callback only one-way, since the Proxy of
                    // IFlightDataEventCallback sends every call with FLAG_ONEWAY.
                    _data.writeStrongBinder((((flightDataCallback != null)) ? (flightDataCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_subscribeFlightDataEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeFlightDataEvent(List flightEvents, int refId, IFlightDataEventCallback flightDataCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same list, refId and callback layout as subscribeFlightDataEvent, and the
                    // Stub reads both cases the same way.
                    _data.writeList(flightEvents);
                    _data.writeInt(refId);
                    _data.writeStrongBinder((((flightDataCallback != null)) ? (flightDataCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unsubscribeFlightDataEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerFlightDataEventController(int refId, IFlightDataEventCallback flightDataCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Here refId precedes the callback, the opposite of the order in
                    // subscribeFlightDataEvent; each Proxy method only has to agree with its own
                    // Stub case.
                    _data.writeInt(refId);
                    _data.writeStrongBinder((((flightDataCallback != null)) ? (flightDataCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerFlightDataEventController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterFlightDataEventController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only refId is sent; the callback passed at registration is not repeated.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterFlightDataEventController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deactivatePlayerDone(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // deactivatePlayerDone reports back with refId alone and, like every call in
                    // this class, waits for the service's reply.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_deactivatePlayerDone, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updatePlayerBWStatus(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // updatePlayerBWStatus carries refId alone, with no status value, and nothing
                    // but the exception header comes back.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_updatePlayerBWStatus, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeFlightMapImageEvent(int refId, IFlightMapImageEventCallback flightMapImageCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The map image callback is written after refId, matching the
                    // TRANSACTION_subscribeFlightMapImageEvent case.
                    _data.writeStrongBinder((((flightMapImageCallback != null)) ? (flightMapImageCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_subscribeFlightMapImageEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void activateMap(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // activateMap sends refId alone and returns once the service's activateMap
                    // method has returned.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_activateMap, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeFlightMapImageEvent(int refId, IFlightMapImageEventCallback flightMapImageCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // unsubscribeFlightMapImageEvent repeats the callback after refId, the same
                    // layout as the subscribe call.
                    _data.writeStrongBinder((((flightMapImageCallback != null)) ? (flightMapImageCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unsubscribeFlightMapImageEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerSeatPairingController(int refId, ISeatEventCallback seatPairingEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The seat pairing callback is sent only with this registration; the seat
                    // pairing subscribe and unsubscribe calls send a list and refId without any
                    // binder.
                    _data.writeStrongBinder((((seatPairingEventCallback != null)) ? (seatPairingEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerSeatPairingController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeSeatPairingEvent(List seatPairingEvents, int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The list of seat pairing events, then refId; no callback follows.
                    _data.writeList(seatPairingEvents);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_subscribeSeatPairingEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeSeatPairingEvent(List seatPairingEvents, int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeList(seatPairingEvents);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeSeatPairingEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterSeatPairingController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterSeatPairingController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerSystemServiceController(int refId, ISystemServiceEventCallback systemServiceEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The system service callback goes with this registration; the three calls
                    // that follow it in this class each send refId alone.
                    _data.writeStrongBinder((((systemServiceEventCallback != null)) ? (systemServiceEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerSystemServiceController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeSystemServiceEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // subscribeSystemServiceEvent sends no event list, only refId.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_subscribeSystemServiceEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeSystemServiceEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeSystemServiceEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterSystemServiceController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterSystemServiceController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPacInternalEvent(int refId, IPacInternalEventCallback pacInternalEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The IPacInternalEventCallback binder, or a null binder, follows refId.
                    _data.writeStrongBinder((((pacInternalEventCallback != null)) ? (pacInternalEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerPacInternalEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeLoggingUpdateEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Logging updates are switched on, and in the next method off, with refId
                    // alone.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_subscribeLoggingUpdateEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeLoggingUpdateEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeLoggingUpdateEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterPacInternalEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterPacInternalEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerIfeSystemEvent(int refId, IIfeServiceEventCallback ifeServiceEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The IIfeServiceEventCallback binder follows refId; unregisterIfeSystemEvent
                    // below sends refId alone.
                    _data.writeInt(refId);
                    _data.writeStrongBinder((((ifeServiceEventCallback != null)) ? (ifeServiceEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerIfeSystemEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterIfeSystemEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterIfeSystemEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCrewCatalogController(int refId, IInventoryAdjstEventCallback itemAdjstEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The parameter is named itemAdjstEventCallback but typed
                    // IInventoryAdjstEventCallback; only its binder crosses, so the name has no
                    // effect on the service.
                    _data.writeStrongBinder((((itemAdjstEventCallback != null)) ? (itemAdjstEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCrewCatalogController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeInventoryAdjstEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_subscribeInventoryAdjstEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeInventoryAdjstEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeInventoryAdjstEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCrewCatalogController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterCrewCatalogController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerComponentController(int refId, IComponentActivationCallback componentActivationEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The component activation callback follows refId;
                    // subscribeComponentActivationEvent and unsubscribeComponentActivationEvent
                    // send refId alone.
                    _data.writeStrongBinder((((componentActivationEventCallback != null)) ? (componentActivationEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerComponentController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeComponentActivationEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_subscribeComponentActivationEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeComponentActivationEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeComponentActivationEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterComponentController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterComponentController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeLiveTextNewsUpdateEvent(int refId, ILiveTextNewsUpdateCallback liveTextNewsUpdateCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The live text news callback travels with this subscribe call itself, since
                    // this interface has no separate controller registration for it.
                    _data.writeStrongBinder((((liveTextNewsUpdateCallback != null)) ? (liveTextNewsUpdateCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_subscribeLiveTextNewsUpdateEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeLiveTextNewsUpdateEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Unsubscribing sends refId alone, not the callback that was passed to
                    // subscribeLiveTextNewsUpdateEvent.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeLiveTextNewsUpdateEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeCatalogStatusUpdateEvent(int refId, ICatalogStatusUpdateCallback catalogStatusUpdateCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // Catalog status subscriptions carry their callback directly, as live text
                    // news does.
                    _data.writeStrongBinder((((catalogStatusUpdateCallback != null)) ? (catalogStatusUpdateCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_subscribeCatalogStatusUpdateEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeCatalogStatusUpdateEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeCatalogStatusUpdateEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerExtvMetadataController(int refId, IStationListingChangedCallback callback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The IStationListingChangedCallback binder follows refId, matching the
                    // TRANSACTION_registerExtvMetadataController case.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerExtvMetadataController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeStationListingChangedEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_subscribeStationListingChangedEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeStationListingChangedEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeStationListingChangedEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterExtvMetadataController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterExtvMetadataController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerConnectingGateController(int refId, IConnectingGateInfoChangedCallback connectingGateInfoChangedCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The connecting gate callback binder follows refId, or a null binder when
                    // none is given.
                    _data.writeStrongBinder((((connectingGateInfoChangedCallback != null)) ? (connectingGateInfoChangedCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerConnectingGateController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeConnectingGateChangedEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_subscribeConnectingGateChangedEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeConnectingGateChangedEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeConnectingGateChangedEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterConnectingGateController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterConnectingGateController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCrewOrderController(int refId, IOrderStatusChangedCallback orderStatusChangedCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The order status callback binder follows refId.
                    _data.writeStrongBinder((((orderStatusChangedCallback != null)) ? (orderStatusChangedCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerCrewOrderController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeCrewOrderChangedEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_subscribeCrewOrderChangedEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeCrewOrderChangedEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeCrewOrderChangedEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCrewOrderController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterCrewOrderController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerServiceLightController(int refId, IPesEventCallback pesEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The IPesEventCallback binder follows refId; getReadingLight and
                    // getAttendantCall below take no refId and send only the token.
                    _data.writeStrongBinder((((pesEventCallback != null)) ? (pesEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerServiceLightController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List getReadingLight() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // getReadingLight sends only the token and blocks until the list comes back.
                    mRemote.transact(Stub.TRANSACTION_getReadingLight, _data, _reply, 0);
                    _reply.readException();
                    ClassLoader cl = this.getClass().getClassLoader();
                    // Elements are rebuilt with the Proxy's loader, and a null list from the
                    // service comes back as null.
                    _result = _reply.readArrayList(cl);
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getAttendantCall() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getAttendantCall, _data, _reply, 0);
                    _reply.readException();
                    // getAttendantCall returns the int exactly as the service wrote it; this class
                    // gives it no meaning.
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterServiceLightController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterServiceLightController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerSettingsController(int refId, ISettingsEventCallback settingsEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The ISettingsEventCallback binder follows refId.
                    _data.writeStrongBinder((((settingsEventCallback != null)) ? (settingsEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerSettingsController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getCapsenceLedState() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCapsenceLedState, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int counts as true; the Stub writes 1 for true and 0 for false,
                    // so 1 reads back as true.
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void unregisterSettingsController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterSettingsController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPaStatus() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPaStatus, _data, _reply, 0);
                    _reply.readException();
                    // getPaStatus returns the int unchanged, with no decoding here.
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getDecompressionStatus() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDecompressionStatus, _data, _reply, 0);
                    _reply.readException();
                    // Decoded as 0 != value, so the 1 the Stub writes for true reads back as true
                    // and 0 as false.
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean getWeightOnWheelsStatus() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getWeightOnWheelsStatus, _data, _reply, 0);
                    _reply.readException();
                    // Same boolean decoding as getDecompressionStatus; nothing is cached, so each
                    // call makes a new blocking transaction.
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerExConnectUpdateEvent(int refId, IExConnectEventCallback exConnectEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The IExConnectEventCallback binder follows refId; the service can reach it
                    // only through one-way calls.
                    _data.writeStrongBinder((((exConnectEventCallback != null)) ? (exConnectEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerExConnectUpdateEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterExConnectUpdateEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterExConnectUpdateEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder requestService(String service) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                IBinder _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The service name goes out as a string; writeString accepts null, which
                    // arrives as null.
                    _data.writeString(service);
                    mRemote.transact(Stub.TRANSACTION_requestService, _data, _reply, 0);
                    _reply.readException();
                    // The binder is read only after readException, so when the service reports an
                    // exception nothing is read. A null binder comes back as null, and a binder
                    // from another process arrives as a remote proxy object that must still be
                    // wrapped by its own interface's asInterface before it can be called.
                    _result = _reply.readStrongBinder();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerServiceDiscoveryController(int refId, IServiceDiscoveryEventCallback serviceDiscoveryEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The service discovery callback binder follows refId.
                    _data.writeInt(refId);
                    _data.writeStrongBinder((((serviceDiscoveryEventCallback != null)) ? (serviceDiscoveryEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerServiceDiscoveryController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeServiceDiscoveryEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_subscribeServiceDiscoveryEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unsubscribeServiceDiscoveryEvent(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unsubscribeServiceDiscoveryEvent, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterServiceDiscoveryController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterServiceDiscoveryController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerEPGController(int refId, IEPGEventCallback iEpgEventCallback) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    // The EPG callback binder follows refId; the parameter name iEpgEventCallback
                    // stays local and does not cross.
                    _data.writeStrongBinder((((iEpgEventCallback != null)) ? (iEpgEventCallback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerEPGController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterEPGController(int refId) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Last method in the numbering: unregisterEPGController sends refId alone
                    // under code 72.
                    _data.writeInt(refId);
                    mRemote.transact(Stub.TRANSACTION_unregisterEPGController, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Transaction codes are FIRST_CALL_TRANSACTION, which is 1, plus each method's position,
         * so register is 1 and activatePlayer is 2. Client and service must agree on every value,
         * and adding a method anywhere but the end shifts every code after it.
         */
        static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_activatePlayer = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterPlayer = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getPlayerTypes = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_subscribe = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_unsubscribe = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_subscribeFlightDataEvent = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_unsubscribeFlightDataEvent = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_registerFlightDataEventController = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_unregisterFlightDataEventController = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_deactivatePlayerDone = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_updatePlayerBWStatus = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_subscribeFlightMapImageEvent = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_activateMap = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_unsubscribeFlightMapImageEvent = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_registerSeatPairingController = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_subscribeSeatPairingEvent = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_unsubscribeSeatPairingEvent = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_unregisterSeatPairingController = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_registerSystemServiceController = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_subscribeSystemServiceEvent = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_unsubscribeSystemServiceEvent = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_unregisterSystemServiceController = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_registerPacInternalEvent = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_subscribeLoggingUpdateEvent = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_unsubscribeLoggingUpdateEvent = (IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_unregisterPacInternalEvent = (IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_registerIfeSystemEvent = (IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_unregisterIfeSystemEvent = (IBinder.FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_registerCrewCatalogController = (IBinder.FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_subscribeInventoryAdjstEvent = (IBinder.FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_unsubscribeInventoryAdjstEvent = (IBinder.FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_unregisterCrewCatalogController = (IBinder.FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_registerComponentController = (IBinder.FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_subscribeComponentActivationEvent = (IBinder.FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_unsubscribeComponentActivationEvent = (IBinder.FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_unregisterComponentController = (IBinder.FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_subscribeLiveTextNewsUpdateEvent = (IBinder.FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_unsubscribeLiveTextNewsUpdateEvent = (IBinder.FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_subscribeCatalogStatusUpdateEvent = (IBinder.FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_unsubscribeCatalogStatusUpdateEvent = (IBinder.FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_registerExtvMetadataController = (IBinder.FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_subscribeStationListingChangedEvent = (IBinder.FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_unsubscribeStationListingChangedEvent = (IBinder.FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_unregisterExtvMetadataController = (IBinder.FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_registerConnectingGateController = (IBinder.FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_subscribeConnectingGateChangedEvent = (IBinder.FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_unsubscribeConnectingGateChangedEvent = (IBinder.FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_unregisterConnectingGateController = (IBinder.FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_registerCrewOrderController = (IBinder.FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_subscribeCrewOrderChangedEvent = (IBinder.FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_unsubscribeCrewOrderChangedEvent = (IBinder.FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_unregisterCrewOrderController = (IBinder.FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_registerServiceLightController = (IBinder.FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_getReadingLight = (IBinder.FIRST_CALL_TRANSACTION + 54);
        static final int TRANSACTION_getAttendantCall = (IBinder.FIRST_CALL_TRANSACTION + 55);
        static final int TRANSACTION_unregisterServiceLightController = (IBinder.FIRST_CALL_TRANSACTION + 56);
        static final int TRANSACTION_registerSettingsController = (IBinder.FIRST_CALL_TRANSACTION + 57);
        static final int TRANSACTION_getCapsenceLedState = (IBinder.FIRST_CALL_TRANSACTION + 58);
        static final int TRANSACTION_unregisterSettingsController = (IBinder.FIRST_CALL_TRANSACTION + 59);
        static final int TRANSACTION_getPaStatus = (IBinder.FIRST_CALL_TRANSACTION + 60);
        static final int TRANSACTION_getDecompressionStatus = (IBinder.FIRST_CALL_TRANSACTION + 61);
        static final int TRANSACTION_getWeightOnWheelsStatus = (IBinder.FIRST_CALL_TRANSACTION + 62);
        static final int TRANSACTION_registerExConnectUpdateEvent = (IBinder.FIRST_CALL_TRANSACTION + 63);
        static final int TRANSACTION_unregisterExConnectUpdateEvent = (IBinder.FIRST_CALL_TRANSACTION + 64);
        /**
         * Worked value: requestService is 1 + 65 = 66; the last code, unregisterEPGController, is
         * 1 + 71 = 72.
         */
        static final int TRANSACTION_requestService = (IBinder.FIRST_CALL_TRANSACTION + 65);
        static final int TRANSACTION_registerServiceDiscoveryController = (IBinder.FIRST_CALL_TRANSACTION + 66);
        static final int TRANSACTION_subscribeServiceDiscoveryEvent = (IBinder.FIRST_CALL_TRANSACTION + 67);
        static final int TRANSACTION_unsubscribeServiceDiscoveryEvent = (IBinder.FIRST_CALL_TRANSACTION + 68);
        static final int TRANSACTION_unregisterServiceDiscoveryController = (IBinder.FIRST_CALL_TRANSACTION + 69);
        static final int TRANSACTION_registerEPGController = (IBinder.FIRST_CALL_TRANSACTION + 70);
        static final int TRANSACTION_unregisterEPGController = (IBinder.FIRST_CALL_TRANSACTION + 71);
    }

    /**
     * The implementation receives callback already passed through asInterface, so it can be a
     * Proxy, the client's own Stub when both run in the same process, or null.
     */
    public void register(IMediaPlayerCallback callback, int refId, int playerType) throws RemoteException;

    public void activatePlayer(int refId) throws RemoteException;

    public void unregisterPlayer(int refId) throws RemoteException;

    /**
     * unRegKey crosses as an int, and the returned raw list must hold only values Parcel can
     * write.
     */
    public List getPlayerTypes(int refId, int curRefId, boolean unRegKey) throws RemoteException;

    /**
     * systemEvents is raw and untyped; its elements must survive writeList and readArrayList,
     * which limits them to types Parcel can write.
     */
    public void subscribe(List systemEvents, int refId, ISystemEventCallback systemCallback) throws RemoteException;

    public void unsubscribe(List systemEvents, int refId, ISystemEventCallback systemCallback) throws RemoteException;

    public void subscribeFlightDataEvent(List flightEvents, int refId, IFlightDataEventCallback flightDataCallback) throws RemoteException;

    public void unsubscribeFlightDataEvent(List flightEvents, int refId, IFlightDataEventCallback flightDataCallback) throws RemoteException;

    public void registerFlightDataEventController(int refId, IFlightDataEventCallback flightDataCallback) throws RemoteException;

    public void unregisterFlightDataEventController(int refId) throws RemoteException;

    public void deactivatePlayerDone(int refId) throws RemoteException;

    public void updatePlayerBWStatus(int refId) throws RemoteException;

    public void subscribeFlightMapImageEvent(int refId, IFlightMapImageEventCallback flightMapImageCallback) throws RemoteException;

    public void activateMap(int refId) throws RemoteException;

    public void unsubscribeFlightMapImageEvent(int refId, IFlightMapImageEventCallback flightMapImageCallback) throws RemoteException;

    public void registerSeatPairingController(int refId, ISeatEventCallback seatPairingEventCallback) throws RemoteException;

    /**
     * No callback parameter: this call reaches the service with only the event list and refId.
     */
    public void subscribeSeatPairingEvent(List seatPairingEvents, int refId) throws RemoteException;

    public void unsubscribeSeatPairingEvent(List seatPairingEvents, int refId) throws RemoteException;

    public void unregisterSeatPairingController(int refId) throws RemoteException;

    public void registerSystemServiceController(int refId, ISystemServiceEventCallback systemServiceEventCallback) throws RemoteException;

    public void subscribeSystemServiceEvent(int refId) throws RemoteException;

    public void unsubscribeSystemServiceEvent(int refId) throws RemoteException;

    public void unregisterSystemServiceController(int refId) throws RemoteException;

    public void registerPacInternalEvent(int refId, IPacInternalEventCallback pacInternalEventCallback) throws RemoteException;

    public void subscribeLoggingUpdateEvent(int refId) throws RemoteException;

    public void unsubscribeLoggingUpdateEvent(int refId) throws RemoteException;

    public void unregisterPacInternalEvent(int refId) throws RemoteException;

    public void registerIfeSystemEvent(int refId, IIfeServiceEventCallback ifeServiceEventCallback) throws RemoteException;

    public void unregisterIfeSystemEvent(int refId) throws RemoteException;

    public void registerCrewCatalogController(int refId, IInventoryAdjstEventCallback itemAdjstEventCallback) throws RemoteException;

    public void subscribeInventoryAdjstEvent(int refId) throws RemoteException;

    public void unsubscribeInventoryAdjstEvent(int refId) throws RemoteException;

    public void unregisterCrewCatalogController(int refId) throws RemoteException;

    public void registerComponentController(int refId, IComponentActivationCallback componentActivationEventCallback) throws RemoteException;

    public void subscribeComponentActivationEvent(int refId) throws RemoteException;

    public void unsubscribeComponentActivationEvent(int refId) throws RemoteException;

    public void unregisterComponentController(int refId) throws RemoteException;

    public void subscribeLiveTextNewsUpdateEvent(int refId, ILiveTextNewsUpdateCallback liveTextNewsUpdateCallback) throws RemoteException;

    public void unsubscribeLiveTextNewsUpdateEvent(int refId) throws RemoteException;

    public void subscribeCatalogStatusUpdateEvent(int refId, ICatalogStatusUpdateCallback catalogStatusUpdateCallback) throws RemoteException;

    public void unsubscribeCatalogStatusUpdateEvent(int refId) throws RemoteException;

    public void registerExtvMetadataController(int refId, IStationListingChangedCallback callback) throws RemoteException;

    public void subscribeStationListingChangedEvent(int refId) throws RemoteException;

    public void unsubscribeStationListingChangedEvent(int refId) throws RemoteException;

    public void unregisterExtvMetadataController(int refId) throws RemoteException;

    public void registerConnectingGateController(int refId, IConnectingGateInfoChangedCallback connectingGateInfoChangedCallback) throws RemoteException;

    public void subscribeConnectingGateChangedEvent(int refId) throws RemoteException;

    public void unsubscribeConnectingGateChangedEvent(int refId) throws RemoteException;

    public void unregisterConnectingGateController(int refId) throws RemoteException;

    public void registerCrewOrderController(int refId, IOrderStatusChangedCallback orderStatusChangedCallback) throws RemoteException;

    public void subscribeCrewOrderChangedEvent(int refId) throws RemoteException;

    public void unsubscribeCrewOrderChangedEvent(int refId) throws RemoteException;

    public void unregisterCrewOrderController(int refId) throws RemoteException;

    public void registerServiceLightController(int refId, IPesEventCallback pesEventCallback) throws RemoteException;

    /**
     * A raw list returned from the service, which the Proxy rebuilds from the reply with its own
     * class loader.
     */
    public List getReadingLight() throws RemoteException;

    public int getAttendantCall() throws RemoteException;

    public void unregisterServiceLightController(int refId) throws RemoteException;

    public void registerSettingsController(int refId, ISettingsEventCallback settingsEventCallback) throws RemoteException;

    /**
     * Returns the boolean the service reports, sent across as 1 or 0.
     */
    public boolean getCapsenceLedState() throws RemoteException;

    public void unregisterSettingsController(int refId) throws RemoteException;

    public int getPaStatus() throws RemoteException;

    public boolean getDecompressionStatus() throws RemoteException;

    public boolean getWeightOnWheelsStatus() throws RemoteException;

    public void registerExConnectUpdateEvent(int refId, IExConnectEventCallback exConnectEventCallback) throws RemoteException;

    public void unregisterExConnectUpdateEvent(int refId) throws RemoteException;

    /**
     * Looks up another binder by a string name. The result may be null and carries no type, so the
     * caller has to know which interface the named service offers.
     */
    public IBinder requestService(String service) throws RemoteException;

    public void registerServiceDiscoveryController(int refId, IServiceDiscoveryEventCallback serviceDiscoveryEventCallback) throws RemoteException;

    public void subscribeServiceDiscoveryEvent(int refId) throws RemoteException;

    public void unsubscribeServiceDiscoveryEvent(int refId) throws RemoteException;

    public void unregisterServiceDiscoveryController(int refId) throws RemoteException;

    public void registerEPGController(int refId, IEPGEventCallback iEpgEventCallback) throws RemoteException;

    public void unregisterEPGController(int refId) throws RemoteException;
}
