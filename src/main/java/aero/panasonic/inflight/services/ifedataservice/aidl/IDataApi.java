/*
 * Defines a Binder contract through which a client reaches a data service in another process.
 * Callers register callback binders under an integer refId, send request parcelables that return a
 * String answer, cancel requests by id, and unregister when done. The nested Stub decodes each
 * incoming transaction by its numeric code, reads the arguments from the data Parcel in the exact
 * order the Proxy wrote them, and calls the abstract method a subclass implements. It then writes
 * a no-exception header and any result into the reply. Proxy does the reverse on the client side,
 * and asInterface chooses between the local Stub object and a new Proxy, so callers see one
 * IDataApi type either way.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method can be called on a local implementation directly or across processes through
 * Stub.Proxy. Every method declares RemoteException because a cross-process transaction can fail,
 * for example when the remote process has died.
 */
public interface IDataApi extends IInterface {

    /**
     * The mode flag crosses the process boundary as an int: 1 for true and 0 for false. The Stub
     * treats any non-zero int as true, so a peer that sent 2 would still read as true.
     */
    void registerMetadata(IMetadataCallback callback, int refId, boolean mode) throws RemoteException;

    /**
     * Takes the same callback type as registerMetadata but has no mode flag and its own
     * transaction code 2. The Stub therefore routes it to a separate implementation method.
     */
    void registerMetadataImage(IMetadataCallback callback, int refId) throws RemoteException;

    /**
     * The request may be null. The proxy then writes only a 0 marker and the Stub hands null to
     * the implementation. The String answer is carried with writeString and readString, so a null
     * answer stays null on the client side.
     */
    String sendMetadataRequest(MetadataRequestParcelable metadataRequestParcel, int refId, boolean mode) throws RemoteException;

    void unregisterMetadata(int refId) throws RemoteException;

    /**
     * On the wire refId comes first, then requestId, and the Stub reads them in that order.
     * Swapping the parameters here needs matching edits in both Proxy.cancelRequest and the Stub
     * case for code 5.
     */
    void cancelRequest(int refId, String requestId) throws RemoteException;

    void registerFlightData(IFlightDataCallback callback, int refId) throws RemoteException;

    /**
     * A pure query: only refId goes out and the service's String comes back in the same reply. The
     * register calls, by contrast, return nothing.
     */
    String fetchFlightData(int refId) throws RemoteException;

    void unregisterFlightData(int refId) throws RemoteException;

    /**
     * Has the same callback type and argument layout as registerFlightData. Only transaction code
     * 9, instead of 6, tells the two apart on the wire.
     */
    void registerFlightDataV2(IFlightDataCallback callback, int refId) throws RemoteException;

    String fetchFlightDataV2(int refId) throws RemoteException;

    void registerFlightMapImage(IFlightMapImageCallback callback, int refId) throws RemoteException;

    /**
     * Returns void, so the reply carries nothing beyond the exception header. Whatever the service
     * produces for this call cannot come back as its return value.
     */
    void getAvailableFlightMapImageResolutions(int refId) throws RemoteException;

    /**
     * The Bundle may be null. It is written after refId, preceded by a presence marker of 1, or
     * replaced by a single 0 when absent.
     */
    void downloadFlightMapImage(int refId, Bundle bundle) throws RemoteException;

    void unregisterFlightMapImage(int refId) throws RemoteException;

    /**
     * Unlike every other register method, refId comes before the callback here. Proxy and Stub
     * both keep that order for code 15.
     */
    void registerSeatPairing(int refId, ISeatCallback callback) throws RemoteException;

    /**
     * Carries a presence marker, the optional request body, then refId, and returns a String
     * answer.
     */
    String initiateSeatPairing(SeatPairingRequestParcelable request, int refId) throws RemoteException;

    /**
     * Has the same wire layout as initiateSeatPairing. Only code 17, instead of 16, selects this
     * implementation method.
     */
    String initiateSeatPairingWithPasscode(SeatPairingRequestParcelable request, int refId) throws RemoteException;

    /**
     * Also puts refId before the request, the reverse of initiateSeatPairing. The Stub case for
     * code 18 reads the int first to match.
     */
    String unpairSeatPairing(int refId, SeatPairingRequestParcelable request) throws RemoteException;

    void unregisterSeatPairing(int refId) throws RemoteException;

    /**
     * payload and authtoken are plain Strings written in that order before refId. Either may be
     * null, because writeString and readString carry null through unchanged.
     */
    String sendRemoteControlMessage(String payload, String authtoken, int refId) throws RemoteException;

    /**
     * Has exactly the same wire layout as sendRemoteControlMessage. Code 21 instead of 20 is the
     * only difference the Stub sees.
     */
    String sendRemoteControlMessageSync(String payload, String authtoken, int refId) throws RemoteException;

    void registerAirportInfo(IAirportInfoCallback callback, int refId) throws RemoteException;

    /**
     * The request is optional on the wire, marked by 1 or 0 ahead of its body. refId follows it.
     */
    String requestAirportInfoByIcao(AirportInfoRequestParcelable request, int refId) throws RemoteException;

    void unregisterAirportInfo(int refId) throws RemoteException;

    void registerParentalControl(IParentalControlCallback callback, int refId) throws RemoteException;

    /**
     * Returns the implementation's String directly in the reply, read after the exception header.
     */
    String setParentalControlRating(ParentalControlRequestParcelable request, int refId) throws RemoteException;

    void unregisterParentalControl(int refId) throws RemoteException;

    void registerSystemServiceInfo(ISystemServiceInfoCallback callback, int refId) throws RemoteException;

    /**
     * Both list queries send just refId and receive one String. They differ only in transaction
     * code, 29 versus 30.
     */
    String getSeatServiceList(int refId) throws RemoteException;

    String getAvailableServiceList(int refId) throws RemoteException;

    void unregisterSystemServiceInfo(int refId) throws RemoteException;

    void registerCatalog(ICatalogCallback catalogCallback, int refId) throws RemoteException;

    String sendCatalogRequest(CatalogRequestParcelable catalogRequestParcel, int refId) throws RemoteException;

    void unregisterCatalog(int refId) throws RemoteException;

    void cancelCatalogRequest(int refId, String requestId) throws RemoteException;

    void registerServiceDiscovery(IServiceDiscoveryCallback callback, int refId) throws RemoteException;

    /**
     * getAvailableServices and getServerStatus send only refId and get one String back, under
     * codes 37 and 38.
     */
    String getAvailableServices(int refId) throws RemoteException;

    String getServerStatus(int refId) throws RemoteException;

    void unregisterServiceDiscovery(int refId) throws RemoteException;

    void registerCrewSession(ICrewSessionCallback sessionCallback, int refId) throws RemoteException;

    String sendCrewAuthenticationRequest(CrewSessionRequestParcelable sessionRequestParcel, int refId) throws RemoteException;

    void unregisterCrewSession(int refId) throws RemoteException;

    void cancelSessionRequest(int refId, String requestId) throws RemoteException;

    void registerComponentController(IComponentCallback componentCallback, int refId) throws RemoteException;

    String sendComponentRequest(ComponentRequestParcelable componentRequestParcel, int refId) throws RemoteException;

    /**
     * Takes the same request type as sendComponentRequest but returns void, so no String is read
     * from the reply.
     */
    void startComponentUploadRequest(ComponentRequestParcelable componentRequestParcel, int refId) throws RemoteException;

    /**
     * Sends refId then requestId in that order. requestId may be null.
     */
    void skipCurrentComponent(int refId, String requestId) throws RemoteException;

    void unregisterComponentController(int refId) throws RemoteException;

    void cancelComponentRequest(int refId, String requestId) throws RemoteException;

    void registerAnalytics(IAnalyticsCallback analyticsCallback, int refId) throws RemoteException;

