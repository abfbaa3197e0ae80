package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * sessionId is set when non-null. maxId is a primitive, so bit 0 of issetBitSet is the only record
 * of whether it was assigned.
 */
public class SyncMessageArgs
implements TBase, Serializable, Cloneable {
    private static final TStruct structDesc = new TStruct("sync_message_args");
    private static final TField sessionIdFieldDesc = new TField("session_id", (byte)11, (short)1);
    private static final TField maxIdFieldDesc = new TField("max_id", (byte)10, (short)2);
    public String sessionId;
    /**
     * Starts at 0 and stays 0 until assigned, so the value alone cannot tell unset from an
     * explicit 0.
     */
    public long maxId;
    // Bit 0 records whether maxId has been assigned.
    private BitSet issetBitSet;
    public static final Map metaDataMap;

    public SyncMessageArgs() {
        // One bit, initially clear, so a new instance reports maxId as unset.
        this.issetBitSet = new BitSet(1);
    }

    public SyncMessageArgs setMaxId(long l2) {
        this.maxId = l2;
        // Without this, a maxId assigned through the setter would still read as unset in isSet and
        // compareToTyped.
        this.setMaxIdIsSet(true);
        return this;
    }

    public SyncMessageArgs setSessionId(String string2) {
        this.sessionId = string2;
        return this;
    }

    public SyncMessageArgsField findByThriftId(int n2) {
        return SyncMessageArgsField.findByThriftId(n2);
    }

    @Override
    public void read(TProtocol g2) throws TException {
        g2.readStructBegin();
    do {
        TField c2;
        if ((c2 = g2.readFieldBegin()).type == 0) {
            g2.readStructEnd();
            this.validate();
            return;
        }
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
                    if (c2.type == 10) {
                        this.maxId = g2.readI64();
                        // Marks the decoded value as set, so isSetMaxId agrees with what was read.
                        this.setMaxIdIsSet(true);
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
            g2.readFieldEnd();
        } while (true);
    }

    public boolean isSetMaxId() {
        return this.issetBitSet.get(0);
    }

    public void setMaxIdIsSet(boolean bl2) {
        this.issetBitSet.set(0, bl2);
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    public boolean isSet(TFieldIdEnum f2) {
        return this.isSet((SyncMessageArgsField)((Object)f2));
    }

    public boolean deepEquals(SyncMessageArgs syncMessageArgs) {
        if (syncMessageArgs == null) {
            return false;
        }
        boolean bl2 = this.isSetSessionId();
        boolean bl3 = syncMessageArgs.isSetSessionId();
        if (bl2 || bl3) {
            if (!(bl2 && bl3 && this.sessionId.equals(syncMessageArgs.sessionId))) {
                return false;
            }
        }
        // maxId is compared by value alone; the isset bit is not consulted.
        return this.maxId == syncMessageArgs.maxId;
    }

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

    public int compareToTyped(SyncMessageArgs o2) {
        int n2;
        if (!this.getClass().equals(o2.getClass())) {
            return this.getClass().getName().compareTo(o2.getClass().getName());
        }
        SyncMessageArgs syncMessageArgs = o2;
        n2 = Boolean.valueOf(this.isSetSessionId()).compareTo(syncMessageArgs.isSetSessionId());
        if (n2 != 0) {
            return n2;
        }
        if (this.isSetSessionId() && (n2 = TBaseHelper.compareTo(this.sessionId, syncMessageArgs.sessionId)) != 0) {
            return n2;
        }
        // Unset sorts before set. An instance with maxId 5 flagged set orders after one whose bit
        // is clear.
        n2 = Boolean.valueOf(this.isSetMaxId()).compareTo(syncMessageArgs.isSetMaxId());
        if (n2 != 0) {
            return n2;
        }
        if (this.isSetMaxId() && (n2 = TBaseHelper.compareTo(this.maxId, syncMessageArgs.maxId)) != 0) {
            return n2;
        }
        return 0;
    }

    @Override
    public TFieldIdEnum fieldForId(int n2) {
        return this.findByThriftId(n2);
    }

    @Override
    public void write(TProtocol g2) throws TException {
        this.validate();
        g2.writeStructBegin(structDesc);
        if (this.sessionId != null) {
            g2.writeFieldBegin(sessionIdFieldDesc);
            g2.writeString(this.sessionId);
            g2.writeFieldEnd();
        }
        // maxId is written even when its bit is clear, so an unassigned instance sends 0.
        g2.writeFieldBegin(maxIdFieldDesc);
        g2.writeI64(this.maxId);
        g2.writeFieldEnd();
        g2.writeFieldStop();
        g2.writeStructEnd();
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
        // Always printed, showing 0 when never assigned.
        stringBuilder.append(this.maxId);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    static {
        // Keyed by the field enum. The map is made unmodifiable before it is published and passed
        // to FieldMetaData.addStructMetaDataMap.
        EnumMap<SyncMessageArgsField, FieldMetaData> enumMap = new EnumMap<SyncMessageArgsField, FieldMetaData>(SyncMessageArgsField.class);
        enumMap.put(SyncMessageArgsField.SESSION_ID, new FieldMetaData("session_id", (byte)3, new FieldValueMetaData((byte)11)));
        enumMap.put(SyncMessageArgsField.MAX_ID, new FieldMetaData("max_id", (byte)3, new FieldValueMetaData((byte)10)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(SyncMessageArgs.class, metaDataMap);
    }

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
            setMaxId((Long) value);
        }
    }

    public SyncMessageArgs deepCopy() {
        return (SyncMessageArgs) StructField.copy(this, null);
    }

    public void clear() {
        this.sessionId = null;
        this.maxId = 0;
        setMaxIdIsSet(false);
    }
}
