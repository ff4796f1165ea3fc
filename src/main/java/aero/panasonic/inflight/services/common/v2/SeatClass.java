/*
 * String constants naming seat classes, plus a check that a string is one of them.
 */
package aero.panasonic.inflight.services.common.v2;

import aero.panasonic.inflight.services.utils.Log;

public final class SeatClass {
	private static final String TAG = SeatClass.class.getSimpleName();

	public static final String ALL 			      = "all";
	public static final String FIRST              = "first";
	public static final String BUSINESS           = "business";
    public static final String ECONOMY            = "economy";
    public static final String PREMIUM_ECONOMY    = "premium_economy";
	public static final String PED 				  = "ped";
    
    /**
     * Lower-cases the input before matching, so "Business" counts as valid. A null argument throws
     * NullPointerException. Both outcomes are logged at verbose level.
     */
    public static final boolean isValidClass(String seatClass) {
    	switch (seatClass.toLowerCase()){
    		case ALL: 
    		case FIRST:
    		case BUSINESS:
    		case ECONOMY:
    		case PREMIUM_ECONOMY:
    		case PED:
    			Log.v(TAG, "isValidClass: "+seatClass);
    			return true;
			default: Log.v(TAG, "not a valid class: "+seatClass);
					return false; 
    	}// end switch
    }// end func
}
