package com.evsanor.android.core.auth;

/**
 * A failed device or user authorization, with the text shown for it and the error behind it.
 */
public class AuthorizationException extends Exception {
    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
