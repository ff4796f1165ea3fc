/*
 * Checks registering, looking up and unregistering sync adapters in the RemoteSyncAdapterManager
 * singleton, keyed by group and type. Both tests share that one instance. Each test unregisters
 * what it registered, and the first also clears its group listener afterward.
 */
package aero.panasonic.inflight.services.sync;

import aero.panasonic.inflight.services.sync.RemoteSyncAdapterManager.GroupName;
import aero.panasonic.inflight.services.sync.RemoteSyncAdapterManager.Type;

import android.os.Bundle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RemoteSyncAdapterManagerTest {

    private final RemoteSyncAdapterManager manager = RemoteSyncAdapterManager.getInstance();

    /**
     * Minimal adapter: only refId and group vary, and the other members return fixed values.
     */
    private static class Adapter implements IRemoteSyncAdapter {
        final int refId;
        final GroupName group;

        Adapter(int refId, GroupName group) {
            this.refId = refId;
            this.group = group;
        }

        public int getRefId() { return refId; }
        public GroupName getGroupName() { return group; }
        public boolean isAvailable() { return true; }
        public boolean isActive() { return true; }
        public int getPriority() { return 0; }
        public void setPriority(int p) { }
        public String sendRequest(Bundle params) { return null; }
    }

    @Test
    public void appRegistersLooksUpAndUnregistersAnAdapterOfAGroup() {
        final List<String> notices = new ArrayList<>();
        // The listener is set per group, and notices record type and refId in call order.
        manager.setRemoteAdapterRegisteredListener(GroupName.PLAYLIST, new IRemoteSyncAdapterRegisterListener() {
            @Override
            public void onAdapterRegistered(Type type, int refId, IRemoteSyncAdapter adapter) {
                notices.add("registered " + type + " " + refId);
            }

            @Override
            public void onAdapterUnregistered(Type type, int refId, IRemoteSyncAdapter adapter) {
                notices.add("unregistered " + type + " " + refId);
            }
        });
        Adapter seat = new Adapter(7, GroupName.PLAYLIST);

        assertTrue(manager.registerAdapter(Type.SEAT, seat));
        // getAdapter returns the group's map from Type to adapter.
        assertSame(seat, manager.getAdapter(GroupName.PLAYLIST).get(Type.SEAT));
        assertTrue(manager.unregisterAdapter(Type.SEAT, seat));
        assertNull(manager.getAdapter(GroupName.PLAYLIST).get(Type.SEAT));
        // One notice is sent per register and one per unregister, in that order.
        assertEquals(Arrays.asList("registered SEAT 7", "unregistered SEAT 7"), notices);
        manager.setRemoteAdapterRegisteredListener(GroupName.PLAYLIST, null);
    }

    @Test
    public void unregisteringAnAdapterThatIsNotAttachedLeavesTheAttachedOne() {
        Adapter attached = new Adapter(2, GroupName.BOOKMARKS);
        manager.registerAdapter(Type.GROUND, attached);

        // Unregistering returns false both for a different adapter under the attached type and for
        // a type with nothing attached.
        assertFalse(manager.unregisterAdapter(Type.GROUND, new Adapter(1, GroupName.BOOKMARKS)));
        assertFalse(manager.unregisterAdapter(Type.SEAT, new Adapter(3, GroupName.BOOKMARKS)));
        assertSame(attached, manager.getAdapter(GroupName.BOOKMARKS).get(Type.GROUND));
        // Removes the adapter so the shared singleton holds nothing from this test.
        manager.unregisterAdapter(Type.GROUND, attached);
    }
}