    String sendAnalyticsRequest(AnalyticsRequestParcelable analyticsRequestParcel, int refId) throws RemoteException;

    void unregisterAnalytics(int refId) throws RemoteException;

    void registerLiveTextNewsCallback(ILiveTextNewsCallback liveTextNewsCallback, int refId) throws RemoteException;

    String sendLiveTextNewsRequest(LtnRequestParcelable liveTextNewsParcel, int refId) throws RemoteException;

    /**
     * The only cancel method whose requestId comes before refId. Proxy writes and Stub reads in
     * this reversed order, so aligning it with the other cancel methods means changing both sides
     * together.
     */
    void cancelLiveTextNewsRequest(String requestId,int refId) throws RemoteException;

    void unregisterLiveTextNewsCallback(int refId) throws RemoteException;

    void registerExtvMetadata(IExtvMetadataCallback extvMetadataCallback, int refId) throws RemoteException;

    String sendExtvMetadataRequest(ExtvMetadataRequestParcelable extvMetadataRequestParcel, int refId) throws RemoteException;

    void cancelExtvMetadataRequest(int refId, String requestId) throws RemoteException;

    void unregisterExtvMetadata(int refId) throws RemoteException;

    void registerAdvertising(IAdvertisingCallback advertisingCallback, int refId) throws RemoteException;

    String sendAdvertisingRequest(AdvertisingRequestParcelable advertisingRequestParcel, int refId) throws RemoteException;

    void unregisterAdvertising(int refId) throws RemoteException;

    void registerPayPerView(IPayPerViewCallback payPerViewCallback, int refId) throws RemoteException;

    String sendPayPerViewRequest(PayPerViewRequestParcelable payPerViewRequestParcelable, int refId) throws RemoteException;

    void cancelPayPerViewRequest(int refId, String requestId) throws RemoteException;

    void unregisterPayPerView(int refId) throws RemoteException;

    void registerConnectingGate(IConnectingGateCallback connectingGateCallback, int refId) throws RemoteException;

    String sendConnectingGateRequest(ConnectingGateRequestParcelable connectingGateRequestParcelable, int refId) throws RemoteException;

    void cancelConnectingGateRequest(int refId, String requestId) throws RemoteException;

    void unregisterConnectingGate(int refId) throws RemoteException;

    void registerCrewOrder(ICrewOrderCallback crewOrderCallback, int refId) throws RemoteException;

    String sendCrewOrderRequest(CrewOrderRequestParcelable crewOrderRequestParcelable, int refId) throws RemoteException;

    void cancelCrewOrderRequest(int refId, String requestId) throws RemoteException;

    void unregisterCrewOrder(int refId) throws RemoteException;

    void registerCatalogStatusCallback(ICatalogManagementCallback catalogManagementCallback, int refId) throws RemoteException;

    /**
     * The five catalog-management send methods share one request type and one layout: marker,
     * optional body, then refId. Only the transaction code, 77 to 81, decides which implementation
     * method runs.
     */
    String sendEnableCatalogRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException;

    String sendDisableCatalogRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException;

    String sendEnableOrderingRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException;

    String sendDisableOrderingRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException;

    String sendGetCatalogStatusRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException;

    void unregisterCatalogStatusCallback(int refId) throws RemoteException;

    void registerEPG(IEPGCallback epgCallback, int refId) throws RemoteException;

    String sendEPGRequest(EPGRequestParcelable epgRequestParcelable, int refId) throws RemoteException;

    void cancelEPGRequest(int refId, String requestId) throws RemoteException;

    void unregisterEPG(int refId) throws RemoteException;

    void registerRoutesController(IRoutesInfoCallback routesCallback, int refId) throws RemoteException;

    String sendRoutesInfoRequest(RoutesInfoRequestParcelable routesRequestParcelable, int refId) throws RemoteException;

    void cancelRoutesInfoRequest(int refId, String requestId) throws RemoteException;

    void unregisterRoutesController(int refId) throws RemoteException;

    void registerExConnect(IExConnectCallback exConnectCallback, int refId) throws RemoteException;

    String sendExConnectRequest(ExConnectRequestParcelable exConnectRequestParcelable, int refId) throws RemoteException;

    void cancelExConnectRequest(int refId, String requestId) throws RemoteException;

    void unregisterExConnect(int refId) throws RemoteException;

    /**
     * One of only two methods that carry no refId. The request holds just the interface token.
     */
    String getServiceVersion() throws RemoteException;

    void registerPassengerData(IPassengerDataCallback callback, int refId) throws RemoteException;

    String requestPassengerData(PassengerDataRequestParcelable request, int refId) throws RemoteException;

    void unregisterPassengerData(int refId) throws RemoteException;

    /**
     * The only method whose result is a binder. The Stub writes whatever IBinder the
     * implementation returned, possibly null, and the proxy reads it back with readStrongBinder.
     */
    IBinder requestService(String packageName, String service) throws RemoteException;

    /**
     * refId goes first, then airlineId. The call returns nothing but still waits for the reply, so
     * an exception reported by the service reaches the caller.
     */
    void setAirlineId(int refId, String airlineId) throws RemoteException;

    /**
     * Uses the same layout as the remote-control messages (payload, authtoken, refId) and returns
     * a String answer.
     */
    String sendGetSeatServiceCapabilityMessage(String payload, String authtoken, int refId) throws RemoteException;

