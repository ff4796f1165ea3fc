package aero.panasonic.inflight.services.sync;

import android.os.Bundle;

/**
 * An interface for implementing {@link RemoteSyncAdapterManager} adapters.
 * @hide
 *
 */
public interface IRemoteSyncAdapter {

	/**
	 * For a given implementing class, returns its reference id.
	 * @return An id.
	 */
	int getRefId();

	/**
	 * For a given implementing class, returns the group name it belongs to.
	 * @return The group name enum.
	 */
	RemoteSyncAdapterManager.GroupName getGroupName();

	/**
	 * Returns whether or not the implementing class is available.
	 * @return True if the implementing class is available, false otherwise.
	 */
	boolean isAvailable();

	/**
	 * Returns whether or not the implementing class is active.
	 * @return True if the implementing class is active, false otherwise.
	 */
	boolean isActive();

	/**
	 * For a given implementing class, returns its regional priority level.
	 * @return A priority level defined by the implementing class.
	 */
	int getPriority();

	/**
	 * Set the implementing class's regional priority level.
	 * @param p An int defined by the implementing class for prioritization.
	 */
	void setPriority(int p);

	/**
	 * Send a request to the implementing class.
	 * @param params The parameters to be passed down.
	 * @return The response data as a string.
	 */
	String sendRequest(Bundle params);
}
