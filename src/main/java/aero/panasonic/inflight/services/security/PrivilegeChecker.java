package aero.panasonic.inflight.services.security;

import aero.panasonic.inflight.services.ifedataservice.aidl.IPermissionCheck;
import aero.panasonic.inflight.services.utils.Log;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Decides who may use the SDK's services. Permissions for an airline's services are answered by
 * the IPermissionCheck service of the device; without that service every such request is
 * refused.
 */
public class PrivilegeChecker {

    private static final String TAG = PrivilegeChecker.class.getSimpleName();

    /**
     * A device that answers permission checks offers a service for this action.
     */
    private static final String PERMISSION_CHECK_ACTION = IPermissionCheck.class.getName();

    private final Context context;

    private volatile IPermissionCheck permissionCheck;

    private final ServiceConnection permissionCheckConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v(TAG, "permission check connected: " + name);
            permissionCheck = IPermissionCheck.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "permission check disconnected: " + name);
            permissionCheck = null;
        }
    };

    /**
     * Binds the permission check service when the device has one. The binding completes later,
     * and until then checkPermission refuses.
     */
    public PrivilegeChecker(Context context) {
        this.context = context;
        Intent intent = new Intent(PERMISSION_CHECK_ACTION);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            Log.w(TAG, "no permission check service");
            return;
        }
        ResolveInfo trusted = null;
        for (ResolveInfo info : services) {
            if (isTrusted(info)) {
                trusted = info;
                break;
            }
        }
        if (trusted == null) {
            Log.w(TAG, "no trusted permission check service");
            return;
        }
        intent.setClassName(trusted.serviceInfo.packageName, trusted.serviceInfo.name);
        if (!context.bindService(intent, permissionCheckConnection, Context.BIND_AUTO_CREATE)) {
            Log.w(TAG, "permission check service not bound");
        }
    }

    /**
     * A permission check service is trusted when it belongs to a system app or is signed like
     * this app.
     */
    private boolean isTrusted(ResolveInfo info) {
        ApplicationInfo app = info.serviceInfo.applicationInfo;
        return (app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                || context.getPackageManager().checkSignatures(context.getPackageName(),
                        info.serviceInfo.packageName) == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * Only the app that holds the SDK may call its IfeService.
     */
    public boolean checkIfeServiceAccessibility(String packageName) {
        boolean accessible = packageName != null && packageName.equals(context.getPackageName());
        if (!accessible) {
            Log.w(TAG, "IfeService not accessible for " + packageName);
        }
        return accessible;
    }

    /**
     * Asks the permission check service whether the airline may use the service. No service, a
     * service not connected yet or a failed call is a refusal.
     */
    public boolean checkPermission(String airlineId, String service) {
        IPermissionCheck check = permissionCheck;
        if (check == null) {
            Log.w(TAG, "checkPermission(): no permission check service, " + service + " refused");
            return false;
        }
        try {
            return check.checkPermission(airlineId, service);
        } catch (RemoteException e) {
            Log.exception(e);
            return false;
        }
    }
}
