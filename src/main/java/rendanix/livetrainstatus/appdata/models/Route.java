/*
 * Gson fills one of these from each element of a route array by matching field names to JSON keys,
 * so renaming a field leaves it null. Every value stays the string the API sent; times and
 * distances are not parsed.
 */
package rendanix.livetrainstatus.appdata.models;

/**
 * One stop of a train's route: scheduled arrival and departure, halt, distance and day of the trip.
 */
public class Route {
    private String no;
    private Station station;
    private String scharr;
    private String schdep;
    private String halt;
    private String distance;
    private String day;

    public String getNo() {
        return no;
    }

    /**
     * Gson sets the fields directly, so the setters serve only code that builds or edits a stop by
     * hand.
     */
    public void setNo(String no) {
        this.no = no;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public String getScharr() {
        return scharr;
    }

    public void setScharr(String scharr) {
        this.scharr = scharr;
    }

    public String getSchdep() {
        return schdep;
    }

    public void setSchdep(String schdep) {
        this.schdep = schdep;
    }

    public String getHalt() {
        return halt;
    }

    public void setHalt(String halt) {
        this.halt = halt;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