    /**
     * Server-side base class. A service subclasses it, implements the IDataApi methods and hands
     * the instance out as its IBinder, after which incoming transactions arrive in onTransact.
     */
    abstract class Stub extends Binder implements IDataApi {
        /**
         * Interface token written at the head of every request and checked by enforceInterface
         * before any argument is read. It is also the key that attachInterface and
         * queryLocalInterface use. Proxy and Stub must hold an identical string, or every call
         * fails the check.
         */
        private static final String DESCRIPTOR = "aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi";
        /**
         * Transaction codes run from 1 to 101 in declaration order, and the Proxy that sends a
         * code and the Stub that dispatches it must agree on each one. A peer built with a
         * different numbering would call the wrong method and misread the arguments.
         */
        static final int TRANSACTION_registerMetadata = 1;
        static final int TRANSACTION_registerMetadataImage = 2;
        static final int TRANSACTION_sendMetadataRequest = 3;
        static final int TRANSACTION_unregisterMetadata = 4;
        static final int TRANSACTION_cancelRequest = 5;
        static final int TRANSACTION_registerFlightData = 6;
        static final int TRANSACTION_fetchFlightData = 7;
        static final int TRANSACTION_unregisterFlightData = 8;
        static final int TRANSACTION_registerFlightDataV2 = 9;
        static final int TRANSACTION_fetchFlightDataV2 = 10;
        static final int TRANSACTION_registerFlightMapImage = 11;
        static final int TRANSACTION_getAvailableFlightMapImageResolutions = 12;
        static final int TRANSACTION_downloadFlightMapImage = 13;
        static final int TRANSACTION_unregisterFlightMapImage = 14;
        static final int TRANSACTION_registerSeatPairing = 15;
        static final int TRANSACTION_initiateSeatPairing = 16;
        static final int TRANSACTION_initiateSeatPairingWithPasscode = 17;
        static final int TRANSACTION_unpairSeatPairing = 18;
        static final int TRANSACTION_unregisterSeatPairing = 19;
        static final int TRANSACTION_sendRemoteControlMessage = 20;
        static final int TRANSACTION_sendRemoteControlMessageSync = 21;
        static final int TRANSACTION_registerAirportInfo = 22;
        static final int TRANSACTION_requestAirportInfoByIcao = 23;
        static final int TRANSACTION_unregisterAirportInfo = 24;
        static final int TRANSACTION_registerParentalControl = 25;
        static final int TRANSACTION_setParentalControlRating = 26;
        static final int TRANSACTION_unregisterParentalControl = 27;
        static final int TRANSACTION_registerSystemServiceInfo = 28;
        static final int TRANSACTION_getSeatServiceList = 29;
        static final int TRANSACTION_getAvailableServiceList = 30;
        static final int TRANSACTION_unregisterSystemServiceInfo = 31;
        static final int TRANSACTION_registerCatalog = 32;
        static final int TRANSACTION_sendCatalogRequest = 33;
        static final int TRANSACTION_unregisterCatalog = 34;
        static final int TRANSACTION_cancelCatalogRequest = 35;
        static final int TRANSACTION_registerServiceDiscovery = 36;
        static final int TRANSACTION_getAvailableServices = 37;
        static final int TRANSACTION_getServerStatus = 38;
        static final int TRANSACTION_unregisterServiceDiscovery = 39;
        static final int TRANSACTION_registerCrewSession = 40;
        static final int TRANSACTION_sendCrewAuthenticationRequest = 41;
        static final int TRANSACTION_unregisterCrewSession = 42;
        static final int TRANSACTION_cancelSessionRequest = 43;
        static final int TRANSACTION_registerComponentController = 44;
        static final int TRANSACTION_sendComponentRequest = 45;
        static final int TRANSACTION_startComponentUploadRequest = 46;
        static final int TRANSACTION_skipCurrentComponent = 47;
        static final int TRANSACTION_unregisterComponentController = 48;
        static final int TRANSACTION_cancelComponentRequest = 49;
        static final int TRANSACTION_registerAnalytics = 50;
        static final int TRANSACTION_sendAnalyticsRequest = 51;
        static final int TRANSACTION_unregisterAnalytics = 52;
        static final int TRANSACTION_registerLiveTextNewsCallback = 53;
        static final int TRANSACTION_sendLiveTextNewsRequest = 54;
        static final int TRANSACTION_cancelLiveTextNewsRequest = 55;
        static final int TRANSACTION_unregisterLiveTextNewsCallback = 56;
        static final int TRANSACTION_registerExtvMetadata = 57;
        static final int TRANSACTION_sendExtvMetadataRequest = 58;
        static final int TRANSACTION_cancelExtvMetadataRequest = 59;
        static final int TRANSACTION_unregisterExtvMetadata = 60;
        static final int TRANSACTION_registerAdvertising = 61;
        static final int TRANSACTION_sendAdvertisingRequest = 62;
        static final int TRANSACTION_unregisterAdvertising = 63;
        static final int TRANSACTION_registerPayPerView = 64;
        static final int TRANSACTION_sendPayPerViewRequest = 65;
        static final int TRANSACTION_cancelPayPerViewRequest = 66;
        static final int TRANSACTION_unregisterPayPerView = 67;
        static final int TRANSACTION_registerConnectingGate = 68;
        static final int TRANSACTION_sendConnectingGateRequest = 69;
        static final int TRANSACTION_cancelConnectingGateRequest = 70;
        static final int TRANSACTION_unregisterConnectingGate = 71;
        static final int TRANSACTION_registerCrewOrder = 72;
        static final int TRANSACTION_sendCrewOrderRequest = 73;
        static final int TRANSACTION_cancelCrewOrderRequest = 74;
        static final int TRANSACTION_unregisterCrewOrder = 75;
        static final int TRANSACTION_registerCatalogStatusCallback = 76;
        static final int TRANSACTION_sendEnableCatalogRequest = 77;
        static final int TRANSACTION_sendDisableCatalogRequest = 78;
        static final int TRANSACTION_sendEnableOrderingRequest = 79;
        static final int TRANSACTION_sendDisableOrderingRequest = 80;
        static final int TRANSACTION_sendGetCatalogStatusRequest = 81;
        static final int TRANSACTION_unregisterCatalogStatusCallback = 82;
        static final int TRANSACTION_registerEPG = 83;
        static final int TRANSACTION_sendEPGRequest = 84;
        static final int TRANSACTION_cancelEPGRequest = 85;
        static final int TRANSACTION_unregisterEPG = 86;
        static final int TRANSACTION_registerRoutesController = 87;
        static final int TRANSACTION_sendRoutesInfoRequest = 88;
        static final int TRANSACTION_cancelRoutesInfoRequest = 89;
        static final int TRANSACTION_unregisterRoutesController = 90;
        static final int TRANSACTION_registerExConnect = 91;
        static final int TRANSACTION_sendExConnectRequest = 92;
        static final int TRANSACTION_cancelExConnectRequest = 93;
        static final int TRANSACTION_unregisterExConnect = 94;
        /**
         * getServiceVersion is code 95, the only code whose request carries nothing after the
         * token.
         */
        static final int TRANSACTION_getServiceVersion = 95;
        static final int TRANSACTION_registerPassengerData = 96;
        static final int TRANSACTION_requestPassengerData = 97;
        static final int TRANSACTION_unregisterPassengerData = 98;
        /**
         * requestService is code 99, the only code whose reply carries a binder rather than a
         * String or nothing.
         */
        static final int TRANSACTION_requestService = 99;
        static final int TRANSACTION_setAirlineId = 100;
        /**
         * Highest code in use. A new method needs the next free number here, a matching case in
         * onTransact and a Proxy method that sends the same code.
         */
        static final int TRANSACTION_sendGetSeatServiceCapabilityMessage = 101;

        /**
         * attachInterface records this object under DESCRIPTOR. That is what lets
         * queryLocalInterface in asInterface return the object directly to callers in the same
         * process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into an IDataApi in three ways. null in gives null out; a binder
         * owned by this process yields the implementation itself, with no marshalling; any other
         * binder is wrapped in a new Proxy that marshals each call.
         */
        public static IDataApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only for a local object registered under
            // DESCRIPTOR. A binder from another process returns null here.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps a local object registered under the same descriptor but
            // not implementing IDataApi from being cast.
            if (iin != null && (iin instanceof IDataApi)) {
                return (IDataApi) iin;
            }
            // A new Proxy is built on every call for a remote binder. A proxy holds nothing but
            // that binder, so several may wrap the same remote service.
            return new IDataApi.Stub.Proxy(obj);
        }

