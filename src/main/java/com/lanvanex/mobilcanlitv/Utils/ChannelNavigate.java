package com.lanvanex.mobilcanlitv.Utils;

import com.lanvanex.mobilcanlitv.Entities.Kanal;

import java.util.ArrayList;

/* Opens the channels of ApplicationStateManager.KanalListesi in the global WebView, whose
   handlers then start the player, or step on when the page has no stream. */
public class ChannelNavigate {
    private static int acikKanal;

    /* Opens a row's channel; a row of another list than the one in hand makes its list the one stepped through. */
    public static void KanalAc(ArrayList<Kanal> liste, Kanal kanal) {
        if (!ApplicationStateManager.KanalListesi.contains(kanal)) {
            ApplicationStateManager.KanalListesi = liste;
        }
        ApplicationStateManager.Onceki = false;
        Ac(ApplicationStateManager.KanalListesi.indexOf(kanal));
    }

    public static void SonrakiKanaliAc() {
        ApplicationStateManager.Onceki = false;
        Ac(acikKanal + 1);
    }

    public static void OncekiKanaliAc() {
        ApplicationStateManager.Onceki = true;
        Ac(acikKanal - 1);
    }

    private static void Ac(int sira) {
        int sayi = ApplicationStateManager.KanalListesi.size();
        if (sayi == 0) {
            return;
        }
        acikKanal = (sira % sayi + sayi) % sayi;
        ApplicationStateManager.KanalAc = true;
        ApplicationStateManager.KanalAcilisHatasiVar = true;
        ApplicationStateManager.webView.loadUrl(ApplicationStateManager.KanalListesi.get(acikKanal).getServerUrl());
    }
}
