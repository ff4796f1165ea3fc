/*
 * Parses little-endian BSON bytes into a tree of BsonValue nodes and writes such trees back out. A
 * type byte decides which field holds the payload: scalar fields for numbers and booleans, a
 * lazily decoded WeakString for strings, an insertion-ordered map for documents (type 3), and a
 * list for arrays (type 4). Reading starts at makeDocument or makeArray and recurses through the
 * private buffer constructor and the read methods. Writing goes through write, which lays down
 * length-prefixed containers and fills in the length afterwards. JSONObjectToBson and
 * JSONArrayToBson encode org.json values straight into a buffer, and toJson renders a tree as JSON
 * text.
 */
package aero.panasonic.inflight.services.contentdiscovery.v1.bson;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A BSON value: document, array, string or scalar.
 */
public class BsonValue implements Iterable<BsonValue> {

// Data members and constructors

	byte type;
	/**
	 * Only the payload field that matches type is meaningful; the others keep their defaults, so
	 * asInt on a double node returns 0.
	 */
	WeakString stringValue;
	int intValue;
	boolean booleanValue;
	double doubleValue;
	long longValue;
	
	/**
	 * map is set only for documents and elements only for arrays; the put and add methods do
	 * nothing when their container is null.
	 */
	Map<String, BsonValue> map;
	List<BsonValue> elements;
	
	/**
	 * Builds an empty document through the private type constructor, so map is the only container
	 * set.
	 */
	public BsonValue() {
		this((byte) 3);
		this.map = new LinkedHashMap<String, BsonValue>();
	}
	
	public BsonValue(String s) {
		this.type = 2;
		this.stringValue = new WeakString(s);
	}
	
	public BsonValue(int i) {
		this.type = 16;
		this.intValue = i;
	}
	
	public BsonValue(double d) {
		this.type = 1;
		this.doubleValue = d;
	}
	
	public BsonValue(long l) {
		this.type = 18;
		this.longValue = l;
	}
	

	/**
	 * Sets only the type; callers must create map or elements before using them.
	 */
	private BsonValue(byte type) {
		this.type = type;
	}
	
	/**
	 * Reads one element payload at the current position, after its type byte has already been
	 * consumed. Type 10 reads no bytes, and type 9 is stored as a long like type 18. Any other
	 * byte prints a message and throws, which aborts the whole enclosing parse.
	 */
	private BsonValue(ByteBuffer buf, byte type) throws Exception {
		this.type = type;
		switch(type) {
		case 1: readDouble(buf); break;
		case 2: readString(buf); break;
		case 3: readDocument(buf); break;
		case 4: readArray(buf); break;
		case 16: readInt(buf); break;
		case 18: readLong(buf); break;
		case 8: readBoolean(buf); break;
		case 10: break;
		case 9: readLong(buf); break;
		default: 
			System.out.println("Did not recognize " + type);
			throw new Exception("Unrecognized type");
		}
	}	
	
	
	
// Static methods	
	
	public static BsonValue makeDocument(String filename) throws Exception {
		// Loads the whole file into a heap buffer sized from the channel, then rewinds it so
		// parsing starts at byte 0.
		FileInputStream fin = new FileInputStream(filename);
		FileChannel fc = fin.getChannel();
		ByteBuffer buf = ByteBuffer.allocate((int)fc.size());
		fc.read(buf);
		buf.rewind();
		buf.order(ByteOrder.LITTLE_ENDIAN);
		fc.close();
		fin.close();
		return makeDocument(buf);
	}
	
	public static BsonValue makeDocument(InputStream fin) throws Exception {
		// Sizes the buffer from available() and reads the stream into its backing array until end
		// of stream; the position is never moved, so parsing begins at index 0.
		ByteBuffer buf = ByteBuffer.allocate(fin.available());
	    while (fin.read(buf.array()) != -1); 
		buf.order(ByteOrder.LITTLE_ENDIAN);
		return makeDocument(buf);
	}
	
	/**
	 * Parses the document at the buffer's current position and leaves the position just past its
	 * terminator; the caller must already have set little-endian order.
	 */
	public static BsonValue makeDocument(ByteBuffer buf) throws Exception {		
		BsonValue b = new BsonValue((byte) 3);
		b.map = new LinkedHashMap<String, BsonValue>();
		b.readDocument(buf);
		return b;
	}
	
