/*
 * Enum of the three Thrift field ids of the recognition argument struct: 1 session_id, 2 data, 3
 * file_extension. Each constant keeps its id and wire name, a static block indexes the constants
 * by name in byName, and findByThriftId maps a numeric id back to its constant for
 * RecognizeDrivingLicenseArgs.fieldForId.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TFieldIdEnum;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RecognizeDrivingLicenseArgsField implements TFieldIdEnum
{
    SESSION_ID((short)1, "session_id"),
    DATA((short)2, "data"),
    FILE_EXTENSION((short)3, "file_extension");
    
    private static final Map byName;
    private final short thriftId;
    private final String name;
    
    static {
        // Keyed by getFieldName(), so names must stay unique or a later constant replaces an earlier
        // one.
        byName = new HashMap();
        for (final RecognizeDrivingLicenseArgsField recognizeDrivingLicenseArgsField : EnumSet.allOf(RecognizeDrivingLicenseArgsField.class)) {
            RecognizeDrivingLicenseArgsField.byName.put(recognizeDrivingLicenseArgsField.getFieldName(), recognizeDrivingLicenseArgsField);
        }
    }
    
    private RecognizeDrivingLicenseArgsField(final short thriftId, final String name) {
        this.thriftId = thriftId;
        this.name = name;
    }
    
    /**
     * Any id outside 1 to 3 returns null, while read() in the argument struct skips such ids
     * through TProtocolUtil.skip.
     */
    public static RecognizeDrivingLicenseArgsField findByThriftId(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 1: {
                return RecognizeDrivingLicenseArgsField.SESSION_ID;
            }
            case 2: {
                return RecognizeDrivingLicenseArgsField.DATA;
            }
            case 3: {
                return RecognizeDrivingLicenseArgsField.FILE_EXTENSION;
            }
        }
    }
    
    /**
     * Returned as a short, matching the id stored in the TField descriptors of
     * RecognizeDrivingLicenseArgs.
     */
    public short getThriftFieldId() {
        return this.thriftId;
    }

    public String getFieldName() {
        return this.name;
    }
}
