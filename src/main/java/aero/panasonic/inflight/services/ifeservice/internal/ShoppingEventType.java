/*
 * Translates between shopping and hospitality server event names, enum constants and int ids 0 to
 * 3; unknown names or ids give INVALID. Name lookup and the name set come from EVENT_MAP, while
 * ids come only from the switch in getShoppingEventById. Adding an event therefore means updating
 * both.
 */
package aero.panasonic.inflight.services.ifeservice.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public enum ShoppingEventType 
{
	SHOPPING_CATALOG_STATUS_CHANGED("core.shopping.catalog_status_change"),
	HOSPITALITY_CATALOG_STATUS_CHANGED("core.hospitality.catalog_status_change"),
	SHOPPING_ORDERING_STATUS_CHANGED("core.shopping.ordering_status_change"),
	HOSPITALITY_ORDERING_STATUS_CHANGED("core.hospitality.ordering_status_change"),
	INVALID("");

	/**
	 * A plain HashMap, so getServerEventSet iterates names in no fixed order. INVALID is not put
	 * in, so it is never among them.
	 */
	static Map<String, ShoppingEventType> EVENT_MAP = new HashMap<String, ShoppingEventType>();
	static
	{
		EVENT_MAP.put(SHOPPING_CATALOG_STATUS_CHANGED.getServerEvent(), SHOPPING_CATALOG_STATUS_CHANGED);
		EVENT_MAP.put(HOSPITALITY_CATALOG_STATUS_CHANGED.getServerEvent(), HOSPITALITY_CATALOG_STATUS_CHANGED);
		EVENT_MAP.put(SHOPPING_ORDERING_STATUS_CHANGED.getServerEvent(), SHOPPING_ORDERING_STATUS_CHANGED);
		EVENT_MAP.put(HOSPITALITY_ORDERING_STATUS_CHANGED.getServerEvent(), HOSPITALITY_ORDERING_STATUS_CHANGED);
	}

	private String serverEvent;

	ShoppingEventType(String event)
	{
		serverEvent = event;
	}

	public String getServerEvent()
	{
		return serverEvent;
	}

	public static Set<String> getServerEventSet()
	{
		// Returns the map's live key view, not a copy.
		return EVENT_MAP.keySet();
	}

	public static ShoppingEventType getShoppingEventByServerEvent(String serverEvent)
	{
		ShoppingEventType shopEvent = EVENT_MAP.get(serverEvent);
		// Null or unrecognised names come back as INVALID, never null.
		return shopEvent != null ? shopEvent : ShoppingEventType.INVALID;
	}
	
	public static ShoppingEventType getShoppingEventById(int eventId)
	{
		ShoppingEventType event;
		switch (eventId)
		{
			case 0:
				event = SHOPPING_CATALOG_STATUS_CHANGED;
				break;
			case 1:
				event = HOSPITALITY_CATALOG_STATUS_CHANGED;
				break;
			case 2:
				event = SHOPPING_ORDERING_STATUS_CHANGED;
				break;
			case 3:
				event = HOSPITALITY_ORDERING_STATUS_CHANGED;
				break;
			default:
				// Any id outside 0 to 3, including negatives, falls through to INVALID.
				event = INVALID;
		}
		return event;
	}
}
