// Stand-in for Google Play services' MarkerOptions: a marker's title.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String title;

    /** Nothing is drawn here, so the position is not kept. */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** Nothing is drawn here, so the icon is not kept. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public String getTitle() {
        return title;
    }
}
