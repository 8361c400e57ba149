/*
 * Resolves and caches an int result per minimum version number asked of an l4.a_2.f client, in a
 * SparseIntArray keyed by that number. On a cache miss, the answer comes from an existing larger
 * key cached as 0, or else from calling apiAvailability.b. The answer is stored before it is
 * returned.
 */
package app.gms.client;

import android.content.Context;
import android.util.SparseIntArray;

import java.util.Objects;

public final class ApiAvailabilityCache
{
    public final SparseIntArray cache;
    public k4.f apiAvailability;

    public ApiAvailabilityCache() {
        k4.e_2 defaultAvailability = k4.e_2.d;
        cache = new SparseIntArray();
        apiAvailability = defaultAvailability;
    }

    public final int resolveAvailableVersion(Context context, l4.a_2.f apiClient) {

        Objects.requireNonNull(context, "null reference");
        Objects.requireNonNull(apiClient, "null reference");
        final int currentVersion;
        // When l() is false the result is 0, and the cache is neither read nor written.
        if (!apiClient.l()) {
            return 0;
        } else {
            int minApkVersion = apiClient.m();
            currentVersion = this.cache.get(minApkVersion, -1);
            if (currentVersion != -1) {
                return currentVersion;
            } else {
                int index = 0;

                // -1 means no newer cached version was reported as available
                int availableVersion;
                for (availableVersion = -1; index < this.cache.size(); ++index) {
                    int cachedMinVersion = this.cache.keyAt(index);
                    // A larger key already cached as 0 settles the answer: with {12000→0} cached,
                    // a request for 11000 yields 0 without calling b.
                    if (cachedMinVersion > minApkVersion && this.cache.get(cachedMinVersion) == 0) {
                        availableVersion = 0;
                        break;
                    }
                }

                if (availableVersion == -1) {
                    availableVersion = this.apiAvailability.b(context, minApkVersion);
                }

                // Whatever b returned is stored under the requested key, so the next request for
                // the same number is answered by the lookup above.
                this.cache.put(minApkVersion, availableVersion);
                return availableVersion;
            }
        }
    }
}