        /**
         * The Stub is itself the Binder, so it returns itself. The Proxy's asBinder returns the
         * remote binder instead.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Handles one incoming transaction. For each known code it checks the token, reads the
         * arguments in the Proxy's write order, calls the implementation, then writes the
         * no-exception header and any result. Returning true marks the code as handled. If the
         * implementation throws, writeNoException is skipped and the exception leaves onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads exactly as many values as the matching Proxy method wrote. Reading
            // one more or one fewer would shift every later read in that parcel.
            switch (code) {
                // Answers the framework's descriptor query without checking an interface token.
                // Code holding only the IBinder can use it to learn which interface the object
                // speaks.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Code 1 reads the callback binder, then refId, then the mode int, matching
                // Proxy.registerMetadata.
                case TRANSACTION_registerMetadata: {
                    // enforceInterface throws a SecurityException when the token at the head of
                    // the parcel is not DESCRIPTOR, so nothing is read from a request meant for
                    // another interface.
                    data.enforceInterface(DESCRIPTOR);
                    IMetadataCallback _arg0;
                    // IMetadataCallback.Stub.asInterface turns the received binder into a callback
                    // object, or into null when the client sent none. The implementation must
                    // therefore tolerate a null callback.
                    _arg0 = IMetadataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    // Booleans travel as ints. 0 reads as false and any other value reads as true.
                    _arg2 = (0 != data.readInt());
                    this.registerMetadata(_arg0, _arg1, _arg2);
                    // This header is what the Proxy's readException consumes before it looks for
                    // any result.
                    reply.writeNoException();
                    return true;
                }

                // Code 2 decodes the same callback type as code 1, followed only by refId and no
                // mode int.
                case TRANSACTION_registerMetadataImage: {
                    data.enforceInterface(DESCRIPTOR);
                    IMetadataCallback _arg0;
                    _arg0 = IMetadataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerMetadataImage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 3 reads a presence marker, then the parcelable body only when the marker is
                // non-zero, then refId and the mode int. The String result is written after the
                // no-exception header.
                case TRANSACTION_sendMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    MetadataRequestParcelable _arg0;
                    // A marker of 0 means the client passed null and no body follows. CREATOR is
                    // then never called and the implementation receives null.
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    String _result = this.sendMetadataRequest(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // writeString accepts null, so a null answer from the implementation reaches
                    // the client as null.
                    reply.writeString(_result);
                    return true;
                }

                // Code 4 reads a single int, and its reply carries only the exception header.
                case TRANSACTION_unregisterMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterMetadata(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 5 reads refId before requestId, mirroring Proxy.cancelRequest. requestId
                // may arrive as null.
                case TRANSACTION_cancelRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 6 converts the incoming binder into an IFlightDataCallback before reading
                // refId. A null binder yields a null callback.
                case TRANSACTION_registerFlightData: {
                    data.enforceInterface(DESCRIPTOR);
                    IFlightDataCallback _arg0;
                    _arg0 = IFlightDataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerFlightData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 7 is a plain query: refId in, String out. The result is written only after
                // the exception header.
                case TRANSACTION_fetchFlightData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _result = this.fetchFlightData(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 8 reads one int and calls unregisterFlightData, with nothing written after
                // the header.
                case TRANSACTION_unregisterFlightData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterFlightData(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 9 decodes its arguments exactly as code 6 does. Only the implementation
                // method it calls differs.
                case TRANSACTION_registerFlightDataV2: {
                    data.enforceInterface(DESCRIPTOR);
                    IFlightDataCallback _arg0;
                    _arg0 = IFlightDataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerFlightDataV2(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 10 works like code 7 (refId in, String out) but is routed to
                // fetchFlightDataV2.
                case TRANSACTION_fetchFlightDataV2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _result = this.fetchFlightDataV2(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 11 decodes an IFlightMapImageCallback from the binder, then refId.
                case TRANSACTION_registerFlightMapImage: {
                    data.enforceInterface(DESCRIPTOR);
                    IFlightMapImageCallback _arg0;
                    _arg0 = IFlightMapImageCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerFlightMapImage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 12 reads refId and writes no result, because the interface method returns
                // void.
                case TRANSACTION_getAvailableFlightMapImageResolutions: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.getAvailableFlightMapImageResolutions(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 13 reads refId first, then the Bundle's presence marker. With a marker of 0
                // the implementation receives a null Bundle.
                case TRANSACTION_downloadFlightMapImage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    android.os.Bundle _arg1;
                    if ((0 != data.readInt())) {
                        // Bundle.CREATOR parses the body that the Proxy wrote with
                        // bundle.writeToParcel.
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.downloadFlightMapImage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 14 reads one int and replies with the header alone.
                case TRANSACTION_unregisterFlightMapImage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterFlightMapImage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 15 reads refId before the callback binder, the reverse of every other
                // register case, because Proxy.registerSeatPairing writes them in that order.
                case TRANSACTION_registerSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    ISeatCallback _arg1;
                    _arg1 = ISeatCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerSeatPairing(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 16 reads the marker, the optional SeatPairingRequestParcelable body, then
                // refId, and writes the String answer after the header.
                case TRANSACTION_initiateSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    SeatPairingRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.initiateSeatPairing(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 17 decodes exactly as code 16 does, so the two reach different
                // implementation methods only by their code.
                case TRANSACTION_initiateSeatPairingWithPasscode: {
                    data.enforceInterface(DESCRIPTOR);
                    SeatPairingRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.initiateSeatPairingWithPasscode(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 18 reads the int before the marker because the Proxy writes refId first
                // here. If the marker were read first, a refId of 5 would be taken as a present
                // marker and the body parse would start at the wrong offset.
                case TRANSACTION_unpairSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    SeatPairingRequestParcelable _arg1;
                    int _arg0 = data.readInt();
                    if ((0 != data.readInt())) {
                        _arg1 = aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    String _result = this.unpairSeatPairing(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 19 reads one int and calls unregisterSeatPairing.
                case TRANSACTION_unregisterSeatPairing: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterSeatPairing(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 20 reads payload, authtoken and refId in that order and returns the
                // implementation's String.
                case TRANSACTION_sendRemoteControlMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    String _result = this.sendRemoteControlMessage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 21 decodes exactly as code 20 does. Any difference in behaviour lies in the
                // implementation method the code selects.
                case TRANSACTION_sendRemoteControlMessageSync: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    String _result = this.sendRemoteControlMessageSync(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 22 turns the binder into an IAirportInfoCallback, then reads refId.
                case TRANSACTION_registerAirportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    IAirportInfoCallback _arg0;
                    _arg0 = IAirportInfoCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerAirportInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 23 reads the optional AirportInfoRequestParcelable after its marker, then
                // refId, and writes a String result.
                case TRANSACTION_requestAirportInfoByIcao: {
                    data.enforceInterface(DESCRIPTOR);
                    AirportInfoRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.AirportInfoRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.requestAirportInfoByIcao(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 24 reads a single int and writes only the header.
                case TRANSACTION_unregisterAirportInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterAirportInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 25 turns the binder into an IParentalControlCallback, then reads refId.
                case TRANSACTION_registerParentalControl: {
                    data.enforceInterface(DESCRIPTOR);
                    IParentalControlCallback _arg0;
                    _arg0 = IParentalControlCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerParentalControl(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 26 reads an optional ParentalControlRequestParcelable after its marker,
                // then refId, and returns the implementation's String.
                case TRANSACTION_setParentalControlRating: {
                    data.enforceInterface(DESCRIPTOR);
                    ParentalControlRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.ParentalControlRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.setParentalControlRating(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 27 reads one int, with nothing after the header.
                case TRANSACTION_unregisterParentalControl: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterParentalControl(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 28 turns the binder into an ISystemServiceInfoCallback, then reads refId.
                case TRANSACTION_registerSystemServiceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ISystemServiceInfoCallback _arg0;
                    _arg0 = ISystemServiceInfoCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerSystemServiceInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 29 sends back the String that getSeatServiceList returns for the given
                // refId.
                case TRANSACTION_getSeatServiceList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _result = this.getSeatServiceList(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 30 has the same shape as code 29 but calls getAvailableServiceList.
                case TRANSACTION_getAvailableServiceList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _result = this.getAvailableServiceList(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 31 reads a single int for unregisterSystemServiceInfo.
                case TRANSACTION_unregisterSystemServiceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterSystemServiceInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 32 turns the binder into an ICatalogCallback, then reads refId.
                case TRANSACTION_registerCatalog: {
                    data.enforceInterface(DESCRIPTOR);
                    ICatalogCallback _arg0;
                    _arg0 = ICatalogCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerCatalog(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 33 reads an optional CatalogRequestParcelable after its marker, then refId,
                // and writes the String answer.
                case TRANSACTION_sendCatalogRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.CatalogRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendCatalogRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 34 reads a single int and writes only the header.
                case TRANSACTION_unregisterCatalog: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterCatalog(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 35 reads refId and then requestId for cancelCatalogRequest.
                case TRANSACTION_cancelCatalogRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelCatalogRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 36 turns the binder into an IServiceDiscoveryCallback, then reads refId.
                case TRANSACTION_registerServiceDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    IServiceDiscoveryCallback _arg0;
                    _arg0 = IServiceDiscoveryCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerServiceDiscovery(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 37 returns the String that getAvailableServices gives for refId.
                case TRANSACTION_getAvailableServices: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _result = this.getAvailableServices(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 38 has the same shape as code 37 but calls getServerStatus.
                case TRANSACTION_getServerStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _result = this.getServerStatus(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 39 reads a single int for unregisterServiceDiscovery.
                case TRANSACTION_unregisterServiceDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterServiceDiscovery(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 40 turns the binder into an ICrewSessionCallback, then reads refId.
                case TRANSACTION_registerCrewSession: {
                    data.enforceInterface(DESCRIPTOR);
                    ICrewSessionCallback _arg0;
                    _arg0 = ICrewSessionCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerCrewSession(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 41 reads an optional CrewSessionRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendCrewAuthenticationRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CrewSessionRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.CrewSessionRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendCrewAuthenticationRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 42 reads one int, with nothing after the header.
                case TRANSACTION_unregisterCrewSession: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterCrewSession(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 43 reads refId, then requestId, for cancelSessionRequest.
                case TRANSACTION_cancelSessionRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelSessionRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 44 turns the binder into an IComponentCallback, then reads refId.
                case TRANSACTION_registerComponentController: {
                    data.enforceInterface(DESCRIPTOR);
                    IComponentCallback _arg0;
                    _arg0 = IComponentCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerComponentController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 45 reads an optional ComponentRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendComponentRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendComponentRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 46 decodes the same parcelable layout as code 45 but writes no result,
                // because startComponentUploadRequest returns void.
                case TRANSACTION_startComponentUploadRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    ComponentRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.ComponentRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    this.startComponentUploadRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 47 reads refId, then requestId, for skipCurrentComponent.
                case TRANSACTION_skipCurrentComponent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.skipCurrentComponent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 48 reads a single int for unregisterComponentController.
                case TRANSACTION_unregisterComponentController: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterComponentController(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 49 reads refId, then requestId, for cancelComponentRequest.
                case TRANSACTION_cancelComponentRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelComponentRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 50 turns the binder into an IAnalyticsCallback, then reads refId.
                case TRANSACTION_registerAnalytics: {
                    data.enforceInterface(DESCRIPTOR);
                    IAnalyticsCallback _arg0;
                    _arg0 = IAnalyticsCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerAnalytics(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 51 reads an optional AnalyticsRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendAnalyticsRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    AnalyticsRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendAnalyticsRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 52 reads one int and replies with the header alone.
                case TRANSACTION_unregisterAnalytics: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterAnalytics(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 53 turns the binder into an ILiveTextNewsCallback, then reads refId.
                case TRANSACTION_registerLiveTextNewsCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ILiveTextNewsCallback _arg0;
                    _arg0 = ILiveTextNewsCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerLiveTextNewsCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 54 reads an optional LtnRequestParcelable after its marker, then refId, and
                // writes the String answer.
                case TRANSACTION_sendLiveTextNewsRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    LtnRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendLiveTextNewsRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 55 reads the String before the int, unlike every other cancel case,
                // matching Proxy.cancelLiveTextNewsRequest.
                case TRANSACTION_cancelLiveTextNewsRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.cancelLiveTextNewsRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 56 reads one int for unregisterLiveTextNewsCallback.
                case TRANSACTION_unregisterLiveTextNewsCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterLiveTextNewsCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 57 turns the binder into an IExtvMetadataCallback, then reads refId.
                case TRANSACTION_registerExtvMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    IExtvMetadataCallback _arg0;
                    _arg0 = IExtvMetadataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerExtvMetadata(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 58 reads an optional ExtvMetadataRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendExtvMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    ExtvMetadataRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.ExtvMetadataRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendExtvMetadataRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 59 reads refId, then requestId, for cancelExtvMetadataRequest.
                case TRANSACTION_cancelExtvMetadataRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelExtvMetadataRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 60 reads one int and writes only the header.
                case TRANSACTION_unregisterExtvMetadata: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterExtvMetadata(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 61 turns the binder into an IAdvertisingCallback, then reads refId.
                case TRANSACTION_registerAdvertising: {
                    data.enforceInterface(DESCRIPTOR);
                    IAdvertisingCallback _arg0;
                    _arg0 = IAdvertisingCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerAdvertising(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 62 reads an optional AdvertisingRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendAdvertisingRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    AdvertisingRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendAdvertisingRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 63 reads one int for unregisterAdvertising.
                case TRANSACTION_unregisterAdvertising: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterAdvertising(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 64 turns the binder into an IPayPerViewCallback, then reads refId.
                case TRANSACTION_registerPayPerView: {
                    data.enforceInterface(DESCRIPTOR);
                    IPayPerViewCallback _arg0;
                    _arg0 = IPayPerViewCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerPayPerView(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 65 reads an optional PayPerViewRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendPayPerViewRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    PayPerViewRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendPayPerViewRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 66 reads refId, then requestId, for cancelPayPerViewRequest.
                case TRANSACTION_cancelPayPerViewRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelPayPerViewRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 67 reads one int and writes only the header.
                case TRANSACTION_unregisterPayPerView: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterPayPerView(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 68 turns the binder into an IConnectingGateCallback, then reads refId.
                case TRANSACTION_registerConnectingGate: {
                    data.enforceInterface(DESCRIPTOR);
                    IConnectingGateCallback _arg0;
                    _arg0 = IConnectingGateCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerConnectingGate(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 69 reads an optional ConnectingGateRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendConnectingGateRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    ConnectingGateRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.ConnectingGateRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendConnectingGateRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 70 reads refId, then requestId, for cancelConnectingGateRequest.
                case TRANSACTION_cancelConnectingGateRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelConnectingGateRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 71 reads one int for unregisterConnectingGate.
                case TRANSACTION_unregisterConnectingGate: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterConnectingGate(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 72 turns the binder into an ICrewOrderCallback, then reads refId.
                case TRANSACTION_registerCrewOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    ICrewOrderCallback _arg0;
                    _arg0 = ICrewOrderCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerCrewOrder(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 73 reads an optional CrewOrderRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendCrewOrderRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CrewOrderRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.CrewOrderRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendCrewOrderRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 74 reads refId, then requestId, for cancelCrewOrderRequest.
                case TRANSACTION_cancelCrewOrderRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelCrewOrderRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 75 reads one int and writes only the header.
                case TRANSACTION_unregisterCrewOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterCrewOrder(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 76 turns the binder into an ICatalogManagementCallback, then reads refId.
                case TRANSACTION_registerCatalogStatusCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ICatalogManagementCallback _arg0;
                    _arg0 = ICatalogManagementCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerCatalogStatusCallback(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Codes 77 to 81 decode the same CatalogManagementRequestParcelable layout; this
                // one passes the result to sendEnableCatalogRequest. A change to that parcelable's
                // layout affects all five cases at once.
                case TRANSACTION_sendEnableCatalogRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendEnableCatalogRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 78 decodes the same layout as code 77 but calls sendDisableCatalogRequest.
                case TRANSACTION_sendDisableCatalogRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendDisableCatalogRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 79 decodes the same layout but calls sendEnableOrderingRequest.
                case TRANSACTION_sendEnableOrderingRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendEnableOrderingRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 80 decodes the same layout but calls sendDisableOrderingRequest.
                case TRANSACTION_sendDisableOrderingRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendDisableOrderingRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 81 decodes the same layout but calls sendGetCatalogStatusRequest, writing
                // its String answer after the header.
                case TRANSACTION_sendGetCatalogStatusRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    CatalogManagementRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.CatalogManagementRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendGetCatalogStatusRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 82 reads one int for unregisterCatalogStatusCallback.
                case TRANSACTION_unregisterCatalogStatusCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterCatalogStatusCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 83 turns the binder into an IEPGCallback, then reads refId.
                case TRANSACTION_registerEPG: {
                    data.enforceInterface(DESCRIPTOR);
                    IEPGCallback _arg0;
                    _arg0 = IEPGCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerEPG(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 84 reads an optional EPGRequestParcelable after its marker, then refId, and
                // writes the String answer.
                case TRANSACTION_sendEPGRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    EPGRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.EPGRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendEPGRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 85 reads refId, then requestId, for cancelEPGRequest.
                case TRANSACTION_cancelEPGRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelEPGRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 86 reads one int and writes only the header.
                case TRANSACTION_unregisterEPG: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterEPG(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 87 turns the binder into an IRoutesInfoCallback, then reads refId.
                case TRANSACTION_registerRoutesController: {
                    data.enforceInterface(DESCRIPTOR);
                    IRoutesInfoCallback _arg0;
                    _arg0 = IRoutesInfoCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerRoutesController(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 88 reads an optional RoutesInfoRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendRoutesInfoRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    RoutesInfoRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.RoutesInfoRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendRoutesInfoRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 89 reads refId, then requestId, for cancelRoutesInfoRequest.
                case TRANSACTION_cancelRoutesInfoRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelRoutesInfoRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 90 reads one int for unregisterRoutesController.
                case TRANSACTION_unregisterRoutesController: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterRoutesController(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // Code 91 turns the binder into an IExConnectCallback, then reads refId.
                case TRANSACTION_registerExConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    IExConnectCallback _arg0;
                    _arg0 = IExConnectCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1;
                    _arg1 = data.readInt();
                    this.registerExConnect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 92 reads an optional ExConnectRequestParcelable after its marker, then
                // refId, and writes the String answer.
                case TRANSACTION_sendExConnectRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    ExConnectRequestParcelable _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    String _result = this.sendExConnectRequest(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                // Code 93 reads refId, then requestId, for cancelExConnectRequest.
                case TRANSACTION_cancelExConnectRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    String _arg1;
                    _arg1 = data.readString();
                    this.cancelExConnectRequest(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }

                // Code 94 reads one int and writes only the header.
                case TRANSACTION_unregisterExConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.unregisterExConnect(_arg0);
                    reply.writeNoException();
                    return true;
                }

                // After the token check, code 95 reads no arguments and writes the version String
                // after the header.
                case TRANSACTION_getServiceVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getServiceVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 96 turns the binder into an IPassengerDataCallback, then reads refId.
                case TRANSACTION_registerPassengerData: {
                    data.enforceInterface(DESCRIPTOR);
                    IPassengerDataCallback _arg0 = IPassengerDataCallback.Stub.asInterface(data.readStrongBinder());
                    int _arg1 = data.readInt();
                    this.registerPassengerData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Code 97 sets the argument to null first and overwrites it only when the marker
                // is non-zero. The result is the same as the if/else form used by the other cases.
                case TRANSACTION_requestPassengerData: {
                    data.enforceInterface(DESCRIPTOR);
                    PassengerDataRequestParcelable _arg0;
                    _arg0 = null;
                    if ((0 != data.readInt())) {
                        _arg0 = PassengerDataRequestParcelable.CREATOR.createFromParcel(data);
                    }
                    int _arg1 = data.readInt();
                    String _result = requestPassengerData(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Code 98 reads one int for unregisterPassengerData.
                case TRANSACTION_unregisterPassengerData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.unregisterPassengerData(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Code 99 reads two Strings and replies with a binder. writeStrongBinder accepts a
                // null result, which the Proxy then reads back as null.
                case TRANSACTION_requestService: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    IBinder _result = this.requestService(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }

                // Code 100 reads refId, then airlineId, and writes nothing after the header.
                case TRANSACTION_setAirlineId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    this.setAirlineId(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }


                // This case has no braces, so its locals live in the switch's own scope. That
                // causes no clash only because every other case that declares _arg0, _arg1, _arg2
                // or _result does so inside a block; a new unbraced case below it could not reuse
                // those names.
                case TRANSACTION_sendGetSeatServiceCapabilityMessage:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    String _result = this.sendGetSeatServiceCapabilityMessage(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                // Codes outside this interface, including framework codes other than
                // INTERFACE_TRANSACTION, go to Binder.onTransact, which returns false for codes it
                // does not recognise.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }

            }

        }

        /**
         * Client-side implementation used when the service runs in another process. Each method
         * packs its arguments into a pooled Parcel in a fixed order, sends it with a blocking
         * transact under its code, rethrows any exception the service reported and reads back the
         * result.
         */
        private static class Proxy implements IDataApi {
            /**
             * Binder of the remote service. It is the only state a Proxy holds and is set once in
             * the constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder, so the proxy can be written into another parcel or
             * compared with other references to the same service.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that every request from this proxy starts with.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Writes the token, the callback binder (or null), refId and the flag as 1 or 0, then
             * sends code 1. Flags of 0 make transact wait for the reply, so readException can
             * rethrow a failure from the service.
             */
            public void registerMetadata(IMetadataCallback callback, int refId, boolean mode) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Passing asBinder hands the service a binder reference it can invoke later.
                    // The Stub turns it back into an IMetadataCallback.
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    // true goes out as 1 and false as 0, which the Stub reads back with a non-zero
                    // test.
                    _data.writeInt(((mode) ? (1) : (0)));
                    this.mRemote.transact(Stub.TRANSACTION_registerMetadata, _data, _reply, 0);
                    // Reads the header that writeNoException wrote. If the service reported an
                    // exception instead, it is rethrown here in the caller's thread.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the token, the callback binder or null, and refId for code 2. The reply holds
             * only the exception header.
             */
            public void registerMetadataImage(IMetadataCallback callback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerMetadataImage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes 1 and the parcelable body, or a single 0 for null, then refId and the flag.
             * The String is read only after readException succeeds, so a reported failure never
             * produces a result.
             */
            public String sendMetadataRequest(MetadataRequestParcelable metadataRequestParcel, int refId, boolean mode) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != metadataRequestParcel)) {
                        // The marker lets the Stub tell a present object from null before it tries
                        // to parse a body.
                        _data.writeInt(1);
                        metadataRequestParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    _data.writeInt(((mode) ? (1) : (0)));
                    this.mRemote.transact(Stub.TRANSACTION_sendMetadataRequest, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the service wrote a null answer.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // _result was read before the parcels were recycled, so returning it afterwards
                // does not touch them.
                return _result;
            }

            /**
             * Sends refId alone under code 4 and waits only for the exception header.
             */
            public void unregisterMetadata(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterMetadata, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes refId, then requestId, for code 5. The Stub depends on this order.
             */
            public void cancelRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the callback binder or null, then refId, for code 6.
             */
            public void registerFlightData(IFlightDataCallback callback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerFlightData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 7 and returns the String read after the header.
             */
            public String fetchFlightData(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_fetchFlightData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 8, with no result to read.
             */
            public void unregisterFlightData(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterFlightData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the same callback-then-refId layout as registerFlightData but under code 9.
             */
            public void registerFlightDataV2(IFlightDataCallback callback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerFlightDataV2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 10 and returns the String the V2 implementation answered
             * with.
             */
            public String fetchFlightDataV2(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_fetchFlightDataV2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the map-image callback binder or null, then refId, for code 11.
             */
            public void registerFlightMapImage(IFlightMapImageCallback callback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerFlightMapImage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 12. Since the method is void, only the exception header is
             * read back.
             */
            public void getAvailableFlightMapImageResolutions(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_getAvailableFlightMapImageResolutions, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes refId first, then a 1 and the Bundle, or a 0 when the Bundle is null. The
             * Stub for code 13 reads them in this order.
             */
            public void downloadFlightMapImage(int refId, android.os.Bundle bundle) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    if ((null != bundle)) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_downloadFlightMapImage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 14 and reads only the header.
             */
            public void unregisterFlightMapImage(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterFlightMapImage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes refId before the callback binder. This reversed order is what the Stub case
             * for code 15 expects.
             */
            public void registerSeatPairing(int refId, ISeatCallback callback) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    this.mRemote.transact(Stub.TRANSACTION_registerSeatPairing, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker and the optional request, then refId, for code 16, and returns the
             * String answer.
             */
            public String initiateSeatPairing(SeatPairingRequestParcelable request, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != request)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_initiateSeatPairing, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Uses the same layout as initiateSeatPairing, sent under code 17.
             */
            public String initiateSeatPairingWithPasscode(SeatPairingRequestParcelable request, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != request)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_initiateSeatPairingWithPasscode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes refId before the marker and the request. Code 18 on the Stub side reads the
             * int first for that reason.
             */
            public String unpairSeatPairing(int refId, SeatPairingRequestParcelable request) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    if ((null != request)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_unpairSeatPairing, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 19, with no result.
             */
            public void unregisterSeatPairing(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterSeatPairing, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes payload, authtoken and refId in that order for code 20 and returns the String
             * answer.
             */
            public String sendRemoteControlMessage(String payload, String authtoken, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(payload);
                    _data.writeString(authtoken);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendRemoteControlMessage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Uses the same layout as sendRemoteControlMessage under code 21. Both block in
             * transact until the reply arrives.
             */
            public String sendRemoteControlMessageSync(String payload, String authtoken, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(payload);
                    _data.writeString(authtoken);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendRemoteControlMessageSync, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the airport-info callback binder or null, then refId, for code 22.
             */
            public void registerAirportInfo(IAirportInfoCallback callback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerAirportInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional request and refId for code 23, and returns the
             * String answer.
             */
            public String requestAirportInfoByIcao(AirportInfoRequestParcelable request, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != request)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_requestAirportInfoByIcao, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 24 and reads only the header.
             */
            public void unregisterAirportInfo(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterAirportInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the parental-control callback binder or null, then refId, for code 25.
             */
            public void registerParentalControl(IParentalControlCallback callback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerParentalControl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional request and refId for code 26, and returns the
             * String answer.
             */
            public String setParentalControlRating(ParentalControlRequestParcelable request, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != request)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_setParentalControlRating, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 27, with no result.
             */
            public void unregisterParentalControl(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterParentalControl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the system-service-info callback binder or null, then refId, for code 28.
             */
            public void registerSystemServiceInfo(ISystemServiceInfoCallback callback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerSystemServiceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 29 and returns the String read after the header.
             */
            public String getSeatServiceList(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_getSeatServiceList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 30 and returns the String read after the header.
             */
            public String getAvailableServiceList(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_getAvailableServiceList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 31 and reads only the header.
             */
            public void unregisterSystemServiceInfo(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterSystemServiceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the catalog callback binder or null, then refId, for code 32.
             */
            public void registerCatalog(ICatalogCallback catalogCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != catalogCallback) ? catalogCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerCatalog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional catalog request and refId for code 33, and returns
             * the String answer.
             */
            public String sendCatalogRequest(CatalogRequestParcelable catalogRequestParcel, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != catalogRequestParcel)) {
                        _data.writeInt(1);
                        catalogRequestParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendCatalogRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 34, with no result.
             */
            public void unregisterCatalog(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterCatalog, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes refId, then requestId, for code 35.
             */
            public void cancelCatalogRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelCatalogRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the service-discovery callback binder or null, then refId, for code 36.
             */
            public void registerServiceDiscovery(IServiceDiscoveryCallback callback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerServiceDiscovery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 37 and returns the String answer.
             */
            public String getAvailableServices(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_getAvailableServices, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 38 and returns the String answer.
             */
            public String getServerStatus(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_getServerStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 39 and reads only the header.
             */
            public void unregisterServiceDiscovery(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterServiceDiscovery, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the crew-session callback binder or null, then refId, for code 40.
             */
            public void registerCrewSession(ICrewSessionCallback sessionCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != sessionCallback) ? sessionCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerCrewSession, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional session request and refId for code 41, and returns
             * the String answer.
             */
            public String sendCrewAuthenticationRequest(CrewSessionRequestParcelable sessionRequestParcel, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != sessionRequestParcel)) {
                        _data.writeInt(1);
                        sessionRequestParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendCrewAuthenticationRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 42, with no result.
             */
            public void unregisterCrewSession(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterCrewSession, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes refId, then requestId, for code 43.
             */
            public void cancelSessionRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelSessionRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the component callback binder or null, then refId, for code 44.
             */
            public void registerComponentController(IComponentCallback componentCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != componentCallback) ? componentCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerComponentController, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional component request and refId for code 45, and returns
             * the String answer.
             */
            public String sendComponentRequest(ComponentRequestParcelable componentRequestParcel, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != componentRequestParcel)) {
                        _data.writeInt(1);
                        componentRequestParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendComponentRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the same request layout as sendComponentRequest under code 46 but reads no
             * result, because the method is void.
             */
            public void startComponentUploadRequest(ComponentRequestParcelable componentRequestParcel, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != componentRequestParcel)) {
                        _data.writeInt(1);
                        componentRequestParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_startComponentUploadRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes refId, then requestId, for code 47.
             */
            public void skipCurrentComponent(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_skipCurrentComponent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 48 and reads only the header.
             */
            public void unregisterComponentController(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterComponentController, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes refId, then requestId, for code 49.
             */
            public void cancelComponentRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelComponentRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the analytics callback binder or null, then refId, for code 50.
             */
            public void registerAnalytics(IAnalyticsCallback analyticsCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != analyticsCallback) ? analyticsCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerAnalytics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional analytics request and refId for code 51, and returns
             * the String answer.
             */
            public String sendAnalyticsRequest(AnalyticsRequestParcelable analyticsRequestParcel, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != analyticsRequestParcel)) {
                        _data.writeInt(1);
                        analyticsRequestParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendAnalyticsRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 52, with no result.
             */
            public void unregisterAnalytics(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterAnalytics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the live-text-news callback binder or null, then refId, for code 53.
             */
            public void registerLiveTextNewsCallback(ILiveTextNewsCallback liveTextNewsCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != liveTextNewsCallback) ? liveTextNewsCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerLiveTextNewsCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional LtnRequestParcelable and refId for code 54, and
             * returns the String answer.
             */
            public String sendLiveTextNewsRequest(LtnRequestParcelable liveTextNewsParcel, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != liveTextNewsParcel)) {
                        _data.writeInt(1);
                        liveTextNewsParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendLiveTextNewsRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes requestId before refId, the reverse of the other cancel proxies. The Stub
             * case for code 55 reads the String first to match.
             */
            public void cancelLiveTextNewsRequest(String requestId, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelLiveTextNewsRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 56 and reads only the header.
             */
            public void unregisterLiveTextNewsCallback(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterLiveTextNewsCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the Extv callback binder or null, then refId, for code 57.
             */
            public void registerExtvMetadata(IExtvMetadataCallback extvMetadataCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != extvMetadataCallback) ? extvMetadataCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerExtvMetadata, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional Extv request and refId for code 58, and returns the
             * String answer.
             */
            public String sendExtvMetadataRequest(ExtvMetadataRequestParcelable extvMetadataRequestParcel, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != extvMetadataRequestParcel)) {
                        _data.writeInt(1);
                        extvMetadataRequestParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendExtvMetadataRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes refId, then requestId, for code 59.
             */
            public void cancelExtvMetadataRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelExtvMetadataRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 60, with no result.
             */
            public void unregisterExtvMetadata(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterExtvMetadata, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the advertising callback binder or null, then refId, for code 61.
             */
            public void registerAdvertising(IAdvertisingCallback advertisingCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != advertisingCallback) ? advertisingCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerAdvertising, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional advertising request and refId for code 62, and
             * returns the String answer.
             */
            public String sendAdvertisingRequest(AdvertisingRequestParcelable advertisingRequestParcel, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != advertisingRequestParcel)) {
                        _data.writeInt(1);
                        advertisingRequestParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendAdvertisingRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 63 and reads only the header.
             */
            public void unregisterAdvertising(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterAdvertising, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the pay-per-view callback binder or null, then refId, for code 64.
             */
            public void registerPayPerView(IPayPerViewCallback payPerViewCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != payPerViewCallback) ? payPerViewCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerPayPerView, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional pay-per-view request and refId for code 65, and
             * returns the String answer.
             */
            public String sendPayPerViewRequest(PayPerViewRequestParcelable payPerViewRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != payPerViewRequestParcelable)) {
                        _data.writeInt(1);
                        payPerViewRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendPayPerViewRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes refId, then requestId, for code 66.
             */
            public void cancelPayPerViewRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelPayPerViewRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 67, with no result.
             */
            public void unregisterPayPerView(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterPayPerView, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the connecting-gate callback binder or null, then refId, for code 68.
             */
            public void registerConnectingGate(IConnectingGateCallback connectingGateCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != connectingGateCallback) ? connectingGateCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerConnectingGate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional connecting-gate request and refId for code 69, and
             * returns the String answer.
             */
            public String sendConnectingGateRequest(ConnectingGateRequestParcelable connectingGateRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != connectingGateRequestParcelable)) {
                        _data.writeInt(1);
                        connectingGateRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendConnectingGateRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes refId, then requestId, for code 70.
             */
            public void cancelConnectingGateRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelConnectingGateRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 71 and reads only the header.
             */
            public void unregisterConnectingGate(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterConnectingGate, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the crew-order callback binder or null, then refId, for code 72.
             */
            public void registerCrewOrder(ICrewOrderCallback crewOrderCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != crewOrderCallback) ? crewOrderCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerCrewOrder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional crew-order request and refId for code 73, and
             * returns the String answer.
             */
            public String sendCrewOrderRequest(CrewOrderRequestParcelable crewOrderRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != crewOrderRequestParcelable)) {
                        _data.writeInt(1);
                        crewOrderRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendCrewOrderRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes refId, then requestId, for code 74.
             */
            public void cancelCrewOrderRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelCrewOrderRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 75, with no result.
             */
            public void unregisterCrewOrder(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterCrewOrder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the catalog-management callback binder or null, then refId, for code 76.
             */
            public void registerCatalogStatusCallback(ICatalogManagementCallback catalogManagementCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != catalogManagementCallback) ? catalogManagementCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerCatalogStatusCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * First of five proxies that write the same CatalogManagementRequestParcelable layout.
             * It sends code 77 and returns the String answer.
             */
            public String sendEnableCatalogRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != catalogManagementRequestParcelable)) {
                        _data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendEnableCatalogRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same layout as sendEnableCatalogRequest, sent under code 78.
             */
            public String sendDisableCatalogRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != catalogManagementRequestParcelable)) {
                        _data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendDisableCatalogRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same layout, sent under code 79.
             */
            public String sendEnableOrderingRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != catalogManagementRequestParcelable)) {
                        _data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendEnableOrderingRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same layout, sent under code 80.
             */
            public String sendDisableOrderingRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != catalogManagementRequestParcelable)) {
                        _data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendDisableOrderingRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same layout, sent under code 81, returning the String the service answers with.
             */
            public String sendGetCatalogStatusRequest(CatalogManagementRequestParcelable catalogManagementRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != catalogManagementRequestParcelable)) {
                        _data.writeInt(1);
                        catalogManagementRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendGetCatalogStatusRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 82 and reads only the header.
             */
            public void unregisterCatalogStatusCallback(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterCatalogStatusCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the EPG callback binder or null, then refId, for code 83.
             */
            public void registerEPG(IEPGCallback epgCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != epgCallback) ? epgCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerEPG, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional EPG request and refId for code 84, and returns the
             * String answer.
             */
            public String sendEPGRequest(EPGRequestParcelable epgRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != epgRequestParcelable)) {
                        _data.writeInt(1);
                        epgRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendEPGRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes refId, then requestId, for code 85.
             */
            public void cancelEPGRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelEPGRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 86, with no result.
             */
            public void unregisterEPG(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterEPG, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the routes callback binder or null, then refId, for code 87.
             */
            public void registerRoutesController(IRoutesInfoCallback routesCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != routesCallback) ? routesCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerRoutesController, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional routes request and refId for code 88, and returns
             * the String answer.
             */
            public String sendRoutesInfoRequest(RoutesInfoRequestParcelable routesRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != routesRequestParcelable)) {
                        _data.writeInt(1);
                        routesRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendRoutesInfoRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes refId, then requestId, for code 89.
             */
            public void cancelRoutesInfoRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelRoutesInfoRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 90 and reads only the header.
             */
            public void unregisterRoutesController(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterRoutesController, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the ExConnect callback binder or null, then refId, for code 91.
             */
            public void registerExConnect(IExConnectCallback exConnectCallback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != exConnectCallback) ? exConnectCallback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerExConnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the marker, the optional ExConnect request and refId for code 92, and returns
             * the String answer.
             */
            public String sendExConnectRequest(ExConnectRequestParcelable exConnectRequestParcelable, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != exConnectRequestParcelable)) {
                        _data.writeInt(1);
                        exConnectRequestParcelable.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendExConnectRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes refId, then requestId, for code 93.
             */
            public void cancelExConnectRequest(int refId, String requestId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(requestId);
                    this.mRemote.transact(Stub.TRANSACTION_cancelExConnectRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends refId under code 94, with no result.
             */
            public void unregisterExConnect(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterExConnect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token under code 95 and returns the String the service reports.
             */
            public String getServiceVersion() throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getServiceVersion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the passenger-data callback binder or null, then refId, for code 96.
             */
            public void registerPassengerData(IPassengerDataCallback callback, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(((null != callback) ? callback.asBinder() : null));
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_registerPassengerData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes refId, then airlineId, for code 100. The call still blocks on the reply, so
             * an exception reported by the service surfaces here.
             */
            @Override
            public void setAirlineId(int refId, String airlineId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    _data.writeString(airlineId);
                    // The bare name resolves to the Stub constant because Proxy is nested inside
                    // Stub. It is the same code 100 that the Stub dispatches on.
                    this.mRemote.transact(TRANSACTION_setAirlineId, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes payload, authtoken and refId in that order for code 101 and returns the
             * String answer.
             */
            public String sendGetSeatServiceCapabilityMessage(String payload, String authtoken, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(payload);
                    _data.writeString(authtoken);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_sendGetSeatServiceCapabilityMessage, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes the marker, the optional passenger-data request and refId for code 97. The
             * Stub reads the marker, then the body only if present, then refId.
             */
            public String requestPassengerData(PassengerDataRequestParcelable request, int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((null != request)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_requestPassengerData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Sends refId under code 98 and reads only the header.
             */
            public void unregisterPassengerData(int refId) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(refId);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterPassengerData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes packageName, then service, for code 99, and returns the binder the service
             * replied with.
             */
            public IBinder requestService(String packageName, String service) throws RemoteException {
                Parcel _data;
                _data = Parcel.obtain();
                Parcel _reply;
                _reply = Parcel.obtain();
                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(service);
                    this.mRemote.transact(Stub.TRANSACTION_requestService, _data, _reply, 0);
                    _reply.readException();
                    // readStrongBinder yields the binder the service wrote, or null. Turning it
                    // into a typed interface is left to the caller's own asInterface call.
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
