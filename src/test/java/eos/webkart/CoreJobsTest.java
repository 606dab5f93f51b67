/*
 * Robolectric tests that drive the login, server setting, about, home and session-timeout screens
 * against a local test server. They check the toasts, dialogs, stored settings and started
 * activities each step leaves. Each action is followed by settle() before its assertions. A
 * Toast.makeText shadow gives text toasts a view for the home screen's back-press check. The login
 * logic behind the licence check is reached by reflection, and server calls can be held and
 * released in a chosen order to test late answers.
 */
package eos.webkart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.widget.ImageView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eos.webkart.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.attendance.codes.ResultCode;
import app.dialog.ServerSettingDialog;
import app.net.HttpHelper;
import app.util.PrefStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoreJobsTest extends StandInTest {

    /** A text toast with the view a device gives it (Robolectric's has none), for the back toast. */
    @Implements(Toast.class)
    public static class ToastWithView extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = new Toast(context);
            toast.setView(new TextView(context));
            toast.setText(text);
            toast.setDuration(duration);
            return toast;
        }
    }

    /**
     * With settingSaved, HttpHelper.authToken is written before the activity is built, so
     * LoginActivity sees the value from its first onCreate.
     */
    private LoginActivity openLogin(boolean settingSaved) {
        if (settingSaved) {
            // The preferences file name and the key inside it are both serverAddressKey.
            context.getSharedPreferences(ServerSettingDialog.serverAddressKey, 0).edit()
                    .putString(ServerSettingDialog.serverAddressKey, HttpHelper.authToken).commit();
        }
        // setup() takes the activity through create, start and resume before the test touches it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        return login;
    }

    /**
     * Fills the address and port fields, then taps save the way a user would, so the dialog's own
     * validation runs.
     */
    private void saveSetting(Dialog dialog, String address, String port) {
        ((EditText) dialog.findViewById(R.id.server_address_text)).setText(address);
        ((EditText) dialog.findViewById(R.id.port_num_text)).setText(port);
        dialog.findViewById(R.id.save_setting_fab).performClick();
        settle();
    }

    @Test
    public void firstStartAsksForTheSettingAndAboutShowsTheCustomer() {
        // Clearing the "setting" preferences makes the login start as on a first run, with no
        // server address or port.
        context.getSharedPreferences("setting", 0).edit().clear().commit();
        LoginActivity login = openLogin(false);
        assertEquals(text(R.string.insert_setting_first), toast());
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The address field comes prefilled with the bare scheme.
        assertEquals("http://", ((EditText) dialog.findViewById(R.id.server_address_text)).getText().toString());

        // The bare scheme counts as no address even when a port is given.
        saveSetting(dialog, "http://", "80");
        assertEquals(text(R.string.enter_server_address), toast());
        saveSetting(dialog, "http://127.0.0.1", "");
        assertEquals(text(R.string.enter_port_number), toast());
        assertTrue(dialog.isShowing());
        // a wifi-only tablet on wifi
        ConnectivityManager networks = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The port is the local test server's, so the saved URL points at a live server.
        saveSetting(dialog, "http://127.0.0.1", String.valueOf(server.getPort()));
        assertFalse(dialog.isShowing());
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        assertEquals(url, PrefStore.getServerUrl(context));
        // The same URL is both stored through PrefStore and placed in HttpHelper.authToken.
        assertEquals(url, HttpHelper.authToken);

        login.findViewById(R.id.img_setting).performClick();
        settle();
        latestDialog().findViewById(R.id.about_image).performClick();
        Intent about = shadowOf(login).getNextStartedActivity();
        // The about image passes the current server URL to AboutActivity as an extra under
        // serverAddressKey.
        assertEquals(url, about.getStringExtra(ServerSettingDialog.serverAddressKey));
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.customer_name_layout).getVisibility());
        // The shown customer name must equal the CustomerName field of the server data.
        assertEquals(store().data().optString("CustomerName"),
                ((TextView) screen.findViewById(R.id.customer_name_text)).getText().toString());
    }

    @Test
    public void loginTapChecksTheSettingThenTheLicence() {
        // Only the value under serverAddressKey is saved here. The login tap still reports
        // setting_required until PrefStore holds both an address and a port.
        context.getSharedPreferences("setting", 0).edit().clear().commit();
        LoginActivity login = openLogin(true);
        login.findViewById(R.id.login_fab_button).performClick();
        settle();
        assertEquals(text(R.string.setting_required), toast());

        PrefStore.setServerAddress("http://127.0.0.1", context);
        PrefStore.setPortNumber(String.valueOf(server.getPort()), context);
        ((TextView) login.findViewById(R.id.username)).setText("1002");
        ((TextView) login.findViewById(R.id.password)).setText("1111");
        login.findViewById(R.id.login_fab_button).performClick();
        settle();
        // With the setting in place, valid-looking credentials stop at the licence check, and no
        // screen is started.
        assertEquals(text(R.string.not_access_to_lock), toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Invokes the private validateAndLogin by reflection. This reaches the field and password
     * checks that the login button only gets to after the licence check.
     */
    private void validateAndLogin(LoginActivity login, String user, String password) throws Exception {
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        Method method = LoginActivity.class.getDeclaredMethod("validateAndLogin");
        method.setAccessible(true);
        method.invoke(login);
        settle();
    }

    @Test
    public void behindTheLicenceTheLoginChecksFieldsAndPassword() throws Exception {
        LoginActivity login = openLogin(true);
        validateAndLogin(login, "", "1111");
        assertEquals(text(R.string.username_required), toast());
        validateAndLogin(login, "1002", "");
        assertEquals(text(R.string.password_required), toast());
        validateAndLogin(login, "1002", "9999");
        assertEquals(ResultCode.InvalidUserNameOrPassword.getMessage(), toast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A password typed in Persian digits is accepted as the ASCII "1111".
        validateAndLogin(login, "1002", "۱۱۱۱");
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1002", home.getStringExtra(HomeActivity.personNoExtraKey));
        assertTrue(login.isFinishing());
        // A fresh login screen comes prefilled with the last user name that logged in.
        assertEquals("1002", ((TextView) openLogin(true).findViewById(R.id.username)).getText().toString());
    }

    /**
     * Collects every view with id layoutMain_item, depth first. It does not search inside a
     * matching view, so nested rows would be skipped.
     */
    private static List<View> rows(View view, List<View> found) {
        if (view.getId() == R.id.layoutMain_item) {
            found.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                rows(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    @Config(shadows = ToastWithView.class)
    public void homeShowsTheProfileMenuAndCounts() {
        HomeActivity home = openHome("1001");
        assertEquals("علی رضایی", ((TextView) home.findViewById(R.id.name_profile_text)).getText().toString());
        assertEquals("1001", ((TextView) home.findViewById(R.id.person_id_text)).getText().toString());
        assertEquals(store().data().optString("CustomerName"), ((TextView) home.findViewById(R.id.header_title)).getText().toString());
        assertNotNull(find(home.getWindow().getDecorView(), "درخواست مرخصی"));
        View leaveRequests = find(home.getWindow().getDecorView(), "مرخصی ها");
        View row = (View) leaveRequests.getParent();
        // The count sits in the same row as the entry's label.
        assertEquals("2", ((TextView) row.findViewById(R.id.request_count_text)).getText().toString());

        List<String> opened = new ArrayList<>();
        // getNextStartedActivity removes the intent it returns, so reading it right after each
        // click pairs every row with the screen it opened.
        for (View menuRow : rows(home.getWindow().getDecorView(), new ArrayList<>())) {
            menuRow.performClick();
            opened.add(shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        }
        // Sorting makes the check independent of menu order, and the replace strips the package so
        // only short class names are compared. Three entries open RequestManagementActivity and
        // two open PeriodicFunctionalityActivity.
        Collections.sort(opened);
        assertEquals("[.DailyFunctionalityActivity, .InputOutputArchiveActivity, .InputOutputRegistrationActivity, "
                + ".MissionArchiveActivity, .MissionRegistrationActivity, .PeriodInOutActivity, "
                + ".PeriodicFunctionalityActivity, .PeriodicFunctionalityActivity, .ReportInputOutputInSpecificDate, "
                + ".ReportPersonIOInfoActivity, .ReportPresentActivity, .RequestManagementActivity, "
                + ".RequestManagementActivity, .RequestManagementActivity, .VacationArchiveActivity, "
                + ".VacationRegistrationActivity]", opened.toString().replace("eos.webkart", ""));
        tap(home.getWindow().getDecorView(), "ماموریت ها");
        // The entry records the mission type in a static field before it opens the request screen.
        assertEquals(RequestManagementActivity.MISSION, adapter.GroupRecyclerAdapter.pendingRequestType);

        View group = home.findViewById(R.id.count_layout);
        // findViewById returns the first count_layout in the tree, so this folds the first group.
        group.performClick();
        assertEquals(View.GONE, ((View) group.getParent()).findViewById(R.id.child_layout_recycler).getVisibility());
        // a rebind of the whole menu hands each group's holder to the group above it; the fold stays on its group
        home.recyclerView.getAdapter().notifyDataSetChanged();
        settle();
        // After the rebind, only the first group's child list is still hidden.
        for (int i = 0; i < home.recyclerView.getChildCount(); i++) {
            assertEquals(i == 0 ? View.GONE : View.VISIBLE,
                    home.recyclerView.getChildAt(i).findViewById(R.id.child_layout_recycler).getVisibility());
        }

        home.findViewById(R.id.toolbar).performClick();
        settle();
        assertEquals("علی رضایی", ((TextView) latestDialog().findViewById(R.id.person_name)).getText().toString());

        // The first back press only shows the click_back_again toast; the second one finishes the
        // screen.
        home.onBackPressed();
        assertEquals(text(R.string.click_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeLeavesOutAddEntriesBeforeEmploymentAndReportsAnUnknownUser() {
        HomeActivity home = openHome("1004");
        ImageView picture = home.findViewById(R.id.img_profile);
        // User 1004's profile picture is the woman drawable.
        assertEquals(R.drawable.woman, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // User 1004 gets no leave-request add entry but still sees the daily-functionality view
        // entry.
        assertNull(find(home.getWindow().getDecorView(), "درخواست مرخصی"));
        assertNotNull(find(home.getWindow().getDecorView(), "مشاهده کارکرد روزانه"));

        // an employed user's flag that answers after the menu list still brings the add entries
        List<Runnable> held = holdCalls();
        home = openHome("1002");
        answer(held, 1); // the profile, after the title's call; the menu's call comes a second later
        answer(held, held.size() - 1);
        // From here on, newly queued AsyncTasks run at once on the calling thread. The loop then
        // releases the remaining held calls in queue order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        while (!held.isEmpty()) answer(held, 0);
        assertNotNull(find(home.getWindow().getDecorView(), "درخواست مرخصی"));

        openHome("9999");
        // An unknown personnel number brings the CanNotFindUser message as a toast.
        assertEquals(ResultCode.CanNotFindUser.getMessage(), toast());
    }

    @Test
    public void aTouchAfterTheTimeoutOrA401ReturnsToLogin() throws Exception {
        HomeActivity home = openHome("1002");
        // The last activity time is moved 136 seconds into the past, so the next touch must find
        // the session expired.
        BaseSessionActivity.sessionPreferences.edit().putLong(BaseSessionActivity.LAST_TIME_KEY,
                System.currentTimeMillis() - 136 * 1000).commit();
        // MotionEvent times use the uptime clock, while the stored activity time uses the wall
        // clock.
        long now = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(text(R.string.un_authorized), toast());

        // Port 0 binds any free port. The handler answers every path with 401 and no body, since a
        // length of -1 means an empty response.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        refusing.start();
        try {
            Intent intent = new Intent(context, AboutActivity.class).putExtra(ServerSettingDialog.serverAddressKey,
                    "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
            settle();
            assertEquals(LoginActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stops the server without delay even when an assertion fails, so its port is
            // released.
            refusing.stop(0);
        }
    }
}
