/*
 * Maps the public fields of a struct class onto Thrift wire fields by reflection, so ThriftStruct
 * and ThriftException need no per-class encoding code. table builds and caches, per class, one
 * StructField per named field with its id, snake_case wire name and Thrift type. read, write,
 * compare, hash, clear and copy all walk that array in order. readValue and writeValue convert
 * single values and recurse into lists, sets and nested TBase structs, with enums sent as i32. The
 * cache is a static map shared by all classes and guarded by the synchronized table method.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TEnum;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One wire field of a ThriftStruct or ThriftException: a public Java field, its id and its Thrift
 * type, which follows the Java type (int and enums i32, long i64, String, List, Set, structs).
 * Also holds the plumbing those two bases share.
 */
final class StructField implements TFieldIdEnum {
	/**
	 * Holds the field array for each class, built on first use; names passed in later calls for
	 * the same class are ignored.
	 */
	private static final Map<Class, StructField[]> TABLES = new HashMap<Class, StructField[]>();
	final short id;
	final String name;
	final Field field;
	final byte type;

	private StructField(short id, Field field) {
		this.id = id;
		this.field = field;
		// The wire name is the Java name in snake_case, so licensePlate becomes license_plate.
		this.name = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
		this.type = typeOf(field.getType());
	}

	public short getThriftFieldId() {
		return id;
	}

	public String getFieldName() {
		return name;
	}

	/**
	 * The fields of a class, named in wire order: ids 1, 2, ... and 0 for "success".
	 */
	static synchronized StructField[] table(Class c, String[] names) {
		StructField[] t = TABLES.get(c);
		if (t == null) {
			t = new StructField[names.length];
			short id = 1;
			try {
				for (int i = 0; i < names.length; i++) {
					// success takes id 0 without using up a number, so success, serviceException,
					// networkException get ids 0, 1, 2. getField also finds inherited public
					// fields, such as ThriftResult's exceptions.
					t[i] = new StructField(names[i].equals("success") ? 0 : id++, c.getField(names[i]));
				}
			} catch (NoSuchFieldException e) {
				throw new IllegalStateException(e);
			}
			TABLES.put(c, t);
		}
		return t;
	}

	/**
	 * Linear search that returns null when no field has the id.
	 */
	static StructField find(StructField[] t, int id) {
		for (StructField f : t) {
			if (f.id == id) {
				return f;
			}
		}
		return null;
	}

