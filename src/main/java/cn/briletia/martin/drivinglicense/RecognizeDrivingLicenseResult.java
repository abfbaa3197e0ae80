package cn.briletia.martin.drivinglicense;

import a.a.c.b_2;
import a.a.c.c_2;
import a.a.c.e;
import a.a.c.f;
import a.a.c.a.b;
import a.a.c.b.c;
import a.a.c.b.g;
import a.a.c.b.i;
import a.a.c.b.k;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Carries one outcome: success at field id 0, or one of three error structs at ids 1 to 3. Reading
 * can leave several set, but writing emits only the first in the order success, see, ire, ae.
 */
public class RecognizeDrivingLicenseResult implements b_2, Serializable, Cloneable {
	public static final Map metaDataMap;
	private static final k structDesc = new k("recognize_driving_license_result");
	/**
	 * Id 0 must match case 0 in a(g) and SUCCESS in RecognizeDrivingLicenseResultField.
	 */
	private static final c successFieldDesc = new c("success", (byte) 12,
			(short) 0);
	private static final c seeFieldDesc = new c("see", (byte) 12, (short) 1);
	private static final c ireFieldDesc = new c("ire", (byte) 12, (short) 2);
	private static final c aeFieldDesc = new c("ae", (byte) 12, (short) 3);
	public AeException ae;
	public DrivingLicenseIre ire;
	public NetworkException see;
	public VehicleInfo success;

	static {
		EnumMap enummap = new EnumMap(RecognizeDrivingLicenseResultField.class);
		enummap.put(RecognizeDrivingLicenseResultField.SUCCESS, new b("success",
				(byte) 3, new a.a.c.a.f((byte) 12, VehicleInfo.class)));
		enummap.put(RecognizeDrivingLicenseResultField.SEE, new b("see",
				(byte) 3, new a.a.c.a.c((byte) 12)));
		enummap.put(RecognizeDrivingLicenseResultField.IRE, new b("ire",
				(byte) 3, new a.a.c.a.c((byte) 12)));
		enummap.put(RecognizeDrivingLicenseResultField.AE, new b("ae",
				(byte) 3, new a.a.c.a.c((byte) 12)));
		metaDataMap = Collections.unmodifiableMap(enummap);
		b.a(RecognizeDrivingLicenseResult.class, metaDataMap);
	}

	public RecognizeDrivingLicenseResultField findByThriftId(int i) {
		return RecognizeDrivingLicenseResultField.findByThriftId(i);
	}

	public void a(g g1) throws e {
		g1.i();
		do {
			c c1 = g1.k();
			// Type code 0 ends the loop. Here g1.j() and validate() run after the loop instead of
			// inside it.
			if (c1.b == 0) {
				break;
			}
			switch (c1.c) {
			case 0:
				if (c1.b == 12) {
					// A new object is made for each occurrence, so a repeated id replaces the
					// earlier value rather than merging into it.
					success = new VehicleInfo();
					success.a(g1);
				} else {
					i.a(g1, c1.b);
				}
				break;

			case 1:
				if (c1.b == 12) {
					see = new NetworkException();
					see.a(g1);
				} else {
					i.a(g1, c1.b);
				}
				break;

			case 2:
				if (c1.b == 12) {
					ire = new DrivingLicenseIre();
					ire.a(g1);
				} else {
					i.a(g1, c1.b);
				}
				break;

			case 3:
				if (c1.b == 12) {
					ae = new AeException();
					ae.a(g1);
				} else {
					i.a(g1, c1.b);
				}
				break;

			default:
				i.a(g1, c1.b);
				break;
			}
			g1.l();
		} while (true);
		g1.j();
		validate();
	}

	public boolean isSetSuccess() {
		return success != null;
	}

	public boolean a(f f1) {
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
		if ((flag1 || flag2) && (!flag1 || !flag2 || !success.a(r.success))) {
			return false;
		}
		flag1 = isSetSee();
		flag2 = r.isSetSee();
		if ((flag1 || flag2) && (!flag1 || !flag2 || !see.a(r.see))) {
			return false;
		}
		flag1 = isSetIre();
		flag2 = r.isSetIre();
		if ((flag1 || flag2) && (!flag1 || !flag2 || !ire.a(r.ire))) {
			return false;
		}
		flag1 = isSetAe();
		flag2 = r.isSetAe();
		if ((flag1 || flag2) && (!flag1 || !flag2 || !ae.a(r.ae))) {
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
		if (isSetSuccess() && (i = c_2.a(success, r.success)) != 0)
			return i;
		i = Boolean.valueOf(isSetSee()).compareTo(
				Boolean.valueOf(r.isSetSee()));
		if (i != 0)
			return i;
		if (isSetSee() && (i = c_2.a(see, r.see)) != 0)
			return i;
		i = Boolean.valueOf(isSetIre()).compareTo(
				Boolean.valueOf(r.isSetIre()));
		if (i != 0)
			return i;
		if (isSetIre() && (i = c_2.a(ire, r.ire)) != 0)
			return i;
		i = Boolean.valueOf(isSetAe()).compareTo(
				Boolean.valueOf(r.isSetAe()));
		if (i != 0)
			return i;
		if (isSetAe() && (i = c_2.a(ae, r.ae)) != 0)
			return i;
		else
			return 0;
	}

	public f b(int i) {
		return findByThriftId(i);
	}

	/**
	 * If no field is set, no field is written between g1.a(structDesc) and g1.d().
	 */
	public void b(g g1) {
		g1.a(structDesc);
		// Only the first set field is written.
		if (isSetSuccess()) {
			g1.a(successFieldDesc);
			success.b(g1);
			g1.c();
		} else if (isSetSee()) {
			g1.a(seeFieldDesc);
			see.b(g1);
			g1.c();
		} else if (isSetIre()) {
			g1.a(ireFieldDesc);
			ire.b(g1);
			g1.c();
		} else if (isSetAe()) {
			g1.a(aeFieldDesc);
			ae.b(g1);
			g1.c();
		}
		g1.d();
		g1.b();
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
}
