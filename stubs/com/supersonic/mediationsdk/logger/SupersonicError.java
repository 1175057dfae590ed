// Stand-in for the Supersonic SDK's error.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {

    private final String message;

    public SupersonicError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
