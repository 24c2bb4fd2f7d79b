/*
 * Builds a category menu in a side drawer for a map screen. onCreate inflates the layout, wraps it
 * in a SimpleSideDrawer, copies one GPS reading into MainActivity's lat and lng, and binds each
 * category row to a click handler. Every handler sets the static check flag to 1, calls
 * isInternetOn (which first runs locationDialog), writes a category string to mapScreen.type,
 * starts a new DataLoad on mapScreen and closes a drawer side. The location and connectivity
 * checks only show popups, and their outcome never stops the search.
 */
package com.developer.guneet.locationfinder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.navdrawer.SimpleSideDrawer;

/**
 * Side drawer of place categories. Each row sets a place type on the running MainActivity and
 * starts a search for it around the device's position at the time of the tap.
 */
public class SliderPage extends AppCompatActivity {

    /**
     * One field per clickable category row. Each is filled by findViewById in onCreate and gets
     * exactly one click listener there.
     */
    LinearLayout lrestaurent, lgasst, lcafe, lbakery, ldepartment, lpolice, latm, lfood,
            lbank, lhotel, lcinema, ltemple, lhealth, lnightclub, lpersonalcare, lcarr, lcarw, ldentist, ldoctor, lphysio, lpostal;
    /**
     * More category rows, bound the same way as the ones above.
     */
    LinearLayout lbar, lbus, lgym, lrailway, lconvinience, lparking;
    /**
     * Holds this same object seen as MainActivity, so the handlers can reach its lat, lng and type
     * fields and its inner DataLoad class.
     */
    MainActivity mapScreen;
    /**
     * Uses the same layout as the main content. Its panel comes first in the window, so the rows
     * found by findViewById below are the drawer's.
     */
    SimpleSideDrawer slide_me;
    /**
     * Static, so it is shared by every instance of this class. Each category tap sets it to 1, and
     * nothing shown here reads it or resets it.
     */
    static int check = 0;


