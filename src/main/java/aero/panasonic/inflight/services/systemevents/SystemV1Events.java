/*
 * Lists the system events a client can subscribe to. Their ordinals are the numbers exchanged with
 * the IFE service and stored as subscriptions, so the declaration order is part of that contract.
 * Two helpers map an event to its string name and to its number.
 */
package aero.panasonic.inflight.services.systemevents;

public enum SystemV1Events {
	PA,
	DECOMPRESSION,
	LOCAL_NETWORK_AVAILABILITY,
	NO_OP, // Do not change ordinal position, this must be defined as 3
	WEIGHT_ON_WHEELS;
	
	private enum SystemEventNames {
		S_PA("PA"),
		S_DECOMPRESSION("DECOMPRESSION"),
		S_LOCAL_NETWORK_AVAILABILITY("LOCAL_NETWORK_AVAILABILITY"),
		S_NO_OP("NO_OP"),
		S_WEIGHT_ON_WHEELS("WEIGHT_ON_WHEELS");

		private String mEventName;

		SystemEventNames(String eventName) {
			mEventName = eventName;
		}
		
		@Override	
		public String toString() {
			return mEventName;
		}
	}

    /**
     * For every constant the result equals name(), whether it comes from SystemEventNames or from
     * name() directly. A null argument throws NullPointerException at the switch.
     */
    public static String getSystemV1EventName(SystemV1Events evt){
		String eventName = null;
    	switch(evt){
    		case PA:
    			eventName = SystemEventNames.S_PA.toString();
    			break;
    		case DECOMPRESSION:
    			eventName = SystemEventNames.S_DECOMPRESSION.toString();
    			break;
    		case LOCAL_NETWORK_AVAILABILITY:
    			eventName = LOCAL_NETWORK_AVAILABILITY.name();
    			break;
    		case NO_OP:
    			eventName = NO_OP.name();
    			break;
    		case WEIGHT_ON_WHEELS:
    			eventName = WEIGHT_ON_WHEELS.name();
    			break;
    		default:
    			break;
    	}
    	return eventName;
    }
    
    /**
     * Always equals evt.ordinal(); for example WEIGHT_ON_WHEELS gives 4. A null argument throws
     * NullPointerException.
     */
    public static int getSystemV1EventNum(SystemV1Events evt){
    	int eventNum = 0;
    	switch(evt){
    		case PA:
    			eventNum = PA.ordinal();
    			break;
    		case DECOMPRESSION:
    			eventNum = DECOMPRESSION.ordinal();
    			break;
    		case LOCAL_NETWORK_AVAILABILITY:
    			eventNum = LOCAL_NETWORK_AVAILABILITY.ordinal();
    			break;
    		case NO_OP:
    			eventNum = NO_OP.ordinal();
    			break;
    		case WEIGHT_ON_WHEELS:
    			eventNum = WEIGHT_ON_WHEELS.ordinal();
    			break;
    		default:
    			break;
    	}
    	return eventNum;
    }
}
