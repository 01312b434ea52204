/*
 * Checks MainActivity's category screens from the splash screen on. It covers the domestic list
 * with its two special rows, the foreign list with counts, and search that ignores case. It also
 * checks what happens when the server is stopped or silent, and the share and rate menu items.
 */
package com.lanvanex.mobilcanlitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Uygulama {

    @Test
    public void yerliKategorilerListelenir() throws Exception {
        // The all-channels row and the foreign row come before the four domestic categories.
        assertEquals(Arrays.asList("Tüm Kanallar", "Yabancı Kanallar", "Ulusal", "Haber", "Spor", "Çocuk"),
                satirlar(splashtanAc(), R.id.listKategori));
    }

    @Test
    public void yabanciSatiriYabanciKategorileriKanalSayisiylaAcar() throws Exception {
        Activity yabanci = satirdanAc(splashtanAc(), R.id.listKategori, 1);

        assertEquals("Yabancı Kanallar", yabanci.getIntent().getStringExtra("KategoriAdi"));
        // Each foreign row carries its channel count in its text.
        assertEquals(Arrays.asList("Haber (2 kanal)", "Müzik (2 kanal)", "Belgesel (1 kanal)"),
                satirlar(yabanci, R.id.listKategori));
    }

    @Test
    public void aramaAdaGoreBuyukKucukHarfAyirmadanSuzer() throws Exception {
        Activity ana = splashtanAc();
        satirlar(ana, R.id.listKategori);
        SearchView arama = (SearchView) ana.findViewById(R.id.txtAramaKategori);

        arama.setQuery("SPO", false);
        assertEquals(Collections.singletonList("Spor"), satirlar(ana, R.id.listKategori));
        // An empty query brings all six rows back.
        arama.setQuery("", false);
        assertEquals(6, satirlar(ana, R.id.listKategori).size());
    }

    @Test
    public void sunucuKapaliysaUcDenemedenSonraUyari() throws Exception {
        // With the servers stopped, three failed loads are expected to end in one toast.
        sunucular.durdur();
        Activity ana = splashtanAc();
        bekle(() -> ShadowToast.getLatestToast() != null);

        assertEquals(ana.getString(R.string.SunucuyaUlasilamiyorTxt), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(3, ShadowDialog.getShownDialogs().size()); // a loading dialog a try
    }

    @Test
    public void yuklenirkenDondurulurseYuklemePenceresiKapanir() throws Exception {
        try (ServerSocket cevapsiz = cevapsizSunucu()) {
            // Built directly, without the splash screen, while the socket is held open so the load
            // does not finish before the activity is torn down.
            ActivityController<MainActivity> ana = Robolectric.buildActivity(MainActivity.class).setup();
            Dialog yukleniyor = ShadowDialog.getLatestDialog();
            assertTrue(yukleniyor.isShowing());

            ana.recreate().pause().stop().destroy();
            assertFalse(yukleniyor.isShowing());
        }
    }

    @Test
    public void paylasSeciciyiMetinVeBaglantiylaAcar() {
        Activity ana = splashtanAc();
        shadowOf(ana).clickMenuItem(R.id.action_mode_share_button);
        Intent secici = shadowOf(ana).getNextStartedActivity();

        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
        Intent paylas = secici.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the recommendation string, a space, and the store's web link.
        assertEquals(ana.getString(R.string.PaylasTavsiyeEtText)
                        + " http://play.google.com/store/apps/details?id=com.lanvanex.mobilcanlitv",
                paylas.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void degerlendirMagazayiYoksaWebSayfasiniAcar() {
        Activity ana = splashtanAc();
        // With checkActivities on, startActivity fails for an intent that no registered activity
        // resolves, so only the intents added below can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        uygulamaEkle(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.lanvanex.mobilcanlitv")));

        shadowOf(ana).clickMenuItem(R.id.action_mode_rate_button);
        // While only the web link resolves, rating opens the http page.
        assertEquals("http", shadowOf(ana).getNextStartedActivity().getData().getScheme());

        uygulamaEkle(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanvanex.mobilcanlitv")));
        shadowOf(ana).clickMenuItem(R.id.action_mode_rate_button);
        // Once the market scheme resolves too, rating opens it instead.
        assertTrue(shadowOf(ana).getNextStartedActivity().getData().toString().startsWith("market://details"));
    }

    /**
     * Registers a ResolveInfo for the intent with the shadow package manager, under a package name
     * built from the intent's scheme, so the intent resolves.
     */
    private static void uygulamaEkle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "uygulama." + intent.getScheme();
        info.activityInfo.name = "Ekran";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
