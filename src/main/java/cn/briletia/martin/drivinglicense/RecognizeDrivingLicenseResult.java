/*
 * Thrift result struct for the recognition call with four struct fields: success holds a
 * VehicleInfo, and see, ire and ae hold a NetworkException, DrivingLicenseIre and AeException.
 * read() builds a new instance for each struct field it meets and lets that instance read itself.
 * write() emits at most one field, the first set one in the order success, see, ire, ae. A null
 * field is unset, and equality, ordering and toString follow that rule. The metadata map is
 * registered with FieldMetaData when the class is initialized.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class RecognizeDrivingLicenseResult implements TBase, Serializable, Cloneable {
	/**
	 * Filled in the static block below, with one entry for each of the four fields.
	 */
	public static final Map metaDataMap;
	private static final TStruct structDesc = new TStruct("recognize_driving_license_result");
	/**
	 * Id 0 must match case 0 in read() and SUCCESS in RecognizeDrivingLicenseResultField.
	 */
	private static final TField successFieldDesc = new TField("success", TType.STRUCT,
			(short) 0);
	private static final TField seeFieldDesc = new TField("see", TType.STRUCT, (short) 1);
	private static final TField ireFieldDesc = new TField("ire", TType.STRUCT, (short) 2);
	private static final TField aeFieldDesc = new TField("ae", TType.STRUCT, (short) 3);
	public AeException ae;
	public DrivingLicenseIre ire;
	public NetworkException see;
	public VehicleInfo success;

	static {
		// Only SUCCESS records its struct class through StructMetaData; the other three entries
		// carry only the STRUCT type.
		EnumMap enummap = new EnumMap(RecognizeDrivingLicenseResultField.class);
		enummap.put(RecognizeDrivingLicenseResultField.SUCCESS, new FieldMetaData("success",
				TFieldRequirementType.DEFAULT, new StructMetaData(TType.STRUCT, VehicleInfo.class)));
		enummap.put(RecognizeDrivingLicenseResultField.SEE, new FieldMetaData("see",
				TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRUCT)));
		enummap.put(RecognizeDrivingLicenseResultField.IRE, new FieldMetaData("ire",
				TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRUCT)));
		enummap.put(RecognizeDrivingLicenseResultField.AE, new FieldMetaData("ae",
				TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRUCT)));
		metaDataMap = Collections.unmodifiableMap(enummap);
		FieldMetaData.addStructMetaDataMap(RecognizeDrivingLicenseResult.class, metaDataMap);
	}

	public RecognizeDrivingLicenseResultField findByThriftId(int i) {
		return RecognizeDrivingLicenseResultField.findByThriftId(i);
	}

	/**
	 * A field id from 0 to 3 with type STRUCT replaces that field with a freshly read object; a
	 * wrong type or any other id is skipped and leaves the field as it was.
	 */
	public void read(TProtocol iprot) throws TException {
		iprot.readStructBegin();
		do {
			TField field = iprot.readFieldBegin();
			// Type STOP ends the loop. Here iprot.readStructEnd() and validate() run after the loop instead of
			// inside it.
			if (field.type == TType.STOP) {
				break;
			}
			switch (field.id) {
			case 0:
				if (field.type == TType.STRUCT) {
					// A new VehicleInfo is made each time, so a repeated field 0 keeps only the
					// last value read.
					success = new VehicleInfo();
					success.read(iprot);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;

			case 1:
				if (field.type == TType.STRUCT) {
					see = new NetworkException();
					see.read(iprot);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;

			case 2:
				if (field.type == TType.STRUCT) {
					ire = new DrivingLicenseIre();
					ire.read(iprot);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;

			case 3:
				if (field.type == TType.STRUCT) {
					ae = new AeException();
					ae.read(iprot);
				} else {
					TProtocolUtil.skip(iprot, field.type);
				}
				break;

			default:
				TProtocolUtil.skip(iprot, field.type);
				break;
			}
			iprot.readFieldEnd();
		} while (true);
		iprot.readStructEnd();
		validate();
	}

	public boolean isSetSuccess() {
		return success != null;
	}

	public boolean isSet(TFieldIdEnum field) {
		return isSet((RecognizeDrivingLicenseResultField) field);
	}

	/**
	 * For each field, both unset counts as equal and only one set counts as unequal. Set pairs are
	 * compared through the nested type's deepEquals.
	 */
	public boolean deepEquals(RecognizeDrivingLicenseResult r) {
		if (r == null) {
			return false;
		}
		boolean flag1 = isSetSuccess();
		boolean flag2 = r.isSetSuccess();
		if ((flag1 || flag2) && (!flag1 || !flag2 || !success.deepEquals(r.success))) {
			return false;
		}
		flag1 = isSetSee();
		flag2 = r.isSetSee();
		if ((flag1 || flag2) && (!flag1 || !flag2 || !see.deepEquals(r.see))) {
			return false;
		}
		flag1 = isSetIre();
		flag2 = r.isSetIre();
		if ((flag1 || flag2) && (!flag1 || !flag2 || !ire.deepEquals(r.ire))) {
			return false;
		}
		flag1 = isSetAe();
		flag2 = r.isSetAe();
		if ((flag1 || flag2) && (!flag1 || !flag2 || !ae.deepEquals(r.ae))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A null field throws IllegalArgumentException.
	 */
	public boolean isSet(RecognizeDrivingLicenseResultField r) {
		if (r == null) {
			throw new IllegalArgumentException();
		}
		switch (r) {
		case SUCCESS:
			return isSetSuccess();

		case SEE:
			return isSetSee();

		case IRE:
			return isSetIre();

		case AE:
			return isSetAe();

		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * Differing classes are ordered by class name; otherwise fields go in id order, unset before
	 * set, with TBaseHelper.compareTo on two set values. A null argument throws
	 * NullPointerException.
	 */
	public int compareToTyped(RecognizeDrivingLicenseResult r) {
		if (!getClass().equals(r.getClass()))
			return getClass().getName().compareTo(r.getClass().getName());
		int i = Boolean.valueOf(isSetSuccess()).compareTo(
				Boolean.valueOf(r.isSetSuccess()));
		if (i != 0)
			return i;
		if (isSetSuccess() && (i = TBaseHelper.compareTo(success, r.success)) != 0)
			return i;
		i = Boolean.valueOf(isSetSee()).compareTo(
				Boolean.valueOf(r.isSetSee()));
		if (i != 0)
			return i;
		if (isSetSee() && (i = TBaseHelper.compareTo(see, r.see)) != 0)
			return i;
		i = Boolean.valueOf(isSetIre()).compareTo(
				Boolean.valueOf(r.isSetIre()));
		if (i != 0)
			return i;
		if (isSetIre() && (i = TBaseHelper.compareTo(ire, r.ire)) != 0)
			return i;
		i = Boolean.valueOf(isSetAe()).compareTo(
				Boolean.valueOf(r.isSetAe()));
		if (i != 0)
			return i;
		if (isSetAe() && (i = TBaseHelper.compareTo(ae, r.ae)) != 0)
			return i;
		else
			return 0;
	}

	public TFieldIdEnum fieldForId(int i) {
		return findByThriftId(i);
	}

	/**
	 * If no field is set, no field is written between oprot.writeStructBegin(structDesc) and oprot.writeFieldStop().
	 */
	public void write(TProtocol oprot) throws TException {
		oprot.writeStructBegin(structDesc);
		// Only the first set field is written.
		if (isSetSuccess()) {
			oprot.writeFieldBegin(successFieldDesc);
			success.write(oprot);
			oprot.writeFieldEnd();
		} else if (isSetSee()) {
			oprot.writeFieldBegin(seeFieldDesc);
			see.write(oprot);
			oprot.writeFieldEnd();
		} else if (isSetIre()) {
			oprot.writeFieldBegin(ireFieldDesc);
			ire.write(oprot);
			oprot.writeFieldEnd();
		} else if (isSetAe()) {
			oprot.writeFieldBegin(aeFieldDesc);
			ae.write(oprot);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

	public boolean isSetSee() {
		return see != null;
	}

	public boolean isSetIre() {
		return ire != null;
	}

	public int compareTo(Object obj) {
		return compareToTyped((RecognizeDrivingLicenseResult) obj);
	}

	public boolean isSetAe() {
		return ae != null;
	}

	/**
	 * Empty, so read() accepts any combination of set fields; write() does not call it.
	 */
	public void validate() {
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (obj instanceof RecognizeDrivingLicenseResult)
			return deepEquals((RecognizeDrivingLicenseResult) obj);
		else
			return false;
	}

	/**
	 * Always 0, so equal objects share a hash code.
	 */
	public int hashCode() {
		return 0;
	}

	/**
	 * Nested structs print through their own toString, and unset ones print as null.
	 */
	public String toString() {
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("recognize_driving_license_result");
		stringbuilder.append("(");
		stringbuilder.append("success:");
		if (success == null)
			stringbuilder.append("null");
		else
			stringbuilder.append(success);
		stringbuilder.append(", ");
		stringbuilder.append("see:");
		if (see == null)
			stringbuilder.append("null");
		else
			stringbuilder.append(see);
		stringbuilder.append(", ");
		stringbuilder.append("ire:");
		if (ire == null)
			stringbuilder.append("null");
		else
			stringbuilder.append(ire);
		stringbuilder.append(", ");
		stringbuilder.append("ae:");
		if (ae == null)
			stringbuilder.append("null");
		else
			stringbuilder.append(ae);
		stringbuilder.append(")");
		return stringbuilder.toString();
	}

	/**
	 * All four fields start null, so nothing is set.
	 */
	public RecognizeDrivingLicenseResult() {
	}

	/**
	 * AE is served by the default branch, and a null field throws NullPointerException at the
	 * switch.
	 */
	public Object getFieldValue(TFieldIdEnum field) {
		switch ((RecognizeDrivingLicenseResultField) field) {
		case SUCCESS:
			return this.success;
		case SEE:
			return this.see;
		case IRE:
			return this.ire;
		default:
			return this.ae;
		}
	}

	/**
	 * Each value is cast to the field's struct type, so a mismatch throws ClassCastException.
	 */
	public void setFieldValue(TFieldIdEnum field, Object value) {
		switch ((RecognizeDrivingLicenseResultField) field) {
		case SUCCESS:
			this.success = (VehicleInfo) value;
			break;
		case SEE:
			this.see = (NetworkException) value;
			break;
		case IRE:
			this.ire = (DrivingLicenseIre) value;
			break;
		default:
			this.ae = (AeException) value;
		}
	}

	/**
	 * Delegates to StructField.copy with this and null, then casts the result back.
	 */
	public RecognizeDrivingLicenseResult deepCopy() {
		return (RecognizeDrivingLicenseResult) StructField.copy(this, null);
	}

	/**
	 * Afterwards write() emits no field, since none is set.
	 */
	public void clear() {
		this.success = null;
		this.see = null;
		this.ire = null;
		this.ae = null;
	}
}
