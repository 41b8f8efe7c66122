// Stand-in for the Explorestack consent SDK (see ConsentManager.java).
package com.explorestack.consent;

import com.explorestack.consent.exception.ConsentManagerException;

public interface ConsentFormListener {
    void onConsentFormLoaded();

    void onConsentFormError(ConsentManagerException error);

    void onConsentFormOpened();

    void onConsentFormClosed(Consent consent);
}
