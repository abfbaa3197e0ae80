package cn.briletia.martin.util;

import org.apache.commons.codec.binary.Base64;
import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.THttpClient;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ThriftUtils {
	/**
	 * A null string gives null; otherwise its bytes pass through Base64.decodeBase64 before reading.
	 */
	public static TBase deserialize(Class klass, String value) {
		return (value == null) ? 
				null : 
				deserialize(klass, Base64.decodeBase64(value.getBytes()));
	}
	
	/**
	 * klass must be a TBase with a public no-arg constructor; otherwise the error is logged and null
	 * is returned.
	 */
	public static TBase deserialize(Class klass, byte data[]) {
		TBase tbase = null;
		if (klass == null) {
			return null;
		}
		try {
			tbase = (TBase) klass.newInstance();
		} catch (Exception e) {
			Log.i("ThriftUtils", "", e);
			return null;
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		TIOStreamTransport transport = new TIOStreamTransport(bis);
		TBinaryProtocol protocol = new TBinaryProtocol(transport);
		try {
			tbase.read(protocol);
		} catch (TException e1) {
			// a read error still returns the partly filled object
		}

		return tbase;
	}
	
	/**
	 * Returns null for a null object or when the conversion throws.
	 */
	public static String serializeToString(TBase object) {
		if (object == null) {
			return null;
		}

		byte data[] = serialize(object);
		String value = null;
		try {
			value = new String(Base64.encodeBase64(data));
		} catch (Exception e) {
			Log.i("ThriftUtils", "", e);
		}

		return value;
	}
	
	public static void flushTransport(TServiceClient t) {
		TTransport transport = t.getInputProtocol().getTransport();
		if (transport instanceof THttpClient) {
			THttpClient httpClient = (THttpClient) transport;
			try {
				httpClient.flush();
			} catch (TTransportException e) {
				Log.i("ThriftUtils", "", e);
			}
		}
	}
	
	/**
	 * Tolerates a null t or input protocol, but not a null transport.
	 */
	public static void closeTransport(TServiceClient t) {
		if (t != null && t.getInputProtocol() != null) {
			t.getInputProtocol().getTransport().close();
		}
	}
	
	/**
	 * Returns null for a null object or when writing throws TException; otherwise the whole written
	 * buffer.
	 */
	public static byte[] serialize(TBase object) {
		if (object == null) {
			return null;
		}
		byte data[] = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		TIOStreamTransport transport = new TIOStreamTransport(bos);
		TBinaryProtocol protocol = new TBinaryProtocol(transport);
		try {
			object.write(protocol);
		} catch (TException e) {
			Log.i("ThriftUtils", "", e);
			return data;
		}
		data = bos.toByteArray();

		return data;
	}
}
