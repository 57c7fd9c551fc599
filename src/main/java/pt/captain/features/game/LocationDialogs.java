/*
 * Builds the location UI for a game: a marker on a given map, and a dialog that offers navigation
 * to the game's coordinates in other apps and hosts its own map view. The dialog shows each
 * external-app action only when that app's package has a launchable activity, which isAppInstalled
 * checks. Each visible action starts an ACTION_VIEW intent pinned to its package. The dialog's
 * MapView gets its lifecycle calls forwarded by hand: created and resumed after the dialog is
 * shown, paused and destroyed on dismissal. Its map is delivered to the calling activity as the
 * ready callback.
 */
package pt.captain.features.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.entities.Game;

public class LocationDialogs {

    /**
     * Puts one marker at the game's coordinates and moves the camera straight there, with no
     * animation, at zoom level 14. The GoogleMap must already be available, for example from an
     * onMapReady callback.
     */
    public static void showLocationOnMap(GoogleMap googleMap, Game game) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(game.getGameLocation().getCoords());
        googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(game.getGameLocation().getCoords(), 14));
    }

    public static void showLocationDialog(WeakReference<CaptainActivity> activity, Game game) {
        View view = activity.get().getLayoutInflater().inflate(R.layout.location_context, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.get());
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        TextView title = view.findViewById(R.id.title);
        title.setText(game.getLocation_name());
        TextView actionOpenGoogleMaps = (TextView) view.findViewById(R.id.action_open_maps);
        TextView actionOpenWaze = (TextView) view.findViewById(R.id.action_open_waze);
        TextView actionOpenUber = (TextView) view.findViewById(R.id.action_open_uber);
        // Google Maps gets a turn-by-turn navigation URI built from the raw coordinates, e.g.
        // latitude 38.7 and longitude -9.1 give "google.navigation:q=38.7,-9.1". setPackage keeps
        // the intent from resolving to any other app.
        if (isAppInstalled(activity.get(), "com.google.android.apps.maps")) {
            actionOpenGoogleMaps.setVisibility(TextView.VISIBLE);
            actionOpenGoogleMaps.setOnClickListener(view1 -> {
                String gmIntentUri = "google.navigation:q=" + game.getGameLocation().getCoords().latitude + "," + game.getGameLocation().getCoords().longitude;
                Uri gmIntentUriParsed = Uri.parse(gmIntentUri);
                Intent intent = new Intent(Intent.ACTION_VIEW, gmIntentUriParsed);
                intent.setPackage("com.google.android.apps.maps");
                activity.get().startActivity(intent);
            });
        }
        // Uber and Waze both receive the generic "geo:lat,lng" form, each pinned to its own
        // package. Actions whose app is missing keep the visibility set in the layout.
        if (isAppInstalled(activity.get(), "com.ubercab")) {
            actionOpenUber.setVisibility(TextView.VISIBLE);
            actionOpenUber.setOnClickListener(view1 -> {
                String gmIntentUri = "geo:" + game.getGameLocation().getCoords().latitude + "," + game.getGameLocation().getCoords().longitude;
                Uri gmIntentUriParsed = Uri.parse(gmIntentUri);
                Intent intent = new Intent(Intent.ACTION_VIEW, gmIntentUriParsed);
                intent.setPackage("com.ubercab");
                activity.get().startActivity(intent);
            });
        }
        if (isAppInstalled(activity.get(), "com.waze")) {
            actionOpenWaze.setVisibility(TextView.VISIBLE);
            actionOpenWaze.setOnClickListener(view1 -> {
                String gmIntentUri = "geo:" + game.getGameLocation().getCoords().latitude + "," + game.getGameLocation().getCoords().longitude;
                Uri gmIntentUriParsed = Uri.parse(gmIntentUri);
                Intent intent = new Intent(Intent.ACTION_VIEW, gmIntentUriParsed);
                intent.setPackage("com.waze");
                activity.get().startActivity(intent);
            });
        }
        // The dialog is shown before the map lookup, so that the dialog's content view is
        // installed when findViewById is called on the dialog.
        alertDialog.show();
        MapsInitializer.initialize(activity.get());
        MapView mapView = alertDialog.findViewById(R.id.mapView);
        if (mapView != null) {
            // MapView needs its host's lifecycle forwarded, so onCreate and onResume run here and
            // onPause and onDestroy run on dismissal. The cast requires the activity to implement
            // OnMapReadyCallback. Otherwise it throws ClassCastException.
            mapView.onCreate(alertDialog.onSaveInstanceState());
            mapView.onResume();
            mapView.getMapAsync((OnMapReadyCallback) activity.get());
            alertDialog.setOnDismissListener(dialogInterface -> {
                mapView.onPause();
                mapView.onDestroy();
            });
        }
    }

    /**
     * A null launch intent means the package has no launchable activity, whether it is absent or
     * has no launcher entry. Otherwise the intent must still resolve to at least one
     * default-category activity before the method returns true.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent mIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            List<ResolveInfo> list = packageManager.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        }
        return false;
    }
}
