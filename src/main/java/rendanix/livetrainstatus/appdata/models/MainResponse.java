package rendanix.livetrainstatus.appdata.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Every answer of the train-information API, read by Gson. Which fields are set depends on the
 * request; response_code is "200" when something was found.
 */
public class MainResponse {
    private String response_code;
    private List<TrainList> trains;
    private Train train;
    private ArrayList<Route> route;
    private String fare;
    private Station from_station;
    private Station to_station;

    public String getResponse_code() {
        return response_code;
    }

    public List<TrainList> getTrains() {
        return trains;
    }

    public Train getTrain() {
        return train;
    }

    public ArrayList<Route> getRoute() {
        return route;
    }

    public String getFare() {
        return fare;
    }

    public Station getFrom_station() {
        return from_station;
    }

    public Station getTo_station() {
        return to_station;
    }
}
