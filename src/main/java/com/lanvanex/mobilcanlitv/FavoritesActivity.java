/*
 * Keeps favourite channels in a private SharedPreferences file named "Favoriler", under a key of
 * the same name, as one JSON object that maps "yabanci:id" to the channel's stored fields. Every
 * read parses the whole string again and every change writes it back whole, so no cached copy has
 * to be kept in step. The activity only builds a ListView whose KanalAdapter, in favourites mode,
 * is filled by FavorileriGetir once in onCreate.
 */
package com.lanvanex.mobilcanlitv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvanex.mobilcanlitv.Adapters.KanalAdapter;
import com.lanvanex.mobilcanlitv.Entities.Kanal;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesActivity extends AppCompatActivity {
    private static final String FAVORILER = "Favoriler";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.app_name));
        getSupportActionBar().setSubtitle(getString(R.string.FavorilerText));

        Tracker mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName("Favoriler");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        ListView listFavori = new ListView(this);
        // The tests find this list by the framework's list id.
        listFavori.setId(android.R.id.list);
        // The list is read once here; stars changed on other screens show only when the activity
        // is created again.
        listFavori.setAdapter(new KanalAdapter(this, this, FavorileriGetir(this), true));
        setContentView(listFavori);
    }

    //region Favoriler (SharedPreferences'ta JSON olarak)
    private static SharedPreferences Tercihler(Context context) {
        return context.getSharedPreferences(FAVORILER, Context.MODE_PRIVATE);
    }

    private static JSONObject Favoriler(Context context) {
        try {
            // "{}" means no favourites yet; stored text that fails to parse is logged and treated
            // as empty, so the next change overwrites it.
            return new JSONObject(Tercihler(context).getString(FAVORILER, "{}"));
        } catch (JSONException e) {
            Log.e(FAVORILER, e.toString());
            return new JSONObject();
        }
    }

    private static String Anahtar(Kanal kanal) {
        // Channel 7 with yabanci 1 gives "1:7", so channels with the same id but a different
        // yabanci get separate entries.
        return kanal.getYabanci() + ":" + kanal.getId();
    }

    public static boolean FavoriMi(Context context, Kanal kanal) {
        return Favoriler(context).has(Anahtar(kanal));
    }

    public static void FavoriDegistir(Context context, Kanal kanal, boolean ekle) {
        JSONObject favoriler = Favoriler(context);
        if (ekle) {
            try {
                // Adding a key already present replaces its entry; only these five fields are
                // kept.
                favoriler.put(Anahtar(kanal), new JSONObject().put("Id", kanal.getId()).put("Yabanci", kanal.getYabanci())
                        .put("Adi", kanal.getAdi()).put("ImageUrl", kanal.getImageUrl()).put("ServerUrl", kanal.getServerUrl()));
            } catch (JSONException e) {
                Log.e(FAVORILER, e.toString());
            }
        } else {
            // Removing a key that is not there changes nothing, but the object is still written
            // back below.
            favoriler.remove(Anahtar(kanal));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        Tercihler(context).edit().putString(FAVORILER, favoriler.toString()).apply();
    }

    public static ArrayList<Kanal> FavorileriGetir(Context context) {
        JSONObject favoriler = Favoriler(context);
        ArrayList<Kanal> liste = new ArrayList<>();
        // Rows come out in the order keys() yields them.
        Iterator<String> anahtarlar = favoriler.keys();
        while (anahtarlar.hasNext()) {
            JSONObject favori = favoriler.optJSONObject(anahtarlar.next());
            Kanal kanal = new Kanal();
            kanal.setId(favori.optInt("Id"));
            kanal.setYabanci(favori.optInt("Yabanci"));
            kanal.setAdi(favori.optString("Adi"));
            kanal.setImageUrl(favori.optString("ImageUrl"));
            kanal.setServerUrl(favori.optString("ServerUrl"));
            liste.add(kanal);
        }
        return liste;
    }
    //endregion
}
