package com.solsavio.sdk.bean;

import java.io.InputStream;

/**
 * A resource that a LoadResListener serves to the web view in place of the network.
 */
public class ResResponse {
    private final String mime;
    private final String charSet;
    private final InputStream input;

    public ResResponse(String mime, String charSet, InputStream input) {
        this.mime = mime;
        this.charSet = charSet;
        this.input = input;
    }

    public String getMime() {
        return mime;
    }

    public String getCharSet() {
        return charSet;
    }

    public InputStream getInput() {
        return input;
    }
}
