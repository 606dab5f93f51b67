/*
 * Stand-in for the attendance server, which can't be had: a JDK HttpServer on 127.0.0.1 that
 * answers every path the app's api classes call, with state held in a Store seeded from
 * standin.json. Each of those paths answers HTTP 200 with the envelope
 * {ResponseResultType, Message, RealMessage, Values}, the type being a ResultCode number; any
 * other path gets 404.
 */
package standin;

import app.attendance.codes.ResultCode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StandInServer {

    /** One request: query and form values by case-insensitive name, and a posted JSON array. */
    static class Call {
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        JSONArray items = new JSONArray();

        /** The value, or "" when it was not sent. */
        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A value the app URL-encoded before the transport encoded it again. */
        String twice(String name) {
            return decode(get(name));
        }
    }

    interface Route {
        JSONObject answer(Call call) throws Exception;
    }

    private final Store store;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();

    /** Seeds the store from the standin.json resource. */
    public StandInServer(int port) throws Exception {
        this(port, StandInServer.class.getResourceAsStream("/standin.json"));
    }

    public StandInServer(int port, InputStream data) throws Exception {
        store = new Store(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);

        AccountHandlers account = new AccountHandlers(store);
        route("lock/CheckHaveAccessToMobkart", account::checkLock);
        route("lock/GetCustomerName", account::customerName);
        route("GetEosPersonelDetail", account::personDetail);
        route("NewLoginPersonel", account::login);
        route("GetPermissionList", account::permissions);
        route("mainmenu/GetAllStateForAdmin", account::pendingCounts);
        route("Personel/CheckEmployementDate", account::employmentDate);

        IoHandlers io = new IoHandlers(store);
        route("IoInfo/GetIoDetail", io::detail);
        route("ioinfo/GetFullPeriodIoInfoWithinFlageOfRequestedPages", io::periodDays);
        route("setting/CheckIsCommentRequired", io::commentRequired);
        route("ioinfo/GetPeriodBeginAndEndDate", io::periodDates);
        route("sections/GetDefaultPeriod", io::defaultPeriod);
        route("IoInfo/GetIoListForArchive", io::archive);
        route("AddIo", io::add);
        route("Personel/GetAccessPersonList", io::accessPersons);
        route("Sections/GetDedicatedSectionForPersentPessonel", io::adminSections);
        route("Personel/GetPresentPersonel", io::present);
        route("IoInfo/GetPersonIoInfo", io::personDays);
        route("Sections/GetSectionsForManager", io::managerSection);
        route("IoInfo/GetIoInfoInDate", io::sectionDay);

        LeaveHandlers leave = new LeaveHandlers(store);
        route("Vacation/GetWebVacationTypeList", leave::types);
        route("Vacation/GetVacationDetailForPerson", leave::detail);
        route("Vacation/VacationRemain", leave::remain);
        route("Vacation/PersonVacationList", leave::list);
        route("AddVacation", leave::add);
        route("vacation/DisableShowingMorLeft", leave::hideBalance);

        MissionHandlers mission = new MissionHandlers(store);
        route("Mission/GetWebMissionTypeList", mission::types);
        route("Mission/GetMissionDetailForPerson", mission::detail);
        route("Mission/GetMissionHourForMission", mission::hours);
        route("GetMissionPageNo", mission::pageNo);
        route("Mission/PersonMissionList", mission::list);
        route("AddMissionHour", mission::addHour);
        route("AddMission", mission::add);
        route("Mission/GetCityList", mission::cities);
        route("GetDefaultCity", mission::defaultCity);

        AdminHandlers admin = new AdminHandlers(store);
        route("GetSectionsList", admin::sections);
        route("Vacation/GetApproveDegree", admin::degree);
        route("Mission/GetApproveDegree", admin::degree);
        route("IoInfo/GetApproveDegree", admin::degree);
        route("Vacation/GetVacationListForAdmins", call -> admin.list(call, store.leaves(), "LeaveTypes"));
        route("Mission/GetMissionListForAdmins", call -> admin.list(call, store.missions(), "MissionTypes"));
        route("IoInfo/GetIoListForAdmin", admin::ioList);
        route("OprationOnRequest", call -> admin.operate(call, store.leaves(), false));
        route("OprationOnMissionRequest", call -> admin.operate(call, store.missions(), false));
        route("OprationOnInOutRequest", call -> admin.operate(call, store.inOuts(), false));
        route("OprationOnArchive", call -> admin.operate(call, store.leaves(), true));
        route("OprationOnMissionArchive", call -> admin.operate(call, store.missions(), true));
        route("OprationOnInOutArchive", call -> admin.operate(call, store.inOuts(), true));

        WorkSummaryHandlers work = new WorkSummaryHandlers(store);
        route("MonthlyWork/GetEosYearsList", work::years);
        route("periodwork/GetEosYearsList", work::years);
        route("MonthlyWork/GetEosMonthList", call -> work.periods(call, "MMonth"));
        route("periodwork/GetEosPeriodList", call -> work.periods(call, "PERIOD"));
        route("MonthlyWork/GetPersonMonthWork", call -> work.personWork(call, "month"));
        route("periodwork/GetPersonPeriodWork", call -> work.personWork(call, "period"));
        route("GetPersonDayWorksTotal", work::dayWorks);
    }

    private void route(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "").toLowerCase(Locale.ROOT);
        Route route = routes.get(path);
        Call call = new Call();
        byte[] reply;
        int status = 200;
        try {
            read(exchange.getRequestURI().getRawQuery(), call);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (body.trim().startsWith("[")) {
                call.items = new JSONArray(body);
            } else {
                read(body, call);
            }
            JSONObject answer;
            if (route == null) {
                status = 404;
                answer = new JSONObject().put("Message", "No HTTP resource was found that matches the request URI.");
            } else {
                synchronized (store) {
                    answer = route.answer(call);
                }
            }
            reply = ascii(answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            reply = ascii(obj("ResponseResultType", ResultCode.Fail.getCode(), "Message", ResultCode.Fail.getMessage(),
                    "RealMessage", e.toString(), "Values", JSONObject.NULL).toString());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Name/value pairs of a query or form; a name without "=" has no value. */
    private static void read(String text, Call call) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) call.params.put(decode(pair), null);
            else call.params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Non-ASCII characters as \\u escapes, so the reply reads the same in any client charset. */
    private static byte[] ascii(String json) {
        StringBuilder b = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 128) b.append(c);
            else b.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
        }
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    static JSONObject answer(ResultCode code, Object values) {
        return answer(code, code.getMessage(), values);
    }

    static JSONObject answer(ResultCode code, String message, Object values) {
        return obj("ResponseResultType", code.getCode(), "Message", message, "RealMessage", message,
                "Values", values == null ? JSONObject.NULL : values);
    }

    /** An object from name, value, name, value ... */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** Runs alone for the README start: java standin.StandInServer [port] [data file]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = args.length > 1
                ? new StandInServer(port, new FileInputStream(args[1])) : new StandInServer(port);
        server.start();
        System.out.println("stand-in attendance server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
