/*
 * Lets the user pick a train by name or number from an autocomplete list filled from the local
 * database, then opens TimeTableFinalActivity with the digits of that entry as the train number.
 * Constant.fromPosition chooses the toolbar title, 4 for the time table and 5 for the route
 * schedule. It also chooses what follows a submit: 4 shows the preloaded AdMob interstitial, while
 * 5 sets the static fb_timetable_show flag that FareEnquiryResult reads before loading its own ad.
 * On entry, fbFull requests a Facebook interstitial gated by MainActivity.fb_select_show. The
 * AdMob ad is created and loaded at the end of onCreate and loaded again each time it closes.
 */
package rendanix.livetrainstatus.appdata.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.MainActivity;
import rendanix.livetrainstatus.appdata.db.DataAdapter;

public class TimeTableActivity extends AppCompatActivity {
    AutoCompleteTextView trainName;
    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    /**
     * The flag is public and static so other screens can read it. It lasts for the process rather
     * than for one activity, and FareEnquiryResult clears it when its ad is dismissed.
     */
    public static boolean fb_timetable_show = false;

    //Initialize facebook full ad
    private void fbFull() {
        if (MainActivity.fb_select_show) {
            interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id_1));
            interstitialAdFB.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    Log.e("TAG", "Interstitial ad dismissed.");
                    // Clearing the shared flag after a dismissal also stops
                    // RefundRuleAndMealChargeActivity from requesting its ad, since it checks the
                    // same flag.
                    MainActivity.fb_select_show = false;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                    interstitialAdFB.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("TAG", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("TAG", "Interstitial ad impression logged!");
                }
            });
            interstitialAdFB.loadAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        try {
            fbFull();
            String strTitle = getResources().getString(R.string.time_table1);
            // 4 and 5 pick the title, and any other value keeps the time table default set just
            // above.
            if (Constant.fromPosition == 4) {
                strTitle = getResources().getString(R.string.time_table1);
            } else if (Constant.fromPosition == 5) {
                strTitle = getResources().getString(R.string.route_schedule);
            }
            Constant.setupToolbar(this, strTitle);

            trainName=findViewById(R.id.trainName);

            // A tap on the right-hand drawable clears the text
            trainName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Index 2 of getCompoundDrawables is the right-hand drawable. Example:
                        // with a 600 px wide field and a 48 px icon, a press at x below 552
                        // returns false and behaves like a normal tap, while a press at 552 or
                        // more clears the text and consumes the event.
                        if (event.getX() < (trainName.getWidth() - trainName.getCompoundDrawables()[2].getBounds().width())) {
                            return false;
                        } else {
                            trainName.getText().clear();
                            return true;
                        }
                    }
                    // Moves, releases and all other actions pass through untouched.
                    return false;
                }
            });

            List<String> trains = new ArrayList<String>();
            DataAdapter myDbHelper = new DataAdapter(this);
            // createDatabase and then open must run before the query, and the helper is closed
            // once the names are copied into the list.
            myDbHelper.createDatabase();
            myDbHelper.open();

            Cursor cur = myDbHelper.getTrainname();

            if (cur != null) {
                // The do-while reads column 4 before the first moveToNext, so it relies on
                // getTrainname returning the cursor already positioned on its first row.
                do {
                    trains.add(cur.getString(4));
                } while (cur.moveToNext());
                cur.close();
            }
            myDbHelper.close();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, trains);

            // A threshold of 1 starts suggestions from the first typed character.
            trainName.setThreshold(1);
            trainName.setAdapter(adapter);
        } catch (Exception e) {
            // A failure here leaves the field without suggestions, but the AdMob setup below still
            // runs because it sits outside the try.
            Log.e("TAG", "Train list could not be loaded", e);
        }

        // The field must be assigned before loadAdmobAd, which calls loadAd on it.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
    }

    @Override
    protected void onDestroy() {
        // Stops an ad that is still loading from showing once the screen is gone.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }

    public void submitClick(View view) {
        // Only digits count: "Some Exp 12345" becomes "12345", and digits from separate parts are
        // joined, so "12 Exp 345" also gives "12345". An entry with no digits shows the toast
        // instead.
        if (trainName.getText().toString().replaceAll("[^0-9]", "").length() > 0) {
            Constant.hideKeyBoard(TimeTableActivity.this);
            Intent intent = new Intent(this, TimeTableFinalActivity.class);
            intent.putExtra("trainNumber", trainName.getText().toString().trim().replaceAll("[^0-9]", ""));
            // The next screen starts first, and the ad choice below neither waits for it nor stops
            // it.
            startActivity(intent);
            if (Constant.fromPosition == 4) {
                showAdmobInterstitial();
            } else if (Constant.fromPosition == 5) {
                // No ad is shown here. FareEnquiryResult checks this flag when it is created to
                // decide whether to load its ad.
                TimeTableActivity.fb_timetable_show = true;
            }

        } else {
            Toast.makeText(this, "Enter Train Name or Number", Toast.LENGTH_SHORT).show();
        }
    }

    //Initialize admob full ad object
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
        final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.google_interstitial_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // The ad reloads after each close, so the next submit can find a loaded ad.
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitialAd;
    }

    //load admob full ad
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    //show admob full ad
    private void showAdmobInterstitial() {
        // If the ad has not finished loading, the submit goes ahead with no ad, and nothing
        // retries the show.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();

        }
    }

}
