/*
 * Lets service exceptions travel as Thrift structs. Each subclass is both a TException that can be
 * thrown and a TBase that StructField reads and writes through a table with one entry. message is
 * the only wire field (id 1) and backs getMessage, so a message read off the wire is what callers
 * see.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TProtocol;

/**
 * Base of the exceptions the services send back: a struct with one wire field, the message (id 1).
 */
public abstract class ThriftException extends TException implements TBase {
	/**
	 * The table is cached per subclass, so each exception class gets its own entry with the same
	 * single field.
	 */
	private static final String[] NAMES = {"message"};
	public String message;

	protected ThriftException() {
	}

	protected ThriftException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}

	private StructField[] fields() {
		return StructField.table(getClass(), NAMES);
	}

	public void read(TProtocol in) throws TException {
		StructField.read(this, fields(), in);
	}

	public void write(TProtocol out) throws TException {
		StructField.write(this, fields(), out);
	}

	public TFieldIdEnum fieldForId(int id) {
		return StructField.find(fields(), id);
	}

	public boolean isSet(TFieldIdEnum field) {
		return getFieldValue(field) != null;
	}

	public Object getFieldValue(TFieldIdEnum field) {
		return ((StructField) field).get(this);
	}

	public void setFieldValue(TFieldIdEnum field, Object value) {
		((StructField) field).set(this, value);
	}

	public TBase deepCopy() {
		// Builds the copy through the subclass's no-argument constructor and a serialize round
		// trip.
		return StructField.copy(this, null);
	}

	public void clear() {
		StructField.clear(this, fields());
	}

	public int compareTo(Object other) {
		return StructField.compare(this, fields(), other);
	}

	public boolean deepEquals(TBase other) {
		// Equal only when the classes match and the messages compare equal; null is never equal.
		return other != null && compareTo(other) == 0;
	}
}
