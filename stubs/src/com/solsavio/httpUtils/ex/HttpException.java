// Stand-in for the HTTP error of the library com.solsavio.httpUtils: a response with a status of
// 300 or more, carrying the status code and the response body.
package com.solsavio.httpUtils.ex;

public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String result) {
        super("HTTP " + code + ": " + result);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
