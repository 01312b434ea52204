package com.lanvanex.mobilcanlitv.Utils;

import android.content.Context;
import android.webkit.WebView;

import com.lanvanex.mobilcanlitv.Entities.Kanal;

import java.util.ArrayList;

public class ApplicationStateManager {
    /* The servers' address; the ports and paths stand in the activities. */
    public static String SunucuAdresi = "http://203.0.113.10";
    /* The marker that a channel page's console line carries before "jw:<stream url>". */
    public static String VolleyNeArayacak = "MobilCanliTvYayin";

    public static Context ApplicationContext;
    public static WebView webView;
    public static ArrayList<Kanal> KanalListesi = new ArrayList<>();
    public static boolean KanalAc;
    public static boolean KanalAcilisHatasiVar;
    public static boolean Onceki;
    public static boolean GlobalWebViewStarting;
}
