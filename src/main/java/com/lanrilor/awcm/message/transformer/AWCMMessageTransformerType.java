package com.lanrilor.awcm.message.transformer;

/**
 * Enum that specifies the transform type that will be used
 *
 */
public enum AWCMMessageTransformerType
{
    /**
     * The integer codes start at 1 and are decoupled from ordinal, so inserting a constant does
     * not shift existing codes.
     */
    JSON(1),
    PROTOBUF(2);

    public final int type;

    /**
     * AWCMMessageTransformerType constructor
     * @param type - Integer representation of the transformer type.
     */
    AWCMMessageTransformerType(int type)
    {
        this.type = type;
    }
}
