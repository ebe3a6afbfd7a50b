package com.apps.scit.e_store.Model;

/**
 * The envelope of every server answer; data is any JSON, which the callers write back out with
 * Gson and read as their own type.
 */
public class BaseResponse {
    private int code;
    private int message_code;
    private String message;
    /**
     * Gson fills this with maps, lists, strings and numbers, and reads numbers as Double, not as a
     * model type.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public int getMessage_code() {
        return message_code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
