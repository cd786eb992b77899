/*
 * Shows a home screen of nine train-service cards and starts the matching activity when one is
 * tapped. Before most starts the tap handler checks the network and stores Constant.fromPosition,
 * so a target activity shared by two cards can tell them apart; without a network a toast is shown
 * instead. One interstitial ad is created and loaded in onCreate, shown after some starts only if
 * it has loaded, and reloaded each time it closes.
 */
package rendanix.livetrainstatus.appdata;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.activity.Constant;
import rendanix.livetrainstatus.appdata.activity.FareEnquiryActivity;
import rendanix.livetrainstatus.appdata.activity.RailwayHelplineActivity;
import rendanix.livetrainstatus.appdata.activity.RefundRuleAndMealChargeActivity;
import rendanix.livetrainstatus.appdata.activity.TimeTableActivity;
import rendanix.livetrainstatus.appdata.activity.TrainBetweenActivity;
import rendanix.livetrainstatus.appdata.activity.TrainResultActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Intent mainIntent;
    CardView laySearchTrains,layTimeTable,layRailwayHelpline,layRouteSchedule,layMealCharges;
    CardView layFareEnquiry,layTrainCancelled,layTrainRescheduled,layRefundRules;

    /**
     * Static flag set true by the fare enquiry, time table, cancelled train and refund rule cards,
     * which are exactly the cards that do not try the interstitial; nothing in this class sets it
     * back to false.
     */
    public static boolean fb_select_show = false;
    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ad object must be assigned before loadAdmobAd runs, since that method calls loadAd
        // on this field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        Constant.setupToolbar(this,getResources().getString(R.string.app_name));

        laySearchTrains = findViewById(R.id.laySearchTrains);
        layTimeTable = findViewById(R.id.layTimeTable);
        layFareEnquiry = findViewById(R.id.layFareEnquiry);
        layRouteSchedule= findViewById(R.id.layRouteSchedule);
        layRailwayHelpline= findViewById(R.id.layRailwayHelpline);
        layTrainCancelled = findViewById(R.id.layTrainCancelled);
        layTrainRescheduled = findViewById(R.id.layTrainRescheduled);
        layMealCharges = findViewById(R.id.layMealCharges);
        layRefundRules = findViewById(R.id.layRefundRules);

        // All nine cards share this activity as their listener, so onClick routes them by view id.
        laySearchTrains.setOnClickListener(this);
        layTimeTable.setOnClickListener(this);
        layFareEnquiry.setOnClickListener(this);
        layRouteSchedule.setOnClickListener(this);
        layRailwayHelpline.setOnClickListener(this);
        layTrainCancelled.setOnClickListener(this);
        layTrainRescheduled.setOnClickListener(this);
        layMealCharges.setOnClickListener(this);
        layRefundRules.setOnClickListener(this);

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Treats a network that is still connecting as available, so a card can open before the
        // link is fully up.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View view) {

        // Each case with a network check follows the same order: store fromPosition if any, start
        // the activity, then try the ad. The values 1 to 7 are stored for search, cancelled,
        // rescheduled, time table, route schedule, meal charges and refund rules respectively.
        switch (view.getId()) {
            case R.id.laySearchTrains:
                if (isNetworkAvailable()) {
                    Constant.fromPosition = 1;
                    mainIntent = new Intent(getApplicationContext(), TrainBetweenActivity.class);
                    startActivity(mainIntent);
                    showAdmobInterstitial();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            // Fare enquiry stores no fromPosition, so Constant.fromPosition keeps whatever value
            // the last card left there.
            case R.id.layFareEnquiry:
                if (isNetworkAvailable()) {
                    fb_select_show=true;
                    mainIntent = new Intent(getApplicationContext(), FareEnquiryActivity.class);
                    startActivity(mainIntent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layTimeTable:
                if (isNetworkAvailable()) {
                    fb_select_show=true;
                    // Time table (4) and route schedule (5) start the same TimeTableActivity;
                    // fromPosition is the only thing that differs between them.
                    Constant.fromPosition = 4;
                    mainIntent = new Intent(getApplicationContext(), TimeTableActivity.class);
                    startActivity(mainIntent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layRouteSchedule:
                if (isNetworkAvailable()) {
                    Constant.fromPosition = 5;
                    mainIntent = new Intent(getApplicationContext(), TimeTableActivity.class);
                    startActivity(mainIntent);
                    showAdmobInterstitial();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layTrainCancelled:
                if (isNetworkAvailable()) {
                    fb_select_show=true;
                    // Cancelled (2) and rescheduled (3) both open TrainResultActivity and differ
                    // only by this value.
                    Constant.fromPosition = 2;
                    mainIntent = new Intent(getApplicationContext(), TrainResultActivity.class);
                    startActivity(mainIntent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layTrainRescheduled:
                if (isNetworkAvailable()) {
                    Constant.fromPosition = 3;
                    mainIntent = new Intent(getApplicationContext(), TrainResultActivity.class);
                    startActivity(mainIntent);
                    showAdmobInterstitial();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layRailwayHelpline:
                // The helpline card skips the network check and opens whether or not a connection
                // exists.
                mainIntent = new Intent(getApplicationContext(), RailwayHelplineActivity.class);
                startActivity(mainIntent);
                showAdmobInterstitial();
                break;
            case R.id.layMealCharges:
                if (isNetworkAvailable()) {
                    // Meal charges (6) and refund rules (7) share RefundRuleAndMealChargeActivity
                    // in the same way.
                    Constant.fromPosition = 6;
                    mainIntent = new Intent(getApplicationContext(), RefundRuleAndMealChargeActivity.class);
                    startActivity(mainIntent);
                    showAdmobInterstitial();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layRefundRules:
                if (isNetworkAvailable()) {
                    fb_select_show=true;
                    Constant.fromPosition = 7;
                    mainIntent = new Intent(getApplicationContext(), RefundRuleAndMealChargeActivity.class);
                    startActivity(mainIntent);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.enable_internet), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds and configures the ad but neither loads nor shows it; the listener reloads after each
     * close, so the next showAdmobInterstitial call can find a loaded ad.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.google_interstitial_id));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}
            @Override
            public void onAdOpened() {}
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitial;
    }

    private void loadAdmobAd() {
        // A fresh default request is built for each load, both from onCreate and after every
        // close.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // When no ad has finished loading the call does nothing, so the screen opens without an ad
        // rather than waiting for one.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
