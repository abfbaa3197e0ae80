/*
 * Holds the two parameters of the add_feedback call, a session id string and a Feedback struct,
 * and converts them to and from a Thrift protocol stream. write() emits field 1 and then field 2,
 * each only when non-null, and ends with a stop marker. read() consumes fields until it meets that
 * stop marker and keeps only those whose id and type match. A null field means unset, and that one
 * rule drives the isSet checks, equality, ordering, toString and clear. The static block builds a
 * per-field metadata map keyed by AddFeedbackField and registers it with Thrift's FieldMetaData
 * under this class.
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

public class AddFeedbackArgs implements TBase, Serializable, Cloneable {
    /**
     * Struct name passed to writeStructBegin; read() ignores the struct header it reads back and
     * matches fields by id alone.
     */
    private static final TStruct structDesc = new TStruct("add_feedback_args");
    /**
     * The ids 1 and 2 and the types STRING and STRUCT here must match the cases in read() and the entries in
     * metaDataMap, or the written and read forms disagree.
     */
    private static final TField sessionIdFieldDesc = new TField("session_id", TType.STRING, (short) 1);
    private static final TField feedbackFieldDesc = new TField("feedback", TType.STRUCT, (short) 2);
    /**
     * Read-only once the static block finishes, and keyed by AddFeedbackField, so iterating it
     * follows the enum's declaration order.
     */
    public static final Map metaDataMap;
    /**
     * Null means unset: isSessionIdSet, write() and deepEquals all treat null as absent, so no
     * separate isset flag is kept for either field.
     */
    public String sessionId;
    public Feedback feedback;

    static {
        Map enumMap = new EnumMap(AddFeedbackField.class);
        enumMap.put(AddFeedbackField.SESSION_ID, new FieldMetaData("session_id", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
        enumMap.put(AddFeedbackField.FEEDBACK, new FieldMetaData("feedback", TFieldRequirementType.DEFAULT, new StructMetaData(TType.STRUCT, Feedback.class)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        // Registers the map under this class in Thrift's global FieldMetaData registry; this runs
        // once, when the class is initialized.
        FieldMetaData.addStructMetaDataMap(AddFeedbackArgs.class, metaDataMap);
    }

    /**
     * Returns this so the setters can be chained, e.g. new
     * AddFeedbackArgs().setSessionId(s).setFeedback(f); passing null unsets the field.
     */
    public AddFeedbackArgs setFeedback(Feedback feedback) {
        this.feedback = feedback;
        return this;
    }

    public AddFeedbackArgs setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Maps a wire field id to its enum constant by delegating to AddFeedbackField.findByThriftId.
     */
    public AddFeedbackField fieldForId(int i) {
        return AddFeedbackField.findByThriftId(i);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // Read fields until the stop field is reached
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                iprot.readStructEnd();
                // validate() runs only after the stop marker and readStructEnd, so it sees the
                // fully read struct.
                validate();
                return;
            }
            // An unknown id, or a known id with an unexpected type, goes to TProtocolUtil.skip and is not
            // stored, so that field keeps whatever value it had before.
            switch (field.id) {
                case 1:
                    if (field.type != TType.STRING) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.sessionId = iprot.readString();
                    break;
                case 2:
                    if (field.type != TType.STRUCT) {
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    // A fresh Feedback is built for each occurrence, so if id 2 appears twice in
                    // one stream the later value replaces the earlier; id 1 behaves the same way.
                    this.feedback = new Feedback();
                    this.feedback.read(iprot);
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            // Also reached after a skip, since the skip cases only break out of the switch and not
            // out of the loop.
            iprot.readFieldEnd();
        }
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Runs before any bytes are written, so a validate failure leaves the output stream
        // untouched.
        validate();
        oprot.writeStructBegin(structDesc);
        if (this.sessionId != null) {
            oprot.writeFieldBegin(sessionIdFieldDesc);
            oprot.writeString(this.sessionId);
            oprot.writeFieldEnd();
        }
        if (this.feedback != null) {
            oprot.writeFieldBegin(feedbackFieldDesc);
            this.feedback.write(oprot);
            oprot.writeFieldEnd();
        }
        // The stop marker is what ends the read() loop on the receiving side; without it the
        // reader would run on into whatever data follows.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public boolean isSessionIdSet() {
        return this.sessionId != null;
    }

    public boolean isFeedbackSet() {
        return this.feedback != null;
    }

    /**
     * Empty because no field is required. Both fields may still be null after read() and before write().
     */
    public void validate() {
    }

    @Override
    public int compareTo(Object obj) {
        return compareToStruct((AddFeedbackArgs) obj);
    }

    @Override
    public boolean isSet(TFieldIdEnum field) {
        return isFieldSet((AddFeedbackField) field);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AddFeedbackArgs) {
            return deepEquals((AddFeedbackArgs) that);
        }
        return false;
    }

    /**
     * Two unset fields count as equal, while one set and one unset are unequal; e.g. sessionId
     * null against "a" returns false before feedback is looked at.
     */
    public boolean deepEquals(AddFeedbackArgs that) {
        if (that == null) {
            return false;
        }
        boolean these_present_sessionId = isSessionIdSet();
        boolean those_present_sessionId = that.isSessionIdSet();
        if (these_present_sessionId || those_present_sessionId) {
            if (!these_present_sessionId || !those_present_sessionId || !this.sessionId.equals(that.sessionId)) {
                return false;
            }
        }
        boolean these_present_feedback = isFeedbackSet();
        boolean those_present_feedback = that.isFeedbackSet();
        if (these_present_feedback || those_present_feedback) {
            if (!these_present_feedback || !those_present_feedback || !this.feedback.deepEquals(that.feedback)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which still agrees with equals because equal objects get
        // equal codes.
        return 0;
    }

    /**
     * Unset sorts before set, since Boolean false compares below true: a null sessionId against
     * "a" returns -1 at once. Feedback decides only when the session ids tie, and two fully equal
     * structs return 0. If the runtime classes differ, the class names are compared instead.
     */
    public int compareToStruct(AddFeedbackArgs that) {
        int lastComparison = 0;
        if (getClass().equals(that.getClass())) {
            lastComparison = Boolean.valueOf(isSessionIdSet()).compareTo(Boolean.valueOf(that.isSessionIdSet()));
            if (lastComparison == 0) {
                if (isSessionIdSet()) {
                    lastComparison = TBaseHelper.compareTo(this.sessionId, that.sessionId);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                lastComparison = Boolean.valueOf(isFeedbackSet()).compareTo(Boolean.valueOf(that.isFeedbackSet()));
                if (lastComparison == 0) {
                    if (isFeedbackSet()) {
                        lastComparison = TBaseHelper.compareTo(this.feedback, that.feedback);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }
                    return 0;
                }
            }
            return lastComparison;
        }
        lastComparison = getClass().getName().compareTo(that.getClass().getName());
        return lastComparison;
    }

    /**
     * Null throws IllegalArgumentException; any constant other than the two handled throws
     * IllegalStateException.
     */
    public boolean isFieldSet(AddFeedbackField field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case SESSION_ID:
                return isSessionIdSet();
            case FEEDBACK:
                return isFeedbackSet();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public String toString() {
        // With sessionId "abc" and no feedback the result is add_feedback_args(session_id:abc,
        // feedback:null); the feedback part comes from Feedback's own toString.
        StringBuilder sb = new StringBuilder("add_feedback_args(");
        sb.append("session_id:");
        if (this.sessionId == null) {
            sb.append("null");
        } else {
            sb.append(this.sessionId);
        }
        sb.append(", ");
        sb.append("feedback:");
        if (this.feedback == null) {
            sb.append("null");
        } else {
            sb.append(this.feedback);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Any constant other than SESSION_ID yields feedback; an argument that is not an
     * AddFeedbackField fails the cast, and a null one throws NullPointerException at the switch.
     */
    public Object getFieldValue(TFieldIdEnum field) {
        switch ((AddFeedbackField) field) {
        case SESSION_ID:
            return this.sessionId;
        default:
            return this.feedback;
        }
    }

    /**
     * Uses the same mapping as getFieldValue; the value is cast to String or Feedback, so a value
     * of the wrong type throws ClassCastException, and null unsets the field.
     */
    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((AddFeedbackField) field) {
        case SESSION_ID:
            this.sessionId = (String) value;
            break;
        default:
            this.feedback = (Feedback) value;
        }
    }

    public AddFeedbackArgs deepCopy() {
        return (AddFeedbackArgs) StructField.copy(this, null);
    }

    /**
     * After clear both isSet checks return false, and write() emits only the struct header and the
     * stop marker.
     */
    public void clear() {
        this.sessionId = null;
        this.feedback = null;
    }
}
