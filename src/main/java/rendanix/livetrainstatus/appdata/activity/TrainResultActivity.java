/*
 * Shows one of three train lists from a remote API, chosen by the shared Constant.fromPosition
 * value: trains between two stations, today's cancelled trains or today's rescheduled trains.
 * onCreate builds a relative request path into the URL field and starts the matching call method.
 * Each call is asynchronous: its Retrofit callback copies the returned trains into the trainList
 * field, attaches an adapter to the RecyclerView and hides the loading indicator. Any failure goes
 * to showErrorMsg, whose Retry button re-dispatches on the same fromPosition with the stored URL.
 * A Facebook interstitial may also be loaded when the screen opens and is shown as soon as it
 * arrives.
 */
package rendanix.livetrainstatus.appdata.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rendanix.livetrainstatus.R;
import rendanix.livetrainstatus.appdata.MainActivity;
import rendanix.livetrainstatus.appdata.adapters.TrainBetweenAdapter;
import rendanix.livetrainstatus.appdata.adapters.TrainCanceledAdapter;
import rendanix.livetrainstatus.appdata.models.MainResponse;
import rendanix.livetrainstatus.appdata.models.TrainList;
import rendanix.livetrainstatus.appdata.retrofit.RetroClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainResultActivity extends AppCompatActivity {

    AVLoadingIndicatorView loadingProgress;
    LinearLayout layTitle;
    TextView tvTitle;
    RecyclerView recyclerViewTrain;

    TrainBetweenAdapter trainBetweenAdapter;
    /**
     * Rebuilt from scratch by each call method before its request is sent, so a Retry after an
     * error starts from an empty list instead of appending to the old one.
     */
    private ArrayList<TrainList> trainList;
    TrainCanceledAdapter trainCanceledAdapter;

    /**
     * URL keeps the last request path built in onCreate so that the Retry button in showErrorMsg
     * can resend exactly the same request.
     */
    String sourceData, destData, dateData, URL;

    private InterstitialAd interstitialAdFB;

    /**
     * Does nothing unless the static MainActivity.fb_select_show flag is true; the ad is requested
     * here and displayed from onAdLoaded, so the user sees it only once loading succeeds.
     */
    private void fbFull() {
        if(MainActivity.fb_select_show) {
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
                    // Clearing the static flag after the user closes the ad makes later fbFull
                    // calls skip loading, for as long as the flag stays false.
                    MainActivity.fb_select_show = false;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                // The ad is shown as soon as it loads, which can be after the train list has
                // already appeared.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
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
            // loadAd is asynchronous; the listener above receives either onAdLoaded or onError.
            interstitialAdFB.loadAd();
        }
    }

    /**************************************************************************************************
     * ON CREATE
     ***************************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_result);

        try {
            fbFull();
            String title = getResources().getString(R.string.train_result);

            loadingProgress = findViewById(R.id.loadingProgress);
            // Shown here before any request starts; the call methods only call show() when the
            // indicator is not already visible.
            loadingProgress.show();

            layTitle = findViewById(R.id.layTitle);
            tvTitle = findViewById(R.id.tvTitle);
            recyclerViewTrain = findViewById(R.id.recyclerViewTrain);
            recyclerViewTrain.setLayoutManager(new LinearLayoutManager(this));
            // Declares that the RecyclerView's own size does not depend on its adapter's contents,
            // so replacing the adapter does not trigger a fresh layout pass for size.
            recyclerViewTrain.setHasFixedSize(true);

            // Values other than 1, 2 and 3 start no request, and the title keeps its default
            // train_result string.
            switch (Constant.fromPosition) {
                case 1:
                    title = getResources().getString(R.string.train_result);

                    Intent intent = getIntent();
                    if (intent != null) {
                        // The source and destination codes are trimmed, while the date is used
                        // unchanged; a missing "src" or "dst" extra makes trim() throw, which the
                        // outer catch absorbs.
                        sourceData = intent.getStringExtra("src").trim();
                        destData = intent.getStringExtra("dst").trim();
                        dateData = intent.getStringExtra("date");
                        // Example: src " ABC " and dst "XYZ" with date D give
                        // "source/ABC/dest/XYZ/date/D/apikey/" followed by the key.
                        URL = "source/" + sourceData + "/dest/" + destData + "/date/" + dateData + "/apikey/" + Constant.API_KEY;

                        callTrainAPI(URL);
                    }
                    break;

                case 2:
                    title = getResources().getString(R.string.train_cancelled);
                    // The cancelled and rescheduled lists are always requested for today's device
                    // date, as formatted by getCurrentDate.
                    URL = "date/" + getCurrentDate() + "/apikey/" + Constant.API_KEY;
                    callCanceledTrainAPI(URL);
                    break;

                case 3:
                    title = getResources().getString(R.string.train_rescheduled);
                    URL = "date/" + getCurrentDate() + "/apikey/" + Constant.API_KEY;
                    callRescheduledTrainAPI(URL);
                    break;
            }
            // Runs after the switch so the toolbar shows the title chosen for the current mode.
            Constant.setupToolbar(this, title);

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

    /**************************************************************************************************
     * CALL ERROR MESSAGE FUNCTION
     ***************************************************************************************************************/
    private void showErrorMsg(String message) {
        // The indicator is hidden first so it is not left spinning behind the error dialog.
        try {
            if (loadingProgress != null && loadingProgress.isShown()) {
                loadingProgress.hide();
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // Not cancellable, so back or an outside tap cannot close the dialog; the user must
            // pick Retry or Cancel.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setIcon(R.drawable.alert_logo);
            alertDialogBuilder.setTitle("Server Error");
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Retry uses the same fromPosition switch as onCreate, so the request type
                    // always matches the list the screen was opened for.
                    switch (Constant.fromPosition) {
                        case 1:
                            callTrainAPI(URL);
                            break;

                        case 2:
                            callCanceledTrainAPI(URL);
                            break;

                        case 3:
                            callRescheduledTrainAPI(URL);
                            break;
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel closes the whole screen and returns to the previous one.
                    finish();
                }
            });
            alertDialogBuilder.create();
            // show() on the builder creates and shows a dialog of its own.
            alertDialogBuilder.show();
        } catch (Exception e) {
        }
    }

    /**************************************************************************************************
     * CALL TRAIN BETWEEN STATIONS API
     ***************************************************************************************************************/
    private void callTrainAPI(String urlTrainBetweenStations) {
        try {
            // The indicator is shown again here for a Retry, since showErrorMsg hid it.
            if (loadingProgress != null && !loadingProgress.isShown()) {
                loadingProgress.show();
            }
            trainList = new ArrayList<>();

            // The path is handed to the API service as is, so it is resolved against whatever base
            // URL RetroClient is configured with.
            Call<MainResponse> call = RetroClient.getApiService().getTrainBetweenStations(urlTrainBetweenStations);
            call.enqueue(new Callback<MainResponse>() {
                @Override
                public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                    // Errors are reported in three ways: an unsuccessful HTTP status shows the
                    // code and message (e.g. "404 Not Found"), a network failure shows the
                    // throwable's message, and any exception while reading the body, such as a
                    // null body or field, shows "Something went wrong".
                    if (response.isSuccessful()) {
                        try {
                            MainResponse responseData = response.body();
                            loadingProgress.hide();
                            // This is the response_code string inside the body, checked separately
                            // from the HTTP status that isSuccessful already accepted.
                            if (responseData.getResponse_code().equals("200")) {
                                // With code "200" but zero trains, the indicator is already hidden
                                // and no adapter is set, so the list stays empty and no dialog
                                // appears.
                                if (responseData.getTrains().size() > 0) {
                                    ArrayList<TrainList> allList = new ArrayList<TrainList>(responseData.getTrains());

                                    for (int i = 0; i < allList.size(); i++) {
                                        // This local variable hides the trainList field, which is
                                        // why the field is reached through
                                        // TrainResultActivity.this below.
                                        TrainList trainList = new TrainList();
                                        // Only the fields the between-stations adapter uses are
                                        // copied into a fresh TrainList.
                                        trainList.setDest_arrival_time(allList.get(i).getDest_arrival_time());
                                        trainList.setSrc_departure_time(allList.get(i).getSrc_departure_time());
                                        trainList.setName(allList.get(i).getName());
                                        trainList.setNumber(allList.get(i).getNumber());
                                        trainList.setTravel_time(allList.get(i).getTravel_time());
                                        trainList.setDays(allList.get(i).getDays());

                                        TrainResultActivity.this.trainList.add(trainList);
                                    }
                                    trainBetweenAdapter = new TrainBetweenAdapter(TrainResultActivity.this, TrainResultActivity.this.trainList);
                                    recyclerViewTrain.setAdapter(trainBetweenAdapter);
                                    // The count header is hidden in this mode; only the cancelled
                                    // and rescheduled lists show it.
                                    layTitle.setVisibility(View.GONE);

                                }
                            } else {
                                // A body code other than "200" is reported as no trains found,
                                // whatever the actual code was.
                                showErrorMsg("No Train Found");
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
                    // Runs for network failures and for responses that could not be converted to
                    // MainResponse.
                    showErrorMsg(t.getMessage());
                }
            });

        } catch (Exception e) {
            showErrorMsg("Something went wrong");
        }
    }

    /******************************************************************************************
     * Get Date
     ***************************************************************************************************************/
    private String getCurrentDate(){
        // Formats with the device's default time zone, so "today" follows the phone's clock; dd
        // and MM are zero-padded and yyyy gives the full year.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(currentTime);
    }

    /**************************************************************************************************
     * GET CANCELLED TRAIN LIST
     ***************************************************************************************************************/
    private void callCanceledTrainAPI(String urlCanceledTrainList) {
        try {
            if (loadingProgress != null && !loadingProgress.isShown()) {
                loadingProgress.show();
            }
            // Same flow as callTrainAPI, but it copies source, destination and start time and
            // fills the count header.
            trainList = new ArrayList<>();

            Call<MainResponse> call = RetroClient.getApiService().getCanceledTrainList(urlCanceledTrainList);
            call.enqueue(new Callback<MainResponse>() {
                @Override
                public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            MainResponse responseData = response.body();
                            loadingProgress.hide();
                            // In this method a body code other than "200" shows no dialog; the
                            // indicator is already hidden at that point.
                            if (responseData.getResponse_code().equals("200")) {
                                if (responseData.getTrains().size() > 0) {
                                    ArrayList<TrainList> allList = new ArrayList<TrainList>(responseData.getTrains());

                                    // Example: 12 trains gives "12 trains cancelled [Date:
                                    // dd-MM-yyyy]" with today's date; the date is read again here,
                                    // so it can differ from the one in the request if midnight has
                                    // passed.
                                    tvTitle.setText(allList.size() + " trains cancelled [Date: " + getCurrentDate() + "]");

                                    for (int i = 0; i < allList.size(); i++) {
                                        TrainList trainList = new TrainList();
                                        trainList.setNumber(allList.get(i).getNumber());
                                        trainList.setName(allList.get(i).getName());
                                        trainList.setSource(allList.get(i).getSource());
                                        trainList.setDest(allList.get(i).getDest());
                                        trainList.setStart_time(allList.get(i).getStart_time());
                                        TrainResultActivity.this.trainList.add(trainList);
                                    }

                                    trainCanceledAdapter = new TrainCanceledAdapter(TrainResultActivity.this, TrainResultActivity.this.trainList);
                                    recyclerViewTrain.setAdapter(trainCanceledAdapter);
                                    // Made visible so the count text set above appears above the
                                    // list.
                                    layTitle.setVisibility(View.VISIBLE);
                                }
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

    /**********************************************************************************************************************
     * GET RESCHEDULED TRAIN LIST
     ********************************************************************************************************************************/
    private void callRescheduledTrainAPI(String urlRescheduledTrainList) {
        try {
            if (loadingProgress != null && !loadingProgress.isShown()) {
                loadingProgress.show();
            }
            // Same flow as callCanceledTrainAPI, but each copied entry carries the from and to
            // stations, the new time and date and the time difference.
            trainList = new ArrayList<>();

            Call<MainResponse> call = RetroClient.getApiService().getRescheduledTrainList(urlRescheduledTrainList);
            call.enqueue(new Callback<MainResponse>() {
                @Override
                public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            MainResponse responseData = response.body();
                            loadingProgress.hide();

                            if (responseData.getResponse_code().equals("200")) {
                                if (responseData.getTrains().size() > 0) {
                                    ArrayList<TrainList> allList = new ArrayList<TrainList>(responseData.getTrains());

                                    // Same header format as the cancelled list, with "rescheduled"
                                    // as the word and today's date from getCurrentDate.
                                    tvTitle.setText(allList.size() + " trains rescheduled [Date: " + getCurrentDate() + "]");

                                    for (int i = 0; i < allList.size(); i++) {
                                        TrainList trainList = new TrainList();
                                        trainList.setNumber(allList.get(i).getNumber());
                                        trainList.setName(allList.get(i).getName());
                                        trainList.setFrom_station(allList.get(i).getFrom_station());
                                        trainList.setTo_station(allList.get(i).getTo_station());
                                        trainList.setRescheduled_time(allList.get(i).getRescheduled_time());
                                        trainList.setRescheduled_date(allList.get(i).getRescheduled_date());
                                        trainList.setTime_diff(allList.get(i).getTime_diff());
                                        TrainResultActivity.this.trainList.add(trainList);
                                    }

                                    // The rescheduled list is displayed through
                                    // TrainCanceledAdapter, so the fields copied above are the
                                    // ones that adapter can read for this mode.
                                    trainCanceledAdapter = new TrainCanceledAdapter(TrainResultActivity.this, TrainResultActivity.this.trainList);
                                    recyclerViewTrain.setAdapter(trainCanceledAdapter);
                                    // Shows the count header, as the cancelled list does.
                                    layTitle.setVisibility(View.VISIBLE);
                                }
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
            // Catches exceptions raised while building or queueing the request, for example when
            // loadingProgress or the API service is not available.
            showErrorMsg("Something went wrong");
        }

    }

}
