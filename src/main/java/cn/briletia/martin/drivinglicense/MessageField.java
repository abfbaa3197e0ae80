/*
 * Enum of the three Thrift field ids of a message struct, 1 to 3, each paired with its wire name
 * "id", "title" or "msg". A static block fills byName, keyed by field name, once the constants
 * exist, and findByThriftId maps a numeric id back to its constant.
 */
package cn.briletia.martin.drivinglicense;

import org.apache.thrift.TFieldIdEnum;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MessageField implements TFieldIdEnum
{
    ID((short)1, "id"),
    TITLE((short)2, "title"),
    MSG((short)3, "msg");
    
    /**
     * Filled by the static block with one entry per constant, keyed by getFieldName().
     */
    private static final Map byName;
    private final short thriftId;
    private final String name;
    
    static {
        byName = new HashMap();
        for (final MessageField messageField : EnumSet.allOf(MessageField.class)) {
            MessageField.byName.put(messageField.getFieldName(), messageField);
        }
    }
    
    private MessageField(final short thriftId, final String name) {
        this.thriftId = thriftId;
        this.name = name;
    }
    
    /**
     * Ids outside 1 to 3 return null instead of throwing, so callers must check the result.
     */
    public static MessageField findByThriftId(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 1: {
                return MessageField.ID;
            }
            case 2: {
                return MessageField.TITLE;
            }
            case 3: {
                return MessageField.MSG;
            }
        }
    }
    
    public short getThriftFieldId() {
        return this.thriftId;
    }

    public String getFieldName() {
        return this.name;
    }
}
