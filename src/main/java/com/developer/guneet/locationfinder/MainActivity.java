/*
 * Shows a map centred on the device's position and runs a nearby-places search whose results are
 * drawn on it as markers. onCreate wires the views, reads the position from a GPSTracker and calls
 * mapIntial to take the map from the layout's MapFragment and move the camera. When the inherited
 * check is 1, it then starts a DataLoad search. DataLoad builds its query from a fresh tracker
 * reading, Global.val_radius and the static type, fetches and parses the reply off the UI thread,
 * and hands the results to onPostExecute through its fields. The radius button writes
 * Global.val_radius, so it only affects searches started after it is pressed.
 */
package com.developer.guneet.locationfinder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SliderPage, from which it inherits slide_me (the drawer it toggles) and the check value
 * read at the end of onCreate.
 */
public class MainActivity extends SliderPage {
    ImageView img_s;
    EditText et_radius;
    TextView btn_radius;
    Spinner spinner;
    LinearLayout ll_title;

    ImageView shareimg;
    ArrayAdapter<CharSequence> adapter;
    Context context;

    /**
     * Request codes used by the grant helpers; mapIntial passes the literal code 1 instead.
     */
    int MY_PERMISSIONS_REQUEST_INTERNET = 101;
    int MY_PERMISSIONS_REQUEST_COARSE = 102;
    int MY_PERMISSIONS_REQUEST_FINE = 103;

    /**
     * Set in onCreate, and replaced with a new tracker by each DataLoad search, so mapIntial and
     * the search may read different trackers.
     */
    public GPSTracker gps;
    public static Location location = null;
    /**
     * Static, so it outlives this activity and is shared by every instance; DataLoad's
     * onPostExecute draws on whichever map it currently holds.
     */
    static GoogleMap googleMap;

