package com.obnelin.click.counter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): launches the manifest's launcher activity under Robolectric, the host
 * here, renders its window to target/home.png and prints what the counter shows. README tells how
 * to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Robolectric creates no manifest content providers by itself, so these two are set up by
        // hand, under their manifest authorities, before the activity launches.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.obnelin.click.counter.androidx-startup");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.obnelin.click.counter.com.squareup.picasso");
        Activity activity = AppHost.launch().get();
        // Gives the server's answers time to arrive and be shown.
        AppHost.idle(10000);
        View window = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out here.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Relative to the working directory; target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The counter shows " + ((TextView) activity.findViewById(R.id.tv_DhikrCount)).getText()
                + "; the window is in target/home.png");
    }
}
