/*
 * Captures an installed package's identity (package name, version name, a debug flag and the set
 * of SHA-512 digests of its signing certificates) so that two snapshots can be compared. The
 * constructor computes everything once from a PackageInfo, which must carry signatures. Each
 * digest is stored as URL-safe Base64 without line wraps. Equals and hashCode both use all four
 * fields, so instances can serve as set elements or map keys.
 */
package app.customtabs;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public final class AppSignatureInfo {
    public final String packageName;
    public final Set<String> signatureHashes;
    public final String versionName;
    public final Boolean debugBuild;

    public AppSignatureInfo(final PackageInfo packageInfo,
                     final boolean debug)
            throws NoSuchAlgorithmException {
        String name = packageInfo.packageName;
        Set<String> hashes;
        Signature[] signatures = packageInfo.signatures;
        HashSet<String> result = new HashSet<>();
        // Each certificate gets its own MessageDigest instance, so no digest state carries over
        // from one certificate to the next.
        for (Signature signature : signatures) {
            String hash;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-512");
                byte[] hashBytes = digest.digest(signature.toByteArray());
                // URL_SAFE uses - and _ in place of + and /, and NO_WRAP keeps the 64-byte digest
                // on one 88-character line.
                hash = Base64.encodeToString(hashBytes, Base64.URL_SAFE | Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException nsaEx) {
                throw new IllegalStateException("Platform does not support" +
                        "SHA-512 hashing");
            }
            // Identical certificates give identical strings, so the set holds one entry per
            // distinct certificate.
            result.add(hash);
        }
        hashes = result;

        String version = packageInfo.versionName;
        packageName = name;
        signatureHashes = hashes;
        versionName = version;
        debugBuild = debug;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result;
        if (this == o) {           // check for self-comparison
            result = true;
        } else if (o != null && o instanceof AppSignatureInfo) {
            AppSignatureInfo other = (AppSignatureInfo) o;
            // Signature hashes are compared as sets, so the order of certificates in the
            // PackageInfo array does not affect equality.
            result =
                    (packageName.equals(other.packageName)
                            && versionName.equals(other.versionName)
                            && debugBuild == other.debugBuild
                            && signatureHashes.equals(other.signatureHashes));
        } else {
            result = false;
        }
        return result;
    }

    /*
     * Combines package name, version name, debug flag and signature hashes
     * using 92821 as the multiplier.
     */
    @Override
    public int hashCode() {

        int result = packageName.hashCode();
        result = 92821 * result + versionName.hashCode();
        // The debug flag adds 1 or 0, which matches the flag also being compared in equals.
        result = 92821 * result + (debugBuild ? 1 : 0);
        for (String elem : signatureHashes) {
            result = 92821 * result + elem.hashCode();
        }
        return result;
    }
}
