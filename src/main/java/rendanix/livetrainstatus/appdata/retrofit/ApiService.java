/*
 * Each method returns a Retrofit Call that a screen enqueues or executes. Every endpoint's body is
 * read into MainResponse, so all the methods share one result type.
 */
package rendanix.livetrainstatus.appdata.retrofit;

import rendanix.livetrainstatus.appdata.models.MainResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The train-information API. Each method takes the relative path a screen builds, which holds
 * slashes and is sent unescaped.
 */
public interface ApiService {

    /**
     * Because the path is encoded, a path such as "a/b/c" keeps its slashes as path segments
     * instead of having them escaped to %2F.
     */
    @GET("between/{path}")
    Call<MainResponse> getTrainBetweenStations(@Path(value = "path", encoded = true) String path);

    @GET("cancelled/{path}")
    Call<MainResponse> getCanceledTrainList(@Path(value = "path", encoded = true) String path);

    @GET("rescheduled/{path}")
    Call<MainResponse> getRescheduledTrainList(@Path(value = "path", encoded = true) String path);

    @GET("name-number/{path}")
    Call<MainResponse> getTrainTimeTableList(@Path(value = "path", encoded = true) String path);

    @GET("route/{path}")
    Call<MainResponse> getTrainRouteList(@Path(value = "path", encoded = true) String path);

    @GET("fare/{path}")
    Call<MainResponse> getSeatAvailabilityList(@Path(value = "path", encoded = true) String path);
}
