package aero.panasonic.inflight.services.favorite;

import aero.panasonic.inflight.services.utils.Log;

/**
 * Define a manager class to holds Favorite Adapter objects and handles Favorite service
 */
public class FavoriteAdapterManager
{	
	private static final String TAG = FavoriteAdapterManager.class.getSimpleName();
	
	private static FavoriteAdapterManager instance = null;
	private IFavoriteAdapter adapter = null;
	private IFavoriteAdapterRegisterListener registerListener = null;
	private IFavoriteAdapterResponseListener responseListener = null;
	
	private FavoriteAdapterManager()
	{
	}
	
	/**
	 * Get the singleton instance of Favorite Adapter Manager
	 * 
	 * @return a Favorite Adapter Manager object
	 */
	public synchronized static FavoriteAdapterManager getInstance()
	{
		if (instance == null)
		{
			instance = new FavoriteAdapterManager();
		}
		return instance;
	}
	
	/**
	 * Register a Favorite Adapter to manager
	 * 
	 * @param adapter
	 */
	public void registerAdapter(IFavoriteAdapter adapter)
	{
		Log.d(TAG, "registerAdapter");
		this.adapter = adapter;
		if (registerListener != null)
		{
			registerListener.onAdapterRegistered(adapter);
		}
	}
	
	/**
	 * Unregister a Favorite Adapter from the manager
	 * 
	 * @param adapter
	 */
	public void unregisterAdapter(IFavoriteAdapter adapter)
	{
		if (adapter != null && this.adapter != adapter)
		{
			return;
		}
		if (this.adapter != null && registerListener != null)
		{
			registerListener.onAdapterUnregistered(adapter);
		}
		this.adapter = null;
	}
	
	/**
	 * Returns the registered Favorite Adapter
	 * 
	 * @return
	 */
	public IFavoriteAdapter getAdapter()
	{
		return adapter;
	}
	
	/**
	 * Set this FavoriteAdapterManager as registered listener to receive callback methods.
	 * 
	 * @param listener a listener to call when a Favorite Adapter has been registered or unregistered.
	 */
	public void setFavoriteAdapterRegisteredListener(IFavoriteAdapterRegisterListener listener)
	{
		this.registerListener = listener;
	}
	
	/**
	 * Set this FavoriteAdapterManager as response listener to receive callback methods.
	 * 
	 * @param listener
	 */
	public void setFavoriteAdapterResponseListener(IFavoriteAdapterResponseListener listener)
	{
		this.responseListener = listener;
	}
	
	/**
	 * Returns the Favorite Adapter Response Listener
	 * 
	 * @return
	 */
	public IFavoriteAdapterResponseListener getFavoriteAdapterResponseListener()
	{
		return this.responseListener;
	}
	
	private void onStop()
	{
		if (registerListener != null && adapter != null)
		{
			registerListener.onAdapterUnregistered(adapter);
		}
		adapter = null;
		registerListener = null;
		instance = null;
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		onStop();
	}
}
