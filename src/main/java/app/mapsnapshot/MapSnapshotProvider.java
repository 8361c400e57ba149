/*
 * Builds a wa.b_2 of Bitmap for an activity from an m3.d_2 source, plus map handling when the
 * window holds visible MapViews. findMapViews walks the view tree breadth-first from the decor
 * view's root. With no maps, the m3.d_2-based wa.b_2 is returned alone. Otherwise it is combined
 * with a wa.b_2 built from the map list through DISPATCH_0, fb.e_2 and o_2.
 */
package app.mapsnapshot;

import a5.ApiEndpoints;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;

import app.data.ActionDispatcher;
import app.data.ActionDispatcherLibraryLambdas;

import bb.n_2;
import bb.o_2;

import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class MapSnapshotProvider
        extends m3.b_2
{
    /**
     * Merger taking a Bitmap and a List, returning the same Bitmap object when the list is empty.
     */
    public static final ab.d_2 BITMAP_MERGER = new ab.d_2() {
        @Override
        public final Object a(Object first, Object second) {
            final Bitmap result = (Bitmap) first;
            final List list = (List) second;

            new Canvas(result);

            final Iterator iterator = list.iterator();
            if (iterator.hasNext()) {
                Objects.requireNonNull((MapCapture) iterator.next());
                throw null;
            }

            return result;
        }
    };

    // The configured paint is not kept
    static {
        new Paint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }

    public MapSnapshotProvider(Context context, ApiEndpoints endpoints) {
        super(context, endpoints);
    }

    @Override
    public final wa.b_2<Bitmap> a(Activity activity) {

        final wa.b_2 screenshot = wa.b_2.a(new m3.d_2(activity));

        final List<MapView> mapViews =
            findMapViews(activity.getWindow().getDecorView().getRootView());

        if (mapViews.isEmpty()) {
            return screenshot;
        }

        final wa.b_2 maps = wa.b_2.d(new bb.e_2<>(mapViews));
        final ActionDispatcher mapper = ActionDispatcherLibraryLambdas.DISPATCH_0;

        // The second entry applies DISPATCH_0 through f when maps is an fb.e_2, and otherwise
        // wraps maps in bb.d_2; it then calls b with n_2.a_2.a.
        final wa.b_2[] observables = new wa.b_2[] {
            screenshot,
            (maps instanceof fb.e_2 ? ((fb.e_2) maps).f(mapper) : wa.b_2.d(new bb.d_2<>(maps))).b(n_2.a_2.a),
        };

        return new fb.e_2<>(observables).b(new o_2<>());
    }

    public final List<MapView> findMapViews(View rootView) {
        final List<MapView> maps = new ArrayList<>();
        final LinkedList<View> queue = new LinkedList<>();

        // Breadth-first order, so with a root holding [A, Map1] and A holding [Map2], the result
        // is [Map1, Map2].
        queue.add(rootView);

        while (!queue.isEmpty()) {
            final View view = queue.remove();

            // A visible MapView is collected and its children are not searched. Only the view's
            // own visibility is checked, so a visible MapView inside a hidden parent is still
            // collected.
            if (view instanceof MapView && view.getVisibility() == View.VISIBLE) {
                maps.add((MapView) view);
            } else {
                if (view instanceof ViewGroup) {
                    final ViewGroup vg = (ViewGroup) view;
                    for (int i=0; i < vg.getChildCount(); i++) {
                        final View viewChild = vg.getChildAt(i);
                        queue.add(viewChild);
                    }
                }
            }
        }

        return maps;
    }
}
