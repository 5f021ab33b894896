/*
 * Maps file type codes 1 to 5 onto constants; declaration starts with VIDEO at 2, so ordinal and
 * code differ.
 */
package com.velrevel.enums;

public enum FileTypeEnum {

	VIDEO         (2),  //视频
	MUSIC   	   (1),
	IMAGE			(3),
	OTHER        (4),
	ALL          (5)

	;
	
    private int value;
    
    private FileTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * An unmatched code such as 0 returns IMAGE.
     */
    public static FileTypeEnum getEnum(int value) {
    	for (FileTypeEnum ate : values()) {
    		if (ate.getValue() == value) {
    			return ate;
    		}
    	}
    	return FileTypeEnum.IMAGE;
    }
}
