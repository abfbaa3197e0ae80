package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Carries one outcome: success at field id 0, or one of three error structs at ids 1 to 3. Reading
 * can leave several set, but writing emits only the first in the order success, see, ire, ae.
 */
public class RecognizeDrivingLicenseResult implements TBase, Serializable, Cloneable {
	public static final Map metaDataMap;
	private static final TStruct structDesc = new TStruct("recognize_driving_license_result");
	/**
	 * Id 0 must match case 0 in read() and SUCCESS in RecognizeDrivingLicenseResultField.
	 */
	private static final TField successFieldDesc = new TField("success", (byte) 12,
			(short) 0);
	private static final TField seeFieldDesc = new TField("see", (byte) 12, (short) 1);
	private static final TField ireFieldDesc = new TField("ire", (byte) 12, (short) 2);
	private static final TField aeFieldDesc = new TField("ae", (byte) 12, (short) 3);
	public AeException ae;
	public DrivingLicenseIre ire;
	public NetworkException see;
	public VehicleInfo success;

	static {
		EnumMap enummap = new EnumMap(RecognizeDrivingLicenseResultField.class);
		enummap.put(RecognizeDrivingLicenseResultField.SUCCESS, new FieldMetaData("success",
				(byte) 3, new StructMetaData((byte) 12, VehicleInfo.class)));
		enummap.put(RecognizeDrivingLicenseResultField.SEE, new FieldMetaData("see",
				(byte) 3, new FieldValueMetaData((byte) 12)));
		enummap.put(RecognizeDrivingLicenseResultField.IRE, new FieldMetaData("ire",
				(byte) 3, new FieldValueMetaData((byte) 12)));
		enummap.put(RecognizeDrivingLicenseResultField.AE, new FieldMetaData("ae",
				(byte) 3, new FieldValueMetaData((byte) 12)));
		metaDataMap = Collections.unmodifiableMap(enummap);
		FieldMetaData.addStructMetaDataMap(RecognizeDrivingLicenseResult.class, metaDataMap);
	}

	public RecognizeDrivingLicenseResultField findByThriftId(int i) {
		return RecognizeDrivingLicenseResultField.findByThriftId(i);
	}

	public void read(TProtocol g1) throws TException {
		g1.readStructBegin();
		do {
			TField c1 = g1.readFieldBegin();
			// Type code 0 ends the loop. Here g1.readStructEnd() and validate() run after the loop instead of
			// inside it.
			if (c1.type == 0) {
				break;
			}
			switch (c1.id) {
			case 0:
				if (c1.type == 12) {
					// A new object is made for each occurrence, so a repeated id replaces the
					// earlier value rather than merging into it.
					success = new VehicleInfo();
					success.read(g1);
				} else {
					TProtocolUtil.skip(g1, c1.type);
				}
				break;

			case 1:
				if (c1.type == 12) {
					see = new NetworkException();
					see.read(g1);
				} else {
					TProtocolUtil.skip(g1, c1.type);
				}
				break;

			case 2:
				if (c1.type == 12) {
					ire = new DrivingLicenseIre();
					ire.read(g1);
				} else {
					TProtocolUtil.skip(g1, c1.type);
				}
				break;

			case 3:
				if (c1.type == 12) {
					ae = new AeException();
					ae.read(g1);
				} else {
					TProtocolUtil.skip(g1, c1.type);
				}
				break;

			default:
				TProtocolUtil.skip(g1, c1.type);
				break;
			}
			g1.readFieldEnd();
		} while (true);
		g1.readStructEnd();
		validate();
	}

	public boolean isSetSuccess() {
		return success != null;
	}

	public boolean isSet(TFieldIdEnum f1) {
		return isSet((RecognizeDrivingLicenseResultField) f1);
	}

	/**
	 * For each field, both unset counts as equal and only one set counts as unequal. Set pairs are
	 * compared through the nested type's a method.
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
	 * Fields are checked in the order success, see, ire, ae. An unset field sorts before a set
	 * one.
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
	 * If no field is set, no field is written between g1.writeStructBegin(structDesc) and g1.writeFieldStop().
	 */
	public void write(TProtocol g1) throws TException {
		g1.writeStructBegin(structDesc);
		// Only the first set field is written.
		if (isSetSuccess()) {
			g1.writeFieldBegin(successFieldDesc);
			success.write(g1);
			g1.writeFieldEnd();
		} else if (isSetSee()) {
			g1.writeFieldBegin(seeFieldDesc);
			see.write(g1);
			g1.writeFieldEnd();
		} else if (isSetIre()) {
			g1.writeFieldBegin(ireFieldDesc);
			ire.write(g1);
			g1.writeFieldEnd();
		} else if (isSetAe()) {
			g1.writeFieldBegin(aeFieldDesc);
			ae.write(g1);
			g1.writeFieldEnd();
		}
		g1.writeFieldStop();
		g1.writeStructEnd();
	}

	public boolean isSetSee() {
		return see != null;
	}

	public boolean isSetIre() {
		return ire != null;
	}

	/**
	 * Any argument that is not a RecognizeDrivingLicenseResult throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		return compareToTyped((RecognizeDrivingLicenseResult) obj);
	}

	public boolean isSetAe() {
		return ae != null;
	}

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

	public int hashCode() {
		return 0;
	}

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

	public RecognizeDrivingLicenseResult() {
	}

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

	public RecognizeDrivingLicenseResult deepCopy() {
		return (RecognizeDrivingLicenseResult) StructField.copy(this, null);
	}

	public void clear() {
		this.success = null;
		this.see = null;
		this.ire = null;
		this.ae = null;
	}
}
