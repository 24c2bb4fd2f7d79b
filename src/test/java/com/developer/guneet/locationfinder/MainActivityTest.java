/*
 * Drives MainActivity under Robolectric and checks what it leaves behind: the static map's type,
 * camera and markers, toasts, dialogs and started intents. Each test gets a new PlacesServer whose
 * url goes into Global.places_url, all four permissions and a simulated fix at 10.5, 20.5. The
 * static fields the activity reads are reset first, since they outlive each activity. Searches
 * finish off the main thread, so tests poll through await and read marker titles back with
 * titles().
 */
package com.developer.guneet.locationfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import places.PlacesServer;

/** The app's features, each run from MainActivity, then the branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected both as the shared text and as the data of the store intent opened on back.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.locationfinder";
    PlacesServer places;
    Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server on its own free port, and tearDown stops it.
        places = new PlacesServer();
        Global.places_url = places.url();
        Global.val_radius = 5000.0;
        // The activity acts differently when googleMap is already set (zoom 16 on a first start,
        // 14 on a second), so each test starts from null.
        MainActivity.googleMap = null;
        // Static, like SliderPage.check below, so a category tapped in one test would otherwise
        // carry into the next.
        MainActivity.type = "";
        SliderPage.check = 0;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The default fix; tests that want no fix call locate(0.0, 0.0), which GPSTracker reports
        // the same as having none.
        locate(10.5, 20.5);
    }

    @After
    public void tearDown() {
        places.stop();
    }

    void locate(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Sets the last known GPS location, which GPSTracker reads first when an activity starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until done holds, while a search runs on its own thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds, before the final assert fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling runs work posted to the main thread, so results handed back by the search can
            // reach the map.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Oldest first, so index 0 is the first place added.
        for (int i = 0; i < MainActivity.googleMap.markers.size(); i++) {
            titles.add(MainActivity.googleMap.markers.get(i).getTitle());
        }
        return titles;
    }

    static void assertCamera(double lat, double lng, float zoom) {
        CameraPosition camera = MainActivity.googleMap.getCameraPosition();
        assertEquals(lat, camera.target.latitude, 1e-9);
        assertEquals(lng, camera.target.longitude, 1e-9);
        assertEquals(zoom, camera.zoom, 0);
    }

    @Test
    public void startCentresTheNormalMapOnTheDevice() {
        start();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, MainActivity.googleMap.getMapType());
        assertCamera(10.5, 20.5, 16);
        MainActivity recreated = start();
        // The recreated activity takes over the static map from its own fragment, and this time
        // zooms to 14.
        assertSame(((MapFragment) recreated.getFragmentManager().findFragmentById(R.id.map)).getMap(), MainActivity.googleMap);
        assertCamera(10.5, 20.5, 14);
    }

    @Test
    public void startWithoutPermissionAsksForItAndWithoutFixWarns() {
        // Both are denied, since either one alone lets GPSTracker read a fix.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = start();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Without permission the camera is never moved.
        assertNull(MainActivity.googleMap.getCameraPosition());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Back to null so this start takes the first-start path, where a fix of 0.0, 0.0 gives the
        // warning toast.
        MainActivity.googleMap = null;
        locate(0.0, 0.0);
        start();
        assertEquals("Location not found,Please make sure location is enabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinnerSetsTheMapType() {
        MainActivity activity = start();
        int[] types = {GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL};
        for (int position : new int[]{1, 2, 3, 0}) {
            activity.spinner.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
            // (position + 3) % 4 maps 1 to HYBRID, 2 to SATELLITE, 3 to TERRAIN and 0 to types[3],
            // NORMAL.
            assertEquals(types[(position + 3) % 4], MainActivity.googleMap.getMapType());
        }
    }

    @Test
    public void radiusIsTakenInKilometresAndAnEmptyOneRefused() {
        MainActivity activity = start();
        activity.et_radius.setText("2.5");
        activity.btn_radius.performClick();
        // Entered in kilometres and kept in meters: 2.5 gives 2500.0.
        assertEquals(2500.0, Global.val_radius, 0);
        assertEquals("Your radius is set as 2500.0 meters", ShadowToast.getTextOfLatestToast());

        // A lone dot and an empty field both give the Alert popup and leave the radius at 2500.0.
        for (String refused : new String[]{".", ""}) {
            activity.et_radius.setText(refused);
            activity.btn_radius.performClick();
            AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Alert", shadowOf(popup).getTitle());
            assertEquals("Please Enter Radius", shadowOf(popup).getMessage());
            assertEquals(2500.0, Global.val_radius, 0);
        }
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity activity = start();
        activity.shareimg.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("App Share To", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sliderOpensAndClosesTheCategoryDrawer() {
        MainActivity activity = start();
        // latm is a row in the drawer panel, hidden until img_s opens it.
        assertFalse(activity.latm.isShown());
        activity.img_s.performClick();
        assertTrue(activity.latm.isShown());
        assertTrue(activity.ldoctor.isShown());
        activity.img_s.performClick();
        assertFalse(activity.latm.isShown());
    }

    @Test
    public void categoryRowsPinTheirOwnPlaces() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network entry at all the search still runs, unlike the disconnected entry
        // in searchWithoutFixOrNetworkWarnsOfBoth.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        MainActivity activity = start();
        activity.img_s.performClick();
        activity.lrestaurent.performClick();
        // With the default 5000 m radius, two restaurants come back, nearest first.
        await(() -> MainActivity.googleMap.markers.size() == 2);
        assertEquals("Green Leaf Diner\n12 Rue du Marché, Lakeside", titles().get(0));
        assertEquals("Spice Court\n4 River Lane, Lakeside", titles().get(1));
        assertCamera(10.5, 20.5137, 12);
        // A category row leaves the drawer open; the ATM row below closes it.
        assertTrue(activity.latm.isShown());

        activity.latm.performClick();
        assertFalse(activity.latm.isShown());
        await(() -> titles().contains("Southgate ATM\n7 Harbour Way, Southgate"));
        // Still two markers in all, so the ATM results are not added on top of the two
        // restaurants.
        assertEquals(2, titles().size());
        assertEquals(1, SliderPage.check);
    }

    @Test
    public void searchWithNoPlaceInRadiusOrAnIncompleteOneLeavesTheMapBare() throws Exception {
        MainActivity activity = start();
        // 0.1 km is 100 meters, which the test expects to reach no restaurant.
        activity.et_radius.setText("0.1");
        activity.btn_radius.performClick();
        // Only a clear() removes this null entry, so await waits for the search to clear the map
        // instead of passing at once.
        MainActivity.googleMap.markers.add(null);
        activity.lrestaurent.performClick();
        await(() -> MainActivity.googleMap.markers.isEmpty());

        MainActivity.googleMap.markers.add(null);
        // Global.val_radius is still 100.0 here, since it is only reset in setUp.
        activity.lparking.performClick();
        await(() -> MainActivity.googleMap.markers.isEmpty());
    }

    @Test
    public void searchWithoutFixOrNetworkWarnsOfBoth() throws Exception {
        MainActivity activity = start();
        // The fix becomes 0.0, 0.0 only after the map was centred, so just the search sees no fix.
        locate(0.0, 0.0);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity.googleMap.markers.add(null);
        activity.lbank.performClick();
        List<String> messages = new ArrayList<>();
        // Dialogs come back in the order shown: the location warning first, then the internet one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            messages.add(shadowOf((AlertDialog) dialog).getMessage().toString());
        }
        assertEquals("Please Make sure location is on and  restart the app ", messages.get(0));
        assertEquals("Please Make sure internet is on", messages.get(1));
        await(() -> MainActivity.googleMap.markers.isEmpty());
    }

    @Test
    public void newScreenSearchesOnceARowHasBeenTapped() throws Exception {
        start().lhotel.performClick();
        await(() -> titles().size() == 1);
        // Cleared so that the hotel marker awaited next can only come from the new activity's
        // search.
        MainActivity.googleMap.clear();
        // The tapped row carries into the new activity, which searches again on start without a
        // tap.
        start();
        await(() -> titles().contains("Lakeview Hotel\n2 Shore Drive, Lakeside"));
    }

    @Test
    public void backAsksForARatingAndOpensTheStore() {
        MainActivity activity = start();
        // Back shows the rating toast, opens the store link and finishes the activity.
        activity.onBackPressed();
        assertEquals("Please Rate the app On PlayStore", ShadowToast.getTextOfLatestToast());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertTrue(activity.isFinishing());
    }
}
