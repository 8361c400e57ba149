/*
 * Wraps a MapView in a wa.b_2 of MapCapture whose source lambda only calls getMapAsync with a
 * no-op callback.
 */
package app.mapsnapshot;

import com.google.android.gms.maps.MapView;

public final class MapSnapshotter {

    public static wa.b_2<MapCapture> createSnapshot(MapView view) {
        int viewPosition[] = new int[]{0, 0};
        view.getLocationOnScreen(viewPosition);
        return wa.b_2.a(emitter -> view.getMapAsync(new EmptyMapReadyCallback()));
    }
}
