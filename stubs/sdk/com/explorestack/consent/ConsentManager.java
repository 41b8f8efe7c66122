// Stand-in for the Explorestack consent SDK, which no registry here serves: only the members the
// app calls. The consent service cannot be reached, so every update reports a failure.
package com.explorestack.consent;

import android.content.Context;

import com.explorestack.consent.exception.ConsentManagerException;

public class ConsentManager {
    private static ConsentManager instance;

    public static ConsentManager getInstance(Context context) {
        if (instance == null) instance = new ConsentManager();
        return instance;
    }

    public void requestConsentInfoUpdate(String appKey, ConsentInfoUpdateListener listener) {
        // Calls back before returning and ignores appKey; the real manager asks its service first.
        listener.onFailedToUpdateConsentInfo(new ConsentManagerException("The consent service cannot be reached"));
    }

    public Consent.ShouldShow shouldShowConsentDialog() {
        return Consent.ShouldShow.UNKNOWN;
    }
}
