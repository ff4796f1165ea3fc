package aero.panasonic.inflight.services.favorite;

import org.json.JSONObject;

/**
 * Define a set of methods to responding events from a favorite adapter
 */
public interface IFavoriteAdapterResponseListener
{
	public void sendSetProperty(JSONObject jsonProperty);
	
	public void sendControlFavoriteList(String referenceId, JSONObject jsonProperty);
}
