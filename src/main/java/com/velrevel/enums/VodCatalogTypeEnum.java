/*
 * Maps the codes 0 and 1 to two catalog types; getEnum compares each constant's public value field
 * with the code.
 */
package com.velrevel.enums;

public enum VodCatalogTypeEnum
{
    
    CatalogRecommend(0),
    CatalogList(1);
    
    private VodCatalogTypeEnum(int value)
    {
        this.value = value;
    }
    
    static
    {
        VodCatalogTypeEnum[] valuesEnum = 
            {CatalogRecommend,CatalogList};
    }
    
    
    /**
     * Unmatched codes such as 5 return CatalogList, the same result as code 1.
     */
    public static VodCatalogTypeEnum getEnum(int value)
    {
        for (VodCatalogTypeEnum tmp : values())
        {
            if (tmp.value == value)
            {
                return tmp;
            }
        }
        
        return CatalogList;
    }
    
    /**
     * The field is public and not final, so it can be reassigned from outside, and getEnum reads
     * its current value.
     */
    public int value;
    
}
