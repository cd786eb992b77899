/*
 * Station name and code, filled by Gson from a nested JSON object.
 */
package rendanix.livetrainstatus.appdata.models;

public class Station {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
