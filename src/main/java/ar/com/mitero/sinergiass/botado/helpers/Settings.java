/*
 * Process-wide holder of the app's preferences and package details. initialize must run once with
 * a context before getInstance returns anything but null, and later initialize calls keep the
 * first instance. Login state lives in the default shared preferences: setUsernameToken stores the
 * user, the token and a timestamp, logout clears the token, and isLoggedIn checks all three.
 * Version name, version code and device id are looked up only when first asked for and then cached
 * in fields.
 */
package ar.com.mitero.sinergiass.botado.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.util.Date;

/**
 * Settings for Sisen App
 */
public class Settings {

    private static Settings ourInstance;

    public static Settings getInstance() {
        return ourInstance;
    }

    public static void initialize(Context ctx) {
        if(ourInstance == null) {
            ourInstance = new Settings(ctx);
        }
    }

    private SharedPreferences prefs;
    private String defaultServerRootPath;
    private Context ctx;

    private static final String PREFKEY_SERVICERELATIVEPATH = "servicerelativepath";
    private static final String PREFKEY_USERNAME = "username";
    private static final String PREFKEY_TOKEN = "token";
    private static final String PREFKEY_LAST_LOGIN = "lastlogin";

    private int versionCode = 0;
    private String versionName;

    private String deviceId;

    private Settings(Context ctx) {
        this.ctx = ctx;
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        defaultServerRootPath = "http://192.168.1.10/SisenRest/";
    }

    public String getServiceRelativePath() {
        // The service URL is the root path, read from the preference keyed servicerelativepath or
        // else the built-in default, followed by Botado.svc/.
        return String.format("%sBotado.svc/", getServerRootPath());
    }

    public String getServerRootPath() {
        return prefs.getString(PREFKEY_SERVICERELATIVEPATH, defaultServerRootPath);
    }

    public String getUsername() {
        return prefs.getString(PREFKEY_USERNAME, "");
    }

    public String getLastLoginDateRaw() {
        return prefs.getString(PREFKEY_LAST_LOGIN, "");
    }

    public Date getLastLoginDate() {
        try {
            return DateFormater.dbFullFormat.parse(prefs.getString(PREFKEY_LAST_LOGIN, ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An empty or unparseable stored value falls back to the earliest representable Date
        // instead of null, so callers always get a Date back.
        return new Date(Long.MIN_VALUE);
    }

    private String getToken() {
        return prefs.getString(PREFKEY_TOKEN, "");
    }

    public void setUsernameToken(String username, String token) {
        // The login time is written in dbFullFormat so that getLastLoginDate can parse it back
        // with the same pattern.
        prefs.edit().putString(PREFKEY_USERNAME, username)
                .putString(PREFKEY_TOKEN, token)
                .putString(PREFKEY_LAST_LOGIN, DateFormater.dbFullFormat.format(new Date()))
                .apply();
    }

    public void logout() {
        // Only the token is cleared; the username and last login stay, and isLoggedIn turns false
        // because the token is now empty.
        prefs.edit()
                .putString(PREFKEY_TOKEN, "")
                .apply();
    }

    public boolean isLoggedIn() {
        boolean b = !(getUsername().equals("") || getToken().equals(""));
        if (b) {
            // A login is only valid on the day it was made
            return DateComparer.equal(getLastLoginDate(), new Date());
        }
        return b;
    }

    public String getVersionName() {
        // When the package is not found the name is cached as Unknown, so the lookup is not
        // repeated on later calls.
        if (versionName == null || versionName.equals("")) {
            String unknownVersion = "Unknown";
            try {
                PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getApplicationContext().getPackageName(), 0);
                unknownVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            versionName = unknownVersion;
        }
        return versionName;
    }

    public int getVersionCode() {
        // Zero doubles as not yet looked up, so a failed lookup leaves 0 and is retried on the
        // next call; ServerVersion compares server versions against this value.
        if (versionCode == 0) {
            int unknownVersionCode = 0;
            try {
                PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getApplicationContext().getPackageName(), 0);
                unknownVersionCode = packageInfo.versionCode;

            } catch (PackageManager.NameNotFoundException ignored) {
            }
            versionCode = unknownVersionCode;
        }
        return versionCode;
    }

    public String getDeviceId() {
        if (deviceId == null || deviceId.equals("")) {
            deviceId = android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
