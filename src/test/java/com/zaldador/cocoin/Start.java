package com.zaldador.cocoin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.zaldador.cocoin.server.CocoinServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (the host's part, not a test): runs stubs/server, lets Robolectric create the
 * application and launch IntroActivity as a phone would, prints the screen it ends on and saves
 * a PNG of it as target/start.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        CocoinServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_default_url)).getPort());
        // a phone creates the declared providers before the application; Robolectric does not
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.zaldador.cocoin.FacebookInitProvider");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zaldador.cocoin.firebaseinitprovider");
        Phone.runStartedServices();
        Activity screen = Phone.launch();
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Cocoin started; the screen shown is " + screen.getClass().getSimpleName()
                + " (picture: target/start.png)");
    }
}
