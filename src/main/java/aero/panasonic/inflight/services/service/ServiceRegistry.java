/*
 * Keeps a process-wide map from service type to its RequestQueueManager. getInstance creates the
 * one registry lazily under a static lock. registerComponent stores a manager, getComponent hands
 * it back as an Object, and unregisterComponent removes it and stops its queue.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceType;

import java.util.HashMap;
import java.util.Map;

class ServiceRegistry {

    private static String TAG = ServiceRegistry.class.getSimpleName();

    private static ServiceRegistry instance;
    private static volatile Object lock = new Object();

    private Map<ServiceType, Object> components;


    protected ServiceRegistry() {
        components = new HashMap<ServiceType, Object>();
        initialize();
    }

    /**
     * Empty here; the constructor calls it after the map is created, so an override runs with the
     * map already in place.
     */
    protected void initialize() {
    }

    public static ServiceRegistry getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ServiceRegistry();
            }
        }
        return instance;
    }

    public Object getComponent(ServiceType type) {
        return components.get(type);
    }

    public void registerComponent(ServiceType componentType, RequestQueueManager component) {
        Log.v(TAG, "registerComponent() " + componentType.name());
        // put replaces a manager already registered for the same type without calling
        // deleteInstance on it, so the replaced manager's queue is not stopped here.
        components.put(componentType, component);
    }

    public void unregisterComponent(ServiceType type) {
        // The cast holds because registerComponent is the only method that puts into the map. An
        // unknown type returns null, and nothing is stopped.
        RequestQueueManager instance = (RequestQueueManager)components.remove(type);
        if (instance != null) {
            instance.deleteInstance();
        }
    }
}
