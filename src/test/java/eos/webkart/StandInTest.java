package eos.webkart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
    /** The days keepSeedInYear moved the stored records by. */
    protected int shift;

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

    /**
     * Moves the stored records by whole days, near the turn of the year, so that those from 10
     * days back to 8 ahead (the seed's and the ones tests add) lie in this year up to Esfand 29,
     * the range the request lists and archives show by default. Returns the days moved. Not for
     * the in/out reports, which look at today and the days just before it.
     */
    protected static int keepSeedInYear(Store store) {
        String today = Store.today(), year = today.substring(0, 5);
        int shift = 0;
        while (!Store.plusDays(today, shift - 10).startsWith(year)) shift++;
        while (Store.plusDays(today, shift + 8).compareTo(year + "12/29") > 0) shift--;
        for (List<Store.Entry> list : List.of(store.leaves(), store.missions(), store.inOuts())) {
            for (Store.Entry e : list) {
                e.begin = Store.plusDays(e.begin, shift);
                e.end = Store.plusDays(e.end, shift);
                e.year = Integer.parseInt(e.begin.substring(0, 4));
            }
        }
        return shift;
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

    /** Holds the api calls started from now on, unanswered, so that answer can take them in any order. */
    protected static List<Runnable> holdCalls() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Sends the held call at this index and runs what its answer posts. */
    protected void answer(List<Runnable> held, int index) {
        held.remove(index).run();
        settle();
    }

    /** Whether a screen's progress dialog shows. */
    protected static boolean busy() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            if (dialog.isShowing() && content instanceof ViewGroup && ((ViewGroup) content).getChildAt(0) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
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
        return toast == null ? null : text(toast.getView(), R.id.toast_text);
    }

    protected String text(int resId) {
        return context.getString(resId);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the row showing this text in the latest list dialog. */
    protected void pick(String label) {
        ListView list = latestDialog().findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, label) != null) {
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps a date field and sets "yyyy/MM/dd" in its picker. */
    protected void pickDate(View field, String day) {
        String[] p = day.split("/");
        field.performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.year_picker)).setValue(Integer.parseInt(p[0]));
        ((NumberPicker) dialog.findViewById(R.id.month_picker)).setValue(Integer.parseInt(p[1]) - 1);
        NumberPicker dayPicker = dialog.findViewById(R.id.day_picker);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(Integer.parseInt(p[2]));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the day n days from today in a date field. */
    protected void pickDate(View field, int n) {
        pickDate(field, Store.date(String.valueOf(n)));
    }

    /** Taps a time field where it shows its time and sets the hour and minute in its picker. */
    protected void pickTime(View field, int hour, int minute) {
        tap(field, text(field, R.id.value_text));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker picker = (TimePicker) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Swipes a row of the list sideways and taps its menu button of this index. */
    protected void swipe(ListView list, int position, int index) {
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
        ((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
        settle();
    }
}
