package com.nr.calendarlock.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

/**
 * What a screen hears from {@link FingerprintHelper}.
 */
public interface FingerprintCallback {

    void onScanStarted();

    void onScanStopped();

    void onAuthenticated(FingerprintManager.CryptoObject obj);

    /**
     * The device has no fingerprint sensor or no enrolled finger.
     */
    void onFingerprintUnavailable();

    /**
     * Code 456 is a finger that was not recognised; other codes come from the system.
     */
    void onAuthenticationError(int errorCode, String errorMessage);
}
