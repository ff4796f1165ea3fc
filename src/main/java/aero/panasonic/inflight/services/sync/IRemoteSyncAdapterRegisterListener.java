package aero.panasonic.inflight.services.sync;

/**
 * A listener for {@link RemoteSyncAdapterManager} adapter register/unregister events.
 * @hide
 *
 */
public interface IRemoteSyncAdapterRegisterListener {

	void onAdapterRegistered(RemoteSyncAdapterManager.Type type, int refId, IRemoteSyncAdapter adapter);

	void onAdapterUnregistered(RemoteSyncAdapterManager.Type type, int refId, IRemoteSyncAdapter adapter);
}
