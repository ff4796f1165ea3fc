package aero.panasonic.inflight.services.favorite;

/**
 * Define a set of methods to receive Favorite Adapter register and unregister events
 */
public interface IFavoriteAdapterRegisterListener
{
	public void onAdapterRegistered(IFavoriteAdapter adapter);
	
	public void onAdapterUnregistered(IFavoriteAdapter adapter);
}
