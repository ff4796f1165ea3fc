package standin;

import aero.panasonic.inflight.services.ifedataservice.aidl.IPermissionCheck;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the seat unit's permission check service, which the seat unit's system offers for
 * the action aero.panasonic.inflight.services.ifedataservice.aidl.IPermissionCheck and which can't
 * be had here. checkPermission(airline, service) is true when DATA lists the service for that
 * airline: an object from airline id to the services it may use.
 */
public class PermissionCheckService extends Service {

    static final String DATA = "stubs/data/seat/permissions.json";

    /**
     * Declares the service, in a system package, in the device's package manager, as the seat
     * unit's system image does, and lets a bind to it from any of the app's contexts reach it, as
     * Android does.
     */
    public static void install(Application app) throws Exception {
        ComponentName component = new ComponentName("com.example.seatpermissions", PermissionCheckService.class.getName());
        Intent intent = new Intent(IPermissionCheck.class.getName()).setComponent(component);
        PackageInfo system = new PackageInfo();
        system.packageName = component.getPackageName();
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(system);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(intent.getAction()));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component,
                Robolectric.buildService(PermissionCheckService.class, intent).create().get().onBind(intent));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IPermissionCheck.Stub() {
            @Override
            public boolean checkPermission(String airlineId, String service) {
                try {
                    JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
                    JSONArray services = airlineId == null ? null : data.optJSONArray(airlineId);
                    for (int i = 0; services != null && i < services.length(); i++) {
                        if (services.getString(i).equals(service)) {
                            return true;
                        }
                    }
                    return false;
                } catch (Exception e) {
                    throw new IllegalStateException("permission data " + DATA, e);
                }
            }
        };
    }
}
