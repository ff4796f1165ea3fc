/*
 * Binder service behind IGlobalCartService that keeps a per-package cache of shopping carts and
 * sends cart changes to a server through a shared RequestQueue. Clients register a callback under
 * a refId with their package name; refId maps to the package name and the callback, and the
 * package name keys the cart cache. Create, delete, add and update return SERVICE_ERROR while the
 * IFE connection is unavailable. Otherwise they submit a request tagged with a generated id and
 * return that id at once; the listener later updates the cache and calls the client back with the
 * same id. Reads answer from the cache only, and IFE connection events turn availability on or
 * off, clearing or refetching the cache.
 */
package aero.panasonic.inflight.services.globalcart;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.globalcart.data.Item;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.globalcart.data.TotalPrice;
import aero.panasonic.inflight.services.globalcart.request.AddShoppingCartItemsRequest;
import aero.panasonic.inflight.services.globalcart.request.CreateShoppingCartRequest;
import aero.panasonic.inflight.services.globalcart.request.DeleteShoppingCartRequest;
import aero.panasonic.inflight.services.globalcart.request.GetAllItemRequest;
import aero.panasonic.inflight.services.globalcart.request.UpdateShoppingCartItemsRequest;
import aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.globalcart.IGlobalCartService;
import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceEventCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import com.android.volley.toolbox.StringRequest;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Global Cart Service
 * 
 * Provides interface methods to client to access Global Shopping Cart Service:
 * - Manage a shopping cart
 * - Add item to a shopping cart
 * - Update item in a shopping cart
 * - Get item from a shopping cart
 * - Get total price from a shopping cart
 * - Create a shopping cart
 * - Delete a shopping cart
 * 
 */
public class GlobalCartService extends IGlobalCartService.Stub
{
	private static final String TAG = GlobalCartService.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static GlobalCartService INSTANCE;
	
	/**
	 * Prefixes for generated request ids; with the shared counter, a create followed by an add
	 * yields "CSC0" then "ASCI1".
	 */
	private static final String SERVICE_TYPE_CREATE_SHOPPING_CART = "CSC";
	private static final String SERVICE_TYPE_DELETE_SHOPPING_CART = "DSC";
	private static final String SERVICE_TYPE_ADD_SHOPPING_CART_ITEMS = "ASCI";
	private static final String SERVICE_TYPE_UPDATE_SHOPPING_CART_ITEMS = "USCI";
	
	/**
	 * Returned in place of a request id when the IFE connection is unavailable, so callers must
	 * compare the result against it.
	 */
	private static final String SERVICE_ERROR = Constants.SHOPPING_CART_REQUEST_ERROR_NO_CONNECTION;
	
	private RequestQueue requestQueue;
	/**
	 * Running counter shared by all request types, advanced only inside getRequestId.
	 */
	private volatile int serviceId = 0;
	/**
	 * Key under which this service registers for IFE system events in onServiceConnected.
	 */
	private int hashCode;
	/**
	 * refId to package name; registering again with the same refId overwrites the earlier package.
	 */
	private Map<Integer, String> packageNames = new ConcurrentHashMap<Integer, String>();
	/**
	 * refId to client callback; an entry is removed whenever calling it throws RemoteException.
	 */
	private Map<Integer, IGlobalCartCallback> callbakcs = new ConcurrentHashMap<Integer, IGlobalCartCallback>();
	
	/**
	 * Shopping carts per package name, keyed by shopping cart id
	 */
	private Map<String, Map<String, ShoppingCart>> shoppingCarts = Collections.synchronizedMap(new HashMap<String, Map<String, ShoppingCart>>());
	private IfeServiceConnection ifeServiceConnection;
	
	/**
	 * Tracks both the IfeService binder and an availability flag; mutating requests go out only
	 * when both are set.
	 */
	private class IfeServiceConnection implements ServiceConnection
	{
		private IIfeServiceApi ifeApi = null;
		/**
		 * Set true after event registration succeeds or on RECONNECTION, false on DISCONNECTION.
		 */
		private boolean available;
		
		/**
		 * Query global shopping cart availability
		 * @return true if global shopping cart is available, false otherwise.
		 */
		public boolean isAvailable()
		{
			// Both checks are needed because onServiceDisconnected clears ifeApi but leaves the
			// flag as it was.
			return ifeApi != null && available;
		}
		
