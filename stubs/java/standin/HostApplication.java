package standin;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the host, Android: what the system does when an app binds a service. Robolectric runs
 * the app with this as its Application (robolectric.properties), so a bind from the SDK resolves the
 * intent through the manifest's declarations, creates the declared service once, asks its onBind for
 * the binder of each distinct intent, and hands that binder to the connection on the main looper. When
 * the last connection to a service is unbound, the service is destroyed in a later message of the main
 * looper. A service's own binds come here as well.
 */
public class HostApplication extends Application {

    private static class Binding {
        final Intent intent;
        final ServiceConnection connection;
        final String serviceName;
        final IBinder binder;

        Binding(Intent intent, ServiceConnection connection, String serviceName, IBinder binder) {
            this.intent = intent;
            this.connection = connection;
            this.serviceName = serviceName;
            this.binder = binder;
        }
    }

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<Binding> bindings = new ArrayList<>();

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ResolveInfo info = getPackageManager().resolveService(intent, 0);
        if (info == null) {
            return false;
        }
        final ComponentName component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        ServiceController<? extends Service> controller = services.get(component.getClassName());
        if (controller == null) {
            try {
                controller = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                return false;
            }
            services.put(component.getClassName(), controller);
            // A service binds through its own context too (GlobalCartService from IfeDataService's).
            ReflectionHelpers.setField(ContextWrapper.class, controller.get(), "mBase",
                    new ContextWrapper(controller.get().getBaseContext()) {
                        @Override
                        public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
                            return HostApplication.this.bindService(intent, connection, flags);
                        }

                        @Override
                        public void unbindService(ServiceConnection connection) {
                            HostApplication.this.unbindService(connection);
                        }
                    });
        }
        IBinder binder = null;
        boolean bound = false;
        for (Binding binding : bindings) {
            if (binding.intent.filterEquals(intent)) {
                binder = binding.binder;
                bound = true;
                break;
            }
        }
        if (!bound) {
            binder = controller.get().onBind(intent);
        }
        bindings.add(new Binding(intent, connection, component.getClassName(), binder));
        final IBinder service = binder;
        if (service != null) {
            new Handler(getMainLooper()).post(() -> connection.onServiceConnected(component, service));
        }
        return true;
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        List<String> released = new ArrayList<>();
        for (Iterator<Binding> it = bindings.iterator(); it.hasNext(); ) {
            Binding binding = it.next();
            if (binding.connection == connection) {
                it.remove();
                released.add(binding.serviceName);
            }
        }
        for (String name : released) {
            // As Android does, the service is destroyed in a later main-thread message, after those
            // it posted on its way out, unless it is bound again before.
            new Handler(getMainLooper()).post(() -> {
                boolean stillBound = false;
                for (Binding binding : bindings) {
                    stillBound |= binding.serviceName.equals(name);
                }
                ServiceController<? extends Service> controller = services.get(name);
                if (!stillBound && controller != null) {
                    services.remove(name);
                    controller.destroy();
                }
            });
        }
    }

    /**
     * Robolectric ends the emulated process after each test: the main looper first runs the messages
     * left, the destroy messages among them.
     */
    @Override
    public void onTerminate() {
        shadowOf(getMainLooper()).idle();
        super.onTerminate();
    }
}
