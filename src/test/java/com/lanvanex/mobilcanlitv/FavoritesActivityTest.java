/*
 * Checks that stars set in a channel list survive a reset of the app's state, and that a
 * favourites row plays its stream.
 */
package com.lanvanex.mobilcanlitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.VideoView;

import com.lanvanex.mobilcanlitv.Utils.ApplicationStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest extends Uygulama {

    @Test
    public void yildizlananKanallarFavorilerdeKalirVeOynatilir() throws Exception {
        // Row 2 of the domestic list is Ulusal, whose rows 0 and 2 are Anadolu TV and Ege TV.
        Activity liste = satirdanAc(splashtanAc(), R.id.listKategori, 2);
        satirlar(liste, R.id.listKanal);
        yildiz(liste, R.id.listKanal, 0);
        yildiz(liste, R.id.listKanal, 2);
        shadowOf(liste).clickMenuItem(R.id.action_mod_favorite_button);
        assertEquals(Arrays.asList("Anadolu TV", "Ege TV"), favoriler(ac(liste)));

        // The app's state is dropped, and it starts again.
        ApplicationStateManager.KanalListesi = new ArrayList<>();
        Activity ana = splashtanAc();
        shadowOf(ana).clickMenuItem(R.id.action_mod_favorite_button);
        Activity favori = ac(ana);
        assertEquals(Arrays.asList("Anadolu TV", "Ege TV"), favoriler(favori));

        // Unstarring in favourites mode removes the row at once, which leaves Ege TV at row 0 for
        // the click below.
        yildiz(favori, android.R.id.list, 0);
        assertEquals(Collections.singletonList("Ege TV"), favoriler(favori));
        satiraTikla(favori, android.R.id.list, 0);
        sayfaYuklenir();
        assertEquals("http://127.0.0.1:6943/yayin/ege-tv.m3u8",
                shadowOf((VideoView) ac(favori).findViewById(R.id.videoView)).getVideoURIString());
    }

    private static void yildiz(Activity ekran, int listeId, int sira) {
        ListView liste = (ListView) ekran.findViewById(listeId);
        // getView with a null convertView builds a new row, but its checkbox listener still
        // changes the adapter's own list.
        liste.getAdapter().getView(sira, null, liste).findViewById(R.id.chkFavori).performClick();
    }

    private static List<String> favoriler(Activity favori) throws InterruptedException {
        assertTrue(favori instanceof FavoritesActivity);
        return satirlar(favori, android.R.id.list);
    }
}
