package com.evsanor.android.core.net.exception;

import android.os.Bundle;

/**
 * The 201 answer of a sign-in: the account has reached its number of devices. The answer's
 * devices (each with its id and name) are kept in one Bundle, which the manage-devices screen
 * opens with: "devices" holds the device ids, "names" their names, in the answer's order. details
 * is the same Bundle, so what callers add to it (the user name) travels with the device list.
 */
public class DeviceLimitException extends ResponseException {
    public final Bundle details;
    public final Bundle devices;

    public DeviceLimitException(String serverMessage, Bundle devices) {
        super(201, serverMessage);
        this.devices = devices;
        this.details = devices;
    }
}
