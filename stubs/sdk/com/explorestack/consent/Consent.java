// Stand-in for the Explorestack consent SDK (see ConsentManager.java).
package com.explorestack.consent;

public class Consent {
    private final Status status;

    public Consent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public enum Status {
        PERSONALIZED, NON_PERSONALIZED
    }

    public enum ShouldShow {
        TRUE, UNKNOWN
    }
}
