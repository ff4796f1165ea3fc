package aero.panasonic.inflight.services.sync;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of the RemoteSyncAdapterManager framework. This class is used to allow
 * for seat and ground adapters to attach and be abstracted away, handling data at various levels,
 * as needed by a specific subsystem.
 *
 * @hide
 *
 */
public class RemoteSyncAdapterManager {

	/** Defines the adapter Type. */
	public static enum Type {
		SEAT,
		GROUND
	}

	/** Defines group names. */
	public static enum GroupName {
		PREFERENCES("preferences"),
		BOOKMARKS("bookmark"),
		PLAYLIST("playlist"),
		PROFILE("profile");

		String gName;

		private GroupName(String name) {
			gName = name;
		}

		@Override
		public String toString() {
			return gName;
		}
	}

	/** Instance of this class. */
	private static RemoteSyncAdapterManager instance = null;

	/**
	 * Attached adapters. The key of the outer map is the group name, and the key to the
	 * inner map is the adapter type. The value of the inner map is the adapter itself.
	 */
	private Map<GroupName, Map<Type, IRemoteSyncAdapter>> adapters;

	/**
	 * Listeners for adapter registration. One listener is allowed per group.
	 * The keys of the map are the group names.
	 */
	private Map<GroupName, IRemoteSyncAdapterRegisterListener> registerListeners;

	/**
	 * Returns an instance of this class.
	 * @return manager instance.
	 */
	public static synchronized RemoteSyncAdapterManager getInstance() {
		if (instance == null) {
			instance = new RemoteSyncAdapterManager();
		}

		return instance;
	}

	/** Singleton constructor. */
	private RemoteSyncAdapterManager() {
		adapters = new HashMap<>();
		registerListeners = new HashMap<>();
	}

	/**
	 * Attach an adapter to the manager.
	 * @param type The type. One of seat or ground.
	 * @param adapter The adapter to attach.
	 * @return True if the adapter attached successfully, false otherwise.
	 */
	public boolean registerAdapter(Type type, IRemoteSyncAdapter adapter) {
		// The adapter's own group name picks the slot, so registering a second adapter of the same
		// type in a group replaces the first one without notice. This method always returns true.
		Map<Type, IRemoteSyncAdapter> adapterMap = adapters.get(adapter.getGroupName());

		if (adapterMap == null) {
			adapterMap = new HashMap<>();
		}

		adapterMap.put(type, adapter);
		adapters.put(adapter.getGroupName(), adapterMap);

		// The listener runs after the map is updated, so getAdapter() already returns the new
		// adapter when the listener is called.
		IRemoteSyncAdapterRegisterListener l = registerListeners.get(adapter.getGroupName());

		if (l != null) {
			l.onAdapterRegistered(type, adapter.getRefId(), adapter);
		}

		return true;
	}

	/**
	 * Detach an adapter from the manager.
	 * @param type The type. One of seat or ground.
	 * @param adapter The adapter to detach.
	 * @return True if this adapter detached successfully, false if trying to remove something that hasn't attached.
	 */
	public boolean unregisterAdapter(Type type, IRemoteSyncAdapter adapter) {
		Map<Type, IRemoteSyncAdapter> adapterMap = adapters.get(adapter.getGroupName());

		if (adapterMap == null || adapterMap.get(type) != adapter) {
			return false;
		}

		// Emptied inner maps are kept.
		adapterMap.remove(type);

		IRemoteSyncAdapterRegisterListener l = registerListeners.get(adapter.getGroupName());

		if (l != null) {
			l.onAdapterUnregistered(type, adapter.getRefId(), adapter);
		}

		return true;
	}

	/**
	 * Retrieve the adapter.
	 * @param name The group name to retrieve the adapter for.
	 * @return The matching adapter for the group name, null if no matches.
	 */
	public Map<Type, IRemoteSyncAdapter> getAdapter(GroupName name) {
		// Returns the live inner map. It is null if the group never registered and may be empty
		// after unregistering.
		return adapters.get(name);
	}

	/**
	 * Use this to set up a listener for an adapter register/unregister event.
	 * @param name Listen for this group name.
	 * @param l The listener.
	 */
	public void setRemoteAdapterRegisteredListener(GroupName name, IRemoteSyncAdapterRegisterListener l) {
		// One listener per group: this replaces any earlier one, and a null listener turns
		// notifications off.
		registerListeners.put(name, l);
	}

	/** Attached for cleanup. */
	private void onStop() {
		// Resetting instance makes the next getInstance() build a new manager.
		adapters.clear();
		adapters = null;
		instance = null;
	}

	/** Consistent cleanup. */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		onStop();
	}
}
