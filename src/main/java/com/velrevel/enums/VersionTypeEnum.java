/*
 * Maps integer codes to version types; getEnum converts a code back into a constant.
 */
package com.velrevel.enums;

public enum VersionTypeEnum
{
    UNKNOWN(-1),WKL(1),FFK(2),WK(3),WKS(4);
    private int value;
    private VersionTypeEnum(int value)
    {
        this.value = value;
    }
    
    public int getValue()
    {
        return value;
    }
    
    /**
     * Codes that match no constant, e.g. 0 or 5, return WK (3), not UNKNOWN; only -1 yields
     * UNKNOWN.
     */
    public static VersionTypeEnum getEnum(int value)
    {
        for(VersionTypeEnum vte : values())
        {
            if(vte.getValue() == value)
            {
                return vte;
            }
        }
        return WK;
    }
    
}
