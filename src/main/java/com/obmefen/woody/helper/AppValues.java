/*
 * Holds process-wide state in static fields and one eager singleton. This includes the camera and
 * gallery request codes, scratch strings kept between launching a picker and handling its result,
 * the push registration id, and the Zawgyi display flag. Nothing here is saved, so every value
 * resets when the process ends. The display flag has to be set again from saved settings, which
 * UtilityHelper.setDisplay does when it writes them.
 */
package com.obmefen.woody.helper;

import android.os.Environment;

import java.io.File;

/** Values shared across the app's screens while it runs. */
public class AppValues {
    /**
     * Created when the class loads, so getInstance never returns null and all screens share one
     * flag.
     */
    private static final AppValues instance = new AppValues();

    public static final int REQUEST_CAMERA = 100;
    public static final int SELECT_FILE = 101;
    /**
     * Public and mutable, so any screen can overwrite them directly or through the setters. Each
     * starts as an empty string, and a later write replaces the value.
     */
    public static String FIELD_NAME_TMP = "";
    public static String FIELD_TYPE_TMP = "";
    public static String IMAGE_PATH_TMP = "";
    public static String VIEW_ID_TMP = "";
    public static String PHOTO_NAME_TMP = "";
    /**
     * Stays null until setGcmId is called, so readers must expect null.
     */
    private static String gcmId;

    /**
     * Defaults to false, which means Unicode text and the Myanmar3 font until the setting is
     * applied.
     */
    private boolean zawGyiDisplay;

    public static AppValues getInstance() {
        return instance;
    }

    public boolean getZawGyiDisplay() {
        return zawGyiDisplay;
    }

    public void setZawGyiDisplay(boolean zawGyiDisplay) {
        this.zawGyiDisplay = zawGyiDisplay;
    }

    /**
     * Returns a new File under external storage on each call; the folder is not created here.
     */
    public static File getOBMEFEN_DIRECTORY() {
        return new File(Environment.getExternalStorageDirectory(), "Obmefen");
    }

    public static int getREQUEST_CAMERA() {
        return REQUEST_CAMERA;
    }

    public static int getSELECT_FILE() {
        return SELECT_FILE;
    }

    public static void setFIELD_NAME_TMP(String value) {
        FIELD_NAME_TMP = value;
    }

    public static void setFIELD_TYPE_TMP(String value) {
        FIELD_TYPE_TMP = value;
    }

    public static void setVIEW_ID_TMP(String value) {
        VIEW_ID_TMP = value;
    }

    public static void setIMAGE_PATH_TMP(String value) {
        IMAGE_PATH_TMP = value;
    }

    public static void setPHOTO_NAME_TMP(String value) {
        PHOTO_NAME_TMP = value;
    }

    public static String getGcmId() {
        return gcmId;
    }

    public static void setGcmId(String id) {
        gcmId = id;
    }
}
