package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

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
implements TBase, Serializable, Cloneable {
    /**
     * The field ids 1 to 3 below must match the case labels in read() and the ids in
     * RecognizeDrivingLicenseArgsField, or a field is read into the wrong slot or dropped.
     */
    private static final TStruct structDesc = new TStruct("recognize_driving_license_args");
    private static final TField sessionIdField = new TField("session_id", (byte)11, (short)1);
    private static final TField dataField = new TField("data", (byte)15, (short)2);
    private static final TField fileExtensionField = new TField("file_extension", (byte)11, (short)3);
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
    public void read(TProtocol g2) throws TException {
        // Headers are read until one has type code 0. Only then do g2.readStructEnd() and validate() run, and
        // the method returns.
        g2.readStructBegin();
        do {
            TField c2;
            if ((c2 = g2.readFieldBegin()).type == 0) {
                g2.readStructEnd();
                this.validate();
                return;
            }
            // Dispatch is by field id. A wrong type code or an unknown id goes to TProtocolUtil.skip instead of
            // being stored, so that field keeps its previous value.
            switch (c2.id) {
                case 1: {
                    if (c2.type == 11) {
                        this.sessionId = g2.readString();
                        break;
                    }
                    TProtocolUtil.skip(g2, c2.type);
                    break;
                }
                case 2: {
                    if (c2.type == 15) {
                        TList d2 = g2.readListBegin();
                        // The list is presized from the count in the header. A count of 3 yields
                        // three Byte entries. A count of 0 still leaves data non-null, so it
                        // counts as set.
                        this.data = new ArrayList(d2.size);
                        for (int i2 = 0; i2 < d2.size; ++i2) {
                            byte by = g2.readByte();
                            this.data.add(by);
                        }
                        g2.readListEnd();
                        break;
                    }
                    TProtocolUtil.skip(g2, c2.type);
                    break;
                }
                case 3: {
                    if (c2.type == 11) {
                        this.fileExtension = g2.readString();
                        break;
                    }
                    TProtocolUtil.skip(g2, c2.type);
                    break;
                }
                default: {
                    TProtocolUtil.skip(g2, c2.type);
                    break;
                }
            }
            // This runs after every field, including ones passed to TProtocolUtil.skip.
            g2.readFieldEnd();
        } while (true);
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    @Override
    public boolean isSet(TFieldIdEnum f2) {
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
        if (this.isSetSessionId() && (n2 = TBaseHelper.compareTo(this.sessionId, recognizeDrivingLicenseArgs.sessionId)) != 0) {
            return n2;
        }
        n2 = Boolean.valueOf(this.isSetData()).compareTo(recognizeDrivingLicenseArgs.isSetData());
        if (n2 != 0) {
            return n2;
        }
        if (this.isSetData() && (n2 = TBaseHelper.compareTo(this.data, recognizeDrivingLicenseArgs.data)) != 0) {
            return n2;
        }
        n2 = Boolean.valueOf(this.isSetFileExtension()).compareTo(recognizeDrivingLicenseArgs.isSetFileExtension());
        if (n2 != 0) {
            return n2;
        }
        if (this.isSetFileExtension() && (n2 = TBaseHelper.compareTo(this.fileExtension, recognizeDrivingLicenseArgs.fileExtension)) != 0) {
            return n2;
        }
        return 0;
    }

    @Override
    public TFieldIdEnum fieldForId(int n2) {
        return this.findByThriftId(n2);
    }

    public RecognizeDrivingLicenseArgs setFileExtension(String string2) {
        this.fileExtension = string2;
        return this;
    }

    @Override
    public void write(TProtocol g2) throws TException {
        // Null fields are left out of the output completely, so a reader sees them as absent, not
        // empty.
        this.validate();
        g2.writeStructBegin(structDesc);
        if (this.sessionId != null) {
            g2.writeFieldBegin(sessionIdField);
            g2.writeString(this.sessionId);
            g2.writeFieldEnd();
        }
        if (this.data != null) {
            g2.writeFieldBegin(dataField);
            // The count is taken from data.size() before iterating. A null element throws
            // NullPointerException at byteValue().
            g2.writeListBegin(new TList((byte)3, this.data.size()));
            Iterator iterator = this.data.iterator();
            while (iterator.hasNext()) {
                Byte by = (Byte)iterator.next();
                g2.writeByte(by.byteValue());
            }
            g2.writeListEnd();
            g2.writeFieldEnd();
        }
        if (this.fileExtension != null) {
            g2.writeFieldBegin(fileExtensionField);
            g2.writeString(this.fileExtension);
            g2.writeFieldEnd();
        }
        g2.writeFieldStop();
        g2.writeStructEnd();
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
        // to FieldMetaData.addStructMetaDataMap.
        EnumMap<RecognizeDrivingLicenseArgsField, FieldMetaData> enumMap = new EnumMap<RecognizeDrivingLicenseArgsField, FieldMetaData>(RecognizeDrivingLicenseArgsField.class);
        enumMap.put(RecognizeDrivingLicenseArgsField.SESSION_ID, new FieldMetaData("session_id", (byte)3, new FieldValueMetaData((byte)11)));
        enumMap.put(RecognizeDrivingLicenseArgsField.DATA, new FieldMetaData("data", (byte)3, new ListMetaData((byte)15, new FieldValueMetaData((byte)3))));
        enumMap.put(RecognizeDrivingLicenseArgsField.FILE_EXTENSION, new FieldMetaData("file_extension", (byte)3, new FieldValueMetaData((byte)11)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(RecognizeDrivingLicenseArgs.class, metaDataMap);
    }

    public Object getFieldValue(TFieldIdEnum field) {
        switch ((RecognizeDrivingLicenseArgsField) field) {
        case SESSION_ID:
            return this.sessionId;
        case DATA:
            return this.data;
        default:
            return this.fileExtension;
        }
    }

    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((RecognizeDrivingLicenseArgsField) field) {
        case SESSION_ID:
            this.sessionId = (String) value;
            break;
        case DATA:
            this.data = (List) value;
            break;
        default:
            this.fileExtension = (String) value;
        }
    }

    public RecognizeDrivingLicenseArgs deepCopy() {
        return (RecognizeDrivingLicenseArgs) StructField.copy(this, null);
    }

    public void clear() {
        this.sessionId = null;
        this.data = null;
        this.fileExtension = null;
    }
}
