/*
 * Static values shared app-wide: mutable flags and a counter, plus fixed grid column and padding
 * sizes.
 */
package rendanix.livetrainstatus.allsplashdata.util;

public class AppConst {
    public static int cnt=0;
    public static boolean isConnected=true;
    public static boolean dialog;

    public static final int NUM_OF_COLUMNS = 3;

    // Gridview image padding
    public static final int GRID_PADDING = 8;

}
