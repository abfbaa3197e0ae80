/*
 * Enum of the two Thrift field ids of the sync argument struct, 1 session_id and 2 max_id. Each
 * constant keeps its id and wire name, a static block indexes them by name in byName, and
 * findByThriftId maps an id back for SyncMessageArgs.fieldForId.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TFieldIdEnum;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SyncMessageArgsField implements TFieldIdEnum
{
    SESSION_ID((short)1, "session_id"),
    MAX_ID((short)2, "max_id");
    
    private static final Map byName;
    private final short thriftId;
    private final String name;
    
    static {
        // Keyed by getFieldName(), so each name must stay unique.
        byName = new HashMap();
        for (final SyncMessageArgsField syncMessageArgsField : EnumSet.allOf(SyncMessageArgsField.class)) {
            SyncMessageArgsField.byName.put(syncMessageArgsField.getFieldName(), syncMessageArgsField);
        }
    }
    
    private SyncMessageArgsField(final short thriftId, final String name) {
        this.thriftId = thriftId;
        this.name = name;
    }
    
    /**
     * Any id other than 1 or 2 returns null.
     */
    public static SyncMessageArgsField findByThriftId(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 1: {
                return SyncMessageArgsField.SESSION_ID;
            }
            case 2: {
                return SyncMessageArgsField.MAX_ID;
            }
        }
    }
    
    /**
     * Matches the ids in the TField descriptors of SyncMessageArgs.
     */
    public short getThriftFieldId() {
        return this.thriftId;
    }

    public String getFieldName() {
        return this.name;
    }
}
