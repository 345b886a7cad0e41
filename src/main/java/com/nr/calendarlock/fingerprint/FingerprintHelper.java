/*
 * Wraps FingerprintManager for one screen. startListening begins an authentication with a fresh
 * CancellationSignal and stopListening cancels it, while the helper itself, as the
 * AuthenticationCallback, passes each system result on to the FingerprintCallback. A non-null
 * signal marks a scan in progress, so repeated starts do nothing until a stop clears it.
 */
package com.nr.calendarlock.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Listens for a finger on the sensor and reports to a {@link FingerprintCallback}.
 */
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager manager;
    private final FingerprintCallback callback;
    private CancellationSignal cancellationSignal;

    private FingerprintHelper(FingerprintManager manager, FingerprintCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public static FingerprintHelper create(Context context, FingerprintCallback callback) {
        // getSystemService can return null where there is no fingerprint service; startListening
        // handles that null.
        return new FingerprintHelper(
                (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE), callback);
    }

    public void startListening() {
        // Already listening, as on the first resume after loadPrefs started it.
        if (cancellationSignal != null) return;
        // Checked on every start, so a finger enrolled later is picked up; any missing piece
        // reports unavailable and starts no scan.
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            callback.onFingerprintUnavailable();
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object is passed, so a success reports a null CryptoObject.
        manager.authenticate(null, cancellationSignal, 0, this, null);
        callback.onScanStarted();
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        // onScanStopped is reported even when no scan was running.
        callback.onScanStopped();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onAuthenticated(result.getCryptoObject());
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that was read but not matched does not end the scan; it is reported as error
        // 456.
        callback.onAuthenticationError(456, "Fingerprint not recognized");
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // The signal is not cleared here, so a later startListening does nothing until
        // stopListening has run.
        callback.onAuthenticationError(errorCode, String.valueOf(errString));
    }
}
