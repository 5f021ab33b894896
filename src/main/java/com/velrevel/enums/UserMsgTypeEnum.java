/*
 * Maps the integer codes 1 to 3 to three kinds of user message, and getEnum turns a code back into
 * its constant.
 */
package com.velrevel.enums;

public enum UserMsgTypeEnum
{
    RESOUCE_LIKE(1),COMMENT_LIKE(2),COMMENT_REPLY(3);
    private int value;
    private UserMsgTypeEnum(int value)
    {
        this.value = value;
    }
    
    public int getValue()
    {
        return value;
    }
    
    /**
     * An unmatched code such as 0 or 4 returns RESOUCE_LIKE, the same result as code 1.
     */
    public static UserMsgTypeEnum getEnum(int value)
    {
        for(UserMsgTypeEnum umte : values())
        {
            if(umte.getValue() == value)
            {
                return umte;
            }
        }
        return RESOUCE_LIKE;
    }
}
