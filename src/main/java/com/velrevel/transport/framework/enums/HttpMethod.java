/*
 * Maps GET and POST to the integer codes 0 and 1 and back again.
 */
package com.velrevel.transport.framework.enums;

public enum HttpMethod {

    GET(0), POST(1);
    
    private int value;

    HttpMethod(int value) {
    	this.value = value;
    }
    public int getValue() {
        return value;
    }
    
    /**
     * Any code other than 0 or 1, such as 7, falls through to GET.
     */
    public static HttpMethod getHttpMethod(int value) {
        for(HttpMethod method : values()) {
            if (method.getValue() == value) return method;
        }
        return GET;
    }
}
