/*
 * Checked exception that only carries a message, handed to Exception's constructor.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.bson;

public class BSONException extends Exception {

	public BSONException(String string) {
		super(string);
	}
	
}
