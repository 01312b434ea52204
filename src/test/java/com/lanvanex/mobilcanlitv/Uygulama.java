package com.lanvanex.mobilcanlitv;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvanex.mobilcanlitv.Utils.ApplicationStateManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sunucu.Sunucular;

/* What the tests share: the servers of stubs/ on this machine, the app started from its splash on
   Wi-Fi, and the following of the screens it opens. */
public abstract class Uygulama {
    Sunucular sunucular;

    @Before
    public void sunuculariBaslat() throws Exception {
        sunucular = Sunucular.baslat(Paths.get("stubs/server/data"));
        ApplicationStateManager.SunucuAdresi = "http://127.0.0.1";
        ag(ConnectivityManager.TYPE_WIFI, true);
    }

    @After
    public void sunuculariDurdur() {
        sunucular.durdur();
    }

    /* In place of the domestic server, a port that takes each connection and never answers. */
    ServerSocket cevapsizSunucu() throws IOException {
        sunucular.durdur();
        return new ServerSocket(6943, 50, InetAddress.getByName("127.0.0.1"));
    }

    /* The active network, of the given type (none: -1), and whether Wi-Fi is switched on. */
    static void ag(int tur, boolean wifiAcik) {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(tur < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, tur, 0, true, NetworkInfo.State.CONNECTED));
        ((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiAcik);
    }

    static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        return splash;
    }

    /* The splash, then the screen it opens. */
    static Activity splashtanAc() {
        return ac(splash());
    }

    /* The screen that the given one has just started. */
    @SuppressWarnings("unchecked")
    static Activity ac(Activity onceki) {
        Intent intent = shadowOf(onceki).getNextStartedActivity();
        try {
            Class<? extends Activity> sinif = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(sinif, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        for (int i = 0; i < 100 && !kosul.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /* The list's rows as they show once loaded: each row's name and, where it has one, its count. */
    static List<String> satirlar(Activity ekran, int listeId) throws InterruptedException {
        ListView liste = (ListView) ekran.findViewById(listeId);
        bekle(() -> liste.getAdapter() != null && !ekran.isFinishing());
        List<String> satirlar = new ArrayList<>();
        ListAdapter adapter = liste.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View satir = adapter.getView(i, null, liste);
            TextView sayi = (TextView) satir.findViewById(R.id.txtKanalSayisi);
            satirlar.add(((TextView) satir.findViewById(R.id.txtAdi)).getText()
                    + (sayi == null || sayi.length() == 0 ? "" : " (" + sayi.getText() + ")"));
        }
        return satirlar;
    }

    /* The screen that a tap on the given row of the (loaded) list opens. */
    static Activity satirdanAc(Activity ekran, int listeId, int sira) throws InterruptedException {
        satiraTikla(ekran, listeId, sira);
        return ac(ekran);
    }

    static String sonYuklenen() {
        return shadowOf(ApplicationStateManager.webView).getLastLoadedUrl();
    }

    /* The global WebView's page loads as the host would do it: its console line, if it writes one,
       goes to the chrome client, then the page finishes. */
    static void sayfaYuklenir() throws IOException {
        WebView web = ApplicationStateManager.webView;
        String url = sonYuklenen();
        String sayfa;
        try (Scanner okuyucu = new Scanner(new URL(url).openStream(), "UTF-8")) {
            sayfa = okuyucu.useDelimiter("\\A").next();
        }
        Matcher satir = Pattern.compile("console\\.log\\('([^']*)'\\)").matcher(sayfa);
        if (satir.find()) {
            shadowOf(web).getWebChromeClient().onConsoleMessage(
                    new ConsoleMessage(satir.group(1), url, 1, ConsoleMessage.MessageLevel.LOG));
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /* A tap on the given row, once the list has loaded. */
    static void satiraTikla(Activity ekran, int listeId, int sira) throws InterruptedException {
        satirlar(ekran, listeId);
        ListView liste = (ListView) ekran.findViewById(listeId);
        liste.getAdapter().getView(sira, null, liste).performClick();
    }
}
