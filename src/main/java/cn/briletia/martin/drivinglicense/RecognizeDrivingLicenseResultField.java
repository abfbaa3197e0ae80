/*
 * Enum of the four Thrift field ids of the recognition result struct: 0 success, 1 see, 2 ire, 3
 * ae. Each constant keeps its id and wire name, a static block indexes them by name in byName, and
 * findByThriftId turns a numeric id back into a constant for
 * RecognizeDrivingLicenseResult.fieldForId.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TFieldIdEnum;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RecognizeDrivingLicenseResultField implements TFieldIdEnum
{
    SUCCESS((short)0, "success"),
    SEE((short)1, "see"),
    IRE((short)2, "ire"),
    AE((short)3, "ae");
    
    /**
     * Maps each wire name to its constant, for example "ire" to IRE.
     */
    private static final Map byName;
    private final short thriftId;
    private final String name;
    
    static {
        // Keyed by getFieldName(), so a duplicate name would replace the earlier constant.
        byName = new HashMap();
        for (final RecognizeDrivingLicenseResultField recognizeDrivingLicenseResultField : EnumSet.allOf(RecognizeDrivingLicenseResultField.class)) {
            RecognizeDrivingLicenseResultField.byName.put(recognizeDrivingLicenseResultField.getFieldName(), recognizeDrivingLicenseResultField);
        }
    }
    
    private RecognizeDrivingLicenseResultField(final short thriftId, final String name) {
        this.thriftId = thriftId;
        this.name = name;
    }
    
    /**
     * Id 0 is valid here and maps to SUCCESS; any id outside 0 to 3 returns null.
     */
    public static RecognizeDrivingLicenseResultField findByThriftId(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 0: {
                return RecognizeDrivingLicenseResultField.SUCCESS;
            }
            case 1: {
                return RecognizeDrivingLicenseResultField.SEE;
            }
            case 2: {
                return RecognizeDrivingLicenseResultField.IRE;
            }
            case 3: {
                return RecognizeDrivingLicenseResultField.AE;
            }
        }
    }
    
    /**
     * Matches the ids in the TField descriptors of RecognizeDrivingLicenseResult.
     */
    public short getThriftFieldId() {
        return this.thriftId;
    }

    public String getFieldName() {
        return this.name;
    }
}