	/**
	 * Wraps the array without copying it and sets little-endian order, which BSON lengths and
	 * numbers need.
	 */
	public static BsonValue makeDocument(byte[] b) throws Exception {
		ByteBuffer buf = ByteBuffer.wrap(b);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		return makeDocument(buf);
	}		
	
	public static BsonValue makeArray(ByteBuffer buf) throws Exception {
		BsonValue b = new BsonValue((byte) 4);	
		b.elements = new ArrayList<BsonValue>();	
		b.readArray(buf);
		return b;
	}
	
	public static BsonValue makeArray(byte[] b) throws Exception {
		ByteBuffer buf = ByteBuffer.wrap(b);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		return makeArray(buf);
	}
	
	public static BsonValue makeArray(String filename) throws Exception {
		FileInputStream fin = new FileInputStream(filename);
		FileChannel fc = fin.getChannel();
		ByteBuffer buf = ByteBuffer.allocate((int)fc.size());
		fc.read(buf);
		buf.rewind();
		buf.order(ByteOrder.LITTLE_ENDIAN);
		fc.close();
		fin.close();
		return makeArray(buf);
	}
	
	/**
	 * Returns an empty array that is ready for add.
	 */
	public static BsonValue makeArray() {
		BsonValue b = new BsonValue((byte) 4);
		b.elements = new ArrayList<BsonValue>();
		return b;
	}	
	
