package cn.briletia.martin.util;

import a.a.c.b_2;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ThriftUtils {
	/**
	 * A null string gives null; otherwise its bytes pass through a_2.c before reading.
	 */
	public static b_2 deserialize(Class klass, String value) {
		return (value == null) ? 
				null : 
				deserialize(klass, a.a.a.a.a.a_2.c(value.getBytes()));
	}
	
	/**
	 * klass must be a b_2 with a public no-arg constructor; otherwise the error is logged and null
	 * is returned.
	 */
	public static b_2 deserialize(Class klass, byte data[]) {
		b_2 tobase = null;
		if (klass == null) {
			return null;
		}
		try {
			tobase = (b_2) klass.newInstance();
		} catch (Exception e) {
			Log.i("ThriftUtils", "", e);
			return null;
		}

		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		a.a.c.c.d tlgate = new a.a.c.c.d(bis);
		a.a.c.b.a_2 protocol = new a.a.c.b.a_2(tlgate);
		try {
			tobase.a(protocol);
		} catch (a.a.c.e e1) {
			// a read error still returns the partly filled object
		}

		return tobase;
	}
	
	/**
	 * Returns null for a null object or when the conversion throws.
	 */
	public static String serializeToString(b_2 object) {
		if (object == null) {
			return null;
		}

		byte data[] = serialize(object);
		String value = null;
		try {
			value = new String(a.a.a.a.a.a_2.a(data));
		} catch (Exception e) {
			Log.i("ThriftUtils", "", e);
		}

		return value;
	}
	
	public static void flushTransport(a.a.c.g t) {
		a.a.c.c.e transport = t.E().A();
		if (transport instanceof a.a.c.c.a_2) {
			a.a.c.c.a_2 o = (a.a.c.c.a_2) transport;
			o.d();
		}
	}
	
	/**
	 * Tolerates a null t or t.E(), but not a null t.E().A().
	 */
	public static void closeTransport(a.a.c.g t) {
		if (t != null && t.E() != null) {
			t.E().A().g();
		}
	}
	
	/**
	 * Returns null for a null object or when writing throws a.a.c.e; otherwise the whole written
	 * buffer.
	 */
	public static byte[] serialize(b_2 object) {
		if (object == null) {
			return null;
		}
		byte data[] = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		a.a.c.c.d tlgate = new a.a.c.c.d(bos);
		a.a.c.b.a_2 protocol = new a.a.c.b.a_2(tlgate);
		try {
			object.b(protocol);
		} catch (a.a.c.e e) {
			Log.i("ThriftUtils", "", e);
			return data;
		}
		data = bos.toByteArray();

		return data;
	}
}
