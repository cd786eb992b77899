package rendanix.livetrainstatus.appdata.models;

/**
 * One day of the week (MON to SUN) and whether the train runs on it (Y or N).
 */
public class Days {
    private String code;
    private String runs;

    public String getCode() {
        return code;
    }

    public String getRuns() {
        return runs;
    }
}
