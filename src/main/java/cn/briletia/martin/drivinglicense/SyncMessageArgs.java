/*
 * Thrift argument struct for a message sync call, carrying a session id string and a 64-bit max
 * id. A primitive long cannot be null, so the set state of maxId lives in bit 0 of a BitSet.
 * setMaxId, read() and setFieldValue raise that bit and clear() lowers it. read() and write() move
 * both fields through a TProtocol by field id, and sessionId follows the null-means-unset rule.
 * The static block registers the metadata map with FieldMetaData.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class SyncMessageArgs
implements TBase, Serializable, Cloneable {
    private static final TStruct structDesc = new TStruct("sync_message_args");
    private static final TField sessionIdFieldDesc = new TField("session_id", TType.STRING, (short)1);
    /**
     * Field id 2 with type I64 must agree with case 2 in read() and MAX_ID in
     * SyncMessageArgsField.
     */
    private static final TField maxIdFieldDesc = new TField("max_id", TType.I64, (short)2);
    public String sessionId;
    /**
     * Defaults to 0, and 0 alone does not mean unset; isSetMaxId() tells the two apart.
     */
    public long maxId;
    // Bit 0 records whether maxId has been assigned.
    private BitSet issetBitSet;
    public static final Map metaDataMap;

    /**
     * The one-bit set starts cleared, so a new instance reports maxId as unset.
     */
    public SyncMessageArgs() {
        this.issetBitSet = new BitSet(1);
    }

    /**
     * Marks the field set even when the value is 0.
     */
    public SyncMessageArgs setMaxId(long maxId) {
        this.maxId = maxId;
        this.setMaxIdIsSet(true);
        return this;
    }

    public SyncMessageArgs setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SyncMessageArgsField findByThriftId(int fieldId) {
        return SyncMessageArgsField.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Reads field headers until STOP, then ends the struct and runs validate().
        iprot.readStructBegin();
        do {
            TField field;
            if ((field = iprot.readFieldBegin()).type == TType.STOP) {
                iprot.readStructEnd();
                this.validate();
                return;
            }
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
                    // Only an I64 value is stored, and the flag is raised right after so
                    // isSetMaxId() agrees with the read.
                    if (field.type == TType.I64) {
                        this.maxId = iprot.readI64();
                        this.setMaxIdIsSet(true);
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
            iprot.readFieldEnd();
        } while (true);
    }

    public boolean isSetMaxId() {
        return this.issetBitSet.get(0);
    }

    /**
     * Passing false clears the flag without touching maxId.
     */
    public void setMaxIdIsSet(boolean value) {
        this.issetBitSet.set(0, value);
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    public boolean isSet(TFieldIdEnum field) {
        return this.isSet((SyncMessageArgsField)field);
    }

    /**
     * sessionId follows the set and unset rules, and maxId is compared by value with ==. Example:
     * two instances with sessionId "a" and maxId 5 are equal.
     */
    public boolean deepEquals(SyncMessageArgs syncMessageArgs) {
        if (syncMessageArgs == null) {
            return false;
        }
        boolean thisHasSessionId = this.isSetSessionId();
        boolean thatHasSessionId = syncMessageArgs.isSetSessionId();
        if (thisHasSessionId || thatHasSessionId) {
            if (!(thisHasSessionId && thatHasSessionId && this.sessionId.equals(syncMessageArgs.sessionId))) {
                return false;
            }
        }
        return this.maxId == syncMessageArgs.maxId;
    }

    /**
     * A null field throws IllegalArgumentException.
     */
    public boolean isSet(SyncMessageArgsField syncMessageArgsField) {
        if (syncMessageArgsField == null) {
            throw new IllegalArgumentException();
        }
        switch (syncMessageArgsField) {
            case SESSION_ID: {
                return this.isSetSessionId();
            }
            case MAX_ID: {
                return this.isSetMaxId();
            }
        }
        throw new IllegalStateException();
    }

    /**
     * Differing classes are ordered by class name; otherwise sessionId comes first, then maxId,
     * each with unset before set. Two set longs go to TBaseHelper.compareTo, so 3 sorts before 7.
     * A null argument throws NullPointerException.
     */
    public int compareToTyped(SyncMessageArgs syncMessageArgs) {
        int comparison;
        if (!this.getClass().equals(syncMessageArgs.getClass())) {
            return this.getClass().getName().compareTo(syncMessageArgs.getClass().getName());
        }
        comparison = Boolean.valueOf(this.isSetSessionId()).compareTo(syncMessageArgs.isSetSessionId());
        if (comparison != 0) {
            return comparison;
        }
        if (this.isSetSessionId() && (comparison = TBaseHelper.compareTo(this.sessionId, syncMessageArgs.sessionId)) != 0) {
            return comparison;
        }
        comparison = Boolean.valueOf(this.isSetMaxId()).compareTo(syncMessageArgs.isSetMaxId());
        if (comparison != 0) {
            return comparison;
        }
        if (this.isSetMaxId() && (comparison = TBaseHelper.compareTo(this.maxId, syncMessageArgs.maxId)) != 0) {
            return comparison;
        }
        return 0;
    }

    @Override
    public TFieldIdEnum fieldForId(int fieldId) {
        return this.findByThriftId(fieldId);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        this.validate();
        oprot.writeStructBegin(structDesc);
        if (this.sessionId != null) {
            oprot.writeFieldBegin(sessionIdFieldDesc);
            oprot.writeString(this.sessionId);
            oprot.writeFieldEnd();
        }
        // maxId is written every time, even when unset, so a reader always sees field 2 and marks
        // it set. Example: a fresh instance writes max_id 0.
        oprot.writeFieldBegin(maxIdFieldDesc);
        oprot.writeI64(this.maxId);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public void validate() {
    }

    @Override
    public int compareTo(Object object) {
        return this.compareToTyped((SyncMessageArgs)object);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof SyncMessageArgs) {
            return this.deepEquals((SyncMessageArgs)object);
        }
        return false;
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("sync_message_args");
        stringBuilder.append("(");
        stringBuilder.append("session_id:");
        if (this.sessionId == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.sessionId);
        }
        stringBuilder.append(", ");
        stringBuilder.append("max_id:");
        // The raw long is printed, so an unset maxId shows as 0.
        stringBuilder.append(this.maxId);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    static {
        // Keyed by the field enum. The map is made unmodifiable before it is published and passed
        // to FieldMetaData.addStructMetaDataMap.
        EnumMap<SyncMessageArgsField, FieldMetaData> enumMap = new EnumMap<SyncMessageArgsField, FieldMetaData>(SyncMessageArgsField.class);
        enumMap.put(SyncMessageArgsField.SESSION_ID, new FieldMetaData("session_id", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
        enumMap.put(SyncMessageArgsField.MAX_ID, new FieldMetaData("max_id", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I64)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(SyncMessageArgs.class, metaDataMap);
    }

    /**
     * MAX_ID is served by the default branch and comes back boxed as a Long.
     */
    public Object getFieldValue(TFieldIdEnum field) {
        switch ((SyncMessageArgsField) field) {
        case SESSION_ID:
            return this.sessionId;
        default:
            return this.maxId;
        }
    }

    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((SyncMessageArgsField) field) {
        case SESSION_ID:
            this.sessionId = (String) value;
            break;
        default:
            // Goes through setMaxId so the flag is raised; a null value throws
            // NullPointerException on unboxing.
            setMaxId((Long) value);
        }
    }

    public SyncMessageArgs deepCopy() {
        return (SyncMessageArgs) StructField.copy(this, null);
    }

    /**
     * Resets maxId to 0 and lowers its flag so isSetMaxId() returns false.
     */
    public void clear() {
        this.sessionId = null;
        this.maxId = 0;
        setMaxIdIsSet(false);
    }
}
