package pt.captain.features.editgame.mapPicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.MapBinding;
import pt.captain.entities.GameLocation;
import pt.captain.utils.AppUtils;

/**
 * Picks a location on a map. It starts at the "GameLocation" extra when there is one, a tap on the
 * map moves the point, and saving returns RESULT_OK with a GameLocation under "Location_Result".
 * The no-location button returns RESULT_OK without one.
 */
public class MapActivity extends CaptainActivity implements OnMapReadyCallback {

    private MapBinding binding;
    private GoogleMap map;
    private LatLng selectedPoint;
    private static final String KEY_SELECTED_POINT = "selected_point";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GameLocation gameLocation = (GameLocation) getIntent().getSerializableExtra(GameLocation.LOCATION);
        if (gameLocation != null) {
            selectedPoint = gameLocation.getCoords();
            binding.locationName.setText(gameLocation.getName());
        }
        if (savedInstanceState != null)
            selectedPoint = savedInstanceState.getParcelable(KEY_SELECTED_POINT);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);

        binding.saveText.setOnClickListener(this::onSaveClick);
        binding.noLocationButton.setOnClickListener(this::onNoLocationClick);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_SELECTED_POINT, selectedPoint);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapClickListener(this::onMapClick);
        if (selectedPoint != null) {
            map.addMarker(new MarkerOptions().position(selectedPoint));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedPoint, 14));
        }
    }

    private void onMapClick(LatLng point) {
        selectedPoint = point;
        map.clear();
        map.addMarker(new MarkerOptions().position(point));
    }

    /**
     * Needs a point on the map; the name is whatever the name field holds.
     */
    private void onSaveClick(View view) {
        AppUtils.hideKeyboard(this);
        if (selectedPoint == null) {
            AppUtils.makeToast(new WeakReference<>(this), getString(R.string.location_not_defined)).show();
            return;
        }
        GameLocation location = new GameLocation(binding.locationName.getText().toString(),
                Double.toString(selectedPoint.latitude), Double.toString(selectedPoint.longitude));
        Intent intent = new Intent();
        intent.putExtra("Location_Result", location);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onNoLocationClick(View view) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
