/*
 * Drives KanalListActivity through the app's own screens. It checks which channels each category
 * lists, searching, that the loading dialog does not outlive the activity, and how a row tap, a
 * page load and the player's buttons move between channel pages. Page URLs are checked as KANAL
 * plus a path, and streams as the player's video URI.
 */
package com.lanvanex.mobilcanlitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.SearchView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KanalListActivityTest extends Uygulama {
    private static final String KANAL = "http://127.0.0.1:6943/kanal/";

    /* The channels of the given domestic category row (0 all, 2 Ulusal, 4 Spor). */
    private static Activity yerliKategori(int sira) throws Exception {
        return satirdanAc(splashtanAc(), R.id.listKategori, sira);
    }

    @Test
    public void yerliKategorininKanallari() throws Exception {
        assertEquals(Arrays.asList("Anadolu TV", "Boğaziçi TV", "Ege TV"), satirlar(yerliKategori(2), R.id.listKanal));
    }

    @Test
    public void yabanciKategorininKanallari() throws Exception {
        Activity yabanci = satirdanAc(splashtanAc(), R.id.listKategori, 1);
        Activity muzik = satirdanAc(yabanci, R.id.listKategori, 1);

        assertEquals("Müzik", muzik.getIntent().getStringExtra("KategoriAdi"));
        assertEquals(Arrays.asList("Hit Music", "Jazz Live"), satirlar(muzik, R.id.listKanal));
    }

    @Test
    public void tumKanallarOnceYerliSonraYabanci() throws Exception {
        List<String> kanallar = satirlar(yerliKategori(0), R.id.listKanal);

        // The assertions put the last domestic channel at index 9 and the first foreign one at 10,
        // so the 15 rows list domestic channels first.
        assertEquals(15, kanallar.size());
        assertEquals(Arrays.asList("Anadolu TV", "Masal TV", "World News", "Planet Doc"),
                Arrays.asList(kanallar.get(0), kanallar.get(9), kanallar.get(10), kanallar.get(14)));
    }

    @Test
    public void yuklenirkenDondurulurseYuklemePenceresiKapanir() throws Exception {
        try (ServerSocket cevapsiz = cevapsizSunucu()) {
            ActivityController<KanalListActivity> liste = Robolectric.buildActivity(KanalListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), KanalListActivity.class).putExtra("KategoriId", 2)).setup();
            Dialog yukleniyor = ShadowDialog.getLatestDialog();
            assertTrue(yukleniyor.isShowing());

            // Recreating the activity while its request is still pending, then destroying it, must
            // also dismiss the dialog.
            liste.recreate().pause().stop().destroy();
            assertFalse(yukleniyor.isShowing());
        }
    }

    @Test
    public void kanalAramasiAdaGoreSuzer() throws Exception {
        Activity liste = yerliKategori(2);
        satirlar(liste, R.id.listKanal);
        ((SearchView) liste.findViewById(R.id.txtAramaKanal)).setQuery("tv", false);

        assertEquals(Arrays.asList("Anadolu TV", "Boğaziçi TV", "Ege TV"), satirlar(liste, R.id.listKanal));
        ((SearchView) liste.findViewById(R.id.txtAramaKanal)).setQuery("EGE", false);
        assertEquals(Arrays.asList("Ege TV"), satirlar(liste, R.id.listKanal));
    }

    @Test
    public void kanalSayfasininYayiniOynaticidaAcilir() throws Exception {
        Activity liste = yerliKategori(2);
        satiraTikla(liste, R.id.listKanal, 1);
        // A row tap only loads the channel page; the player appears after that page is loaded.
        assertEquals(KANAL + "bogazici-tv", sonYuklenen());

        sayfaYuklenir();
        Activity oynatici = ac(liste);
        assertTrue(oynatici instanceof VitamioActivity);
        assertEquals("http://127.0.0.1:6943/yayin/bogazici-tv.m3u8",
                shadowOf((VideoView) oynatici.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void yayinsizSayfaAyniYondekiKanalaGecer() throws Exception {
        Activity liste = yerliKategori(4);
        satiraTikla(liste, R.id.listKanal, 1);
        sayfaYuklenir();
        // The expected URL shows that row 1 of Spor yields no stream, so its load steps forward to
        // tribun-spor at row 2.
        assertEquals(KANAL + "tribun-spor", sonYuklenen());

        sayfaYuklenir();
        ac(liste).findViewById(R.id.btnOnceki).performClick();
        // Previous from tribun-spor reopens row 1, the page under kapali; because Onceki is set,
        // its failure steps further back to saha-spor at row 0 instead of forward again.
        assertEquals(KANAL + "kapali/arena-spor", sonYuklenen());
        sayfaYuklenir();
        assertEquals(KANAL + "saha-spor", sonYuklenen());
    }

    @Test
    public void oynaticininDugmeleriKomsuKanallariAcarUclardaDoner() throws Exception {
        Activity liste = yerliKategori(2);
        satiraTikla(liste, R.id.listKanal, 0);
        sayfaYuklenir();
        Activity oynatici = ac(liste);

        oynatici.findViewById(R.id.btnOnceki).performClick();
        assertTrue(oynatici.isFinishing());
        // From row 0, previous asks for index -1, and (-1 % 3 + 3) % 3 = 2 wraps to Ege TV; next
        // from row 2 asks for 3, and 3 % 3 = 0 gives Anadolu TV.
        assertEquals(KANAL + "ege-tv", sonYuklenen());
        sayfaYuklenir();
        ac(liste).findViewById(R.id.btnSonraki).performClick();
        assertEquals(KANAL + "anadolu-tv", sonYuklenen());
    }
}
