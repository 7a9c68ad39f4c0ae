/*
 * Stand-in for the RongCloud IM SDK's location message (io.rong.message.LocationMessage): no IM
 * cloud here; it only carries a position (latitude, longitude, place name, map image) back to
 * the chat through RongIM.LocationProvider.LocationCallback.
 */
package io.rong.message;

import android.net.Uri;

/**
 * A plain class here, whereas the RongCloud SDK's LocationMessage extends MessageContent.
 */
public class LocationMessage {

    private final double lat;
    private final double lng;
    private final String poi;
    private final Uri imgUri;

    private LocationMessage(double lat, double lng, String poi, Uri imgUri) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
        this.imgUri = imgUri;
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        return new LocationMessage(lat, lng, poi, imgUri);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    @Override
    public String toString() {
        return "LocationMessage{lat=" + lat + ", lng=" + lng + ", poi=" + poi + ", imgUri=" + imgUri + "}";
    }
}
