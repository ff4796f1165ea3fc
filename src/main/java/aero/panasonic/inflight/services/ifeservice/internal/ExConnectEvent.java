/*
 * Translates between ExConnect server event names, enum constants and int ids 0 to 2, and returns
 * INVALID for anything unknown. EVENT_MAP drives the name lookup, the set of names and the reverse
 * id lookup. Because of this, the map and the switch in getExConnectEventById must list the events
 * in the same order.
 */
package aero.panasonic.inflight.services.ifeservice.internal;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public enum ExConnectEvent
{
	GLOBAL_CONNECTIVITY_STATUS("core.exconnect.global_conn_enabled_change"),
	TOTAL_COVERAGE_REMAINING("core.exconnect.total_coverage_remaining_change"),
	TIME_UNTIL_COVERAGE_CHANGE("core.exconnect.time_until_coverage_change_change"),
	INVALID("");

	/**
	 * A LinkedHashMap keeps insertion order, and getExConnectEventId relies on it: iteration
	 * yields the events in the order they are put below.
	 */
	static Map<String, ExConnectEvent> EVENT_MAP = new LinkedHashMap<String, ExConnectEvent>();
	static
	{
		EVENT_MAP.put(GLOBAL_CONNECTIVITY_STATUS.getServerEvent(), GLOBAL_CONNECTIVITY_STATUS);
		EVENT_MAP.put(TOTAL_COVERAGE_REMAINING.getServerEvent(), TOTAL_COVERAGE_REMAINING);
		EVENT_MAP.put(TIME_UNTIL_COVERAGE_CHANGE.getServerEvent(), TIME_UNTIL_COVERAGE_CHANGE);
	}

	public static Set<String> getServerEventSet()
	{
		return EVENT_MAP.keySet();
	}

	private String serverEvent;

	ExConnectEvent(String event)
	{
		serverEvent = event;
	}

	public String getServerEvent()
	{
		return serverEvent;
	}

	public static ExConnectEvent getExConnectionEventByServerEvent(String serverEvent)
	{
		ExConnectEvent exConnectEvent = EVENT_MAP.get(serverEvent);
		// A null or unknown name misses the map and yields INVALID rather than null.
		return exConnectEvent != null ? exConnectEvent : ExConnectEvent.INVALID;
	}
	
	public static ExConnectEvent getExConnectEventById(int eventId)
	{
		ExConnectEvent event;
		switch (eventId)
		{
			case 0:
				event = GLOBAL_CONNECTIVITY_STATUS;
				break;
			case 1:
				event = TOTAL_COVERAGE_REMAINING;
				break;
			case 2:
				event = TIME_UNTIL_COVERAGE_CHANGE;
				break;
			default:
				event = INVALID;
		}
		return event;
	}
	
	public static int getExConnectEventId(ExConnectEvent event)
	{
		int id = 0;
		// For example, TOTAL_COVERAGE_REMAINING is second in insertion order, so the loop returns
		// 1, the same id that getExConnectEventById maps back to it. INVALID is not in the map and
		// gets -1.
		for( ExConnectEvent currentEvent : EVENT_MAP.values() )
		{
			if(event == currentEvent)
			{
				return id; 
			}
			id++;
		}
		
		return -1;
	}
}
