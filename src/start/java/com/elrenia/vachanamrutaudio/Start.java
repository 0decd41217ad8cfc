/*
 * Runs the app once as a demonstration under Robolectric. It starts the ad server as a separate
 * Java process, waits for its port, launches whichever activity the manifest names as launcher,
 * and waits for the ad settings to arrive. It then prints the toolbar title and every grid cell
 * and saves a screenshot; the server process is stopped in the finally block however the run ends.
 */
package com.elrenia.vachanamrutaudio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

/**
 * The start (mvn -Pstart test): Robolectric, as the phone, launches the manifest's launcher
 * activity with the ad server's stand-in running, prints what the home screen shows and writes
 * a screenshot of it to target/home-screen.png. It is the host's part and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Process adServer = new ProcessBuilder("java", "stubs/adserver/AdServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/adserver.log")).start();
        try {
            waitForAdServer();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            // Polled every 100 ms for up to 10 s, because an empty fbNativeUnitID means the unit
            // ids have not arrived yet.
            for (int i = 0; i < 100 && Constants.fbNativeUnitID.isEmpty(); i++) {
                Thread.sleep(100);
            }
            // Runs whatever has been posted to the main thread meanwhile, so the screen reflects
            // the settings before it is read.
            ShadowLooper.idleMainLooper();
            System.out.println("Ad settings: banner status " + Constants.bannerAdStatus + ", native unit '" + Constants.fbNativeUnitID + "'");
            System.out.println("Toolbar: " + ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
            RecyclerView grid = home.findViewById(R.id.recycler);
            RecyclerView.Adapter adapter = grid.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Creating and binding a holder for each position prints every cell, including any
                // scrolled out of view, without scrolling the grid.
                RecyclerView.ViewHolder cell = adapter.createViewHolder(grid, adapter.getItemViewType(i));
                adapter.bindViewHolder(cell, i);
                System.out.println("Cell " + i + ": " + (cell.itemView instanceof TextView
                        ? ((TextView) cell.itemView).getText() : "[ad slot, both columns]"));
            }
            View screen = home.getWindow().getDecorView();
            // The bitmap matches the decor view's laid-out size; PNG is lossless, so the quality
            // value has no effect.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home-screen.png");
        } finally {
            adServer.destroy();
        }
    }

    private static void waitForAdServer() throws InterruptedException {
        // Tries a connection every 100 ms for up to 30 s and returns at the first success; if none
        // succeeds it returns anyway and the run goes on.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", 8089)) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
    }
}
