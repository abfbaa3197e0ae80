/*
 * Thrift argument struct for a driving-license recognition call, carrying a session id, a list of
 * bytes in data and a file extension. read() and write() move these three fields through a
 * TProtocol, each keyed by its field id. A null field counts as unset everywhere: write() omits
 * it, the isSet methods report false, and deepEquals and compareToTyped treat unset as different
 * from set. The static block registers metaDataMap for the class with FieldMetaData, and lookups
 * by field id go through RecognizeDrivingLicenseArgsField.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecognizeDrivingLicenseArgs
implements TBase, Serializable, Cloneable {
    /**
     * The field ids 1 to 3 below must match the case labels in read() and the ids in
     * RecognizeDrivingLicenseArgsField, or a field is read into the wrong slot or dropped.
     */
    private static final TStruct structDesc = new TStruct("recognize_driving_license_args");
    private static final TField sessionIdField = new TField("session_id", TType.STRING, (short)1);
    /**
     * Declared as LIST; write() pairs it with a list header whose element type is BYTE.
     */
    private static final TField dataField = new TField("data", TType.LIST, (short)2);
    private static final TField fileExtensionField = new TField("file_extension", TType.STRING, (short)3);
    /**
     * For all three public fields, null means unset; read() assigns them and write() skips any
     * that are null.
     */
    public String sessionId;
    public List data;
    public String fileExtension;
    /**
     * Assigned in the static block after toString, so it is ready once the class is initialized.
     */
    public static final Map metaDataMap;

    /**
     * Each setter returns this so calls can be chained, and passing null marks the field unset
     * again.
     */
    public RecognizeDrivingLicenseArgs setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public RecognizeDrivingLicenseArgs setData(List list) {
        this.data = list;
        return this;
    }

    /**
     * Returns null for any id other than 1, 2 or 3.
     */
    public RecognizeDrivingLicenseArgsField findByThriftId(int fieldId) {
        return RecognizeDrivingLicenseArgsField.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Headers are read until one has type STOP. Only then do iprot.readStructEnd() and validate() run, and
        // the method returns.
        iprot.readStructBegin();
        do {
            TField field;
            if ((field = iprot.readFieldBegin()).type == TType.STOP) {
                iprot.readStructEnd();
                this.validate();
                return;
            }
            // Dispatch is by field id. A wrong type code or an unknown id goes to TProtocolUtil.skip instead of
            // being stored, so that field keeps its previous value.
            switch (field.id) {
                case 1: {
                    if (field.type == TType.STRING) {
                        this.sessionId = iprot.readString();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                }
                case 2: {
                    if (field.type == TType.LIST) {
                        // The list header supplies the element count, and one readByte call
                        // follows per element, each boxed to Byte. Example: a header of size 3
                        // gives three reads and a new three-element list that replaces any earlier
                        // data.
                        TList list = iprot.readListBegin();
                        this.data = new ArrayList(list.size);
                        for (int i = 0; i < list.size; ++i) {
                            this.data.add(iprot.readByte());
                        }
                        iprot.readListEnd();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                }
                case 3: {
                    if (field.type == TType.STRING) {
                        this.fileExtension = iprot.readString();
                        break;
                    }
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                }
                default: {
                    TProtocolUtil.skip(iprot, field.type);
                    break;
                }
            }
            // This runs after every field, including ones passed to TProtocolUtil.skip.
            iprot.readFieldEnd();
        } while (true);
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
        // A field of another enum type fails the cast with ClassCastException.
        return this.isSet((RecognizeDrivingLicenseArgsField)field);
    }

    /**
     * For each of the three fields, both unset counts as equal, only one set returns false, and
     * both set compares with equals; data uses List.equals, so element order and every byte must
     * match.
     */
    public boolean deepEquals(RecognizeDrivingLicenseArgs recognizeDrivingLicenseArgs) {
        if (recognizeDrivingLicenseArgs == null) {
            return false;
        }
        boolean thisHasSessionId = this.isSetSessionId();
        boolean thatHasSessionId = recognizeDrivingLicenseArgs.isSetSessionId();
        if (thisHasSessionId || thatHasSessionId) {
            if (!(thisHasSessionId && thatHasSessionId && this.sessionId.equals(recognizeDrivingLicenseArgs.sessionId))) {
                return false;
            }
        }
        boolean thisHasData = this.isSetData();
        boolean thatHasData = recognizeDrivingLicenseArgs.isSetData();
        if (thisHasData || thatHasData) {
            if (!(thisHasData && thatHasData && this.data.equals(recognizeDrivingLicenseArgs.data))) {
                return false;
            }
        }
        boolean thisHasFileExtension = this.isSetFileExtension();
        boolean thatHasFileExtension = recognizeDrivingLicenseArgs.isSetFileExtension();
        if (thisHasFileExtension || thatHasFileExtension) {
            if (!(thisHasFileExtension && thatHasFileExtension && this.fileExtension.equals(recognizeDrivingLicenseArgs.fileExtension))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null field throws IllegalArgumentException; IllegalStateException is reached only for a
     * constant that has no case here.
     */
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
     * Differing classes are ordered by class name; otherwise fields are compared in id order. For
     * each field an unset value sorts before a set one, since false compares below true, and two
     * set values go to TBaseHelper.compareTo. Example: if this has a sessionId and the other does
     * not, the result is 1 before data is looked at. A null argument throws NullPointerException
     * at getClass().
     */
    public int compareToTyped(RecognizeDrivingLicenseArgs recognizeDrivingLicenseArgs) {
        int comparison;
        if (!this.getClass().equals(recognizeDrivingLicenseArgs.getClass())) {
            return this.getClass().getName().compareTo(recognizeDrivingLicenseArgs.getClass().getName());
        }
        comparison = Boolean.valueOf(this.isSetSessionId()).compareTo(recognizeDrivingLicenseArgs.isSetSessionId());
        if (comparison != 0) {
            return comparison;
        }
        if (this.isSetSessionId() && (comparison = TBaseHelper.compareTo(this.sessionId, recognizeDrivingLicenseArgs.sessionId)) != 0) {
            return comparison;
        }
        comparison = Boolean.valueOf(this.isSetData()).compareTo(recognizeDrivingLicenseArgs.isSetData());
        if (comparison != 0) {
            return comparison;
        }
        if (this.isSetData() && (comparison = TBaseHelper.compareTo(this.data, recognizeDrivingLicenseArgs.data)) != 0) {
            return comparison;
        }
        comparison = Boolean.valueOf(this.isSetFileExtension()).compareTo(recognizeDrivingLicenseArgs.isSetFileExtension());
        if (comparison != 0) {
            return comparison;
        }
        if (this.isSetFileExtension() && (comparison = TBaseHelper.compareTo(this.fileExtension, recognizeDrivingLicenseArgs.fileExtension)) != 0) {
            return comparison;
        }
        return 0;
    }

    @Override
    public TFieldIdEnum fieldForId(int fieldId) {
        return this.findByThriftId(fieldId);
    }

    public RecognizeDrivingLicenseArgs setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
        return this;
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // validate() has an empty body, so writing proceeds for any mix of set fields.
        this.validate();
        oprot.writeStructBegin(structDesc);
        // Null fields are left out of the stream, so a reader keeps whatever value that field
        // already held.
        if (this.sessionId != null) {
            oprot.writeFieldBegin(sessionIdField);
            oprot.writeString(this.sessionId);
            oprot.writeFieldEnd();
        }
        if (this.data != null) {
            oprot.writeFieldBegin(dataField);
            // Each element is cast to Byte, so a list holding any other type throws
            // ClassCastException partway through the field.
            oprot.writeListBegin(new TList(TType.BYTE, this.data.size()));
            Iterator iterator = this.data.iterator();
            while (iterator.hasNext()) {
                Byte by = (Byte)iterator.next();
                oprot.writeByte(by.byteValue());
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        if (this.fileExtension != null) {
            oprot.writeFieldBegin(fileExtensionField);
            oprot.writeString(this.fileExtension);
            oprot.writeFieldEnd();
        }
        // The STOP marker is what ends the loop in read().
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public boolean isSetData() {
        return this.data != null;
    }

    public boolean isSetFileExtension() {
        return this.fileExtension != null;
    }

    @Override
    public int compareTo(Object object) {
        // An argument of another class throws ClassCastException.
        return this.compareToTyped((RecognizeDrivingLicenseArgs)object);
    }

    public void validate() {
    }

    /**
     * A non-null object of this class is compared through deepEquals; anything else is unequal.
     */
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
     * Every instance returns 0, which keeps hashCode consistent with equals but puts all instances
     * in one hash bucket.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Prints each field as name:value, with "null" for unset ones. Example: session "s1", data [1,
     * 2] and no extension give recognize_driving_license_args(session_id:s1, data:[1, 2],
     * file_extension:null).
     */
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
        enumMap.put(RecognizeDrivingLicenseArgsField.SESSION_ID, new FieldMetaData("session_id", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
        // The data entry describes a list whose elements are BYTE values.
        enumMap.put(RecognizeDrivingLicenseArgsField.DATA, new FieldMetaData("data", TFieldRequirementType.DEFAULT, new ListMetaData(TType.LIST, new FieldValueMetaData(TType.BYTE))));
        enumMap.put(RecognizeDrivingLicenseArgsField.FILE_EXTENSION, new FieldMetaData("file_extension", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(RecognizeDrivingLicenseArgs.class, metaDataMap);
    }

    /**
     * FILE_EXTENSION is served by the default branch. A null field throws NullPointerException at
     * the switch, and a field of another enum type fails the cast.
     */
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

    /**
     * The value is cast to the field's type, so a mismatched value throws ClassCastException,
     * while null unsets the field.
     */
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

    /**
     * Delegates to StructField.copy with this and null, then casts the result back to this class.
     */
    public RecognizeDrivingLicenseArgs deepCopy() {
        return (RecognizeDrivingLicenseArgs) StructField.copy(this, null);
    }

    /**
     * After this call every isSet method returns false and write() emits only the STOP marker.
     */
    public void clear() {
        this.sessionId = null;
        this.data = null;
        this.fileExtension = null;
    }
}
