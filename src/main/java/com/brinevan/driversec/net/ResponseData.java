/*
 * Holds a response's error code and error result as two public strings, with no behavior of its
 * own.
 */
package com.brinevan.driversec.net;

public class ResponseData {
    public String errorCode;
    public String errorResult;
}
