/*
 * Maps the codes 0 and 1 to the two video types SD and HD.
 */
package com.velrevel.enums;

public enum VideoTypeEnum
{
    SD(0),HD(1);
    private int value;

    VideoTypeEnum(int value)
    {
        this.value = value;
    }
    
    public int getValue()
    {
        return value;
    }
    
    /**
     * Any code other than 1, e.g. 2 or -1, returns SD, the same result as code 0.
     */
    public static VideoTypeEnum getEnum(int value)
    {
        for(VideoTypeEnum vte : values())
        {
            if(vte.getValue() == value)
            {
                return vte;
            }
        }
        return SD;
    }
}
