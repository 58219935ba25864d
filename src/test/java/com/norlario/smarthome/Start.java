/*
 * Brings up an MQTT broker on port 1883, a gateway on ports 9888 and 9889 pointed at that broker,
 * and the cloud on port 8088. It then renders the launcher activity's decor view at 480 by 800
 * pixels and writes it as a PNG. The finally block stops all three whether or not a step fails.
 */
package com.norlario.smarthome;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, with Robolectric as the Android host: the stand-ins come up on loopback, App is
 * created from the manifest, the manifest's launcher activity opens, and its first screen goes to target/start.png.
 * Run it with: mvn -B -ntp test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        io.moquette.broker.Server broker = GatewayStandIn.startBroker(1883);
        GatewayStandIn gateway = new GatewayStandIn("ZB0001", "我的网关").start(9888, 9889, "tcp://127.0.0.1:1883");
        CloudStandIn cloud = CloudStandIn.start(8088);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Granted up front so code that checks READ_PHONE_STATE finds it granted.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class name comes from the manifest's launcher intent; setup drives the activity
            // through creation up to visible.
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Runs work posted during startup before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // Measured and laid out by hand at the bitmap's size, since no window drives layout
            // passes here.
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality argument has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // The cloud stops first and the broker last, after the gateway that connects to it.
            cloud.stop();
            gateway.stop();
            broker.stopServer();
        }
    }
}
