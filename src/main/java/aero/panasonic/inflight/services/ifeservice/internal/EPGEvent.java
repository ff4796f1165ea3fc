/*
 * Maps the server event name for EX_TV_DATA_CHANGE to the enum constant and back, and to and from
 * an int id. Names or ids that are not recognised come back as INVALID.
 */
package aero.panasonic.inflight.services.ifeservice.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum EPGEvent
{
	EX_TV_DATA_CHANGE("core.extv.data_change"),
	INVALID("");

	/**
	 * INVALID is never put in the map, so getServerEventSet lists only EX_TV_DATA_CHANGE's name,
	 * and a lookup never finds INVALID in the map.
	 */
	static Map<String, EPGEvent> EVENT_MAP = new HashMap<String, EPGEvent>();
	static
	{
		EVENT_MAP.put(EX_TV_DATA_CHANGE.getServerEvent(), EX_TV_DATA_CHANGE);
	}

	public static Set<String> getServerEventSet()
	{
		return EVENT_MAP.keySet();
	}

	private String serverEvent;

	EPGEvent(String event)
	{
		serverEvent = event;
	}

	public String getServerEvent()
	{
		return serverEvent;
	}

	public static EPGEvent getEPGEventByServerEvent(String serverEvent)
	{
		EPGEvent epgEvent = EVENT_MAP.get(serverEvent);
		return epgEvent != null ? epgEvent : EPGEvent.INVALID;
	}
	
	public static EPGEvent getEPGEventById(int eventId)
	{
		EPGEvent event;
		switch (eventId)
		{
			case 0:
				event = EX_TV_DATA_CHANGE;
				break;
			default:
				event = INVALID;
		}
		return event;
	}
	
	public static int getEPGEventId(EPGEvent event)
	{
		int id = 0;
		// The id is the entry's position in the map's iteration. With the single entry,
		// EX_TV_DATA_CHANGE gets 0, which matches getEPGEventById, and INVALID gets -1.
		for( EPGEvent currentEvent : EVENT_MAP.values() )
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
