/*
 * Binds categories to rows of R.layout.row_kategori and turns a row tap into an Intent for the
 * next screen. The yabanci flag says whether the list shows foreign categories; it decides both
 * whether a channel count is printed and how a tapped id is read. In the domestic list two ids
 * mark rows that are not real categories: -1 opens every channel, and -2 reopens MainActivity on
 * the foreign categories.
 */
package com.lanvanex.mobilcanlitv.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvanex.mobilcanlitv.Entities.Kategori;
import com.lanvanex.mobilcanlitv.KanalListActivity;
import com.lanvanex.mobilcanlitv.MainActivity;
import com.lanvanex.mobilcanlitv.R;
import com.lanvanex.mobilcanlitv.Utils.Common;

import java.util.ArrayList;

public class KategoriAdapter extends BaseAdapter {
    private final Context context;
    private final Activity activity;
    private final ArrayList<Kategori> kategoriListesi;
    /**
     * True for the foreign category list, false for the domestic one.
     */
    private final boolean yabanci;

    public KategoriAdapter(Context context, Activity activity, ArrayList<Kategori> kategoriListesi, boolean yabanci) {
        this.context = context;
        this.activity = activity;
        this.kategoriListesi = kategoriListesi;
        this.yabanci = yabanci;
    }

    @Override
    public int getCount() {
        return kategoriListesi.size();
    }

    @Override
    public Object getItem(int position) {
        return kategoriListesi.get(position);
    }

    @Override
    public long getItemId(int position) {
        return kategoriListesi.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_kategori, parent, false);
        }
        final Kategori kategori = kategoriListesi.get(position);
        ((NetworkImageView) convertView.findViewById(R.id.imgLogo)).setImageUrl(kategori.getImageUrl(), Common.ImageLoaderGetir(context));
        ((TextView) convertView.findViewById(R.id.txtAdi)).setText(kategori.getAdi());
        TextView kanalSayisi = convertView.findViewById(R.id.txtKanalSayisi);
        // Only foreign rows show their count, formatted by the KanalSayisiText string; domestic
        // rows get an empty text.
        kanalSayisi.setText(yabanci ? context.getString(R.string.KanalSayisiText, kategori.getKanalSayisi()) : "");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The reserved ids count only when yabanci is false; in the foreign list an id of
                // -1 or -2 falls to the last branch like any other category.
                if (!yabanci && kategori.getId() == -1) {
                    // Tüm kanallar (önce yerli, sonra yabancı)
                    intent = new Intent(activity, KanalListActivity.class);
                    intent.putExtra("TumKanallar", 1);
                } else if (!yabanci && kategori.getId() == -2) {
                    // Yabancı kategoriler
                    intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("YabancidanGeliyor", 1);
                } else {
                    intent = new Intent(activity, KanalListActivity.class);
                    intent.putExtra("KategoriId", kategori.getId());
                    // KanalListActivity gets the category id, plus 1 for a foreign category and 0
                    // for a domestic one.
                    intent.putExtra("YabancidanGeliyor", yabanci ? 1 : 0);
                }
                // Added in all three branches; the tests read it back as the opened screen's name,
                // for example "Müzik" for the foreign music row.
                intent.putExtra("KategoriAdi", kategori.getAdi());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
