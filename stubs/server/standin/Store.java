/*
 * Stand-in for the attendance server: the in-memory state, seeded from standin.json, with the
 * Persian date and work-time arithmetic the handlers share.
 */
package standin;

import app.attendance.codes.ResultCode;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Store {

    /** One employee. The user name of the login is the personnel number. */
    public static class Person {
        public String perno, password, name, sex, section, workGroup, picture, employment;
        public List<Integer> permissions = new ArrayList<>();
        /** Section code -> approval degree (the status an approval by this admin sets). */
        public Map<String, String> admin = new LinkedHashMap<>();
    }

    /**
     * A leave, a mission or an in/out. Dates are "yyyy/MM/dd", times "HH:MM" ("" for a daily
     * one). For an in/out, begin and beginTime are the clock date and time and type is 1 in / 2 out.
     */
    public static class Entry {
        public int pageNo, year, type, status, city;
        public String perno, begin, end, beginTime = "", endTime = "", description = "", place = "";
        public boolean daily;
        /** false for a clock punch read from a device; true for a request page. */
        public boolean request = true;
        public String recDate, recTime, admin = "", reason = "";
        /** Mission day -> {begin, end} hours. */
        public Map<String, String[]> hours = new TreeMap<>();
    }

    public static final String[] DAY_NAMES = {"یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};

    private final JSONObject data;
    private final Map<String, Person> persons = new LinkedHashMap<>();
    private final List<Entry> leaves = new ArrayList<>(), missions = new ArrayList<>(), inOuts = new ArrayList<>();

    public Store(InputStream in) throws Exception {
        data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        JSONArray people = data.getJSONArray("Employees");
        for (int i = 0; i < people.length(); i++) {
            JSONObject o = people.getJSONObject(i);
            Person p = new Person();
            p.perno = key(o.getString("Perno"));
            p.password = normalize(o.getString("Password"));
            p.name = o.getString("PersonName");
            p.sex = o.getString("Sex");
            p.section = o.getString("Section");
            p.workGroup = o.getString("WorkGroup");
            p.picture = o.optString("Picture", "null");
            p.employment = date(o.getString("EmploymentDate"));
            JSONArray codes = o.getJSONArray("Permissions");
            for (int j = 0; j < codes.length(); j++) {
                p.permissions.add(codes.getInt(j));
            }
            JSONArray rows = o.optJSONArray("AdminPermission");
            for (int j = 0; rows != null && j < rows.length(); j++) {
                p.admin.put(rows.getJSONObject(j).getString("sectionCode"), rows.getJSONObject(j).getString("adminPermission"));
            }
            persons.put(p.perno, p);
        }
        seed(data.optJSONArray("Leaves"), leaves, "LeaveTypes");
        seed(data.optJSONArray("Missions"), missions, "MissionTypes");
        seed(data.optJSONArray("InOuts"), inOuts, null);
    }

    private void seed(JSONArray rows, List<Entry> list, String types) throws JSONException {
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            Entry e = new Entry();
            e.perno = key(o.getString("Perno"));
            e.type = o.getInt("Type");
            e.begin = date(o.getString("Begin"));
            e.end = date(o.optString("End", o.getString("Begin")));
            e.beginTime = o.optString("BeginTime", "");
            e.endTime = o.optString("EndTime", "");
            e.daily = types != null && type(types, e.type).optInt("IsDaily") == 1;
            e.status = o.optInt("Status", 0);
            e.request = o.optBoolean("Request", true);
            e.description = o.optString("Description", "");
            e.city = o.optInt("City", 0);
            e.place = o.optString("Place", "");
            e.recDate = e.begin.compareTo(today()) < 0 ? e.begin : today();
            e.recTime = "08:00";
            add(list, e);
        }
    }

    public List<Entry> leaves() {
        return leaves;
    }

    public List<Entry> missions() {
        return missions;
    }

    /** Clock punches and in/out request pages together; see Entry.request. */
    public List<Entry> inOuts() {
        return inOuts;
    }

    public Map<String, Person> persons() {
        return persons;
    }

    /** The settings of the data file; a test may change them. */
    public JSONObject settings() {
        return data.optJSONObject("Settings");
    }

    /** Stores a new entry, giving it the next page number of its list unless it has one. */
    public Entry add(List<Entry> list, Entry e) {
        if (e.pageNo == 0 && e.request) {
            for (Entry other : list) {
                e.pageNo = Math.max(e.pageNo, other.pageNo);
            }
            e.pageNo++;
        }
        e.year = Integer.parseInt(e.begin.substring(0, 4));
        list.add(e);
        return e;
    }

    public JSONObject data() {
        return data;
    }

    /** The row of a LeaveTypes / MissionTypes / Cities list with that Code, or an empty object. */
    public JSONObject type(String list, int code) {
        JSONArray rows = data.optJSONArray(list);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            if (rows.optJSONObject(i).optInt("Code") == code) {
                return rows.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /** The Name of the row with that Code in a Sections or WorkGroups list. */
    public String name(String list, String code) {
        JSONArray rows = data.optJSONArray(list);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            if (rows.optJSONObject(i).optString("Code").equals(code)) return rows.optJSONObject(i).optString("Name");
        }
        return "";
    }

    public Person person(String perno) {
        return persons.get(key(perno));
    }

    /** A request page by page number; a year that resolves to another year misses. */
    public Entry find(List<Entry> list, String pageNo, String year) {
        int page = number(pageNo), y = number(year);
        for (Entry e : list) {
            if (e.request && e.pageNo == page && (y < 0 || fullYear(y) == e.year)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Stores a new request, or edits page pageNo of the same person (a returned one is sent
     * again). Dates, times and type are checked by the caller. The error text when it can't.
     */
    public String save(List<Entry> list, Entry e, String pageNo) {
        if (person(e.perno) == null) return ResultCode.CanNotFindUser.getMessage();
        if (e.end.compareTo(e.begin) < 0) return "تاریخ پایان قبل از تاریخ شروع است";
        if (settings().optBoolean("CommentRequired") && e.description.trim().isEmpty()) return "درج توضیحات الزامی است";
        Entry old = normalize(pageNo).isEmpty() ? null : find(list, pageNo, null);
        if (!normalize(pageNo).isEmpty() && (old == null || !old.perno.equals(e.perno))) return "درخواست یافت نشد";
        if (old != null && old.status != 0 && old.status != 2 && old.status != 4) return "امکان ویرایش این درخواست وجود ندارد";
        for (Entry o : list) {
            if (o != old && o.perno.equals(e.perno) && !(o.request && o.status == 1) && conflict(o, e)) {
                return "درخواست دیگری در این زمان ثبت شده است";
            }
        }
        e.recDate = today();
        e.recTime = String.format(java.util.Locale.ROOT, "%02d:%02d", java.time.LocalTime.now().getHour(), java.time.LocalTime.now().getMinute());
        if (old == null) {
            add(list, e);
        } else {
            e.pageNo = old.pageNo;
            e.status = old.status == 2 ? 4 : old.status;
            e.year = Integer.parseInt(e.begin.substring(0, 4));
            for (Map.Entry<String, String[]> h : old.hours.entrySet()) {
                if (h.getKey().compareTo(e.begin) >= 0 && h.getKey().compareTo(e.end) <= 0) e.hours.put(h.getKey(), h.getValue());
            }
            list.set(list.indexOf(old), e);
        }
        return null;
    }

    /** Two in/outs clash at the same day, time and direction; other entries when their days and hours meet. */
    private static boolean conflict(Entry a, Entry b) {
        if (a.endTime.isEmpty() && !a.daily || b.endTime.isEmpty() && !b.daily) {
            return a.begin.equals(b.begin) && a.beginTime.equals(b.beginTime) && a.type == b.type;
        }
        return a.begin.compareTo(b.end) <= 0 && b.begin.compareTo(a.end) <= 0
                && (a.daily || b.daily || minutes(a.beginTime) < minutes(b.endTime) && minutes(b.beginTime) < minutes(a.endTime));
    }

    /** Whether the person has a request page of the list on that day. */
    public boolean requested(List<Entry> list, String perno, String day) {
        for (Entry e : list) {
            if (e.request && e.perno.equals(key(perno)) && day.compareTo(e.begin) >= 0 && day.compareTo(e.end) <= 0) return true;
        }
        return false;
    }

    // ---- approval ----------------------------------------------------------------------------

    /** The approval degree the admin holds over the person's section, or null. */
    public String degree(String adminPerno, Entry e) {
        Person admin = person(adminPerno), owner = person(e.perno);
        return admin == null || owner == null ? null : admin.admin.get(owner.section);
    }

    /** Whether the admin may approve, reject or return the request now. */
    public boolean canAct(String adminPerno, Entry e) {
        String degree = degree(adminPerno, e);
        return e.request && degree != null
                && (e.status == 0 || e.status == 4 || (e.status >= 6 && e.status < number(degree)));
    }

    public static String statusLabel(int status) {
        switch (status) {
            case 0: return "درخواست جدید";
            case 1: return "رد شده";
            case 2: return "برگشت خورده";
            case 4: return "ارسال مجدد";
            case 10: return "تایید نهایی";
            default: return "در حال پیگیری";
        }
    }

    /**
     * Whether a status falls in a search group. employee: 1 new and in progress, 2 confirmed,
     * 3 refused, 4 returned, 5 all; admin: the same except 5 confirmed and 6 all. 7 (suspended)
     * matches no stored status.
     */
    public static boolean inGroup(int status, int group, boolean admin) {
        if (group == (admin ? 6 : 5)) return true;
        if (group == (admin ? 5 : 2)) return status == 10;
        if (group == 1) return status == 0 || status == 4 || (status >= 6 && status <= 9);
        if (group == 3) return status == 1;
        if (group == 4) return status == 2;
        return false;
    }

    // ---- work time ---------------------------------------------------------------------------

    public int dailyMinutes() {
        return minutes(settings().optString("DailyWork", "08:00"));
    }

    /** Clock records of a day that count: punches and finally approved in/out requests, by time. */
    public List<Entry> punches(String perno, String day) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : inOuts) {
            if (e.perno.equals(key(perno)) && e.begin.equals(day) && (!e.request || e.status == 10)) {
                out.add(e);
            }
        }
        out.sort((a, b) -> a.beginTime.compareTo(b.beginTime));
        return out;
    }

    /** In/out pairs of a day as {in, out}; an entry with no exit has out "", an exit with no entry in "". */
    public List<String[]> pairs(String perno, String day) {
        List<String[]> out = new ArrayList<>();
        String in = null;
        for (Entry e : punches(perno, day)) {
            if (e.type == 1) {
                if (in != null) out.add(new String[]{in, ""});
                in = e.beginTime;
            } else {
                out.add(new String[]{in == null ? "" : in, e.beginTime});
                in = null;
            }
        }
        if (in != null) out.add(new String[]{in, ""});
        return out;
    }

    public int worked(String perno, String day) {
        int sum = 0;
        for (String[] p : pairs(perno, day)) {
            if (!p[0].isEmpty() && !p[1].isEmpty()) sum += Math.max(0, minutes(p[1]) - minutes(p[0]));
        }
        return sum;
    }

    /** Minutes of finally approved leave (paid or unpaid as asked; null for both) or mission on a day. */
    public int covered(List<Entry> list, String perno, String day, Boolean unpaid) {
        int sum = 0;
        for (Entry e : list) {
            if (!e.perno.equals(key(perno)) || e.status != 10 || day.compareTo(e.begin) < 0 || day.compareTo(e.end) > 0) continue;
            if (unpaid != null && type("LeaveTypes", e.type).optBoolean("Unpaid") != unpaid) continue;
            String[] h = e.hours.get(day);
            if (h != null) sum += minutes(h[1]) - minutes(h[0]);
            else sum += e.daily ? dailyMinutes() : Math.max(0, minutes(e.endTime) - minutes(e.beginTime));
        }
        return sum;
    }

    /** 0 a working day, 1 a Friday, 2 a holiday of the data file. */
    public int holiday(String day) {
        JSONArray list = data.optJSONArray("Holidays");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (day.endsWith(list.optString(i))) return 2;
        }
        return weekday(day) == Calendar.FRIDAY ? 1 : 0;
    }

    /** Begin and end of period n of a year; periods are the Persian months. */
    public static String[] period(int year, int n) {
        String begin = String.format(java.util.Locale.ROOT, "%04d/%02d/01", year, n);
        return new String[]{begin, String.format(java.util.Locale.ROOT, "%04d/%02d/%02d", year, n, monthLength(year, n))};
    }

    // ---- text and dates ----------------------------------------------------------------------

    /** Persian and Arabic digits and letters to their standard forms, trimmed. */
    public static String normalize(String s) {
        StringBuilder b = new StringBuilder(s == null ? "" : s);
        for (int i = 0; i < b.length(); i++) {
            char c = b.charAt(i);
            if (c >= '۰' && c <= '۹') b.setCharAt(i, (char) ('0' + c - '۰'));
            else if (c >= '٠' && c <= '٩') b.setCharAt(i, (char) ('0' + c - '٠'));
            else if (c == 'ي') b.setCharAt(i, 'ی');
            else if (c == 'ك') b.setCharAt(i, 'ک');
        }
        return b.toString().trim();
    }

    /** A personnel number as stored: normalized, without leading zeros. */
    public static String key(String perno) {
        String s = normalize(perno);
        return s.matches("0+\\d+") ? s.replaceFirst("^0+", "") : s;
    }

    public static int number(String s) {
        try {
            return Integer.parseInt(normalize(s));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String persian(String s) {
        StringBuilder b = new StringBuilder(s);
        for (int i = 0; i < b.length(); i++) {
            if (b.charAt(i) >= '0' && b.charAt(i) <= '9') b.setCharAt(i, (char) ('۰' + b.charAt(i) - '0'));
        }
        return b.toString();
    }

    /** "HH:MM" -> minutes; -1 when it is no time. */
    public static int minutes(String time) {
        String t = normalize(time);
        if (!t.matches("\\d{1,2}:\\d{1,2}")) return -1;
        return Integer.parseInt(t.substring(0, t.indexOf(':'))) * 60 + Integer.parseInt(t.substring(t.indexOf(':') + 1));
    }

    /** A duration in Persian digits, "۰۸:۳۰". */
    public static String duration(int minutes) {
        return persian(String.format(java.util.Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60));
    }

    /** A 2-digit year is taken in the century nearest today; 3 digits count from 1300. */
    public static int fullYear(int y) {
        if (y >= 1000) return y;
        if (y >= 100) return 1300 + y;
        int now = Integer.parseInt(today().substring(0, 4));
        return Math.abs(1400 + y - now) < Math.abs(1300 + y - now) ? 1400 + y : 1300 + y;
    }

    public static String today() {
        PersianCalendar c = new PersianCalendar();
        return String.format(java.util.Locale.ROOT, "%04d/%02d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    /**
     * "yyyy/MM/dd", "yy/MM/dd" or "y/M/d" (any digits) as "yyyy/MM/dd"; a whole number is that
     * many days from today. null when it is no date.
     */
    public static String date(String s) {
        String t = normalize(s);
        if (t.matches("-?\\d{1,3}")) return plusDays(today(), Integer.parseInt(t));
        if (!t.matches("\\d{1,4}/\\d{1,2}/\\d{1,2}")) return null;
        String[] p = t.split("/");
        int m = Integer.parseInt(p[1]), d = Integer.parseInt(p[2]), y = fullYear(Integer.parseInt(p[0]));
        if (m < 1 || m > 12 || d < 1 || d > monthLength(y, m)) return null;
        return String.format(java.util.Locale.ROOT, "%04d/%02d/%02d", y, m, d);
    }

    public static String plusDays(String day, int n) {
        PersianCalendar c = calendar(day);
        c.add(Calendar.DATE, n);
        return String.format(java.util.Locale.ROOT, "%04d/%02d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    public static int monthLength(int year, int month) {
        PersianCalendar c = new PersianCalendar(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int weekday(String day) {
        return calendar(day).get(Calendar.DAY_OF_WEEK);
    }

    public static String dayName(String day) {
        return DAY_NAMES[weekday(day) - 1];
    }

    /** "yyyy/MM/dd" -> "yy/MM/dd", the form the app sends and cuts. */
    public static String shortDate(String day) {
        return day.substring(2);
    }

    private static PersianCalendar calendar(String day) {
        return new PersianCalendar(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1,
                Integer.parseInt(day.substring(8)));
    }
}
