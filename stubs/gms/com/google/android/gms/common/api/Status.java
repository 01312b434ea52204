// Stand-in for Google Play services' Status (no registry here serves it).
package com.google.android.gms.common.api;

public class Status {
    private final boolean success;
    private final String message;

    public Status(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "Status{" + (success ? "success" : "failure") + ", " + message + "}";
    }
}
