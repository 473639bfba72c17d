/*
 * Reads a PackageInfo's signing certificates as a list of byte arrays, taking them from
 * signingInfo on API 28 and later and from the older signatures field below it; ApkSignatureCheck
 * compares two such lists entry by entry.
 */
package app.soltatec;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class SigningCerts {

    /**
     * The package's signing certificates in order; no signing info gives an empty list.
     */
    public static List of(PackageInfo info) {
        Signature[] signatures;
        // Must agree with the flag the caller used: signingInfo is filled for
        // GET_SIGNING_CERTIFICATES, signatures for GET_SIGNATURES.
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo signingInfo = info.signingInfo;
            if (signingInfo == null) {
                signatures = null;
            } else if (signingInfo.hasMultipleSigners()) {
                // Several signers give the APK's current signer set; a single signer gives its
                // certificate history, which can hold more than one entry.
                signatures = signingInfo.getApkContentsSigners();
            } else {
                signatures = signingInfo.getSigningCertificateHistory();
            }
        } else {
            signatures = info.signatures;
        }
        ArrayList certs = new ArrayList();
        if (signatures != null) {
            for (Signature signature : signatures) {
                // Each entry is the certificate's encoded bytes from Signature.toByteArray.
                certs.add(signature.toByteArray());
            }
        }
        return certs;
    }
}
