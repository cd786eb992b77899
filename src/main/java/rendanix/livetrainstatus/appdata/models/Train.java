/*
 * One train's number, name, running days and travel classes, filled by Gson from a response's
 * train object.
 */
package rendanix.livetrainstatus.appdata.models;

import java.util.List;

public class Train {
    private String number;
    private String name;
    private List<Days> days;
    private List<Classes> classes;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public List<Days> getDays() {
        return days;
    }

    public List<Classes> getClasses() {
        return classes;
    }
}
