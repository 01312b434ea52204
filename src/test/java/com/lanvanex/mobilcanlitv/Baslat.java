/*
 * Starts the app from the splash screen and waits for the first category logo. It then prints the
 * visible texts of the opened screen and saves a PNG of it. GraphicsMode NATIVE makes views draw
 * real pixels, which the screenshot needs.
 */
package com.lanvanex.mobilcanlitv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/* The app's start in its host, Robolectric: no test (the default test run leaves it out). Run with
   mvn -q test -Dtest=Baslat -Dsurefire.failIfNoSpecifiedTests=false */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslat extends Uygulama {
    @Test
    public void uygulamayiBaslat() throws Exception {
        Activity ekran = splashtanAc();
        ViewGroup liste = (ViewGroup) ekran.findViewById(R.id.listKategori);
        // Reads as liste == null || (rows exist && the first logo has a drawable), since && binds
        // tighter; a screen with no category list ends the wait at once.
        bekle(() -> liste == null || liste.getChildCount() > 0
                && ((ImageView) liste.getChildAt(0).findViewById(R.id.imgLogo)).getDrawable() != null);
        System.out.println("Açılan ekran: " + ekran.getClass().getSimpleName() + " — " + ekran.getTitle()
                + " / " + ((android.support.v7.app.AppCompatActivity) ekran).getSupportActionBar().getSubtitle());
        yazdir(ekran.getWindow().getDecorView(), "  ");

        View kok = ekran.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of zero makes
        // createBitmap throw.
        Bitmap resim = Bitmap.createBitmap(kok.getWidth(), kok.getHeight(), Bitmap.Config.ARGB_8888);
        kok.draw(new Canvas(resim));
        File dosya = new File("target/ekran.png");
        // PNG is lossless, so the quality of 100 has no effect; the path is relative to the
        // working directory.
        try (FileOutputStream out = new FileOutputStream(dosya)) {
            resim.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Ekran görüntüsü: " + dosya.getAbsolutePath());
    }

    private static void yazdir(View v, String girinti) {
        // isShown also checks the visibility of every ancestor, and empty texts are skipped; the
        // indent is the same at every depth.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println(girinti + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                yazdir(((ViewGroup) v).getChildAt(i), girinti);
            }
        }
    }
}
