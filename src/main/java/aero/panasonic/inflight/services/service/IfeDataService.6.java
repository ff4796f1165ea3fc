package aero.panasonic.inflight.services.service;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceType;
import aero.panasonic.inflight.services.utils.Utils;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Service that delivers inflight data responses to the callbacks
 * registered by client applications.
 */
public class IfeDataService extends Service{
	
    private static final String TAG = IfeDataService.class.getSimpleName();

    // callback lists
    private static MetadataCallbackList metadataCallbacks;
    /**
     * These lists are static, so they are shared by every instance of the service and outlive any
     * single instance. Each is used only through the handler below.
     */
    private static FlightDataCallbackList flightDataCallbacks;
    private static FlightMapImageCallbackList flightMapImageCallbacks;
    private static SeatCallbackList seatCallbacks;
    private static AirportInfoCallbackList airportInfoCallbacks;
    private static ParentalControlCallbackList parentalControlCallbacks;
    private static SystemServiceInfoCallbackList systemServiceInfoCallbacks;
    private static CatalogCallbackList catalogCallbacks;
    private static CrewSessionCallbackList crewSessionCallbacks;
    private static ComponentCallbackList componentCallbacks;
    private static ServiceDiscoveryCallbackList serviceDiscoveryCallbacks;
    private static AnalyticsCallbackList analyticsCallbacks;
    private static ImageCallbackList liveTextNewsCallbacks;
    private static ExtvMetadataCallbackList extvMetadataCallbacks;
    private static AdvertisingCallbackList advertisingCallbacks;
    private static PayPerViewCallbackList payPerViewCallbacks;
    private static ConnectingGateCallbackList connectingGateCallbacks;
    private static CrewOrderCallbackList crewOrderCallbacks;
    private static CatalogManagementCallbackList catalogManagementCallbacks;
    private static EpgCallbackList epgCallbacks;
    private static RoutesInfoCallbackList routesInfoCallbacks;
    private static ExConnectCallbackList exConnectCallbacks;
    private static PassengerDataCallbackList passengerDataCallbacks;

    // pending service types keyed by remote reference id
    private Map<Integer, Object> pendingRequests = new HashMap<Integer, Object>();
    /**
     * Starts null. The cancel cases call it, so it must be assigned before any cancel message is
     * handled.
     */
    private RequestAdapter requestManager = null;
    /**
     * Maps a request id to the ICAO codes that were requested. The airport response case reads it
     * to separate valid data from invalid codes.
     */
    private HashMap < String, String > icaoByRequestId;

    /**
     * Handler that turns numbered messages into calls on the registered client callbacks. Codes
     * come in groups of ten per service: x1 cancels, x2 delivers a response and x3 delivers an
     * error, so 11, 12 and 13 cover flight data. In each message arg1 holds the callback reference
     * id, obj holds the request id and the data bundle holds the response, with an int under
     * "error" for failures.
     */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // bundle is the incoming data. replyBundle and errorBundle are created fresh for every
            // message and are filled only by the cases that repackage data for lists that expect
            // client-facing keys.
            Bundle bundle = msg.getData();
            Bundle replyBundle = new Bundle();
            Bundle errorBundle = new Bundle();

            switch (msg.what)
            {
                case 1:
                {
                    // Cancels outstanding work for reference id arg1 through the request manager,
                    // once per registration whose cookie matches. If two registrations share the
                    // id, the cancel runs twice. The service type comes from pendingRequests: with
                    // no entry for the id, null is passed, and a stored value that is not a
                    // ServiceType fails the cast.
                    int num = metadataCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) {
                        // The cookie is an Object and arg1 is boxed to Integer for equals. Only
                        // callbacks registered with an Integer cookie equal to the reference id
                        // match; a cookie of another type, such as Long, never matches even with
                        // the same numeric value.
                        if (metadataCallbacks.getBroadcastCookie(i).equals(msg.arg1)) {
                            //call request manager to cancel with callback identifier
                            requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                        }
                    }
                    metadataCallbacks.finishBroadcast();
                    break;
                }

