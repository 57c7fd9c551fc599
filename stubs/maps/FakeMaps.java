// Stand-in for the map module that Google Play services gives a device (Robolectric has none):
// tests install it so that the served maps library can hand out a map.
package maps;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.internal.zze;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The map module a device loads from Google Play services, which Robolectric has not: installed
 * in place of it, the served maps library's SupportMapFragment and MapView hand out a GoogleMap
 * that draws nothing but keeps the markers and lets a test tap the map.
 */
public final class FakeMaps {
    /** Positions of the markers on the map, in the order they were added. */
    public static final List<LatLng> markers = new ArrayList<>();
    private static zzaj clickListener;

    public static void install() throws Exception {
        markers.clear();
        clickListener = null;
        Field creator = zzbz.class.getDeclaredField("zzcl");
        creator.setAccessible(true);
        creator.set(null, delegate(zze.class, null));
    }

    /** A tap on the map at the point, as the user makes it. */
    public static void tap(LatLng point) throws Exception {
        clickListener.onMapClick(point);
    }

    private static Object delegate(Class<?> type, Context context) {
        return Proxy.newProxyInstance(FakeMaps.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> result = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            Context next = context;
            if (args != null && args.length > 0 && args[0] instanceof IObjectWrapper) {
                Object wrapped = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                if (wrapped instanceof Context) next = (Context) wrapped;
                if (wrapped instanceof LayoutInflater) next = ((LayoutInflater) wrapped).getContext();
            }
            switch (name) {
                case "getMapAsync":
                    ((zzap) args[0]).zza((IGoogleMapDelegate) delegate(IGoogleMapDelegate.class, context));
                    return null;
                case "setOnMapClickListener":
                    clickListener = (zzaj) args[0];
                    return null;
                case "addMarker":
                    markers.add(((MarkerOptions) args[0]).getPosition());
                    break;
                case "clear":
                    markers.clear();
                    return null;
                case "onCreateView":
                case "getView":
                    return ObjectWrapper.wrap(new FrameLayout(next));
            }
            if (result == boolean.class) return false;
            if (result == int.class) return 0;
            if (result == float.class) return 0f;
            if (result == IObjectWrapper.class) return ObjectWrapper.wrap(null);
            if (result.isInterface()) return delegate(result, next);
            return null;
        });
    }
}
