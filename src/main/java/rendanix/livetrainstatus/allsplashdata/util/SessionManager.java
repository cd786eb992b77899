/*
 * Persists app settings in the private SharedPreferences file named by PREF_NAME: each instance
 * setter writes one key and commits synchronously, and each getter falls back to a fixed default
 * (null for the splash and exit JSON, "0" for the token, 1 for the dialog count, false for rated).
 * The static helpers read and write a separate file named after the package, and they save with
 * apply, which returns before the write reaches disk. CheckNet reports whether the active network
 * is connected.
 */
package rendanix.livetrainstatus.allsplashdata.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SessionManager
{
    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "Multiple Photo Blender";

    public static final String KEY_SPLASHJSON = "splashjson";
    public static final String KEY_EXITJSON = "exitjson";
    public static final String KEY_GCM = "gcm";
    public static final String KEY_DIALOGCOUNT = "dialogcount";
    public static final String KEY_ISRATED = "israted";

    public static boolean dialog=true;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SessionManager(Context context)
    {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
        // One editor is made here and reused by every setter; each commit writes only the pending
        // change, because earlier puts were already committed.
        editor = pref.edit();
    }

    public void AddSplashJson(String Json)
    {
        editor.putString(KEY_SPLASHJSON, Json);
        editor.commit();
    }

    public void AddExitJson(String Json)
    {
        editor.putString(KEY_EXITJSON, Json);
        editor.commit();
    }
    public void SetGCM(String gcm)
    {
        editor.putString(KEY_GCM, gcm);
        editor.commit();
    }

    public void SetDialogCount(int count)
    {
        editor.putInt(KEY_DIALOGCOUNT, count);
        editor.commit();
    }

    public void SetIsRated(Boolean israted)
    {
        editor.putBoolean(KEY_ISRATED, israted);
        editor.commit();
    }

    public String GetSplashJson()
    {
        return pref.getString(KEY_SPLASHJSON, null);

    }
    public String GetExitJson()
    {
        return pref.getString(KEY_EXITJSON, null);

    }
    public String GetGCM()
    {
        return pref.getString(KEY_GCM, "0");

    }
    public int GetDialogCount()
    {
        return pref.getInt(KEY_DIALOGCOUNT, 1);

    }

    public Boolean GetIsRated()
    {
        return pref.getBoolean(KEY_ISRATED, false);

    }

    public void sessionDestory()
    {
        editor.clear();
        editor.commit();
    }
    public static Boolean CheckNet(Context context)
    {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as offline here, unlike MainActivity's check,
        // which uses isConnectedOrConnecting.
        if (ni != null && ni.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean getBoolPref(Context ctx, String str) {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getBoolean(str, false);
    }

    /**
     * Returns 1 when the key is absent, matching the GetDialogCount default.
     */
    public static int getPref(Context ctx, String str) {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getInt(str, 1);
    }


    public static void setBoolPref(Context ctx, String str, boolean z) {
        SharedPreferences.Editor edit = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit();
        edit.putBoolean(str, z);
        edit.apply();
    }
    public static void setPref(Context ctx, String str, int i) {
        SharedPreferences.Editor edit = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).edit();
        edit.putInt(str, i);
        edit.apply();
    }
}