    /**
     * Set in onCreate and replaced by a new tracker on each call to locationDialog, so after the
     * first tap it no longer refers to the one whose reading was copied into mapScreen.
     */
    GPSTracker gpsService;
    /**
     * Shows the location and internet popups that locationDialog and isInternetOn raise.
     */
    private AlertMessage alertMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and drawer set up below need the activity to be created first.
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_slider_page);
        // The running MainActivity, the only screen built on this class.
        mapScreen=(MainActivity) this;
        // Created before any listener exists, because the click handlers reach it through
        // isInternetOn.
        alertMessage=new AlertMessage();


        // The drawer is built on this activity, and its closeLeftSide and closeRightSide calls are
        // what hide it after a tap.
        slide_me = new SimpleSideDrawer(this);


        // The reading is taken during onCreate. In the shown code, mapScreen.lat and lng are
        // written only here, so taps don't refresh them.
        gpsService=new GPSTracker(this);
        // The position is read once and copied here. Each search reads a fresh tracker of its
        // own, and so does locationDialog, which never writes back to mapScreen.
        mapScreen.lat=gpsService.getLatitude();
        mapScreen.lng=gpsService.getLongitude();

        slide_me.setLeftBehindContentView(R.layout.activity_slider_page);


        // Every row id must exist in the inflated layout. A missing one leaves its field null, and
        // its setOnClickListener call below would then throw a NullPointerException.
        lcarr = (LinearLayout) findViewById(R.id.lcarr);
        lcarw = (LinearLayout) findViewById(R.id.lcarw);
        ldentist = (LinearLayout) findViewById(R.id.ldentist);
        lgasst = (LinearLayout) findViewById(R.id.lgasst);
        lparking = (LinearLayout) findViewById(R.id.lparking);
        lphysio = (LinearLayout) findViewById(R.id.lphysio);
        lpostal = (LinearLayout) findViewById(R.id.lpostal);
        lbus = (LinearLayout) findViewById(R.id.lbus);
        lrailway = (LinearLayout) findViewById(R.id.lrailway);
        ltemple = (LinearLayout) findViewById(R.id.ltemple);

        lhotel = (LinearLayout) findViewById(R.id.lhotel);
        latm = (LinearLayout) findViewById(R.id.latm);
        lbakery = (LinearLayout) findViewById(R.id.lbakery);
        lbank = (LinearLayout) findViewById(R.id.lbank);
        lbar = (LinearLayout) findViewById(R.id.lbar);
        lcafe = (LinearLayout) findViewById(R.id.lcafe);
        lcinema = (LinearLayout) findViewById(R.id.lcinema);
        lconvinience = (LinearLayout) findViewById(R.id.lconvenience);
        ldepartment = (LinearLayout) findViewById(R.id.ldepartment);
        lfood = (LinearLayout) findViewById(R.id.lfood);
        lgym = (LinearLayout) findViewById(R.id.lgym);
        lhealth = (LinearLayout) findViewById(R.id.lhealth);
        lnightclub = (LinearLayout) findViewById(R.id.lnightclub);
        lpersonalcare = (LinearLayout) findViewById(R.id.lpersonalcare);
        lpolice = (LinearLayout) findViewById(R.id.lpolice);
        lrestaurent = (LinearLayout) findViewById(R.id.lrestaurent);
        ldoctor = (LinearLayout) findViewById(R.id.ldoctor);


        // Each handler follows the same order: flag, checks, category, search. type is written
        // before execute(), which is passed no arguments, so the category reaches DataLoad only
        // through mapScreen's field.
        latm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row closes the left side before the checks run. Every other row starts the
                // search first and then calls closeRightSide.
                slide_me.closeLeftSide();
                check=1;
                isInternetOn();
                mapScreen.type = "atm";
                // A fresh DataLoad is created on every tap, so two quick taps start two separate
                // tasks.
                mapScreen.new DataLoad().execute();
            }
        });

        lrestaurent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "restaurant";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lbakery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "bakery";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "bank";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "bar";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lbus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "bus_station";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lcafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "cafe";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lcinema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "movie_theater";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lconvinience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "convenience_store";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        ldepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "department_store";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lfood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "food";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lgym.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "gym";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lhealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "health";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lhotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "lodging";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lnightclub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "night_club";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lpersonalcare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "beauty_salon";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lpolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "police";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lrailway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "train_station";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        ltemple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "hindu_temple";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });


        lcarr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "car_repair";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });
        lcarw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "car_wash";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        ldentist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "dentist";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        ldoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "doctor";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lparking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "parking";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });
        lphysio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "physiotherapist";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });

        lpostal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();

                mapScreen.type = "postal_code";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });
        lgasst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check=1;
                isInternetOn();
                mapScreen.type = "gas_station";
                mapScreen.new DataLoad().execute();
                slide_me.closeRightSide();
            }
        });



    }

     /**
      * Builds a new tracker on every call and treats a zero latitude or a zero longitude as no
      * fix. For example, a reading of 0.0 and 77.2 triggers the popup, and so does a real position
      * on the equator or the prime meridian. It has no return value, so callers carry on either
      * way.
      */
     void locationDialog() {

         gpsService = new GPSTracker(this);

        // The two tests are joined with ||, so either coordinate being exactly zero is enough to
        // show the popup.
        if(gpsService.getLatitude()==0 || gpsService.getLongitude()==0)
        {
            alertMessage.showErrorPopup(SliderPage.this, "Alert", "Please Make sure location is on and " +
                    " restart the app ");

        }
    }

        /**
         * Runs the location check, then reads the mobile and wifi states. It returns true if
         * either is connected or connecting. If neither is, it shows a popup only when at least
         * one of them reports DISCONNECTED. If both report no info, or some other state such as
         * DISCONNECTING, it returns false with no popup. One tap can therefore show two popups,
         * one for location and one for internet.
         */
        public boolean isInternetOn() {

        locationDialog();

        // This local boolean hides the static check field inside this method. The value returned
        // here never changes the static flag.
        boolean check = false;

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);


        // A device without mobile or wifi has no info for it. Connecting counts as online, so a
        // network still coming up returns true without any popup.
        if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING)
                || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING
                || connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {

            // Because && binds tighter than ||, the test reads as mobile present and up, or wifi
            // present and up. For example, mobile null and wifi CONNECTING gives true.
            check = true;

        }


        else if ( connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==  NetworkInfo.State.DISCONNECTED
                    ||  connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() ==  NetworkInfo.State.DISCONNECTED) {

            // This is reached only when neither network is up and one of them reports
            // DISCONNECTED. For example, mobile null and wifi DISCONNECTED shows this popup and
            // returns false.
            alertMessage.showErrorPopup(SliderPage.this, "Alert", "Please Make sure internet is on");
        }

        // The click handlers ignore this result, so a false return never prevents the search they
        // start next.
        return check;   // true when mobile or wifi is connected or connecting


    }

}
