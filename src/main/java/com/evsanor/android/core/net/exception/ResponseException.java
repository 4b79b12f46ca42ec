package com.evsanor.android.core.net.exception;

/**
 * An error answer of the server: a REST call that came back with an HTTP error status, or an XML
 * transaction whose answer carried an error status. code is the HTTP status of a REST call or the
 * status attribute of the XML answer (200 and 201 are the server's own error codes there: a
 * rejected sign-in and a device limit); serverMessage is the text the server sent, or null.
 * Unchecked, so the request classes can throw it through Callable and Rx chains unchanged.
 */
public class ResponseException extends RuntimeException {
    public final int code;
    public final String serverMessage;
    /** The text shown to the user for this error: the server's message (null when it sent none). */
    public final String errorMessage;

    public ResponseException(int code, String serverMessage) {
        super(serverMessage);
        this.code = code;
        this.serverMessage = serverMessage;
        this.errorMessage = serverMessage;
    }
}
