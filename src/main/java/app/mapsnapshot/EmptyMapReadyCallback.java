/*
 * Map-ready callback that does nothing with the GoogleMap, for getMapAsync calls in MapSnapshotter
 * that need a listener.
 */
package app.mapsnapshot;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class EmptyMapReadyCallback implements OnMapReadyCallback {
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Do nothing
    }
}
