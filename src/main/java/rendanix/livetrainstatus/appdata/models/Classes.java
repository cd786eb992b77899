package rendanix.livetrainstatus.appdata.models;

/**
 * One travel class (code such as 1A or SL, and its name) and whether the train has it (Y or N).
 */
public class Classes {
    private String code;
    private String name;
    private String available;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAvailable() {
        return available;
    }
}
