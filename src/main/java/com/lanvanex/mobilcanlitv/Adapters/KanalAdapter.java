/*
 * Binds a list of channels to rows of R.layout.row_kanal, each with a logo from the shared image
 * loader, a name and a favourite checkbox. The checkbox reads and writes favourites through
 * FavoritesActivity's static methods. Tapping a row hands this adapter's own list to
 * ChannelNavigate, so the player steps through the same rows. The list given to the constructor is
 * held, not copied, so rows removed here also leave the caller's list.
 */
package com.lanvanex.mobilcanlitv.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.lanvanex.mobilcanlitv.Entities.Kanal;
import com.lanvanex.mobilcanlitv.FavoritesActivity;
import com.lanvanex.mobilcanlitv.R;
import com.lanvanex.mobilcanlitv.Utils.ChannelNavigate;
import com.lanvanex.mobilcanlitv.Utils.Common;

import java.util.ArrayList;

public class KanalAdapter extends BaseAdapter {
    private final Context context;
    private final Activity activity;
    private final ArrayList<Kanal> kanalListesi;
    /* The favourites' own list: clearing a star also takes the row away. */
    private final boolean favoriListesi;

    public KanalAdapter(Context context, Activity activity, ArrayList<Kanal> kanalListesi, boolean favoriListesi) {
        this.context = context;
        this.activity = activity;
        this.kanalListesi = kanalListesi;
        this.favoriListesi = favoriListesi;
    }

    @Override
    public int getCount() {
        return kanalListesi.size();
    }

    @Override
    public Object getItem(int position) {
        return kanalListesi.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the channel's id, not its position.
        return kanalListesi.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_kanal, parent, false);
        }
        final Kanal kanal = kanalListesi.get(position);
        ((NetworkImageView) convertView.findViewById(R.id.imgLogo)).setImageUrl(kanal.getImageUrl(), Common.ImageLoaderGetir(context));
        ((TextView) convertView.findViewById(R.id.txtAdi)).setText(kanal.getAdi());
        final CheckBox favori = convertView.findViewById(R.id.chkFavori);
        // Set on every bind, because a recycled row still shows the check state of the channel it
        // held before; the listener is replaced for the same reason, so it acts on this row's
        // channel.
        favori.setChecked(FavoritesActivity.FavoriMi(activity, kanal));
        favori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked is
                // already the new state: true adds the favourite, false removes it.
                FavoritesActivity.FavoriDegistir(activity, kanal, favori.isChecked());
                if (favoriListesi && !favori.isChecked()) {
                    // Only in favourites mode does unchecking drop the row; in other lists the row
                    // stays with an empty star.
                    kanalListesi.remove(kanal);
                    notifyDataSetChanged();
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelNavigate.KanalAc(kanalListesi, kanal);
            }
        });
        return convertView;
    }
}
