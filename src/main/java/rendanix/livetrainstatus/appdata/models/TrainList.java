/*
 * Gson builds one of these for each element of a response's trains array and sets only the fields
 * whose keys appear there. Any field that a given answer does not carry stays null. Field names
 * keep the JSON keys' underscores because Gson matches keys by field name, and the accessors
 * follow those names. The setters let an item be built or edited in code as well.
 */
package rendanix.livetrainstatus.appdata.models;

import java.util.List;

/**
 * One train of a list: between two stations, cancelled or rescheduled.
 */
public class TrainList {
    private String number;
    private String name;
    /**
     * Times and durations stay the strings the API sends; nothing here parses or checks them.
     */
    private String src_departure_time;
    private String dest_arrival_time;
    private String travel_time;
    /**
     * Days keep the order of the JSON array, and each one says whether the train runs that day.
     */
    private List<Days> days;
    /**
     * source and dest are read from their own keys, apart from from_station and to_station below,
     * so a screen must read the pair its response fills.
     */
    private Station source;
    private Station dest;
    private String start_time;
    private Station from_station;
    private Station to_station;
    /**
     * Rescheduled time, date and difference also stay raw strings.
     */
    private String rescheduled_time;
    private String rescheduled_date;
    private String time_diff;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc_departure_time() {
        return src_departure_time;
    }

    public void setSrc_departure_time(String src_departure_time) {
        this.src_departure_time = src_departure_time;
    }

    public String getDest_arrival_time() {
        return dest_arrival_time;
    }

    public void setDest_arrival_time(String dest_arrival_time) {
        this.dest_arrival_time = dest_arrival_time;
    }

    public String getTravel_time() {
        return travel_time;
    }

    public void setTravel_time(String travel_time) {
        this.travel_time = travel_time;
    }

    public List<Days> getDays() {
        return days;
    }

    public void setDays(List<Days> days) {
        this.days = days;
    }

    public Station getSource() {
        return source;
    }

    public void setSource(Station source) {
        this.source = source;
    }

    public Station getDest() {
        return dest;
    }

    public void setDest(Station dest) {
        this.dest = dest;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public Station getFrom_station() {
        return from_station;
    }

    public void setFrom_station(Station from_station) {
        this.from_station = from_station;
    }

    public Station getTo_station() {
        return to_station;
    }

    public void setTo_station(Station to_station) {
        this.to_station = to_station;
    }

    public String getRescheduled_time() {
        return rescheduled_time;
    }

    public void setRescheduled_time(String rescheduled_time) {
        this.rescheduled_time = rescheduled_time;
    }

    public String getRescheduled_date() {
        return rescheduled_date;
    }

    public void setRescheduled_date(String rescheduled_date) {
        this.rescheduled_date = rescheduled_date;
    }

    public String getTime_diff() {
        return time_diff;
    }

    public void setTime_diff(String time_diff) {
        this.time_diff = time_diff;
    }
}
