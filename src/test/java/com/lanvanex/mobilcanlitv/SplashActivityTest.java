/*
 * Checks what the splash screen does for each network state, and what the main screen it opens
 * sets up. Each test sets the network with ag, builds the splash with splash() or splashtanAc(),
 * both of which idle the main looper for a second, and then reads the dialog, toast or started
 * activity. The @Before of Uygulama starts the local servers and sets a connected, enabled Wi-Fi
 * network, so any test that never calls ag runs on that state.
 */
package com.lanvanex.mobilcanlitv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends Uygulama {

    @Test
    public void baglantiYoksaUyariVerirTamamUygulamayiKapatir() {
        // -1 leaves no active network at all, and Wi-Fi is switched off as well; this is set
        // before the splash is built.
        ag(-1, false);
        SplashActivity splash = splash();

        assertEquals(View.GONE, splash.findViewById(R.id.progressBar1).getVisibility());
        AlertDialog uyari = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.InternetBaglantisiniControlEtTxt),
                ((TextView) uyari.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        uyari.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click left queued on the main looper before isFinishing is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void wifiBagliysaAnaEkranAcilir() {
        // There is no ag call here, so the connected Wi-Fi network from @Before is the active one.
        Activity ekran = splashtanAc();

        assertTrue(ekran instanceof MainActivity);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void wifiAcikAmaBagliDegilseUyariVeAnaEkran() {
        ag(ConnectivityManager.TYPE_MOBILE, true);
        Activity ekran = splashtanAc();

        assertEquals(ekran.getString(R.string.WifiVarBilgiMsg), ShadowToast.getTextOfLatestToast());
        assertTrue(ekran instanceof MainActivity);
    }

    @Test
    public void mobilVeriyleAnaEkranAcilir() {
        ag(ConnectivityManager.TYPE_MOBILE, false);
        Activity ekran = splashtanAc();

        assertTrue(ekran instanceof MainActivity);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void anaEkranReklamAnalitikVeIndekslemeyiCalistirir() {
        Activity ekran = splashtanAc();
        LinearLayout reklamYeri = (LinearLayout) ekran.findViewById(R.id.AdContainer);
        assertTrue(reklamYeri.getChildAt(0) instanceof AdView);
        // The Tracker stub logs each hit as its id, the hit type and the screen name, so endsWith
        // checks the screen name that was sent.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.endsWith("screenview: KategoriListesi"));

        // A second MainActivity is built from the same intent and taken through setup and stop, so
        // both the start and the end of app indexing run and are logged under its class name.
        Robolectric.buildActivity(MainActivity.class, ekran.getIntent()).setup().stop();
        String etiket = MainActivity.class.getName();
        assertTrue(ShadowLog.getLogsForTag(etiket).stream().anyMatch(l -> l.msg.contains("view successfully")));
        assertTrue(ShadowLog.getLogsForTag(etiket).stream().anyMatch(l -> l.msg.contains("view end successfully")));
    }
}
