package cn.briletia.martin.drivinglicense;

import a.a.c.b_2;
import a.a.c.c_2;
import a.a.c.e;
import a.a.c.f;
import a.a.c.a.b;
import a.a.c.b.c;
import a.a.c.b.d;
import a.a.c.b.g;
import a.a.c.b.i;
import a.a.c.b.k;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Request arguments made of a session id, a byte list and a file extension. A field counts as set
 * exactly when it is non-null; there is no separate set flag.
 */
public class RecognizeDrivingLicenseArgs
implements b_2, Serializable, Cloneable {
    /**
     * The field ids 1 to 3 below must match the case labels in a(g) and the ids in
     * RecognizeDrivingLicenseArgsField, or a field is read into the wrong slot or dropped.
     */
    private static final k structDesc = new k("recognize_driving_license_args");
    private static final c sessionIdField = new c("session_id", (byte)11, (short)1);
    private static final c dataField = new c("data", (byte)15, (short)2);
    private static final c fileExtensionField = new c("file_extension", (byte)11, (short)3);
    public String sessionId;
    /**
     * Reading fills this with Byte values and writing casts every element to Byte. Any other
     * element type throws ClassCastException on write.
     */
    public List data;
    public String fileExtension;
    public static final Map metaDataMap;

    public RecognizeDrivingLicenseArgs setSessionId(String string2) {
        this.sessionId = string2;
        return this;
    }

    public RecognizeDrivingLicenseArgs setData(List list) {
        this.data = list;
        return this;
    }

    public RecognizeDrivingLicenseArgsField findByThriftId(int n2) {
        return RecognizeDrivingLicenseArgsField.findByThriftId(n2);
    }

    @Override
    public void a(g g2) throws e {
        // Headers are read until one has type code 0. Only then do g2.j() and validate() run, and
        // the method returns.
        g2.i();
        do {
            c c2;
            if ((c2 = g2.k()).b == 0) {
                g2.j();
                this.validate();
                return;
            }
            // Dispatch is by field id. A wrong type code or an unknown id goes to i.a instead of
            // being stored, so that field keeps its previous value.
            switch (c2.c) {
                case 1: {
                    if (c2.b == 11) {
                        this.sessionId = g2.y();
                        break;
                    }
                    i.a(g2, c2.b);
                    break;
                }
                case 2: {
                    if (c2.b == 15) {
                        d d2 = g2.o();
                        // The list is presized from the count in the header. A count of 3 yields
                        // three Byte entries. A count of 0 still leaves data non-null, so it
                        // counts as set.
                        this.data = new ArrayList(d2.b);
                        for (int i2 = 0; i2 < d2.b; ++i2) {
                            byte by = g2.t();
                            this.data.add(by);
                        }
                        g2.p();
                        break;
                    }
                    i.a(g2, c2.b);
                    break;
                }
                case 3: {
                    if (c2.b == 11) {
                        this.fileExtension = g2.y();
                        break;
                    }
                    i.a(g2, c2.b);
                    break;
                }
                default: {
                    i.a(g2, c2.b);
                    break;
                }
            }
            // This runs after every field, including ones passed to i.a.
            g2.l();
        } while (true);
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    @Override
    public boolean a(f f2) {
        return this.isSet((RecognizeDrivingLicenseArgsField)((Object)f2));
    }

    /**
     * For each field, both unset counts as equal and only one set counts as unequal. data uses
     * List.equals, so element order matters.
     */
    public boolean deepEquals(RecognizeDrivingLicenseArgs recognizeDrivingLicenseArgs) {
        if (recognizeDrivingLicenseArgs == null) {
            return false;
        }
        boolean bl2 = this.isSetSessionId();
        boolean bl3 = recognizeDrivingLicenseArgs.isSetSessionId();
        if (bl2 || bl3) {
            if (!(bl2 && bl3 && this.sessionId.equals(recognizeDrivingLicenseArgs.sessionId))) {
                return false;
            }
        }
        boolean bl4 = this.isSetData();
        boolean bl5 = recognizeDrivingLicenseArgs.isSetData();
        if (bl4 || bl5) {
            if (!(bl4 && bl5 && this.data.equals(recognizeDrivingLicenseArgs.data))) {
                return false;
            }
        }
        boolean bl6 = this.isSetFileExtension();
        boolean bl7 = recognizeDrivingLicenseArgs.isSetFileExtension();
        if (bl6 || bl7) {
            if (!(bl6 && bl7 && this.fileExtension.equals(recognizeDrivingLicenseArgs.fileExtension))) {
                return false;
            }
        }
        return true;
    }

    public boolean isSet(RecognizeDrivingLicenseArgsField recognizeDrivingLicenseArgsField) {
        if (recognizeDrivingLicenseArgsField == null) {
            throw new IllegalArgumentException();
        }
        switch (recognizeDrivingLicenseArgsField) {
            case SESSION_ID: {
                return this.isSetSessionId();
            }
            case DATA: {
                return this.isSetData();
            }
            case FILE_EXTENSION: {
                return this.isSetFileExtension();
            }
        }
        throw new IllegalStateException();
    }

    /**
     * Objects of different classes order by class name. Otherwise the fields are compared in id
     * order, and an unset field sorts before a set one. A null argument throws
     * NullPointerException.
     */
    public int compareToTyped(RecognizeDrivingLicenseArgs o2) {
        int n2;
        if (!this.getClass().equals(o2.getClass())) {
            return this.getClass().getName().compareTo(o2.getClass().getName());
        }
        RecognizeDrivingLicenseArgs recognizeDrivingLicenseArgs = o2;
        n2 = Boolean.valueOf(this.isSetSessionId()).compareTo(recognizeDrivingLicenseArgs.isSetSessionId());
        if (n2 != 0) {
            return n2;
        }
        if (this.isSetSessionId() && (n2 = c_2.a(this.sessionId, recognizeDrivingLicenseArgs.sessionId)) != 0) {
            return n2;
        }
        n2 = Boolean.valueOf(this.isSetData()).compareTo(recognizeDrivingLicenseArgs.isSetData());
        if (n2 != 0) {
            return n2;
        }
        if (this.isSetData() && (n2 = c_2.a(this.data, recognizeDrivingLicenseArgs.data)) != 0) {
            return n2;
        }
        n2 = Boolean.valueOf(this.isSetFileExtension()).compareTo(recognizeDrivingLicenseArgs.isSetFileExtension());
        if (n2 != 0) {
            return n2;
        }
        if (this.isSetFileExtension() && (n2 = c_2.a(this.fileExtension, recognizeDrivingLicenseArgs.fileExtension)) != 0) {
            return n2;
        }
        return 0;
    }

    @Override
    public f b(int n2) {
        return this.findByThriftId(n2);
    }

    public RecognizeDrivingLicenseArgs setFileExtension(String string2) {
        this.fileExtension = string2;
        return this;
    }

    @Override
    public void b(g g2) {
        // Null fields are left out of the output completely, so a reader sees them as absent, not
        // empty.
        this.validate();
        g2.a(structDesc);
        if (this.sessionId != null) {
            g2.a(sessionIdField);
            g2.a(this.sessionId);
            g2.c();
        }
        if (this.data != null) {
            g2.a(dataField);
            // The count is taken from data.size() before iterating. A null element throws
            // NullPointerException at byteValue().
            g2.a(new d((byte)3, this.data.size()));
            Iterator iterator = this.data.iterator();
            while (iterator.hasNext()) {
                Byte by = (Byte)iterator.next();
                g2.a(by.byteValue());
            }
            g2.e();
            g2.c();
        }
        if (this.fileExtension != null) {
            g2.a(fileExtensionField);
            g2.a(this.fileExtension);
            g2.c();
        }
        g2.d();
        g2.b();
    }

    public boolean isSetData() {
        return this.data != null;
    }

    public boolean isSetFileExtension() {
        return this.fileExtension != null;
    }

    @Override
    public int compareTo(Object object) {
        return this.compareToTyped((RecognizeDrivingLicenseArgs)object);
    }

    /**
     * No field is required; every combination of set and unset passes.
     */
    public void validate() {
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof RecognizeDrivingLicenseArgs) {
            return this.deepEquals((RecognizeDrivingLicenseArgs)object);
        }
        return false;
    }

    /**
     * A constant value stays consistent with equals for any field values, but every instance
     * shares one hash bucket.
     */
    public int hashCode() {
        return 0;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("recognize_driving_license_args");
        stringBuilder.append("(");
        stringBuilder.append("session_id:");
        if (this.sessionId == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.sessionId);
        }
        stringBuilder.append(", ");
        stringBuilder.append("data:");
        if (this.data == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.data);
        }
        stringBuilder.append(", ");
        stringBuilder.append("file_extension:");
        if (this.fileExtension == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.fileExtension);
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    static {
        // Keyed by the field enum. The map is made unmodifiable before it is published and passed
        // to b.a.
        EnumMap<RecognizeDrivingLicenseArgsField, b> enumMap = new EnumMap<RecognizeDrivingLicenseArgsField, b>(RecognizeDrivingLicenseArgsField.class);
        enumMap.put(RecognizeDrivingLicenseArgsField.SESSION_ID, new b("session_id", (byte)3, new a.a.c.a.c((byte)11)));
        enumMap.put(RecognizeDrivingLicenseArgsField.DATA, new b("data", (byte)3, new a.a.c.a.d((byte)15, new a.a.c.a.c((byte)3))));
        enumMap.put(RecognizeDrivingLicenseArgsField.FILE_EXTENSION, new b("file_extension", (byte)3, new a.a.c.a.c((byte)11)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        b.a(RecognizeDrivingLicenseArgs.class, metaDataMap);
    }
}
