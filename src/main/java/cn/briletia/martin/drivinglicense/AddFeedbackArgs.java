package cn.briletia.martin.drivinglicense;

import a.a.c.b_2;
import a.a.c.c_2;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Argument struct for the add_feedback call. Both fields are optional, and a null field counts as
 * unset everywhere in this class.
 */
public class AddFeedbackArgs implements b_2, Serializable, Cloneable {
    private static final a.a.c.b.k structDesc = new a.a.c.b.k("add_feedback_args");
    /**
     * The ids 1 and 2 and the bytes 11 and 12 here must match the cases in a() and the entries in
     * metaDataMap, or the written and read forms disagree.
     */
    private static final a.a.c.b.c sessionIdFieldDesc = new a.a.c.b.c("session_id", (byte) 11, (short) 1);
    private static final a.a.c.b.c feedbackFieldDesc = new a.a.c.b.c("feedback", (byte) 12, (short) 2);
    public static final Map metaDataMap;
    public String sessionId;
    public Feedback feedback;

    static {
        Map enumMap = new EnumMap(AddFeedbackField.class);
        enumMap.put(AddFeedbackField.SESSION_ID, new a.a.c.a.b("session_id", (byte) 3, new a.a.c.a.c((byte) 11)));
        enumMap.put(AddFeedbackField.FEEDBACK, new a.a.c.a.b("feedback", (byte) 3, new a.a.c.a.f((byte) 12, Feedback.class)));
        // The map is made read-only before the next line registers it, so callers cannot change
        // the registered metadata.
        metaDataMap = Collections.unmodifiableMap(enumMap);
        a.a.c.a.b.a(AddFeedbackArgs.class, metaDataMap);
    }

    public AddFeedbackArgs setFeedback(Feedback obj) {
        this.feedback = obj;
        return this;
    }

    public AddFeedbackArgs setSessionId(String str) {
        this.sessionId = str;
        return this;
    }

    public AddFeedbackField fieldForId(int i) {
        return AddFeedbackField.findByThriftId(i);
    }

    @Override
    public void a(a.a.c.b.g iprot) throws a.a.c.e {
        iprot.i();
        // Read fields until the stop field (type 0) is reached
        while (true) {
            a.a.c.b.c field = iprot.k();
            if (field.b == (byte) 0) {
                iprot.j();
                validate();
                return;
            }
            // An unknown id, or a known id with an unexpected byte, goes to a.a.c.b.i.a and is not
            // stored, so that field keeps whatever value it had before.
            switch (field.c) {
                case (short) 1:
                    if (field.b != (byte) 11) {
                        a.a.c.b.i.a(iprot, field.b);
                        break;
                    }
                    // If id 1 appears twice, the last value read wins.
                    this.sessionId = iprot.y();
                    break;
                case (short) 2:
                    if (field.b != (byte) 12) {
                        a.a.c.b.i.a(iprot, field.b);
                        break;
                    }
                    // A new Feedback is built for every id 2 seen, so a repeated field replaces
                    // the earlier one and does not merge with it.
                    this.feedback = new Feedback();
                    this.feedback.a(iprot);
                    break;
                default:
                    a.a.c.b.i.a(iprot, field.b);
                    break;
            }
            iprot.l();
        }
    }

    @Override
    public void b(a.a.c.b.g oprot) {
        validate();
        oprot.a(structDesc);
        // Null fields are left out entirely, so a reader of this output leaves them unset. Session
        // id is always written before feedback.
        if (this.sessionId != null) {
            oprot.a(sessionIdFieldDesc);
            oprot.a(this.sessionId);
            oprot.c();
        }
        if (this.feedback != null) {
            oprot.a(feedbackFieldDesc);
            this.feedback.b(oprot);
            oprot.c();
        }
        oprot.d();
        oprot.b();
    }

    public boolean isSessionIdSet() {
        return this.sessionId != null;
    }

    public boolean isFeedbackSet() {
        return this.feedback != null;
    }

    /**
     * Empty because no field is required. Both fields may still be null after a() and before b().
     */
    public void validate() {
    }

    @Override
    public int compareTo(Object obj) {
        // Casts without checking: another type throws ClassCastException, and null fails later at
        // that.getClass().
        return compareToStruct((AddFeedbackArgs) obj);
    }

    @Override
    public boolean a(a.a.c.f field) {
        return isFieldSet((AddFeedbackField) field);
    }

    @Override
    public a.a.c.f b(int i) {
        return fieldForId(i);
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

    public boolean deepEquals(AddFeedbackArgs that) {
        if (that == null) {
            return false;
        }
        boolean these_present_sessionId = isSessionIdSet();
        boolean those_present_sessionId = that.isSessionIdSet();
        // Two unset values compare equal. One set and one unset compare unequal.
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
        // A constant hash stays consistent with equals for any field values, but every instance
        // shares one hash bucket.
        return 0;
    }

    public int compareToStruct(AddFeedbackArgs that) {
        int lastComparison = 0;
        if (getClass().equals(that.getClass())) {
            // Unset sorts before set: Boolean false compared to true gives -1.
            lastComparison = Boolean.valueOf(isSessionIdSet()).compareTo(Boolean.valueOf(that.isSessionIdSet()));
            if (lastComparison == 0) {
                if (isSessionIdSet()) {
                    lastComparison = c_2.a(this.sessionId, that.sessionId);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                lastComparison = Boolean.valueOf(isFeedbackSet()).compareTo(Boolean.valueOf(that.isFeedbackSet()));
                if (lastComparison == 0) {
                    if (isFeedbackSet()) {
                        lastComparison = c_2.a(this.feedback, that.feedback);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }
                    return 0;
                }
            }
            return lastComparison;
        }
        // Objects of different classes are ordered by class name alone, and their fields are
        // ignored.
        lastComparison = getClass().getName().compareTo(that.getClass().getName());
        return lastComparison;
    }

    public boolean isFieldSet(AddFeedbackField field) {
        // Null is rejected. Any other value outside the two constants reaches the
        // IllegalStateException.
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
}
