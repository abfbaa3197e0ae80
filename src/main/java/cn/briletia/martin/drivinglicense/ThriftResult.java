package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;

/**
 * Base of a call's result: the value in "success" (id 0) or one of the exceptions, ids 1..n in the
 * order the subclass names them, which is the order its client checks them.
 */
public abstract class ThriftResult extends ThriftStruct {
	public ServiceException serviceException;
	public DataException dataException;
	public NetworkException networkException;
	public AuthException authException;
	public DuplicateVehicleException duplicateVehicleException;

	protected ThriftResult(String... names) {
		super(names);
	}

	public boolean isSetSuccess() {
		return getFieldValue(fieldForId(0)) != null;
	}

	/**
	 * The value the server sent back, or else the first exception it sent, in wire order. A value
	 * call with neither gets a TApplicationException (MISSING_RESULT); a void call returns null.
	 */
	Object getValue(String call) throws TException {
		for (StructField field : fields()) {
			Object value = field.get(this);
			if (value != null && field.id == 0) {
				return value;
			} else if (value != null) {
				throw (TException) value;
			}
		}
		if (fieldForId(0) != null) {
			throw new TApplicationException(TApplicationException.MISSING_RESULT, call + " failed: unknown result");
		}
		return null;
	}
}
