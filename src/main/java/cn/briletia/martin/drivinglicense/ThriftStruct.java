package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TProtocol;

/**
 * Base of the service structs. The wire fields are the public fields named in the constructor, in
 * wire order: ids 1, 2, ..., and 0 for a result's "success". A null field is left off the wire;
 * a primitive is always written.
 */
public abstract class ThriftStruct implements TBase {
	private final String[] names;

	protected ThriftStruct(String... names) {
		this.names = names;
	}

	StructField[] fields() {
		return StructField.table(getClass(), names);
	}

	/**
	 * Makes this a deep copy of the wire fields of other, for the copy constructors.
	 */
	protected void copyFrom(TBase other) {
		StructField.copy(other, this);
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
		return StructField.copy(this, null);
	}

	public void clear() {
		StructField.clear(this, fields());
	}

	public int compareTo(Object other) {
		return StructField.compare(this, fields(), other);
	}

	public boolean deepEquals(TBase other) {
		return other != null && compareTo(other) == 0;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TBase && deepEquals((TBase) other);
	}

	@Override
	public int hashCode() {
		return StructField.hash(this, fields());
	}
}