		private void notifyAvailabilityChanged()
		{
			Iterator<Entry<Integer, IGlobalCartCallback>> iterator = callbakcs.entrySet().iterator();
			while (iterator.hasNext())
			{
				Entry<Integer, IGlobalCartCallback> entry = iterator.next();
				try
				{
					entry.getValue().onShoppingCartAvailabilityChanged(available);
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
					// Drops a client whose binder call failed so later broadcasts skip it.
					iterator.remove();
				}
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			Log.v(TAG, "GlobalCartService.IfeServiceConnection.onServiceConnected(" + className + ")");
			ifeApi = IIfeServiceApi.Stub.asInterface(service);
			if (ifeApi != null)
			{
				Log.v(TAG, "bind to IfeService succeed");
				try
				{
					ifeApi.registerIfeSystemEvent(hashCode, eventCallback);
					// Only reached if registration did not throw; on failure ifeApi is set but the
					// service still reports unavailable.
					available = true;
				}
				catch (RemoteException e)
				{
					Log.exception(e);
				}
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			Log.v(TAG, "GlobalCartService.IfeServiceConnection.onServiceDisconnected(" + className + ")");
			ifeApi = null;
		}
		
		/**
		 * System event callback
		 */
		private IIfeServiceEventCallback.Stub eventCallback = new IIfeServiceEventCallback.Stub() 
		{
			@Override
			public void onIfeServiceEvent(int eventId, String data) throws RemoteException
			{
				Log.v(GlobalCartService.TAG, "IfeServiceConnection.onIfeServiceEvent: eventId = " + eventId + ", msg = " + data);
			}
			
			@Override
			public void onConnectionStateChange(int status, String data) throws RemoteException
			{
				Log.v(GlobalCartService.TAG, "IfeServiceConnection.onIfeServiceEvent: status = " + status + ", msg = " + data);
				// status is used as the ordinal of an IfeServiceEvent value.
				switch(IfeService.IfeServiceEvent.values()[status])
				{
					case RECONNECTION:
						// request service
						available = true;
						// fetchAllItems clears the cache and then refetches carts for every
						// registered package.
						fetchAllItems();
						break;
					case DISCONNECTION:
						available = false;
						// disconnection : clear all item
						shoppingCarts.clear();
						break;
					default:
						break;
				}
				// Sent for every status, including ones that leave the flag unchanged, and carries
				// the flag's current value.
				notifyAvailabilityChanged();
			}
		};
	};
	
	/**
	 * Several refIds may share one package; only callbacks registered under packageName get
	 * onShoppingCartsReady, and a failing callback is removed.
	 */
	private void onShoppingCartsReady(String packageName)
	{
		Iterator<Entry<Integer, IGlobalCartCallback>> iterator = callbakcs.entrySet().iterator();
		while (iterator.hasNext())
		{
			Entry<Integer, IGlobalCartCallback> entry = iterator.next();
			try
			{
				if (packageName.equals(packageNames.get(entry.getKey())))
				{
					entry.getValue().onShoppingCartsReady();
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
				iterator.remove();
			}
		}
	}
	
	/**
	 * Fetch errors are not tied to a client request, so onError is sent with an empty request id
	 * to every callback of the package.
	 */
	private void onShoppingCartError(String packageName, int errorCode)
	{
		Iterator<Entry<Integer, IGlobalCartCallback>> iterator = callbakcs.entrySet().iterator();
		while (iterator.hasNext())
		{
			Entry<Integer, IGlobalCartCallback> entry = iterator.next();
			try
			{
				if (packageName.equals(packageNames.get(entry.getKey())))
				{
					entry.getValue().onError("", errorCode);
				}
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
				iterator.remove();
			}
		}
	}
	
	/**
	 * Returns the GlobalCartService singleton instance.
	 * @param context
	 * @return
	 */
	public static GlobalCartService getInstance(Context context)
	{
		if(INSTANCE == null)
		{
			INSTANCE = new GlobalCartService(context);
		}
		
		return INSTANCE;
	}
	
	/**
	 * Contructor
	 * @param context
	 */
	private GlobalCartService(Context context)
	{
		// Stores this object's hashCode() for use as the event-registration key.
		hashCode = hashCode();
		requestQueue = RequestQueue.getInstance(context, InFlightServices.GLOBAL_CART_V1);
		
		// query deviceId
		aero.panasonic.inflight.services.globalcart.request.Constants.queryAndroidId(context);
		
		// bind service
		ifeServiceConnection = new IfeServiceConnection();
		ServiceUtil sc = new ServiceUtil(context);
		// Availability stays false until onServiceConnected runs and event registration succeeds.
		sc.bindToIfeService(ifeServiceConnection, 73);
	}
	
	/**
	 * See Global Cart aidl for detailed documentation.
	 */
	@Override
	public boolean isCompatible(int refId, int version, String packageName) throws RemoteException
	{	
		// Accepts every caller, whatever version or package it reports.
		return true;
	}

	@Override
	public void registerGlobalCartCallback(int refId, String packageName, IGlobalCartCallback callback) throws RemoteException
	{
		// The maps are filled first so the ready notification or the fetch below can match this
		// refId to its package.
		packageNames.put(refId, packageName);
		callbakcs.put(refId, callback);
		
		// does the global cart was fetched for this package
		if (shoppingCarts.get(packageName) != null)
		{
			// The package's carts are already cached, so the client is told at once without a
			// server round trip.
			onShoppingCartsReady(packageName);
		}
		else
		{
			// Not cached yet: a fetch is started and onShoppingCartsReady follows when it first
			// fills this package's entry.
			fetchAllItems(packageName);
		}
	}
	
	/**
	 * See Global Cart aidl for detailed documentation.
	 */
	@Override
	public Bundle getAvailableShoppingCart(final int refId) throws RemoteException
	{
		Log.v(TAG, "getAvailableShoppingCart()");
		
		Bundle mBundle = new Bundle();
		Set<String> shoppingCartIds = new HashSet<String>();
		
		// Collect all shopping cart ids of the caller's package
		Map<String, ShoppingCart> packageShoppingCarts = shoppingCarts.get(packageNames.get(refId));
		if(packageShoppingCarts != null)
		{
			for(String shoppingCartId : packageShoppingCarts.keySet())
			{
				shoppingCartIds.add(shoppingCartId);
			}
		}
		// Always a HashSet, empty when the package has no cached carts.
		mBundle.putSerializable(Constants.SHOPPING_CART_IDS, (Serializable)shoppingCartIds);
		
		return mBundle;
	}
	
	/**
	 * See Global Cart aidl for detailed documentation.
	 */
	@Override
	public String createShoppingCart(final int refId, Bundle input) throws RemoteException
	{
		Log.v(TAG, "createShoppingCart() " + refId);
		
		if (!ifeServiceConnection.isAvailable())
		{
			return SERVICE_ERROR;
		}
		
		// Taken before the request is built so the listener callbacks can report under the same
		// id.
		final String requestId = getRequestId(SERVICE_TYPE_CREATE_SHOPPING_CART);
		
		StringRequest request = new CreateShoppingCartRequest()
		.setItems((HashMap<String, Integer>) input.getSerializable(Constants.SHOPPING_CART_ITEMS))
		.setOnShoppingCartCreateListener(new CreateShoppingCartRequest.OnShoppingCartCreateListener()
		{	
			@Override
			public void onShoppingCartCreated(ShoppingCart shoppingCart)
			{
				Log.v(TAG, "onShoppingCartCreated()");
				// The new cart is cached only if the package already has a cache entry; otherwise
				// it stays uncached.
				Map<String, ShoppingCart> packageShoppingCarts = shoppingCarts.get(packageNames.get(refId));
				if (packageShoppingCarts != null)
				{
					packageShoppingCarts.put(shoppingCart.getShoppingCartId(), shoppingCart);
				}
				// notify caller										
				try
				{
					if (callbakcs.get(refId) != null)
					{
						callbakcs.get(refId).onShoppingCartCreated(requestId, shoppingCart.getShoppingCartId());
					}
				}
				catch (RemoteException e)
				{
					Log.exception(e);
					// A failed callback unregisters the client's callback but keeps its package
					// mapping.
					callbakcs.remove(refId);
				}
			}
			
			@Override
			public void onError(int errorCode)
			{
				Log.e(TAG, "CreateShoppingCartRequest.OnShoppingCartCreateListener.onError() " + errorCode);								
				try
				{
					if (callbakcs.get(refId) != null)
					{
						callbakcs.get(refId).onError(requestId, errorCode);
					}
				}
				catch (RemoteException e)
				{
					Log.exception(e);
					callbakcs.remove(refId);
				}
			}
		})
		.setPackageName(packageNames.get(refId))
		.getRequest();
		
		// send request to server
		request.setTag(requestId);
		JsonRequest.printRequest(request);
		// Submitted asynchronously; the outcome arrives through the listener above.
		requestQueue.submitRequest(request);
		
		// Returned before the server answers; the client matches the later callback by this id.
		return requestId;
	}

	/**
	 * See Global Cart aidl for detailed documentation.
	 */
	@Override
	public String deleteShoppingCart(final int refId, Bundle items) throws RemoteException
	{
		Log.v(TAG, "deleteShoppingCart() " + refId);
		
		if (!ifeServiceConnection.isAvailable())
		{
			return SERVICE_ERROR;
		}
		
		// If the Bundle holds no id set, no request is sent, yet a request id is still used up and
		// returned with no callback to follow.
		HashSet<String> shoppingCartIds = (HashSet<String>) items.getSerializable(Constants.SHOPPING_CART_IDS);
		final String requestId = getRequestId(SERVICE_TYPE_DELETE_SHOPPING_CART);
		if (shoppingCartIds != null)
		{			
			// One request per cart, all tagged with the same requestId, so deleting three carts
			// under "DSC5" can yield up to three callbacks with "DSC5".
			for (final String shoppingCartId: shoppingCartIds)
			{
				StringRequest request = new DeleteShoppingCartRequest()
				.setShoppingCartId(shoppingCartId)
				.setOnShoppingCartCreateListener(new DeleteShoppingCartRequest.OnShoppingCartDeleteListener()
				{	
					@Override
					public void onShoppingCartDeleted()
					{
						Log.v(TAG, "DeleteShoppingCartRequest.onShoppingCartDeleted() " + shoppingCartId);
						Map<String, ShoppingCart> packageShoppingCarts = shoppingCarts.get(packageNames.get(refId));
						if (packageShoppingCarts != null)
						{
							// Removed from the cache only after the server confirms that cart's
							// deletion.
							packageShoppingCarts.remove(shoppingCartId);
						}
						// notify caller 
						try
						{
							if (callbakcs.get(refId) != null)
							{
								callbakcs.get(refId).onOperationSucceed(requestId);
							}
						}
						catch (RemoteException e)
						{
							Log.exception(e);
							callbakcs.remove(refId);
						}
					}
					
					@Override
					public void onError(int errorCode)
					{
						Log.e(TAG, "DeleteShoppingCartRequest.OnShoppingCartDeleteListener.onError() " + errorCode);										
						try
						{
							if (callbakcs.get(refId) != null)
							{
								callbakcs.get(refId).onError(requestId, errorCode);
							}
						}
						catch (RemoteException e)
						{
							Log.exception(e);
							callbakcs.remove(refId);
						}
					}
				})
				.setPackageName(packageNames.get(refId))
				.getRequest();
				
				// send request to server
				request.setTag(requestId);
				JsonRequest.printRequest(request);
				requestQueue.submitRequest(request);
			}
		}
		
		return requestId;
	}

	/**
	 * See Global Cart aidl for detailed documentation.
	 */
	@Override
	public String getTotalPrice(final int refId, Bundle input) throws RemoteException
	{
		String shoppingCartId = input.getString(Constants.SHOPPING_CART_ID);
		Log.v(TAG, "getTotalPrice() " + shoppingCartId);
		// All three lookups must succeed: cart id given, package cached, cart present in it.
		if(shoppingCartId != null && shoppingCarts.get(packageNames.get(refId)) != null
				&& shoppingCarts.get(packageNames.get(refId)).get(shoppingCartId) != null)
		{
			return TotalPrice.toJsonArray(shoppingCarts.get(packageNames.get(refId)).get(shoppingCartId).getTotalPrice()).toString();
		}
		
		// Missing cart id, package or cart falls back to the result of toJsonArray(null).
		return TotalPrice.toJsonArray(null).toString();
	}

	/**
	 * See Global Cart aidl for detailed documentation.
	 */
	@Override
	public String getItems(final int refId, Bundle input) throws RemoteException
	{
		String shoppingCartId = input.getString(Constants.SHOPPING_CART_ID);
		Log.v(TAG, "getItems() " + shoppingCartId);
		
		// Same cache-only lookup chain as getTotalPrice; no server request is made.
		if(shoppingCartId != null && shoppingCarts.get(packageNames.get(refId)) != null
				&& shoppingCarts.get(packageNames.get(refId)).get(shoppingCartId) != null)
		{
			return Item.toJsonArray( shoppingCarts.get(packageNames.get(refId)).get(shoppingCartId).getItems()).toString();
		}
		
		// Missing cart id, package or cart falls back to the result of toJsonArray(null).
		return Item.toJsonArray(null).toString();
	}

	/**
	 * See Global Cart aidl for detailed documentation.
	 */
	@Override
	public String addItems(final int refId, Bundle input) throws RemoteException
	{
		// create item in the cart
		Log.v(TAG, "addItems() " + refId);
		if (!ifeServiceConnection.isAvailable())
		{
			return SERVICE_ERROR;
		}
		
		// Add shares the counter, so its id number continues from whatever request came before it.
		final String requestId = getRequestId(SERVICE_TYPE_ADD_SHOPPING_CART_ITEMS);		
		StringRequest request = new AddShoppingCartItemsRequest()
		.setShoppingCartId(input.getString(Constants.SHOPPING_CART_ID))
		.setItems((HashMap<String, Integer>) input.getSerializable(Constants.SHOPPING_CART_ITEMS))
		.setOnShoppingCartItemAddListener(new AddShoppingCartItemsRequest.OnShoppingCartItemAddListener()
		{					
			@Override
			public void onShoppingCartItemAdded(ShoppingCart cart)
			{
				Log.v(TAG, "AddShoppingCartItemsRequest.onShoppingCartItemAdded()");
				Map<String, ShoppingCart> packageShoppingCarts = shoppingCarts.get(packageNames.get(refId));
				if (packageShoppingCarts != null)
				{
					// The cart returned by the server replaces the cached one rather than being
					// merged into it.
					packageShoppingCarts.put(cart.getShoppingCartId(), cart);
				}
				// notify to caller
				if(callbakcs.get(refId) != null)
				{
					try
					{
						callbakcs.get(refId).onOperationSucceed(requestId);
					}
					catch (RemoteException e)
					{
						Log.exception(e);
						callbakcs.remove(refId);
					}
				}
			}
			
			@Override
			public void onError(int errorCode)
			{
				Log.e(TAG, "AddShoppingCartItemsRequest.OnShoppingCartItemAddListener.onError() " + errorCode);
				try
				{
					if(callbakcs.get(refId) != null)
					{
						callbakcs.get(refId).onError(requestId, errorCode);
					}
				}
				catch (RemoteException e)
				{
					Log.exception(e);
					callbakcs.remove(refId);
				}
			}
		})
		.setPackageName(packageNames.get(refId))
		.getRequest();
		
		// send request to server
		request.setTag(requestId);
		JsonRequest.printRequest(request);
		requestQueue.submitRequest(request);		
		
		return requestId;
	}

	/**
	 * See Global Cart aidl for detailed documentation.
	 */
	@Override
	public String updateItems(final int refId, Bundle input) throws RemoteException
	{
		// update item
		Log.v(TAG, "updateItems() " + refId);
		if (!ifeServiceConnection.isAvailable())
		{
			return SERVICE_ERROR;
		}
		
		// Update follows the same path as add, differing only in request type and id prefix.
		final String requestId = getRequestId(SERVICE_TYPE_UPDATE_SHOPPING_CART_ITEMS);		
		StringRequest request = new UpdateShoppingCartItemsRequest()
		.setShoppingCartId(input.getString(Constants.SHOPPING_CART_ID))
		.setItems((HashMap<String, Integer>) input.getSerializable(Constants.SHOPPING_CART_ITEMS))
		.setOnShoppingCartItemUpdateListener(new UpdateShoppingCartItemsRequest.OnShoppingCartItemUpdateListener()
		{					
			@Override
			public void onShoppingCartItemUpdated(ShoppingCart cart)
			{
				Log.v(TAG, "UpdateShoppingCartItemsRequest.onShoppingCartItemUpdated()");
				Map<String, ShoppingCart> packageShoppingCarts = shoppingCarts.get(packageNames.get(refId));
				if (packageShoppingCarts != null)
				{
					// The server's updated cart replaces the cached entry, again only if the
					// package is cached.
					packageShoppingCarts.put(cart.getShoppingCartId(), cart);
				}
				// notify to caller
				if(callbakcs.get(refId) != null)
				{
					try
					{
						callbakcs.get(refId).onOperationSucceed(requestId);
					}
					catch (RemoteException e)
					{
						Log.exception(e);
						callbakcs.remove(refId);
					}
				}
			}
			
			@Override
			public void onError(int errorCode)
			{
				Log.e(TAG, "UpdateShoppingCartItemsRequest.OnShoppingCartItemUpdateListener.onError() " + errorCode);
				try
				{
					if(callbakcs.get(refId) != null)
					{
						callbakcs.get(refId).onError(requestId, errorCode);
					}
				}
				catch (RemoteException e)
				{
					Log.exception(e);
					callbakcs.remove(refId);
				}
			}
		})
		.setPackageName(packageNames.get(refId))
		.getRequest();
		
		// send request to server
		request.setTag(requestId);
		JsonRequest.printRequest(request);
		requestQueue.submitRequest(request);		
		
		return requestId;
	}
	
	/**
	 * Builds a request id from the service type and a running counter
	 * 
	 * @param serviceType
	 * @return
	 */
	private synchronized String getRequestId(String serviceType)
	{
		// Synchronized so concurrent binder threads never get the same number; the current value
		// is used and then incremented.
		return serviceType + serviceId++;
	}
	
	/**
	 * fetch items on start or recover
	 */
	private void fetchAllItems()
	{
		// Clearing first makes every package count as new, so each one gets onShoppingCartsReady
		// again after its refetch.
		shoppingCarts.clear();
		// fetch all items if registered packages
		for(String packageName : packageNames.values())
		{
			// Iterates package names per refId, so a package shared by several refIds is fetched
			// once per refId.
			fetchAllItems(packageName);
		}
	}
	
	/**
	 * fetch all items in the crew shopping cart from server
	 * 
	 * @param packageName 
	 */
	private synchronized void fetchAllItems(final String packageName)
	{
		// The request is built and submitted on a new thread; the synchronized method covers only
		// starting that thread.
		new Thread()
		{
			@Override
			public void run()
			{
				StringRequest request = new GetAllItemRequest()
				.setOnShoppingCartReceiveListener(new GetAllItemRequest.OnShoppingCartReceiveListener()
				{
					@Override
					public void onShoppingCartReceived(Set<ShoppingCart> data)
					{
						Map<String, ShoppingCart> packageShoppingCarts = shoppingCarts.get(packageName);
						// Only a package without a cache entry counts as new; for an existing
						// entry, fetched carts are merged in and carts absent from the response
						// stay.
						boolean newPackage = (packageShoppingCarts == null);
						if (newPackage)
						{
							packageShoppingCarts = new HashMap<String, ShoppingCart>();
							shoppingCarts.put(packageName, packageShoppingCarts);
						}
						
						// add items to a shopping cart						
						for(ShoppingCart shoppingCart: data)
						{
							packageShoppingCarts.put(shoppingCart.getShoppingCartId(), shoppingCart);
						}
						
						if (newPackage)
						{
							// Ready is announced only when this fetch created the package's entry,
							// not on later merges.
							onShoppingCartsReady(packageName);
						}
					}
					
					@Override
					public void onError(int errorCode)
					{
						Log.e(TAG, "GetAllItemRequest.OnShoppingCartReceiveListener.onError() " + errorCode);
						onShoppingCartError(packageName, errorCode);
					}
				})
				.setPackageName(packageName)
				.getRequest();
				
				// Tagged with the class name rather than a generated request id, since no client
				// request id belongs to a fetch.
				request.setTag(GetAllItemRequest.class.getSimpleName());
				JsonRequest.printRequest(request);
				requestQueue.submitRequest(request);
			}
		}.start();
	}
}
