/*
 * Named map point parsed once from latitude and longitude strings. toString writes them back as
 * "lat,lng", the same form that Game and Group split.
 */
package pt.captain.entities;

import androidx.annotation.Keep;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

@Keep
public class GameLocation  implements Serializable {

    public static final String LOCATION = "GameLocation";

    private final String name;
    private final double lat;
    private final double lng;

    public GameLocation(String name,String lat, String lng) {
        this.name = name;
        // Double.parseDouble throws on null or malformed text, so a bad location fails at
        // construction rather than later.
        this.lat = Double.parseDouble(lat);
        this.lng = Double.parseDouble(lng);
    }

    public LatLng getCoords(){
        return new LatLng(lat,lng);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return this.lat + "," + this.lng;
    }
}
