// Stand-in for Google Play services' Marker, the handle addMarker returns; the app keeps none.
package com.google.android.gms.maps.model;

public final class Marker {
}
