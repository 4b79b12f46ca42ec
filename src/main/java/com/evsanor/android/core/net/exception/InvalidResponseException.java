package com.evsanor.android.core.net.exception;

/**
 * An answer that arrived but lacks what the caller needs (for example a registration answer without
 * activation-number or service-url), or could not be read at all.
 */
public class InvalidResponseException extends ResponseException {
    public InvalidResponseException() {
        super(0, null);
    }

    public InvalidResponseException(String message) {
        super(0, message);
    }
}
