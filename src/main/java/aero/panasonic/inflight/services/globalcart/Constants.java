package aero.panasonic.inflight.services.globalcart;

/**
 * Constants
 */
public class Constants
{
	public static final String SHOPPING_CART_ID = "SHOPPING_CART_ID";	
	public static final String SHOPPING_CART_IDS = "SHOPPING_CART_IDS";
	public static final String SHOPPING_CART_ITEMS = "SHOPPING_CART_ITEMS";
	
	public static final String SHOPPING_CART_REQUEST_ERROR_NO_CONNECTION = "SERVICE_ERROR";

	/*
	 * ERROR CODES
	 */

	/**
	 * Error code of Connection is broken
	 */
	public static final int ERROR_CODE_NO_CONNECTION = 0xFFFF;

	/**
	 * Error code of Cart is not existed.
	 */
	public static final int ERROR_CODE_CART_NOT_EXISTS = 0x1001;

	/**
	 * Error code of fail to prase json string to object
	 */
	public static final int ERROR_CODE_PARSING_JSON_ERROR = 0x1002;
}
