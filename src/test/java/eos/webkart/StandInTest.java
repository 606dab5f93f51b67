package eos.webkart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.net.HttpHelper;
import app.util.PrefStore;
import com.eos.webkart.R;
import standin.StandInServer;
import standin.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in server on a loopback port, with the app's settings
 * pointed at it as the settings dialog saves them. ApiTask's background work runs on the calling
 * thread, and settle() runs what it posts back to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        server.start();
        context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PrefStore.setServerAddress("http://127.0.0.1", context);
        PrefStore.setPortNumber(String.valueOf(server.getPort()), context);
        HttpHelper.authToken = PrefStore.getServerUrl(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Store store() {
        return server.store();
    }

    /** Runs what the answers posted to the main looper, delayed posts up to two seconds included. */
    protected void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Opens HomeActivity as LoginActivity does after a login, with the person-number extra. */
    protected HomeActivity openHome(String perNo) {
        // The login's CLEAR_TASK destroys any earlier home, whose onDestroy clears this menu state.
        HomeActivity.hasCachedMenu = false;
        adapter.GroupRecyclerAdapter.arrayFlag = null;
        Intent intent = new Intent(context, HomeActivity.class).putExtra(HomeActivity.personNoExtraKey, perNo);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle();
        return home;
    }

    /** Taps the home menu row with this title and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openFromHome(String perNo, String title) {
        HomeActivity home = openHome(perNo);
        tap(home.getWindow().getDecorView(), title);
        Intent started = shadowOf(home).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
            T screen = Robolectric.buildActivity(type, started).setup().get();
            settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the nearest clickable view holding a TextView with exactly this text. */
    protected void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the app's latest custom toast. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    protected String text(int resId) {
        return context.getString(resId);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
