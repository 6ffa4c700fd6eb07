package com.obmefen.woody.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class UtilityHelper {
    private static final String PREFS = "woody_settings";

    /** The text as the display setting wants it: converted to Zawgyi when the Zawgyi display is on. */
    public static String setTextZU(String text) {
        return AppValues.getInstance().getZawGyiDisplay() ? Rabbit.uni2zg(text) : text;
    }

    /** "5 minutes ago" and the like for a server time such as 2026-12-18T10:00:00Z; other text is given back as it is. */
    public static String relativeTimespan(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long then = format.parse(time).getTime();
            return DateUtils.getRelativeTimeSpanString(then, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getMellPointLocal(Context context) {
        return prefs(context).getInt("mell_point", 0);
    }

    public static void setMellPointLocal(Context context, int mellPoint) {
        prefs(context).edit().putInt("mell_point", mellPoint).apply();
    }

    public static boolean getPCompleted(Context context) {
        return prefs(context).getBoolean("profile_completed", false);
    }

    public static void setPCompleted(Context context, boolean completed) {
        prefs(context).edit().putBoolean("profile_completed", completed).apply();
    }

    public static boolean getZawGyiDisplay(Context context) {
        return prefs(context).getBoolean("zawgyi", false);
    }

    /** Writes the display setting: the Zawgyi flag and the "Main_key" language ("en" or "my") that the lists read. */
    public static void setDisplay(Context context, String language, boolean zawGyi) {
        prefs(context).edit().putBoolean("zawgyi", zawGyi).apply();
        context.getSharedPreferences("Main_key", Context.MODE_PRIVATE).edit().putString("key", language).apply();
        AppValues.getInstance().setZawGyiDisplay(zawGyi);
    }
}
