package aero.panasonic.inflight.services.data.listener.settings;

import aero.panasonic.inflight.services.data.listener.IfeEventListener;

/**
 * This interface defines a set of callback methods for settings events.
 */
public interface SettingsEventListener extends IfeEventListener
{	
	/**
	 * Called when CAPSENSE state changed.
	 * @param active CAPSENSE is active or not
	 */
	public void onCapsenseStateChanged(boolean active);
	
	/**
	 * Called when the Seat Rating setting has been changed.
	 * 
	 */
	void onSeatRatingSettingChanged();
	
	/**
	 * Called when an accessibility mode notification is received
	 * 
	 */
	void onAccessibilityModeChanged();
	
	/**
	 * Called when the EIFE Fallback Status is changed
	 * 
	 */
	void onFallbackStatusChanged();
	
	/**
	 * Called when the VLS Fallback Status is changed
	 * 
	 */
	void onVlsFallbackStatusChanged();
	
	/**
	 * Called when the Streamers Status is changed
	 * 
	 */
	void onStreamersStatusChanged();
	
	/**
	 * Called when the Redundancy Status is changed
	 * 
	 */
	void onRedundancyStatusChanged();
	
	/**
	 * Called on IFE system error. 
	 * @param msg error message
	 */
	@Override
	public void onError(String msg);
}
