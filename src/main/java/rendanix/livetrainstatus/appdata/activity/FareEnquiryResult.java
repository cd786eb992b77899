/*
 * Shows the fare, the end stations, the running days and the available classes for one train
 * journey, taken from a remote fare service. onCreate reads the journey details from the launching
 * Intent, builds a relative request path and hands it to callFareAPI. callFareAPI queues an
 * asynchronous Retrofit call and fills the views from its callback. Request failures end in
 * showErrorMsg, whose Retry button sends the same stored path again and whose Cancel button closes
 * the screen. fbFull requests a full-screen ad from the Facebook ads SDK only when the static
 * TimeTableActivity.fb_timetable_show flag is set at creation, and it clears that flag once the ad
 * is dismissed.
 */
package rendanix.livetrainstatus.appdata.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.models.Classes;
import rendanix.livetrainstatus.appdata.models.Days;
import rendanix.livetrainstatus.appdata.models.MainResponse;
import rendanix.livetrainstatus.appdata.models.Train;
import rendanix.livetrainstatus.appdata.retrofit.RetroClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FareEnquiryResult extends AppCompatActivity {
    LinearLayout layFare;
    /**
     * URL keeps the relative path built in onCreate so the Retry button can send exactly the same
     * request again. callFareAPI takes a parameter with the same name, and inside that method the
     * parameter hides this field.
     */
    String dateData, classCode, quotaCode, sourceData, destData, trainNumber, URL;
    /**
     * callFareAPI ties each class view to one class code: a1 to 1A, a2 to 2A, a3 to 3A, s2 to 2S,
     * sl to SL, cc to CC, fc to FC and e3 to 3E.
     */
    TextView tvTrainName, tvFromStation, tvToStation, monday, tvTotalFare,
            tuesday, wednesday, thursday, friday, saturday, sunday, a1, a2, a3, s2, sl,
            cc, fc, e3;
    AVLoadingIndicatorView loadingProgress;
    /**
     * This field stays null unless fbFull ran with the flag set, which is why onDestroy checks it
     * before calling destroy.
     */
    private InterstitialAd interstitialAdFB;

    //Initialize facebook full ad
    private void fbFull() {
        // TimeTableActivity.submitClick sets this flag when Constant.fromPosition is 5. It is read
        // only once here, at creation, so setting it later does not affect a screen that is
        // already open.
        if (TimeTableActivity.fb_timetable_show) {
            interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_id_2));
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
                    // The flag is static and shared, so clearing it here makes later openings of
                    // this screen skip the ad until submitClick sets it again.
                    TimeTableActivity.fb_timetable_show = false;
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
                    // The ad shows itself as soon as loading ends, so it can cover results that
                    // are already filled in. If loading fails, onError only logs and no ad
                    // appears.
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
            // loadAd returns at once, and the outcome arrives later through the listener above.
            interstitialAdFB.loadAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_enquiry_result);
        try {
            // fbFull runs first, so the ad request is already in progress while the toolbar, the
            // views and the fare request are set up.
            fbFull();
            Constant.setupToolbar(this, getResources().getString(R.string.fare_details));
            // initialize must come after setContentView, because its findViewById calls search the
            // inflated layout. It must also come before callFareAPI, whose callback writes into
            // the views it stores.
            initialize();
            Intent intent = getIntent();
            if (intent != null) {
                // Train number, source and destination are trimmed because each becomes a path
                // segment, where a stray space would change the request. Date, class and quota are
                // used exactly as received.
                trainNumber = intent.getStringExtra("trainNumber").trim();
                sourceData = intent.getStringExtra("src").trim();
                destData = intent.getStringExtra("dst").trim();
                dateData = intent.getStringExtra("date");
                classCode = intent.getStringExtra("class_code");
                quotaCode = intent.getStringExtra("quota_code");
                // Example: train 12345, source AAA, destination BBB, class SL, quota GN and date D
                // give "train/12345/source/AAA/dest/BBB/age/18/pref/SL/quota/GN/date/D/apikey/"
                // followed by the key. The age segment is always fixed at 18.
                URL = "train/" + trainNumber + "/source/" + sourceData + "/dest/" + destData +
                        "/age/18/pref/" + classCode + "/quota/" + quotaCode + "/date/" + dateData + "/apikey/" + Constant.API_KEY;

                // The API key is masked so it does not end up in the log
                Log.d("RETROTAG", "sourceData: " + sourceData +
                        "\nsourceData: " + sourceData +
                        "\ndestData: " + destData +
                        "\ndate: " + dateData +
                        "\nclassCode: " + classCode +
                        "\nquotaCode: " + quotaCode +
                        "\nhttps://api.railwayapi.com/v2/fare/" + URL.replace("/apikey/" + Constant.API_KEY, "/apikey/***"));

                // callFareAPI returns before any reply arrives, so nothing after this call can
                // rely on the views being filled.
                callFareAPI(URL);
            }

        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Stops an ad that is still loading from showing once the screen is gone.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }

    //Initialize components
    private void initialize() {
        loadingProgress = findViewById(R.id.loadingProgress);
        // The spinner turns on as soon as it is found, so it covers the whole wait for the first
        // reply. callFareAPI only needs to turn it back on for retries.
        loadingProgress.show();
        layFare = findViewById(R.id.layFare);
        tvTrainName = findViewById(R.id.trainName);

        tvTotalFare = findViewById(R.id.tvTotalFare);
        tvFromStation = findViewById(R.id.tvFromStation);
        tvToStation = findViewById(R.id.tvToStation);
        monday = findViewById(R.id.monday);
        tuesday = findViewById(R.id.tuesday);
        wednesday = findViewById(R.id.wednesday);
        thursday = findViewById(R.id.thursday);
        friday = findViewById(R.id.friday);
        saturday = findViewById(R.id.saturday);
        sunday = findViewById(R.id.sunday);

        a1 = findViewById(R.id.a1);
        a2 = findViewById(R.id.a2);
        a3 = findViewById(R.id.a3);
        e3 = findViewById(R.id.e3);
        cc = findViewById(R.id.cc);
        fc = findViewById(R.id.fc);

        sl = findViewById(R.id.sl);
        s2 = findViewById(R.id.s2);
    }

    //Show Error Message If API Failed
    private void showErrorMsg(String msg) {
        try {
            // The null check covers errors that happen before initialize has stored the spinner.
            if (loadingProgress != null) {
                if (loadingProgress.isShown()) {
                    loadingProgress.hide();
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(FareEnquiryResult.this);
            // Because the dialog cannot be cancelled, neither the back key nor a tap outside it
            // closes it, so the user must pick Retry or Cancel.
            builder.setCancelable(false);
            builder.setIcon(R.drawable.alert_logo);
            builder.setTitle("Server Error");
            builder.setMessage(msg);
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Retry sends the stored path again. callFareAPI then turns the spinner back
                    // on, after the start of this method had hidden it.
                    callFareAPI(FareEnquiryResult.this.URL);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel closes this screen and returns to the one that started it.
                    finish();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {

        }
    }


    //Calling API
    private void callFareAPI(String URL) {
        try {
            if (loadingProgress != null) {
                // The spinner is hidden only by showErrorMsg or a received reply, so on a first
                // call it is usually already visible and this only acts on retries.
                if (!loadingProgress.isShown()) {
                    loadingProgress.show();
                }
            }
            // enqueue runs the request off the main thread. On Android, Retrofit delivers
            // onResponse and onFailure on the main thread, which lets both callbacks change views
            // directly.
            RetroClient.getApiService().getSeatAvailabilityList(URL).enqueue(new Callback<MainResponse>() {
                @Override
                public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                    // isSuccessful covers HTTP statuses 200 to 299. Any other status skips body
                    // parsing and goes to the else branch below.
                    if (response.isSuccessful()) {
                        try {
                            MainResponse mainResponse = response.body();
                            // The spinner is hidden before the body is examined, so every outcome
                            // below leaves it off, whether the data is shown or the error dialog
                            // opens.
                            loadingProgress.hide();

                            // The body carries its own response code as a string, separate from
                            // the HTTP status. An HTTP 200 reply whose body says "404" ends in "No
                            // Train Found". A null body or a null code throws here and is reported
                            // by the catch below.
                            if (mainResponse.getResponse_code().equals("200")) {
                                Train t = mainResponse.getTrain();
                                //show Total Fare
                                tvTotalFare.setText("Total Fare : " + mainResponse.getFare());

                                // The total fare is written before this check, so it appears even
                                // without train details. layFare, however, becomes visible only
                                // when a train object is present.
                                if (t != null) {
                                    //show Train Name and Number
                                    tvTrainName.setText(t.getName() + " (" + t.getNumber() + ")");
                                    //show From Station
                                    if (mainResponse.getFrom_station() != null) {
                                        tvFromStation.setText(mainResponse.getFrom_station().getName());
                                    }
                                    //show To Station
                                    if (mainResponse.getTo_station() != null) {
                                        tvToStation.setText(mainResponse.getTo_station().getName());
                                    }

                                    //show Running Days
                                    if (t.getDays() != null && t.getDays().size() > 0) {
                                        // Entries are matched by a three-letter day code, and
                                        // codes outside the seven cases are skipped. A day whose
                                        // runs flag is anything but "Y" keeps its layout
                                        // background. Example: MON=Y, TUE=N and SUN=Y turn only
                                        // monday and sunday green. A null code makes the string
                                        // switch throw, which ends in "Something went wrong".
                                        for (int count = 0; count < t.getDays().size(); count++) {
                                            Days day = t.getDays().get(count);
                                            switch (day.getCode()) {
                                                case "MON":
                                                    if (t.getDays().get(count).getRuns().equals("Y")) {
                                                        monday.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "TUE":
                                                    if (t.getDays().get(count).getRuns().equals("Y")) {
                                                        tuesday.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "WED":
                                                    if (t.getDays().get(count).getRuns().equals("Y")) {
                                                        wednesday.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "THU":
                                                    if (t.getDays().get(count).getRuns().equals("Y")) {
                                                        thursday.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "FRI":
                                                    if (t.getDays().get(count).getRuns().equals("Y")) {
                                                        friday.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "SAT":
                                                    if (t.getDays().get(count).getRuns().equals("Y")) {
                                                        saturday.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "SUN":
                                                    if (t.getDays().get(count).getRuns().equals("Y")) {
                                                        sunday.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                            }
                                        }
                                    }

                                    //show Available Classes
                                    if (t.getClasses() != null && t.getClasses().size() > 0) {
                                        for (int count = 0; count < t.getClasses().size(); count++) {
                                            Classes availableClass = t.getClasses().get(count);

                                            // Classes follow the same pattern: a listed code turns
                                            // its view green when available is exactly "Y". Codes
                                            // with no case here, and repeats of a code, just
                                            // repeat or skip the tinting.
                                            switch (availableClass.getCode()) {
                                                case "1A":
                                                    if (t.getClasses().get(count).getAvailable().equals("Y")) {
                                                        a1.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "2A":
                                                    if (t.getClasses().get(count).getAvailable().equals("Y")) {
                                                        a2.setBackgroundResource(R.drawable.ovel_green);
                                                    }

                                                    break;
                                                case "2S":
                                                    if (t.getClasses().get(count).getAvailable().equals("Y")) {
                                                        s2.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;

                                                case "3A":
                                                    if (t.getClasses().get(count).getAvailable().equals("Y")) {
                                                        a3.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "SL":
                                                    if (t.getClasses().get(count).getAvailable().equals("Y")) {
                                                        sl.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "FC":
                                                    if (t.getClasses().get(count).getAvailable().equals("Y")) {
                                                        fc.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "CC":
                                                    if (t.getClasses().get(count).getAvailable().equals("Y")) {
                                                        cc.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;
                                                case "3E":
                                                    if (t.getClasses().get(count).getAvailable().equals("Y")) {
                                                        e3.setBackgroundResource(R.drawable.ovel_green);
                                                    }
                                                    break;

                                            }
                                        }
                                    }
                                    // The panel is revealed only after days and classes are
                                    // applied. An exception earlier in this block leaves it hidden
                                    // behind the error dialog.
                                    layFare.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // This branch is reached when the HTTP call succeeded but the
                                // body's own code is not "200".
                                showErrorMsg("No Train Found");
                            }

                        } catch (Exception e) {
                            // Any exception while reading the body, such as a missing field
                            // causing a NullPointerException, becomes this generic message.
                            showErrorMsg("Something went wrong");
                        }
                    } else {
                        // Example: status 404 with reason "Not Found" shows "404 Not Found".
                        showErrorMsg(response.code() + " " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<MainResponse> call, Throwable e) {
                    // Network errors and errors while converting the reply arrive here, and the
                    // dialog shows the throwable's own message.
                    showErrorMsg(e.getMessage());
                }
            });
        } catch (Exception e) {
            // This catches exceptions thrown while building or queuing the call, before any
            // callback runs.
            showErrorMsg("Something went wrong");
        }
    }
}