                case 2:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String) msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "SEND_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_RESPONSE_MSG : Bundle response "+requestId);
                    metadataCallbacks.beginBroadcast();
                    // Unlike the other metadata cases, the callback is looked up directly by
                    // reference id instead of by scanning cookies, so at most one callback gets
                    // the response. The count from beginBroadcast is not used. A null lookup skips
                    // delivery, and the broadcast is still finished afterwards.
                    IMetadataCallback cb = metadataCallbacks.getCallback(callbackRefId);
                    try 
                    {
                        if (cb != null) 
                        {
                            cb.onMetadataSuccess(requestId, responseBundle);
                        }
                    } 
                    catch (RemoteException e) 
                    {
                        e.printStackTrace();
                    }
                    metadataCallbacks.finishBroadcast();
                    break;
                }

                case 3:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String) msg.obj;
                    Bundle responseBundle = msg.getData();
                    // Bundle.getInt returns 0 when "error" is absent, so a missing code is
                    // reported as error id 0.
                    int errorId = responseBundle.getInt("error");
                    // Only the metadata, flight data and flight map error cases attach text from
                    // DataError. The seat, airport, parental control, service discovery,
                    // advertising and analytics errors send an empty message instead.
                    String errorMessage = DataError.getDataErrorById(errorId).toString();
                    
                    Log.v(TAG, "SEND_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = metadataCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        if (metadataCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                metadataCallbacks.getBroadcastItem(i).onMetadataError(requestId, errorId, errorMessage);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    metadataCallbacks.finishBroadcast();
                    break;
                }

                case 11:
                {
                    int num = flightDataCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        if (flightDataCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                          //call request manager to cancel with callback identifier
                            requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                        }
                    }
                    flightDataCallbacks.finishBroadcast();
                    break;
                }

                case 12:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "SEND_FLIGHTDATA_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_FLIGHTDATA_RESPONSE_MSG : Bundle response "+requestId);

                    int num = flightDataCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (flightDataCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                // Flight data callbacks get only the bundle. The request id is
                                // logged here but not forwarded.
                                flightDataCallbacks.getBroadcastItem(i).onFlightDataSuccess(responseBundle);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightDataCallbacks.finishBroadcast();
                    break;
                }

                case 13: 
                {
                    int callbackRefId = msg.arg1;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = DataError.getDataErrorById(errorId).toString();
                    Log.v(TAG, "SEND_FLIGHTDATA_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = flightDataCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (flightDataCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                flightDataCallbacks.getBroadcastItem(i).onFlightDataError(errorId, errorMessage);
                            } 
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    flightDataCallbacks.finishBroadcast();
                    break;
                }

                case 21: 
                {
                    int num = flightMapImageCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        if (flightMapImageCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            //call request manager to cancel with callback identifier 
                            requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                        }
                    }
                    flightMapImageCallbacks.finishBroadcast();
                    break;
                }

                case 22: 
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    String requestType = responseBundle.getString("request_type");
                    Log.v(TAG, "SEND_FLIGHT_MAP_IMAGE_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_FLIGHT_MAP_IMAGE_RESPONSE_MSG : Bundle response "+requestId + ", RequsetType: " + requestType);
                    int num = flightMapImageCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (flightMapImageCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                // request_type must be present in the bundle. It is compared,
                                // ignoring case, against the two enum names. A matched callback
                                // with any other type receives no call at all.
                                if (requestType.equalsIgnoreCase(RequestType.REQUEST_FLIGHT_MAP_AVAILABLE_RESOLUTION.name()))
                                {
                                    flightMapImageCallbacks.getBroadcastItem(i).onFlightMapImageResolutionAvailable(responseBundle);
                                } 
                                else if (requestType.equalsIgnoreCase(RequestType.REQUEST_FLIGHT_MAP_IMAGE.name()))
                                {
                                    flightMapImageCallbacks.getBroadcastItem(i).onFlightMapImageDownloadComplete(responseBundle);
                                }
                            } 
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightMapImageCallbacks.finishBroadcast();
                    break;
                }

                case 23: 
                {
                    int callbackRefId = msg.arg1;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = DataError.getDataErrorById(errorId).toString();
                    Log.v(TAG, "SEND_FLIGHT_MAP_IMAGE_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = flightMapImageCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        if (flightMapImageCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                flightMapImageCallbacks.getBroadcastItem(i).onFlightMapImageError(errorId, errorMessage);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    flightMapImageCallbacks.finishBroadcast();
                    break;
                }

                case 31: 
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "SEND_SEATPAIRING_DATA_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_SEATPAIRING_RESPONSE_MSG : Bundle response "+requestId);
                    
                    int num = seatCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (seatCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                seatCallbacks.getBroadcastItem(i).onSeatDataSuccess(requestId, responseBundle);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    seatCallbacks.finishBroadcast();
                    break;
                }

                case 32: 
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = "";
                    Log.v(TAG, "SEND_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = seatCallbacks.beginBroadcast();
                    Log.v(TAG, "SEND_ERROR_MSG Remote Reference received is: " + callbackRefId+" Count "+num);
                    if(num <= 0) 
                    {
                        break;
                    } 
                    else 
	                for (int i = 0; i < num; i++)
	                {
	                    if (seatCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
	                    {
	                        try 
	                        {
	                            // Seat errors always send an empty message, so the client gets
	                            // only the request id and the code.
	                            seatCallbacks.getBroadcastItem(i).onSeatDataError(requestId, errorId, errorMessage);
	                        } 
	                        catch (RemoteException e) 
	                        {
	                            e.printStackTrace();
	                        }
	                    }
	                }
                    seatCallbacks.finishBroadcast();
                    break;
                }

                case 41:
                {
                    int num = airportInfoCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        if (airportInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                          //call request manager to cancel with callback identifier
                            requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                        }
                    }
                    airportInfoCallbacks.finishBroadcast();
                    break;
                }

                case 42:
                {
                	int callbackRefId = msg.arg1;
                	String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    String requestType = responseBundle.getString("request_type");

                        // Airport responses are rewritten before they are cached and before any
                        // client sees them, so the cache and the callbacks hold the same parsed
                        // data. An empty request id skips parsing and caching, and the bundle is
                        // then sent as received.
                        if (! requestId.isEmpty()) {
                            AirportCache airportCache = AirportCache.getInstance();
                            if (airportCache != null) {
                                if (responseBundle.containsKey("data_response")) {
                                    // parseResponse gets the raw response and the ICAO codes
                                    // recorded for this request id. Element 0 of the result
                                    // replaces the response and element 1 becomes invalid_icao, so
                                    // the array must have at least two entries.
                                    String[] respData = AirportCache.parseResponse(
                                            responseBundle.getString("data_response"),
                                            icaoByRequestId.get(requestId));

                                    // replace the response with the parsed data and add the invalid ICAO codes
                                    responseBundle.remove("data_response");
                                    responseBundle.putString("data_response", respData[0]);
                                    responseBundle.putString("invalid_icao", respData[1]);
                                }

                                // Runs for any non-empty request id once the cache instance
                                // exists. When the bundle had data_response, the parsed form is
                                // cached, not the raw one.
                                airportCache.addToCache(responseBundle.getString("data_response"));
                            }
                        }

                	Log.v(TAG, "SEND_AIRPORT_INFO_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                     Log.v(TAG, "SEND_AIRPORT_INFO_RESPONSE_MSG : Bundle response "+ responseBundle + ", RequsetType: " + requestType);
                     int num = airportInfoCallbacks.beginBroadcast();
                     for (int i = 0; i < num; i++)
                     {
                        if (airportInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                airportInfoCallbacks.getBroadcastItem(i).onAirportInfoSuccess(responseBundle);
                            } 
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                     }
                     airportInfoCallbacks.finishBroadcast();
                	break;

                }

                case 43: 
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = "";
                    Log.v(TAG, "SEND_AIRPORT_INFO_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = airportInfoCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (airportInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try 
                            {
                                // Airport errors always send an empty message, so the client gets
                                // only the request id and the code.
                                airportInfoCallbacks.getBroadcastItem(i).onAirportInfoError(requestId, errorId, errorMessage);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    airportInfoCallbacks.finishBroadcast();
                    break;
                }

                case 51:
                {
                    int num = systemServiceInfoCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        if (systemServiceInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                          //call request manager to cancel with callback identifier
                            requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                        }
                    }
                    systemServiceInfoCallbacks.finishBroadcast();
                    break;
                }

                case 52:
                {

                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    String requestType = responseBundle.getString("request_type");
                    Log.v(TAG, "SEND_SYSTEM_SERVICE_INFO_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_SYSTEM_SERVICE_INFO_RESPONSE_MSG : Bundle response "+requestId + ", RequsetType: " + requestType);
                    int num = systemServiceInfoCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (systemServiceInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try
                            {
                                // Only the bundle is forwarded; the request id and request type
                                // are logged but not passed to the callback.
                                systemServiceInfoCallbacks.getBroadcastItem(i).onSystemServicesListSuccess(responseBundle);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    systemServiceInfoCallbacks.finishBroadcast();
                    break;
                }

                case 53:
                {
                    int callbackRefId = msg.arg1;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String requestId = (String) msg.obj;
                    Log.v(TAG, "SEND_SYSTEM_SERVICE_INFO_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = systemServiceInfoCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (systemServiceInfoCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                // The request id is passed in the second argument, after the error
                                // id. This callback gets no error text.
                                systemServiceInfoCallbacks.getBroadcastItem(i).onSystemServicesInfoRequestError(errorId, requestId);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    systemServiceInfoCallbacks.finishBroadcast();
                    break;
                }

                case 62:
                {

                     int callbackRefId = msg.arg1;
                     String requestId = (String)msg.obj;
                     Bundle responseBundle = msg.getData();
                     Log.v(TAG, "MsgSendParentalControlResponse Remote Reference received is : " + callbackRefId + " for " + requestId);
                     int num = parentalControlCallbacks.beginBroadcast();
                     for (int i = 0; i < num; i++)
                     {
                        if (parentalControlCallbacks.getBroadcastCookie(i).equals(msg.arg1))
                        {
                            try
                            {
                                parentalControlCallbacks.getBroadcastItem(i).onParentalControlDataSuccess(requestId, responseBundle);
                            } 
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                     }

                     parentalControlCallbacks.finishBroadcast();
                     break;
                }

                case 63:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = "";
                    Log.v(TAG, "MsgSendParentalControlError Remote Reference received is: " + callbackRefId);
                    int num = parentalControlCallbacks.beginBroadcast();

                    if(num <= 0) 
                    {
                        break;
                    } 
                    else 
                    for (int i = 0; i < num; i++)
                    {
                        if (parentalControlCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                parentalControlCallbacks.getBroadcastItem(i).onParentalControlDataError(requestId, errorId, errorMessage);
                            } 
                            catch (RemoteException e) 
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    parentalControlCallbacks.finishBroadcast();
                    break;
                }

                case 71:
                    // List-backed services get the reference id, request id and bundle unchanged
                    // and do their own matching. No cookie scan happens in this handler.
                    catalogCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 72:
                    catalogCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 73:
                    catalogCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 81:
                    crewSessionCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 82:
                    crewSessionCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 83:
                    crewSessionCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 91:
                    componentCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 92:
                    componentCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 93:
                    // Components are the only service with an update message. Code 93 sits between
                    // response 92 and error 94, so their error code is 94 rather than 93.
                    componentCallbacks.sendUpdate(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 94:
                    componentCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 101:
                {
                    int num = serviceDiscoveryCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        if (serviceDiscoveryCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                          //call request manager to cancel with callback identifier
                            requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                    break;
                }

                case 102:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    String requestType = responseBundle.getString("request_type");
                    Log.v(TAG, "SEND_SERVICE_DISCOVERY_RESPONSE_MSG Remote Reference received is: " + callbackRefId);
                    Log.v(TAG, "SEND_SERVICE_DISCOVERY_RESPONSE_MSG : Bundle response "+requestId + ", RequsetType: " + requestType);
                    int num = serviceDiscoveryCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (serviceDiscoveryCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try
                            {
                                // Only the bundle is forwarded; the request id and request type
                                // are logged but not passed to the callback.
                                serviceDiscoveryCallbacks.getBroadcastItem(i).onServiceDiscoverySuccess(responseBundle);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                    break;
                }

                case 103:
                {
                    int callbackRefId = msg.arg1;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = "";
                    Log.v(TAG, "SEND_SERVICE_DISCOVERY_ERROR_MSG Remote Reference received is: " + callbackRefId);
                    int num = serviceDiscoveryCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (serviceDiscoveryCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                serviceDiscoveryCallbacks.getBroadcastItem(i).onServiceDiscoveryError(errorId, errorMessage);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                    break;
                }

                case 104:
                {
                    Log.v(TAG, "MsgSendServerReconnectionToServiceDiscovery");
                    // Codes 104 and 105 are server connection events and are not tied to a
                    // request. arg1 does not select which callbacks are notified.
                    int num = serviceDiscoveryCallbacks.beginBroadcast();
                    // notify every registered callback, regardless of its cookie
                    for (int i = 0; i < num; i++)
                    {
                        try 
                        {
                            serviceDiscoveryCallbacks.getBroadcastItem(i).onReconnect();
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                    break;
                }

                case 105:
                {
                    int num = serviceDiscoveryCallbacks.beginBroadcast();
                    Log.v(TAG, "MsgSendServerDisconnectionToServiceDiscovery, num = " + num);
                    // notify every registered callback, regardless of its cookie
                    for (int i = 0; i < num; i++)
                    {
                        // The cookie and arg1 are only logged here; they play no part in who
                        // receives the disconnect.
                        Log.v(TAG, "mServiceDiscoveryCallbackList.getBroadcastCookie(i) = " + serviceDiscoveryCallbacks.getBroadcastCookie(i));
                        Log.v(TAG, "msg.arg1 = " + msg.arg1);
                        try 
                        {
                            serviceDiscoveryCallbacks.getBroadcastItem(i).onDisconnect();
                        }
                        catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    serviceDiscoveryCallbacks.finishBroadcast();
                    break;
                }

                case 106:
                    // Codes 106 to 108 belong to extv metadata, although they fall inside the
                    // hundred range used by service discovery.
                    extvMetadataCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 107:
                    extvMetadataCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 108:
                    extvMetadataCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 111:
                {
                    int callbackRefId = msg.arg1;
                    Log.v(TAG, "clearCallbackByReferenceId() refId = " + callbackRefId);
                    int num = analyticsCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        // Matches against the local copy of arg1; the result is the same as in the
                        // other cancel cases.
                        if (analyticsCallbacks.getBroadcastCookie(i).equals(callbackRefId)) 
                        {
                          //call request manager to cancel with callback identifier
                            requestManager.cancelByRemoteRefId(callbackRefId, (ServiceType) pendingRequests.get(callbackRefId));
                        }
                    }
                    analyticsCallbacks.finishBroadcast();
                    break;
                }

                case 112:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "sendResponse() refId = " + callbackRefId + ", requestId = " + requestId);
                    int num = analyticsCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (analyticsCallbacks.getBroadcastCookie(i).equals(callbackRefId)) 
                        {
                            try
                            {
                                // Only the bundle is forwarded; the request id is logged but not
                                // passed to the callback.
                                analyticsCallbacks.getBroadcastItem(i).onAnalyticsSuccess(responseBundle);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    analyticsCallbacks.finishBroadcast();
                    break;
                }

                case 113:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "sendError() refId = " + callbackRefId + "' requestId = " + requestId);
                    int num = analyticsCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (analyticsCallbacks.getBroadcastCookie(i).equals(callbackRefId)) 
                        {
                            try
                            {
                                // Analytics errors carry only the code, read straight from the
                                // bundle. The message argument is always an empty string.
                                analyticsCallbacks.getBroadcastItem(i).onAnalyticsError(responseBundle.getInt("error"), "");
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    analyticsCallbacks.finishBroadcast();
                    break;
                }

                case 121:
                    // Called without the reference id, so nothing in this case limits the cancel
                    // to the client in arg1.
                    liveTextNewsCallbacks.clear();
                    break;

                case 122:
                    replyBundle.clear();
                    // The reply uses client-facing keys: the incoming data_response is moved to
                    // KEY_RESPONSE_BITMAP or KEY_RESPONSE_JSON_STRING, and the request id travels
                    // under request_id.
                    replyBundle.putString("request_id", (String) msg.obj);
                    // RequestType.valueOf is case-sensitive and throws for a null or unknown name,
                    // so request_type must hold an exact constant name. This differs from the
                    // case-insensitive match in the flight map case. Image requests forward the
                    // bitmap parcelable and its URL; all other requests forward the response as a
                    // JSON string.
                    if (Utils.isImageRequest(RequestType.valueOf(bundle.getString("request_type"))))
                    {
                        replyBundle.putParcelable("KEY_RESPONSE_BITMAP", bundle.getParcelable("data_response"));
                        replyBundle.putString("KEY_URL", bundle.getString("KEY_URL"));
                    }
                    else
                    {
                        replyBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    }
                    liveTextNewsCallbacks.sendResponse(msg.arg1, (String) msg.obj, replyBundle);
                    break;

                case 123:
                    errorBundle.clear();
                    // Errors are repacked under KEY_REQUEST_ID and KEY_ERROR_CODE. Only the code
                    // is carried, with no message text, and a missing "error" becomes 0.
                    errorBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    errorBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    liveTextNewsCallbacks.sendError(msg.arg1, (String) msg.obj, errorBundle);
                    break;

                case 131:
                {
                    int num = advertisingCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++) 
                    {
                        if (advertisingCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                          //call request manager to cancel with callback identifier
                            requestManager.cancelByRemoteRefId(msg.arg1, (ServiceType) pendingRequests.get(msg.arg1));
                        }
                    }
                    advertisingCallbacks.finishBroadcast();
                    break;
                }

                case 132:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    Log.v(TAG, "MsgSendAdvertisingResponse refId = " + callbackRefId + ", requestId = " + requestId);
                    int num = advertisingCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (advertisingCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try
                            {
                                advertisingCallbacks.getBroadcastItem(i).onAdvertisingSuccess(requestId, responseBundle);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    advertisingCallbacks.finishBroadcast();
                    break;
                }

                case 133:
                {
                    int callbackRefId = msg.arg1;
                    String requestId = (String)msg.obj;
                    Bundle responseBundle = msg.getData();
                    int errorId = responseBundle.getInt("error");
                    String errorMessage = "";
                    Log.v(TAG, "MsgSendAdvertisingError remote reference received is: " + callbackRefId);
                    int num = advertisingCallbacks.beginBroadcast();
                    for (int i = 0; i < num; i++)
                    {
                        if (advertisingCallbacks.getBroadcastCookie(i).equals(msg.arg1)) 
                        {
                            try 
                            {
                                advertisingCallbacks.getBroadcastItem(i).onAdvertisingError(requestId, errorId, errorMessage);
                            }
                            catch (RemoteException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    advertisingCallbacks.finishBroadcast();
                    break;
                }

                case 141:
                    payPerViewCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 142:
                    payPerViewCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 143:
                    payPerViewCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 151:
                    // Like the live text news cancel, arg1 is not passed on to clear().
                    catalogManagementCallbacks.clear();
                    break;

                case 152:
                    replyBundle.clear();
                    replyBundle.putString("request_id", (String) msg.obj);
                    // Same repacking as the live text news reply. The response is always sent as a
                    // JSON string here, with no image branch.
                    replyBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    catalogManagementCallbacks.sendResponse(msg.arg1, (String) msg.obj, replyBundle);
                    break;

                case 153:
                    errorBundle.clear();
                    errorBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    errorBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    catalogManagementCallbacks.sendError(msg.arg1, (String) msg.obj, errorBundle);
                    break;

                case 161:
                    connectingGateCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 162:
                    connectingGateCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 163:
                    connectingGateCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 171:
                    crewOrderCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 172:
                    crewOrderCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 173:
                    crewOrderCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 181:
                    epgCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 182:
                    epgCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 183:
                    epgCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 191:
                    routesInfoCallbacks.clearCallbackByReferenceId(msg.arg1);
                    break;

                case 192:
                    routesInfoCallbacks.sendResponse(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 193:
                    routesInfoCallbacks.sendError(msg.arg1, (String) msg.obj, msg.getData());
                    break;

                case 201:
                    // Like the live text news cancel, arg1 is not passed on to clear().
                    exConnectCallbacks.clear();
                    break;

                case 202:
                    replyBundle.clear();
                    replyBundle.putString("request_id", (String) msg.obj);
                    // Same repacking as the catalog management reply: request_id plus the response
                    // under KEY_RESPONSE_JSON_STRING.
                    replyBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    exConnectCallbacks.sendResponse(msg.arg1, (String) msg.obj, replyBundle);
                    break;

                case 203:
                    errorBundle.clear();
                    errorBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    errorBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    exConnectCallbacks.sendError(msg.arg1, (String) msg.obj, errorBundle);
                    break;

                case 211:
                    // Like the live text news cancel, arg1 is not passed on to clear().
                    passengerDataCallbacks.clear();
                    break;

                case 212:
                    replyBundle.clear();
                    replyBundle.putString("request_id", (String) msg.obj);
                    // Same repacking as the catalog management reply: request_id plus the response
                    // under KEY_RESPONSE_JSON_STRING.
                    replyBundle.putString("KEY_RESPONSE_JSON_STRING", bundle.getString("data_response"));
                    passengerDataCallbacks.sendResponse(msg.arg1, (String) msg.obj, replyBundle);
                    break;

                case 213:
                    errorBundle.clear();
                    errorBundle.putString("KEY_REQUEST_ID", (String) msg.obj);
                    errorBundle.putInt("KEY_ERROR_CODE", bundle.getInt("error"));
                    passengerDataCallbacks.sendError(msg.arg1, (String) msg.obj, errorBundle);
                    break;

                default:
                    // Unknown codes fall through to Handler's default handling, which does
                    // nothing.
                    super.handleMessage(msg);
                    break;

            }
        }
    }
    

}
