package com.developer.guneet.locationfinder;

public class Global {
    /**
     * Search radius in meters, read by every nearby search; 5000.0 is 5 km until the user sets
     * one.
     */
    public static double val_radius = 5000.0;
    /** Address of the Places nearby search that every search posts to. */
    public static String places_url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
    public  double secondval = 2000.0;
}
