package com.bradetro.sivapuranam.utils;

public class Constant {
    public static String PREFERENCE_NAME = "SivaPuranam";
    public static String POPUP_DATE = "popup_date";
    /**
     * This uses dashes, while convertTimeToText parses slash-separated dates.
     */
    public static String DATE_FORMAT="dd-MM-yyyy HH:mm:ss";
}
