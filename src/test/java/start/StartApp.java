package start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.eos.webkart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import eos.webkart.LoginActivity;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, not a test of the default run: starts the stand-in server on a free
 * loopback port, launches the manifest's launcher activity, fills the settings dialog that opens
 * on a first start with the stand-in's address and port as a user would, and writes PNGs of the
 * screen to target/start-settings.png and target/start-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(0);
        server.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        screenshot(login, settings, "target/start-settings.png");

        ((EditText) settings.findViewById(R.id.server_address_text)).setText("http://127.0.0.1");
        ((EditText) settings.findViewById(R.id.port_num_text)).setText(String.valueOf(server.getPort()));
        settings.findViewById(R.id.save_setting_fab).performClick();
        idle();
        screenshot(login, null, "target/start-login.png");
        System.out.println("The stand-in answers at http://127.0.0.1:" + server.getPort() + "/");
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Draws the activity's window, and the dialog's on top of it, into a PNG. */
    private static void screenshot(Activity activity, Dialog dialog, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