	/**
	 * Unlike the other factory methods, this one prints failures and returns null instead of
	 * throwing.
	 */
	public static BsonValue makeArray(InputStream fin) {
		try {
			ByteBuffer buf = ByteBuffer.allocate(fin.available());
		    while (fin.read(buf.array()) != -1); 
			buf.order(ByteOrder.LITTLE_ENDIAN);
			return makeArray(buf);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * Writes jo as a document at the buffer's position. It reserves four bytes, emits one typed
	 * element per key, adds the 0x00 terminator, and then fills in the total length, which counts
	 * both the length field and the terminator. For example, an empty object gives 4 + 1 = 5
	 * bytes, written 05 00 00 00 00 in little-endian order. Values of any other type, such as
	 * JSONObject.NULL, produce no output. The buffer must already be large enough, or put throws
	 * BufferOverflowException.
	 */
	public static void JSONObjectToBson(JSONObject jo, ByteBuffer buf) throws Exception {
		int docStart = buf.position();
		buf.position(buf.position() + 4);
		Iterator<String> keys = jo.keys();
		while(keys.hasNext()) {
			String key = keys.next();
			Object value = jo.get(key);
			if(value instanceof String) {
				buf.put((byte) 2);
				buf.put(key.getBytes());
				buf.put((byte)0x00);
				byte[] encoded = ((String)value).getBytes(charset);
				// The string length counts the trailing 0x00, so "ab" is written as length 3, then
				// a, b, 0.
				buf.putInt(encoded.length+1);
				buf.put(encoded);
				buf.put((byte)0x00);
				continue;
			}
			if(value instanceof JSONObject) {
				buf.put((byte) 3);
				buf.put(key.getBytes());
				buf.put((byte)0x00);
				// A nested document is written in place and gets its own length filled in
				// afterwards.
				JSONObjectToBson( (JSONObject) value, buf);
				continue;
			}
			if(value instanceof JSONArray) {
				buf.put((byte) 4);
				buf.put(key.getBytes());
				buf.put((byte)0x00);
				JSONArrayToBson( (JSONArray) value, buf);
				continue;
			}			
			if(value instanceof Integer) {
				buf.put((byte) 16);
				buf.put(key.getBytes());
				buf.put((byte)0x00);
				buf.putInt( (Integer) value);
				continue;
			}
			if(value instanceof Long) {
				buf.put((byte) 18);
				buf.put(key.getBytes());
				buf.put((byte)0x00);
				buf.putLong( (Long) value);
				continue;
			}			
			if(value instanceof Double) {
				buf.put((byte) 1);
				buf.put(key.getBytes());
				buf.put((byte)0x00);
				buf.putDouble( (Double) value);
				continue;
			}
			if(value instanceof Boolean) {
				buf.put((byte) 8);
				buf.put(key.getBytes());
				buf.put((byte)0x00);
				// A boolean takes one byte: 1 for true, 0 for false.
				buf.put((byte)((Boolean)value? 1 : 0));
				continue;
			}
		}
		buf.put( (byte) 0x00);
		// The length is the distance from docStart to just past the terminator. After writing it
		// at docStart, the position moves back to the end so the next write appends.
		int length = buf.position();
		buf.position(docStart);
		buf.putInt(length - docStart);
		buf.position(length);
	}

	/**
	 * Uses the same layout as JSONObjectToBson, with keys being the decimal index strings "0",
	 * "1", and so on. Values other than strings, objects, arrays, Integer, Long and Double produce
	 * no element, but their index is still used up, so [1, true, 2] gives keys "0" and "2".
	 */
	public static void JSONArrayToBson(JSONArray ja, ByteBuffer buf) throws Exception {
		int docStart = buf.position();
		buf.position(buf.position() + 4);
		for(int i=0 ; i<ja.length() ; i++) {
			Object value = ja.get(i);
			if(value instanceof String) {
				buf.put((byte) 2);
				buf.put(Integer.toString(i).getBytes());
				buf.put((byte)0x00);
				byte[] encoded = ((String)value).getBytes(charset);
				buf.putInt(encoded.length+1);
				buf.put(encoded);
				buf.put((byte)0x00);
				continue;
			} else if(value instanceof JSONObject) {
				buf.put((byte) 3);
				buf.put(Integer.toString(i).getBytes());
				buf.put((byte)0x00);
				JSONObjectToBson( (JSONObject) value, buf);
				continue;
			} else if(value instanceof JSONArray) {
				buf.put((byte) 4);
				buf.put(Integer.toString(i).getBytes());
				buf.put((byte)0x00);
				JSONArrayToBson( (JSONArray) value, buf);
				continue;
			} else if(value instanceof Integer) {
				buf.put((byte) 16);
				buf.put(Integer.toString(i).getBytes());
				buf.put((byte)0x00);
				buf.putInt( (Integer) value);
				continue;
			} else if(value instanceof Long) {
				buf.put((byte) 18);
				buf.put(Integer.toString(i).getBytes());
				buf.put((byte)0x00);
				buf.putLong( (Long) value);
				continue;
			} else if(value instanceof Double) {
				buf.put((byte) 1);
				buf.put(Integer.toString(i).getBytes());
				buf.put((byte)0x00);
				buf.putDouble( (Double) value);
				continue;
			} 
		}
		buf.put( (byte) 0x00);
		int length = buf.position();
		buf.position(docStart);
		buf.putInt(length - docStart);
		buf.position(length);
	}
	
// Iterator methods
	
	@Override
	public Iterator<BsonValue> iterator() {
		// Documents iterate over their values in insertion order and arrays over their elements;
		// other types return null, so a for-each over a scalar throws NullPointerException.
		switch(type) {
			case 3: return map.values().iterator();
			case 4: return elements.listIterator();
		}
    	
		return null;
    }
    
	
	
	/**
	 * The entry and key sets are live views of the map, so changes made through them change the
	 * document; non-documents get null.
	 */
	public Set<Map.Entry<String, BsonValue>> entries() {
		if (type == 3)
			return map.entrySet();
    	return null;
    }
    
	public Set<String> keys() {
		if (type == 3)
			return map.keySet();
    	return null;
    }
	
	/**
	 * For an array this returns the backing list itself, so a caller that changes it changes this
	 * value.
	 */
	public Collection<BsonValue> values() {
		switch(type) {
		case 3: return map.values();
		case 4: return elements;
		default: return null;
		}
	}

// BsonType methods
	
	public int asInt() {
		// Has no type check and returns the raw field, which is 0 unless the node was built or
		// read as an int.
		return intValue;
	}
	
	public double asDouble() {
		return doubleValue;
	}
	
	public long asLong() {
		return longValue;
	}
	
	public String asString() {
		// Same as toString, so documents and arrays give Java collection text rather than JSON.
		return toString();
	}
	
	public boolean isInt() {
		return type == 16;
	}
	
	public boolean isDocument() {
		return type == 3;
	}

	public boolean isArray() {
		return type == 4;
	}
	
	public boolean isDouble() {
		return type == 1;
	}
	
	public boolean isString() {
		return type == 2;
	}
	
	public boolean isBoolean() {
		return type == 8;
	}

	public boolean asBoolean() {
		return booleanValue;
	}
	
	public boolean isLong() {
		// Type 9 counts as a long because it is read, written and printed as a 64-bit value.
		switch(type) {
		case 18: return true;
		case 9: return true;
		default: return false;
		}
	}
	
	
	public boolean has(String s) {
		// A key that maps to null also gives false here, unlike containsKey.
		return get(s) != null;
	}
	

	public BsonValue get(String key) {
		// Non-documents return null instead of throwing.
		if (this.type != 3)
			return null;
		return map.get(key);
	}

	public BsonValue get(int i) {
		// Non-arrays and out-of-range indexes give null.
		if (this.type != 4 || i < 0 || elements.size() <= i)
			return null;
		return elements.get(i);
	}
	
// Put methods
	
	public BsonValue put(String key, String s) {
		// Stores only when map exists, which is only on documents; on other nodes the call is
		// ignored but still returns this, so calls can be chained.
		if (map != null)
			map.put(key, new BsonValue(s));
		return this;
	}

	public BsonValue put(String key, BsonValue other) {
		if (map != null)
			map.put(key, other);
		return this;
	}
	
	public BsonValue put(String key, int i) {
		if (map != null)
			map.put(key, new BsonValue(i));
		return this;
	}
	
	public BsonValue put(String key, double d) {
		if (map != null)
			map.put(key, new BsonValue(d));
		return this;
	}	
	
	public BsonValue put(String key, long l) {
		if (map != null)
			map.put(key, new BsonValue(l));
		return this;
	}
	
// Add methods
	
	public BsonValue add(String s) {
		// Ignored unless elements exists, which is only on arrays; returns this, so calls can be
		// chained, e.g. makeArray().add(1).add("x").
		if (elements != null)
			elements.add(new BsonValue(s));
		return this;
	}
	
	public BsonValue add(BsonValue other) {
		if (elements != null)
			elements.add(other);
		return this;
	}
	
	public BsonValue add(int i) {
		if (elements != null)
			elements.add(new BsonValue(i));
		return this;
	}
	
	public BsonValue add(double d) {
		if (elements != null)
			elements.add(new BsonValue(d));
		return this;
	}	
	
	public BsonValue add(long l) {
		if (elements != null)
			elements.add(new BsonValue(l));
		return this;
	}
	
// Remove methods
	
	public void remove(String s) {
		if (type != 3)
			return;
		map.remove(s);
	}
	
	public void remove(int i) {
		// Out-of-range indexes are ignored; after a removal, the later elements shift down one
		// place.
		if (type != 4 || i < 0 || elements.size() <= i)
			return;
		elements.remove(i);
	}
	
// Has methods
	
	public boolean containsKey(String s) {
		if (type != 3)
			return false;
		return map.containsKey(s);
	}
	
// Bytes methods	
	
	public int size() {
		// Scalars and strings report 0.
		switch(this.type) {
		case 4: return elements.size();
		case 3: return map.size();
		}
		return 0;
	}
	
// Read methods
	
	String readCString(ByteBuffer buf) {
		// Scans to the next 0x00 and leaves the position just past it, then decodes the bytes
		// before it as UTF-8 directly from the backing array. Because it uses the position as an
		// array index, the buffer's array offset must be 0, which holds for buffers made by wrap
		// and allocate. If there is no terminator, get throws BufferUnderflowException.
		int start = buf.position();
		int len = 0;
		while(buf.get() != 0x00)
			len++;
		return new String(buf.array(), start, len, charset);
	}
	
	void readDocument(ByteBuffer buf) throws Exception {
		/* get the size; it counts the 4-byte length field itself */
		int end = buf.position() + buf.getInt() - 1;
		// Any length below 5 puts end before the position just after the length field, so it is
		// rejected.
		if (end < buf.position())
			throw new Exception("Error reading document: promised length less than 1");
		// This bound check must come before buf.get(end), which would otherwise throw
		// IndexOutOfBoundsException.
		if (end + 1 > buf.limit())
			throw new Exception("Error reading document: promised length outside buffer limit");			
		if ((byte) buf.get(end) != (byte) 0x00)
			throw new Exception("Error reading document: does not end with 0x00 byte");
		/* read the contents */
		this.map = new LinkedHashMap<String, BsonValue>();
		// Each element is a type byte, a C-string key and then its payload; a duplicate key
		// replaces the earlier value but keeps its original place in the LinkedHashMap.
		while (buf.position() < end) {
			byte t = buf.get();
			String cstring = readCString(buf);
			BsonValue e = new BsonValue(buf, t);
			this.map.put(cstring, e);
		}
		// If the elements ran past end, the byte read here is not the terminator, so lengths that
		// disagree with the contents are rejected.
		if (buf.get() != 0x00)
			throw new Exception("Error reading array: contents out of bounds");
	}
	
	/**
	 * Uses the same framing as readDocument; indexes come from the order of elements in the bytes,
	 * not from the key text.
	 */
	void readArray(ByteBuffer buf) throws Exception {
		/* get the size; it counts the 4-byte length field itself */
		int end = buf.position() + buf.getInt() - 1;
		if (end < buf.position())
			throw new Exception("Error reading array: promised length less than 1");
		if (end + 1 > buf.limit())
			throw new Exception("Error reading array: promised length outside buffer limit");			
		if ((byte) buf.get(end) != (byte) 0x00)
			throw new Exception("Error reading array: does not end with 0x00 byte");
		/* read the contents */
		this.elements = new ArrayList<BsonValue>();
		while (buf.position() < end) {
			byte t = buf.get();
			// element keys ("0", "1", ...) are skipped
			readCString(buf);
			BsonValue e = new BsonValue(buf, t);
			elements.add(e);
		}
		if (buf.get() != 0x00)
			throw new Exception("Error reading array: contents out of bounds");
	}
	
	void readString(ByteBuffer buf) throws Exception {
		int len = buf.getInt();
		// The length counts the trailing 0x00. Before anything is consumed, the string must fit in
		// the buffer and end on that 0x00. Example: "ab" has length 3, covering a, b and 0, and
		// the position then moves 3 bytes on.
		if (len < 0 || buf.position() + len > buf.limit() || buf.get(buf.position() + len - 1) != 0)
			throw new Exception("Error reading string: promised length did not match buffer state");
		// Keeps a reference to the backing array and len-1 bytes; the text is decoded only on the
		// first toString.
		stringValue = new WeakString(buf.array(), buf.position(), len-1);
		buf.position(buf.position() + len);
	}
	
	void readInt(ByteBuffer buf) {
		intValue = buf.getInt();
	}
	
	void readDouble(ByteBuffer buf) {
		doubleValue = buf.getDouble();
	}
	
	void readBoolean(ByteBuffer buf) {
		// Only the byte 1 gives true; any other value reads as false.
		booleanValue = buf.get() == 1 ? true : false;
	}
	
	void readLong(ByteBuffer buf) {
		longValue = buf.getLong();
	}
	
	
// Write methods
	
	public void write(ByteBuffer buf) {
		// Writes only the payload, with no type byte or key, since writeEntry adds those. Type 10
		// writes nothing, which matches its empty payload, and unknown types also write nothing.
		switch(type) {
		case 16: buf.putInt(intValue); break;
		case 18: buf.putLong(longValue); break;
		case 9: buf.putLong(longValue); break;
		case 8: buf.put(booleanValue? (byte) 1 : (byte) 0); break;
		case 1: buf.putDouble(doubleValue); break;
		case 2: stringValue.writeBytes(buf); break;
		case 3: writeDocument(buf); break;
		case 4: writeArray(buf); break;
		}
	}
	
	void writeDocument(ByteBuffer buf) {
		// Uses the same reserve-then-fill-in scheme as JSONObjectToBson; entries are written in
		// map insertion order.
		int start = buf.position();		
		buf.position(buf.position() + 4);
		/* Write out the entries */
		for (Map.Entry<String, BsonValue> entry : map.entrySet()) {
			BsonValue value = entry.getValue();
			value.writeEntry(buf, entry.getKey());
		}
		buf.put((byte)0x00); /* terminator*/
		/* Now we know the length */
		int end = buf.position();
		buf.position(start);
		buf.putInt(end - start);
		buf.position(end);		
	}
	
	void writeArray(ByteBuffer buf) {
		int start = buf.position();		
		buf.position(buf.position() + 4);
		/* Write out the entries */
		int i = 0;
		// Iterates through iterator(), so keys are regenerated as 0, 1, 2 and so on, whatever keys
		// the bytes were read with.
		for(BsonValue element : this )
			element.writeIndexedEntry(buf, i++);
		buf.put((byte)0x00); /* terminator*/
		/* Now we know the length */
		int end = buf.position();
		buf.position(start);
		buf.putInt(end - start);
		buf.position(end);		
	}
	
	private void writeEntry(ByteBuffer buf, String k) {
		// Writes the element framing: type byte, UTF-8 key, 0x00, then the payload from write.
		buf.put(type);
		buf.put(k.getBytes(charset));
		buf.put((byte)0x00);
		write(buf);
	}
	
	private void writeIndexedEntry(ByteBuffer buf, int i) {
		buf.put(type);
		buf.put(Integer.toString(i).getBytes());
		buf.put((byte)0x00);
		this.write(buf);
	}

	
// Stringify methods
	
	
	@Override
	public String toString() {
		// Documents and arrays use Java collection format, e.g. {a=1, b=x}, not JSON; toJson gives
		// JSON text.
		switch(type) {
		
		case 1: {
			return Double.toString(doubleValue);
		} 
		
		case 2: {
			return stringValue.toString();
		}
		
		case 3: {
			return map.toString() ;
		}
		
		case 4: {
			return elements.toString();
		}
		
		case 8: {
			return booleanValue ? "true" : "false";
		}	
		
		case 16: {
			return Integer.toString(intValue);
		}	
		
		case 18: {
			return Long.toString(longValue);
		}		
	
		case 9: {
			return Long.toString(longValue);
		}			
		
		case 10: {
			return "NULL";
		}
		
		default: return "Did not recognize " + type;
		
		}
	}	
	
	public String toJson() {
		// Builds the text recursively through writeJsonValue; for example, a document with a=1 and
		// b="x" gives {"a":1, "b":"x"}.
		StringWriter writer = new StringWriter();
		writeJsonValue(writer);
		return writer.toString();
	}
	
	void writeJsonValue(StringWriter writer) {
		// Numbers and booleans are printed through toString. Strings are quoted, with embedded
		// double quotes backslash-escaped. Type 10 becomes an empty string, and unknown types
		// write nothing.
		switch(type) {
	
		case 1: case 16: 
		case 18: case 9:  case 8: {
			writer.write(this.toString());
		} break; 				
	
		case 2: {
			writer.write("\"");
			writer.write(toString().replace("\"", "\\\""));
			writer.write("\"");
		} break;
		
		case 3: {
			writeJsonObject(writer);
		} break;
		case 4: {
			writeJsonArray(writer);			
		} break;
		
		case 10: {
			writer.write("\"\"");
		} break;
		
		}
	}
	
	void writeJsonObject(StringWriter writer) {
		writer.write("{");
		boolean first = true;
		for(Map.Entry<String, BsonValue> entry : map.entrySet()) {
			if(first) 
				first = false;
			else writer.write(", ");
			writer.write("\"");
			writer.write(entry.getKey());
			writer.write("\":");
			entry.getValue().writeJsonValue(writer);
		}
		writer.write("}");
	}
	
	void writeJsonArray(StringWriter writer) {
		writer.write("[");
		boolean first = true;
		for(BsonValue element : this) {
			if(first) 
				first = false;
			else writer.write(", ");
			element.writeJsonValue(writer);
		}
		writer.write("]");		
	}
	
	
	public HashMap<String, String> toHashMap() {
		HashMap<String, String> hashMap = new HashMap<String,String>();
		// Flattens one level: each value becomes its toString text, so a nested document becomes
		// Java map text. Only documents have a map; on any other node map is null and keySet
		// throws NullPointerException.
		for( String key : map.keySet() ){
			hashMap.put(key, map.get(key).toString());
		}
		return hashMap;
	}
	
	
// Static variables
	
	protected static Charset charset = Charset.forName("UTF-8");
	
}
