/*
 * Loads and shows one train's timetable or its full route schedule, picked by the shared static
 * Constant.fromPosition (4 for timetable, 5 for route), for the train number passed in the
 * starting Intent. onCreate may start a full-screen ad, looks up the views, builds a relative
 * request path from the train number and Constant.API_KEY, and starts one asynchronous Retrofit
 * request. Both request callbacks hide the loading indicator and fill the train header, days and
 * classes through setTrainTimeTableData; the route request also binds a list of stops to the
 * RecyclerView. Any error opens a dialog whose Retry repeats the request for the current
 * fromPosition using the stored URL.
 */
package rendanix.livetrainstatus.appdata.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.adapters.TrainRouteAdapter;
import rendanix.livetrainstatus.appdata.models.MainResponse;
import rendanix.livetrainstatus.appdata.models.Route;
import rendanix.livetrainstatus.appdata.models.Train;
import rendanix.livetrainstatus.appdata.retrofit.RetroClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeTableFinalActivity extends AppCompatActivity {
    RecyclerView rvTimeTable;
    AVLoadingIndicatorView loadingProgress;
    TrainRouteAdapter trainRouteAdapter;
    /**
     * Both are set once in onCreate; URL is kept in a field so the error dialog's Retry can send
     * the same request again.
     */
    String trainNumber, URL;
    NestedScrollView nestedView;
    CardView cardRV;
    /**
     * Replaced with a fresh list at the start of each route request, so a retry does not append
     * stops to those of an earlier attempt.
     */
    private ArrayList<Route> routeList;

    TextView tvTrainName, tvTrainNumber;

    //Days Init
    TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;

    //Classes init
    TextView s2, fc, sl, e3, a1, a2, a3, cc, name1, name2, name3, name4, name5, name6, name7, name8,
            available1, available2, available3, available4, available5, available6, available7, available8;

    /**
     * Held in a field so onDestroy can release it; it stays null when the static flag below is
     * false.
     */
    private InterstitialAd interstitialAdFB;

    /**
     * Runs only while TimeTableActivity.fb_timetable_show is true. The ad loads asynchronously and
     * shows itself as soon as it is loaded. Only a dismissal clears the flag, so later openings of
     * this screen skip the ad, while a load error only logs and leaves the flag set.
     */
    private void fbFull() {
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
                    // Clearing the shared flag here, not on display, means the ad is offered again
                    // on later openings until the user has actually dismissed one.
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
                    // Shown from the load callback because loadAd below returns before the ad is
                    // ready.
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
        setContentView(R.layout.activity_time_table_final);
        // Everything from here on shares one try with an empty catch, so any exception ends the
        // rest of onCreate silently, skipping the request and the toolbar setup and leaving the
        // loading indicator spinning.
        try {
            fbFull();
            // Default title, kept when fromPosition is neither 4 nor 5; in that case no request is
            // made at all.
            String title = getResources().getString(R.string.time_table1);
            // Must run before either request starts, because the callbacks and showErrorMsg use
            // the views it looks up.
            initialize();
            Intent i = getIntent();
            if (i != null) {
                // getStringExtra returns null when the "trainNumber" extra is absent; trim then
                // throws and the catch below ends setup.
                trainNumber = i.getStringExtra("trainNumber").trim();
                // For example, train number "12345" gives "train/12345/apikey/" followed by the
                // key, a relative path handed to the Retrofit service.
                URL = "train/" + trainNumber + "/apikey/" + Constant.API_KEY;
                // fromPosition is static state set outside this screen; it is read here and read
                // again when Retry is pressed.
                if (Constant.fromPosition == 4) {
                    title = getResources().getString(R.string.time_table1);
                    callTrainTimeTableAPI(URL);
                } else if (Constant.fromPosition == 5) {
                    title = getResources().getString(R.string.route_schedule);
                    callTrainRouteAPI(URL);
                }
            }

            Constant.setupToolbar(this, title);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stops an ad that is still loading from showing once the screen is gone.
        if (interstitialAdFB != null) {
            // Destroying the ad here stops its listener from calling show() after the screen is
            // closed.
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }

    /**
     * Looks up every view used by the callbacks. The loading indicator starts here and keeps
     * spinning until a callback hides it.
     */
    private void initialize() {
        loadingProgress = findViewById(R.id.loadingProgress);
        loadingProgress.show();
        cardRV = findViewById(R.id.cardRV);
        rvTimeTable = findViewById(R.id.rvTimeTable);
        rvTimeTable.setLayoutManager(new LinearLayoutManager(this));
        // The list's size does not depend on its contents, and the route adapter is set only once
        // per successful response.
        rvTimeTable.setHasFixedSize(true);
        nestedView = findViewById(R.id.nestedView);

        tvTrainName = findViewById(R.id.tvTrainName);
        tvTrainNumber = findViewById(R.id.tvTrainNumber);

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

        name1 = findViewById(R.id.name1);
        name2 = findViewById(R.id.name2);
        name3 = findViewById(R.id.name3);
        name4 = findViewById(R.id.name4);
        name5 = findViewById(R.id.name5);
        name6 = findViewById(R.id.name6);
        name7 = findViewById(R.id.name7);
        name8 = findViewById(R.id.name8);


        available1 = findViewById(R.id.available1);
        available2 = findViewById(R.id.available2);
        available3 = findViewById(R.id.available3);
        available4 = findViewById(R.id.available4);
        available5 = findViewById(R.id.available5);
        available6 = findViewById(R.id.available6);
        available7 = findViewById(R.id.available7);
        available8 = findViewById(R.id.available8);

    }

    /**
     * Hides the spinner, then shows a dialog with the given message. Retry reissues the request
     * and Cancel closes the screen. Any exception while building the dialog is swallowed, so no
     * dialog appears.
     */
    private void showErrorMsg(String errorMSG) {
        try {
            if (loadingProgress != null && loadingProgress.isShown()) {
                loadingProgress.hide();
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(TimeTableFinalActivity.this);
            // Not cancelable, so Back or an outside tap cannot dismiss it; the user must pick
            // Retry or Cancel.
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.alert_logo);
            alertDialog.setTitle("Server Error");
            alertDialog.setMessage(errorMSG);
            alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // fromPosition is read when Retry is clicked, not when the error happened; for
                    // any value other than 4 or 5 the dialog just closes and nothing is retried.
                    switch (Constant.fromPosition) {
                        case 4:
                            callTrainTimeTableAPI(URL);
                            break;
                        case 5:
                            callTrainRouteAPI(URL);
                            break;
                    }
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.create();
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * A null train leaves every view unchanged. Each day whose runs value is "Y" gets a green
     * background; other days, and codes not listed, keep the layout's default look.
     */
    private void setTrainTimeTableData(Train train) {
        if (train != null) {
            tvTrainName.setText(train.getName());
            tvTrainNumber.setText(train.getNumber());
            if (train.getDays() != null && train.getDays().size() > 0) {
                // A null code or runs value throws inside the loop; the catch then stops it, so
                // the days after that entry are not marked.
                try {
                    for (int i = 0; i < train.getDays().size(); i++) {
                        switch (train.getDays().get(i).getCode()) {
                            case "MON":
                                if (train.getDays().get(i).getRuns().equals("Y")) {
                                    monday.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "TUE":
                                if (train.getDays().get(i).getRuns().equals("Y")) {
                                    tuesday.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "WED":
                                if (train.getDays().get(i).getRuns().equals("Y")) {
                                    wednesday.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "THU":
                                if (train.getDays().get(i).getRuns().equals("Y")) {
                                    thursday.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "FRI":
                                if (train.getDays().get(i).getRuns().equals("Y")) {
                                    friday.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "SAT":
                                if (train.getDays().get(i).getRuns().equals("Y")) {
                                    saturday.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "SUN":
                                if (train.getDays().get(i).getRuns().equals("Y")) {
                                    sunday.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                        }

                    }
                } catch (Exception exception) {
                }
            }

            // Nothing here runs for a null or empty class list, so all class slots keep their
            // layout defaults.
            if (train.getClasses() != null && train.getClasses().size() > 0) {
                try {
                    // Exactly eight entries are read by index. With five classes, for example,
                    // name1 to name5 are filled, get(5) throws, and the catch skips all
                    // availability text and class backgrounds. Entries past the eighth get no name
                    // slot but are still checked by the badge loop.
                    name1.setText(train.getClasses().get(0).getName());
                    name2.setText(train.getClasses().get(1).getName());
                    name3.setText(train.getClasses().get(2).getName());
                    name4.setText(train.getClasses().get(3).getName());
                    name5.setText(train.getClasses().get(4).getName());
                    name6.setText(train.getClasses().get(5).getName());
                    name7.setText(train.getClasses().get(6).getName());
                    name8.setText(train.getClasses().get(7).getName());

                    // Shows the raw available value, which the badge loop below compares to "Y".
                    available1.setText(train.getClasses().get(0).getAvailable());
                    available2.setText(train.getClasses().get(1).getAvailable());
                    available3.setText(train.getClasses().get(2).getAvailable());
                    available4.setText(train.getClasses().get(3).getAvailable());
                    available5.setText(train.getClasses().get(4).getAvailable());
                    available6.setText(train.getClasses().get(5).getAvailable());
                    available7.setText(train.getClasses().get(6).getAvailable());
                    available8.setText(train.getClasses().get(7).getAvailable());

                    // Marks the badge for each known class code whose available value is "Y";
                    // unknown codes are ignored.
                    for (int i = 0; i < train.getClasses().size(); i++) {
                        switch (train.getClasses().get(i).getCode()) {
                            case "1A":
                                if (train.getClasses().get(i).getAvailable().equals("Y")) {
                                    a1.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "2A":
                                if (train.getClasses().get(i).getAvailable().equals("Y")) {
                                    a2.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "3E":
                                if (train.getClasses().get(i).getAvailable().equals("Y")) {
                                    e3.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "3A":
                                if (train.getClasses().get(i).getAvailable().equals("Y")) {
                                    a3.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "CC":
                                if (train.getClasses().get(i).getAvailable().equals("Y")) {
                                    cc.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "FC":
                                if (train.getClasses().get(i).getAvailable().equals("Y")) {
                                    fc.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "SL":
                                if (train.getClasses().get(i).getAvailable().equals("Y")) {
                                    sl.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                            case "2S":
                                if (train.getClasses().get(i).getAvailable().equals("Y")) {
                                    s2.setBackgroundResource(R.drawable.ovel_green);
                                }
                                break;
                        }
                    }
                } catch (Exception exception) {
                }

            }
        }
    }

    /**
     * Shows the spinner if it is hidden and enqueues the request. Retrofit delivers both callbacks
     * on Android's main thread, so they can update views directly.
     */
    private void callTrainTimeTableAPI(String URL) {
        try {
            if (loadingProgress != null && !loadingProgress.isShown()) {
                loadingProgress.show();
            }
            Call<MainResponse> call = RetroClient.getApiService().getTrainTimeTableList(URL);
            call.enqueue(new Callback<MainResponse>() {
                @Override
                public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                    // A successful HTTP status is handled here. Any other one shows the retry
                    // dialog with that status.
                    if (response.isSuccessful()) {
                        try {
                            MainResponse mainResponse = response.body();
                            loadingProgress.hide();
                            // response_code is a string inside the body, separate from the HTTP
                            // status. A null body or null code throws here and ends in "Something
                            // went wrong".
                            if (mainResponse.getResponse_code().equals("200")) {
                                setTrainTimeTableData(mainResponse.getTrain());
                                // The content is revealed only on success; on every error path it
                                // stays hidden behind the dialog.
                                nestedView.setVisibility(View.VISIBLE);
                            } else {
                                showErrorMsg("No Route Found For this Train Please, Select Another Train");
                            }
                        } catch (Exception e) {
                            showErrorMsg("Something went wrong");
                        }
                    } else {
                        // For example, an HTTP 404 shows "404" followed by the server's reason
                        // phrase.
                        showErrorMsg(response.code() + " " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<MainResponse> call, Throwable t) {
                    // Covers network failures and responses that could not be converted into a
                    // MainResponse.
                    showErrorMsg(t.getMessage());
                }
            });
        } catch (Exception e) {
            // Reached only by errors raised while building or enqueuing the call, not by errors
            // inside the callbacks.
            showErrorMsg("Something went wrong");
        }

    }

    private void callTrainRouteAPI(String URL) {
        try {
            if (loadingProgress != null && !loadingProgress.isShown()) {
                loadingProgress.show();
            }
            // Reset before the call so a Retry starts from an empty list.
            routeList = new ArrayList<>();

            Call<MainResponse> call = RetroClient.getApiService().getTrainRouteList(URL);
            call.enqueue(new Callback<MainResponse>() {
                @Override
                public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            MainResponse mainResponse = response.body();
                            loadingProgress.hide();
                            if (mainResponse.getResponse_code().equals("200")) {
                                // The route response carries train details too, so the same
                                // header, day and class views are filled in this mode as well.
                                setTrainTimeTableData(mainResponse.getTrain());
                                // A null route list throws at isEmpty and shows "Something went
                                // wrong". An empty list shows no dialog and leaves the content
                                // hidden, with the spinner already gone.
                                ArrayList<Route> routes = mainResponse.getRoute();
                                if (!routes.isEmpty()) {
                                    for (int i = 0; i < routes.size(); i++) {
                                        // Only these seven fields are copied into each new Route
                                        // that the adapter receives.
                                        Route route = new Route();
                                        route.setDistance(routes.get(i).getDistance());
                                        route.setScharr(routes.get(i).getScharr());
                                        route.setSchdep(routes.get(i).getSchdep());
                                        route.setStation(routes.get(i).getStation());
                                        route.setNo(routes.get(i).getNo());
                                        route.setDay(routes.get(i).getDay());
                                        route.setHalt(routes.get(i).getHalt());
                                        routeList.add(route);
                                    }
                                    // A new adapter is built per successful response and replaces
                                    // any adapter set before.
                                    trainRouteAdapter = new TrainRouteAdapter(TimeTableFinalActivity.this, routeList);
                                    rvTimeTable.setAdapter(trainRouteAdapter);
                                    nestedView.setVisibility(View.VISIBLE);
                                    // The stop list card is made visible only in route mode; the
                                    // timetable request never shows it.
                                    cardRV.setVisibility(View.VISIBLE);
                                }
                            } else {
                                showErrorMsg("No Route Found For this Train Please, Select Another Train");
                            }
                        } catch (Exception e) {
                            showErrorMsg("Something went wrong");
                        }
                    } else {
                        showErrorMsg(response.code() + " " + response.message());
                    }
                }

                @Override
                public void onFailure(Call<MainResponse> call, Throwable t) {
                    showErrorMsg(t.getMessage());
                }
            });
        } catch (Exception e) {
            showErrorMsg("Something went wrong");
        }
    }
}
