// Stand-in for the Explorestack consent SDK (see ConsentManager.java).
package com.explorestack.consent;

import com.explorestack.consent.exception.ConsentManagerException;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(Consent consent);

    void onFailedToUpdateConsentInfo(ConsentManagerException error);
}
