package aero.panasonic.inflight.services.security;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrivilegeCheckerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void permissionIsRefusedWithoutAPermissionCheckService() {
        PrivilegeChecker checker = new PrivilegeChecker(context);
        ShadowLooper.idleMainLooper();

        assertFalse(checker.checkPermission("AIRLINE-42", "avod.metadata"));
        assertFalse(checker.checkPermission(null, "avod.metadata"));
    }

    @Test
    public void ifeServiceIsOpenOnlyToThisApp() {
        PrivilegeChecker checker = new PrivilegeChecker(context);

        assertTrue(checker.checkIfeServiceAccessibility(context.getPackageName()));
        assertFalse(checker.checkIfeServiceAccessibility("com.example.other"));
        assertFalse(checker.checkIfeServiceAccessibility(null));
    }
}
