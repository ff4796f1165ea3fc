/*
 * Holds a string either as decoded text or as a slice of a byte array. The slice is decoded as
 * UTF-8 on the first toString, and the array reference is then dropped. writeBytes emits the BSON
 * string form: a length that counts the 0x00 terminator, then the bytes, then 0x00. An undecoded
 * slice is copied byte by byte without being decoded.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.bson;

import java.nio.ByteBuffer;

public class WeakString {

 public String myString = "";
	private byte[] bytes;
	private int start;
	private int len;
	private boolean isDecoded;
	
	public WeakString(byte[] bytes, int start, int len) {
		this.bytes = bytes;
		this.start = start;
		this.len = len;
		isDecoded = false;
	}
	
	public WeakString(String s) {
		myString = s;
		isDecoded = true;
	}
	
	@Override
	public String toString() {
		if (!isDecoded) {
			myString = new String(bytes, start, len, BsonValue.charset);
			isDecoded = true;
			bytes = null;
		}
		return myString;
	}
	
	public void writeBytes(ByteBuffer buf) {
		if (isDecoded) {
			byte[] encoded = myString.getBytes(BsonValue.charset);
			buf.putInt(encoded.length+1);
			buf.put(encoded);
			buf.put((byte) 0x00);
		}
		else {
			buf.putInt(len+1);
			for(int i = start ; i < start + len ; i++) 
				buf.put(bytes[i]);
			buf.put((byte) 0x00);
		}
	}
	
}
