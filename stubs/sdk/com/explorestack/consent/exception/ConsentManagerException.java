// Stand-in for the Explorestack consent SDK (see ../ConsentManager.java).
package com.explorestack.consent.exception;

public class ConsentManagerException extends Exception {
    public ConsentManagerException(String reason) {
        super(reason);
    }

    public String getReason() {
        return getMessage();
    }
}
