package com.zalbevia.network;

/**
 * Base of every server response: code 0 is success, anything else carries a message.
 */
public class BaseResponse {
    public int code;
    public String message;
}
