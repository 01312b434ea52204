/*
 * Shows one stream in a VideoView with the standard media controls, and closes itself when the
 * viewer steps to another channel. Stepping goes through ChannelNavigate, which only loads the
 * neighbour's page; the tests expect a new player once that page yields a stream.
 */
package com.lanvanex.mobilcanlitv;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lanvanex.mobilcanlitv.Utils.ChannelNavigate;

/* Plays the "url" extra full screen; its buttons open the previous or the next channel. */
public class VitamioActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitamio);

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();

        findViewById(R.id.btnOnceki).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one row back, wrapping from the first row to the last; finish then closes
                // this player.
                ChannelNavigate.OncekiKanaliAc();
                finish();
            }
        });
        findViewById(R.id.btnSonraki).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelNavigate.SonrakiKanaliAc();
                finish();
            }
        });
    }
}