    static double lat;
    static double lng;
    static String url;
    /**
     * Passed as is into the query's type parameter by each search.
     */
    static String type = "";
    AlertMessage alertMessage;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        img_s = (ImageView) findViewById(R.id.img_slider);
        shareimg = (ImageView) findViewById(R.id.shareimg);
        et_radius = (EditText) findViewById(R.id.et_radius);
        btn_radius = (TextView) findViewById(R.id.btnradius);
        spinner = (Spinner) findViewById(R.id.spiner_map);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);

        adapter = ArrayAdapter.createFromResource(this, R.array.map_type, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions 0 to 3 each pick one map type; any other position leaves the
                // current type unchanged.
                if (position == 0) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else if (position == 1) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                } else if (position == 2) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                } else if (position == 3) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position read once at creation; mapIntial and DataLoad ask the tracker again rather than
        // reuse these values.
        gps = new GPSTracker(MainActivity.this);
        lat = gps.getLatitude();
        lng = gps.getLongitude();


        context = MainActivity.this;
        alertMessage = new AlertMessage();
        try {
            // Any exception from map setup is logged here, so the listeners and the optional
            // search below are still set up.
            mapIntial();
        } catch (Exception e) {
            Log.e("Exception is ::", "" + e.toString());
        }
        img_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the left drawer of the inherited slide_me.
                slide_me.toggleLeftDrawer();
            }
        });
        shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the store page link as plain text through a chooser, so the user picks the
                // app that shares it.
                String sharetext = "https://play.google.com/store/apps/details?id=com.example.locationfinder";
                Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                shareintent.setType("text/plain");
                shareintent.putExtra(android.content.Intent.EXTRA_TEXT, sharetext);
                startActivity(Intent.createChooser(shareintent, "App Share To"));
            }
        });
        /////////////////radius add function for set radius/////////////////////////////
        btn_radius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = et_radius.getText().toString();
                // Only an exactly empty or single-space entry is refused here; any other text goes
                // on to parsing, which refuses what is not a number.
                if (value.equals("")||value.equals(" ")) {
                    alertMessage.showErrorPopup(MainActivity.this, "Alert", "Please Enter Radius");
                } else {
                    if (!value.equals("") && !value.equals(" ")) {
                        double getVal;
                        try {
                            // parseDouble also accepts forms such as " 3 " or "1e1", and negative
                            // numbers pass through unchanged.
                            getVal = Double.parseDouble(value);
                        } catch (NumberFormatException e) {
                            alertMessage.showErrorPopup(MainActivity.this, "Alert", "Please Enter Radius");
                            return;
                        }
                        // The entry is read as kilometres and stored in metres, e.g. "2.5" becomes
                        // 2500.0 and the toast shows "2500.0 meters".
                        Global.val_radius = (getVal * 1000);
                        Toast.makeText(MainActivity.this, "Your radius is set as " + Global.val_radius + " meters", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        // When the inherited check is 1, a search starts as soon as the activity is created, using
        // the radius already in Global.
        if (check == 1) {
            new DataLoad().execute();
        }


    }

    private void grantFinePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is made only when the permission is missing and no rationale is due; if
            // a rationale should be shown, nothing happens.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_FINE);
            }
        }
    }

    private void grantInternetPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.INTERNET)) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.INTERNET},
                        MY_PERMISSIONS_REQUEST_INTERNET);
            }
        }
    }

    private void grantCoarsePermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_COARSE);
            }
        }
    }

    /**
     * Gets the map and centres it on the tracker's position: zoom 16 on the first setup, 14 when a
     * map is already held.
     */
    private void mapIntial() {
        // googleMap is static, so a later instance of this activity takes its own fragment's map in
        // its place and only recenters it at zoom 14.
        if (googleMap == null) {
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                    .getMap();

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // With neither fine nor coarse location granted, fine location is requested and the
            // method returns, so the camera is not moved and the location warning below is
            // skipped.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                Log.e("Permission if part", gps.getLatitude() + " " + gps.getLongitude());
                return;
            } else {
                // The my-location layer may be turned on only once a location permission is held.
                googleMap.setMyLocationEnabled(true);

                location = googleMap.getMyLocation();
                // Fine location is requested again here even though one location permission is
                // already held.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                Log.e("Permission else part", gps.getLatitude() + " " + gps.getLongitude());


                // Both branches request INTERNET; only the else branch goes on to centre the
                // camera.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.INTERNET}, 1);
                    Log.e("Permission if part", gps.getLatitude() + " " + gps.getLongitude());
                    return;
                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.INTERNET}, 1);
                    googleMap.setMyLocationEnabled(true);
                    location = googleMap.getMyLocation();
                    lat = gps.getLatitude();
                    lng = gps.getLongitude();
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps.getLatitude(), gps.getLongitude()), 16.0f));

                    Log.e("if part", lat + " " + lng);

                }
            }
        } else {
            googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gps.getLatitude(), gps.getLongitude()), 14.0f));
            Log.e("Else part", gps.getLatitude() + " " + gps.getLongitude());
        }
        // A reading of exactly 0.0 in either coordinate counts as no fix, e.g. latitude 0.0 with
        // longitude 77.2 still shows the warning.
        if (gps.getLatitude() == 0.0 || gps.getLongitude() == 0.0) {
            Toast.makeText(this, "Location not found,Please make sure location is enabled", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A raw AsyncTask: doInBackground fills status and the arrays, and onPostExecute reads them on
     * the UI thread. status is what decides whether the arrays are used.
     */
    public class DataLoad extends AsyncTask {
        /**
         * Stays empty until a reply is parsed, and is reset to empty on any failure, so
         * onPostExecute then takes its final branch.
         */
        String status = "";
        /**
         * name, vicinity, str_lat and str_lng are parallel arrays: index i in each describes the
         * same result.
         */
        String[] name, vicinity;
        private InputStream is;
        String str_lat[];
        String str_lng[];

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            gps = new GPSTracker(MainActivity.this);
            // For a fix at 12.5, 77.25 and the default radius, the query reads
            // ?location=12.5,77.25&radius=5000.0&type= followed by the static type and the key.
            url = Global.places_url + "?location=" + gps.getLatitude() + "," + gps.getLongitude() + "&radius=" + Global.val_radius + "&type=" + type + "&key=YOUR_API_KEY";
            // the API key is left out of the log
            Log.e("API url=", "" + url.substring(0, url.indexOf("&key=")));
            try {

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                // The query goes in the URL, and the request is sent as a POST with no body.
                HttpResponse response = client.execute(post);
                // Getting Response
                HttpEntity hEntity = response.getEntity();
                is = hEntity.getContent();

                if (is == null) {
                    Log.e("((((doinbac", "data null");
                } else {

                    Log.e("((doinbac", "data not null");
                }


                // The body is decoded as UTF-8 with an 8-character buffer. The newline
                // appended to each line is whitespace to the JSON parser.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                Log.e("results", sb.toString());
                // A body that is not JSON, or has no status, throws here and lands in the catch
                // below.
                JSONObject jObj = new JSONObject(sb.toString());
                status = jObj.getString("status");
                Log.e("status data", status);
                if (status.equals("OK")) {
                    Log.e("if condition ", "running");
                    JSONArray jarray = jObj.getJSONArray("results");
                    // Every array is sized to the result count, so the marker loop in
                    // onPostExecute can index all four with the same m.
                    str_lat = new String[jarray.length()];
                    str_lng = new String[jarray.length()];
                    name = new String[jarray.length()];
                    int numberOfItemsInResp = jarray.length();
                    vicinity = new String[jarray.length()];
                    for (int i = 0; i < numberOfItemsInResp; i++) {
                        JSONObject jobj = jarray.getJSONObject(i);
                        JSONObject geom = jobj.getJSONObject("geometry");
                        JSONObject loction = geom.getJSONObject("location");
                        // Coordinates are kept as text and turned back into doubles with
                        // Double.parseDouble when the markers are placed.
                        str_lat[i] = loction.getString("lat");
                        str_lng[i] = loction.getString("lng");
                        name[i] = jobj.getString("name");
                        vicinity[i] = jobj.getString("vicinity");
                        Log.e("name=", name[i]);
                        Log.e("address=", vicinity[i]);

                        Log.e("lat", str_lat[i]);
                        Log.e("lng", str_lng[i]);
                    }
                } else if (!status.equals("OK")) {

                    // On any non-OK status name is empty; onPostExecute does not read the arrays
                    // in that case.
                    name = new String[0];
                }
            } catch (Exception ex) {
                // A failure part way through, such as a result without a vicinity, is not shown
                // as an "OK" search with half-filled arrays.
                status = "";
                Log.e("<><><>", ex.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // Markers from the previous search are removed first, so a failed or empty search
            // leaves the map without markers.
            googleMap.clear();


            // ZERO_RESULTS is only logged; the cleared map is the only thing the user sees.
            if (status.equals("ZERO_RESULTS")) {
                Log.e("<<>>data length", "location data is empty");
            } else if (status.equals("OK")) {
                // Adds one marker per result, titled with the name and vicinity on two lines.
                for (int m = 0; m < name.length; m++) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(str_lat[m]), Double.parseDouble(str_lng[m])))
                            .title(name[m] + "\n" + vicinity[m])
                            .icon(BitmapDescriptorFactory.defaultMarker()));

                    // The camera moves on every pass, so it ends up on the last result at zoom 12.
                    // For example, with three results it stops on the third.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(str_lat[m]), Double.parseDouble(str_lng[m])), 12.0f));

                }
            } else {
                Log.e("<<>><<>", "Please try again");
            }

        }
    }


    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then a toast is shown and the store page is opened
        // through ACTION_VIEW.
        super.onBackPressed();

        Toast.makeText(this, "Please Rate the app On PlayStore", Toast.LENGTH_LONG).show();
        String url = "https://play.google.com/store/apps/details?id=com.example.locationfinder";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