	Object get(Object s) {
		try {
			return field.get(s);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An int field cleared with null stores 0, while a boxed Integer field stores null.
	 */
	void set(Object s, Object value) {
		try {
			// A primitive that is cleared takes its default value.
			field.set(s, value == null && field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static void read(Object s, StructField[] t, TProtocol in) throws TException {
		in.readStructBegin();
		for (TField f = in.readFieldBegin(); f.type != TType.STOP; f = in.readFieldBegin()) {
			StructField sf = find(t, f.id);
			// A field is read only when its id is known and its wire type matches. Anything else
			// is skipped whole, which keeps the stream aligned for the next field.
			if (sf != null && sf.type == f.type) {
				sf.set(s, readValue(in, sf.field.getGenericType()));
			} else {
				TProtocolUtil.skip(in, f.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}

	static void write(Object s, StructField[] t, TProtocol out) throws TException {
		out.writeStructBegin(new TStruct(s.getClass().getSimpleName()));
		for (StructField sf : t) {
			Object value = sf.get(s);
			// get boxes primitives, so they are never null here and are always written; an int id
			// of 0 still goes out.
			if (value != null) {
				out.writeFieldBegin(new TField(sf.name, sf.type, sf.id));
				writeValue(out, sf.field.getGenericType(), value);
				out.writeFieldEnd();
			}
		}
		// The stop marker ends the reader's field loop.
		out.writeFieldStop();
		out.writeStructEnd();
	}

	/**
	 * Classes first, then field by field in wire order, an unset field before a set one.
	 */
	static int compare(Object a, StructField[] t, Object b) {
		if (!a.getClass().equals(b.getClass())) {
			return a.getClass().getName().compareTo(b.getClass().getName());
		}
		for (StructField sf : t) {
			Object x = sf.get(a);
			Object y = sf.get(b);
			// false sorts before true, so an unset field orders before a set one and the set value
			// is never compared.
			int n = Boolean.valueOf(x != null).compareTo(y != null);
			if (n == 0 && x != null) {
				n = TBaseHelper.compareTo(x, y);
			}
			if (n != 0) {
				return n;
			}
		}
		return 0;
	}

	static int hash(Object s, StructField[] t) {
		// Folds field hashes with multiplier 31, starting from 1 and counting null as 0.
		int h = 1;
		for (StructField sf : t) {
			Object value = sf.get(s);
			h = 31 * h + (value == null ? 0 : value.hashCode());
		}
		return h;
	}

	static void clear(Object s, StructField[] t) {
		for (StructField sf : t) {
			// Primitives go back to their defaults and every other field becomes null.
			sf.set(s, null);
		}
	}

	/**
	 * Fills to with a deep copy of the wire fields of from; to may be null for a new instance.
	 */
	static TBase copy(TBase from, TBase to) {
		try {
			TBase copy = to != null ? to : newInstance(from.getClass());
			// Copies by serializing from and deserializing into copy, so only wire fields are
			// copied and nested values come out as new objects. Fields that are null in from are
			// not on the wire, so a given to keeps its own values for them.
			new TDeserializer().deserialize(copy, new TSerializer().serialize(from));
			return copy;
		} catch (TException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T newInstance(Class<T> c) {
		try {
			// Needs a public no-argument constructor.
			return c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Any type not matched here is treated as a nested struct.
	 */
	private static byte typeOf(Class c) {
		if (c == boolean.class || c == Boolean.class) {
			return TType.BOOL;
		} else if (c == byte.class || c == Byte.class) {
			return TType.BYTE;
		} else if (c == int.class || c == Integer.class || c.isEnum()) {
			return TType.I32;
		} else if (c == long.class || c == Long.class) {
			return TType.I64;
		} else if (c == double.class || c == Double.class) {
			return TType.DOUBLE;
		} else if (c == String.class) {
			return TType.STRING;
		} else if (List.class.isAssignableFrom(c)) {
			return TType.LIST;
		} else if (Set.class.isAssignableFrom(c)) {
			return TType.SET;
		}
		return TType.STRUCT;
	}

	private static Class rawClass(Type type) {
		// List<Violation> gives List; a plain class is returned unchanged.
		return (Class) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
	}

	private static Type elementType(Type type) {
		// Only the first type argument is used, so list and set fields must be declared with their
		// element type.
		return ((ParameterizedType) type).getActualTypeArguments()[0];
	}

	/**
	 * An enum goes as its TEnum value, or else as its ordinal.
	 */
	private static int enumValue(Object e) {
		// TravelMode.Walk goes as 3, from ordinal 2 plus 1, while ShareChannel.WEIXIN_FRIENDS,
		// which is not a TEnum, goes as its ordinal 1.
		return e instanceof TEnum ? ((TEnum) e).getValue() : ((Enum) e).ordinal();
	}

	private static void writeValue(TProtocol out, Type type, Object value) throws TException {
		switch (typeOf(rawClass(type))) {
		case TType.BOOL:
			out.writeBool((Boolean) value);
			break;
		case TType.BYTE:
			out.writeByte((Byte) value);
			break;
		case TType.I32:
			out.writeI32(value instanceof Enum ? enumValue(value) : (Integer) value);
			break;
		case TType.I64:
			out.writeI64((Long) value);
			break;
		case TType.DOUBLE:
			out.writeDouble((Double) value);
			break;
		case TType.STRING:
			out.writeString((String) value);
			break;
		case TType.LIST:
		case TType.SET:
			Collection items = (Collection) value;
			Type element = elementType(type);
			// The field type picks the collection branch, but the header is chosen from the
			// runtime class of the value.
			if (value instanceof Set) {
				out.writeSetBegin(new TSet(typeOf(rawClass(element)), items.size()));
			} else {
				out.writeListBegin(new TList(typeOf(rawClass(element)), items.size()));
			}
			for (Object item : items) {
				writeValue(out, element, item);
			}
			if (value instanceof Set) {
				out.writeSetEnd();
			} else {
				out.writeListEnd();
			}
			break;
		default:
			((TBase) value).write(out);
		}
	}

	private static Object readValue(TProtocol in, Type type) throws TException {
		Class c = rawClass(type);
		switch (typeOf(c)) {
		case TType.BOOL:
			return in.readBool();
		case TType.BYTE:
			return in.readByte();
		case TType.I32:
			int value = in.readI32();
			if (c.isEnum()) {
				for (Object e : c.getEnumConstants()) {
					// An i32 that matches no constant reads as null; 0, for example, matches no
					// TravelMode.
					if (enumValue(e) == value) {
						return e;
					}
				}
				return null;
			}
			return value;
		case TType.I64:
			return in.readI64();
		case TType.DOUBLE:
			return in.readDouble();
		case TType.STRING:
			return in.readString();
		case TType.LIST:
		case TType.SET:
			boolean isSet = Set.class.isAssignableFrom(c);
			int size = isSet ? in.readSetBegin().size : in.readListBegin().size;
			// Sets come back as HashSet and lists as ArrayList, whatever implementation the field
			// was declared with.
			Collection items = isSet ? new HashSet() : new ArrayList(size);
			for (int i = 0; i < size; i++) {
				items.add(readValue(in, elementType(type)));
			}
			if (isSet) {
				in.readSetEnd();
			} else {
				in.readListEnd();
			}
			return items;
		default:
			// Nested structs are built empty and then fill themselves from the stream.
			TBase s = (TBase) newInstance(c);
			s.read(in);
			return s;
		}
	}
}
