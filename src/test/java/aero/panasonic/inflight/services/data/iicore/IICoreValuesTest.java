package aero.panasonic.inflight.services.data.iicore;

import aero.panasonic.inflight.services.data.iicore.cp.IICoreQuery;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreFlightdataDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreServiceLightDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSettingDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.IICoreSystemDataSource;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.IICoreProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** How the SDK reads the IICore provider's value texts: lists, quoted texts, config records. */
@RunWith(RobolectricTestRunner.class)
public class IICoreValuesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private IICoreProvider iicore;

    @Before
    public void register() {
        iicore = IICoreProvider.register();
    }

    @After
    public void forgetTheConfig() {
        IICoreConfigDataSource.getInstance(context).onDestroy();
    }

    @Test
    public void listsQuotedTextsAndConfigRecordsAreRead() throws Exception {
        iicore.set("data/16", "[2, 0]");
        iicore.set("event/1040", "[0,1, 0]");
        iicore.set("data/3", "1");

        assertArrayEquals(new int[] {0, 1, 0}, new IICoreSettingDataSource(context).getCapsenceLedStatus());
        assertEquals(2, new IICoreSystemDataSource(context).getPaState());
        assertTrue(new IICoreSystemDataSource(context).getWeightOnWheelsStatus());
        assertFalse(new IICoreSystemDataSource(context).getDecompressionStatus());
        assertEquals("35000", new IICoreFlightdataDataSource(context).queryFromIIcoreQuery(36));
        assertEquals("air-services.example", IICoreConfigDataSource.getInstance(context).getIfeAppServerHostName());
        assertEquals("12A", IICoreConfigDataSource.getInstance(context).getSeatNumber());
        assertEquals(7, IICoreConfigDataSource.getInstance(context).getBroadcastMapChannel());
    }

    @Test
    public void missingOrMalformedValuesGiveTheDefaults() throws Exception {
        iicore.set("data/16", "[on]");
        iicore.set("event/848", "[]");
        iicore.set("data/36", "\"");

        assertEquals(0, new IICoreSystemDataSource(context).getPaState());
        assertEquals(Collections.emptyList(), new IICoreServiceLightDataSource(context).getReadingLight());
        assertNull(new IICoreFlightdataDataSource(context).queryFromIIcoreQuery(36));
        assertNull(new IICoreFlightdataDataSource(context).queryFromIIcoreQuery(35));
        assertEquals("", IICoreConfigDataSource.getInstance(context).getAirCraftType());
        try {
            new IICoreQuery(context).queryIntegers(IICoreQuery.formatUri("content://" + IICoreProvider.AUTHORITY + "/data", 35));
            fail();
        } catch (IICoreQuery.DataInvalidException expected) {
        }
    }
}
