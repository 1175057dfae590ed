/*
 * Constants shared with MoreAppsHelper: preference keys, the JSON tag, the fallback term, the
 * error sentinel and the refetch interval.
 */
package com.lorsarex.helper;

/**
 * 
 Ovo sluzi za cuvanje konstanti bitnih za more apps
 */

public class StaticMembersMoreApps {
    public static String ERROR =  "UNKNOWN_ERROR";
    public static String LINK_NA_MORE_APPS= "http://gstatic.com/generate_204/";

    public static String TAG_TERMIN_ZA_PRETRAGU="termin_za_pretragu";

    public static String KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS = "KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS";
    public static String KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS = "KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS";

    public static String DEFAULT_TERMIN_ZA_PRETRAGU = "Example+Studio";

    /**
     * Three days in milliseconds: 3*24*60*60*1000 = 259,200,000, small enough to compute in int
     * arithmetic.
     */
    public static long VREME_ZA_PROVERU_JSON = 3 * 24 * 60 * 60 * 1000;
}
