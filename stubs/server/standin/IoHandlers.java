/*
 * Stand-in for the attendance server: in/out requests, periods and the in/out reports
 * (IoApi, PersonnelApi).
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.obj;

import app.attendance.codes.InOutDirection;
import app.attendance.codes.ResultCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class IoHandlers {

    static final String NO_DATA = "اطلاعاتی یافت نشد";

    private final Store store;

    IoHandlers(Store store) {
        this.store = store;
    }

    JSONObject detail(StandInServer.Call call) {
        Store.Entry e = store.find(store.inOuts(), call.get("id"), call.get("year"));
        if (e == null) {
            return answer(ResultCode.NotExistAnyData, null);
        }
        Store.Person admin = store.person(e.admin);
        return answer(ResultCode.Ok, new JSONArray().put(obj("ClockDate", Store.shortDate(e.begin), "ClockTime", e.beginTime,
                "RequestDate", Store.shortDate(e.recDate), "RequestTime", e.recTime, "Io_Type", String.valueOf(e.type),
                "Id", e.pageNo, "ApprovedBy", admin == null ? "" : admin.name, "UserDescription", e.description)));
    }

    /** Each day of the period up to today, with whether a leave, mission or in/out page exists for it. */
    JSONObject periodDays(StandInServer.Call call) {
        int n = Store.number(call.get("periodNumber")), year = Store.number(call.get("year"));
        if (n < 1 || n > 12 || year < 0) {
            return answer(ResultCode.Fail, "دوره نامعتبر است", null);
        }
        String perno = call.get("employeeid");
        JSONArray rows = new JSONArray();
        String[] period = Store.period(Store.fullYear(year), n);
        for (String day = period[0]; day.compareTo(period[1]) <= 0 && day.compareTo(Store.today()) <= 0; day = Store.plusDays(day, 1)) {
            List<String[]> pairs = store.pairs(perno, day);
            rows.put(obj("BeginDate", Store.shortDate(day), "EndDate", Store.shortDate(day),
                    "BeginTime", pairs.isEmpty() ? "" : pairs.get(0)[0], "EndTime", pairs.isEmpty() ? "" : pairs.get(pairs.size() - 1)[1],
                    "Duration", Store.duration(store.worked(perno, day)), "EnterDayName", Store.dayName(day),
                    "Vacation", store.requested(store.leaves(), perno, day), "Mission", store.requested(store.missions(), perno, day),
                    "Io", store.requested(store.inOuts(), perno, day)));
        }
        return answer(ResultCode.Ok, rows);
    }

    JSONObject commentRequired(StandInServer.Call call) {
        return answer(ResultCode.Ok, store.settings().optBoolean("CommentRequired"));
    }

    JSONObject periodDates(StandInServer.Call call) {
        int n = Store.number(call.get("periodNumber")), year = Store.number(call.get("year"));
        if (store.person(call.get("employeeId")) == null || n < 1 || n > 12 || year < 0) {
            return answer(ResultCode.CanNotLoad, "دوره ای برای این کاربر تعریف نشده است", null);
        }
        String[] period = Store.period(Store.fullYear(year), n);
        return answer(ResultCode.Ok, new JSONArray().put(obj("BeginDate", Store.shortDate(period[0]),
                "EndDate", Store.shortDate(period[1]), "Type", store.settings().optString("PeriodType", "1"))));
    }

    /** The period holding a date "MM/dd" of this year: its month. */
    JSONObject defaultPeriod(StandInServer.Call call) {
        String date = Store.date(Store.today().substring(2, 5) + Store.normalize(call.get("theDate")));
        if (date == null) {
            return answer(ResultCode.CanNotLoad, "تاریخ نامعتبر است", null);
        }
        return answer(ResultCode.Ok, Integer.parseInt(date.substring(5, 7)));
    }

    JSONObject archive(StandInServer.Call call) {
        String begin = Store.date(call.get("beginDate")), end = Store.date(call.get("endDate"));
        if (begin == null || end == null) {
            return answer(ResultCode.CanNotLoad, "تاریخ نامعتبر است", null);
        }
        List<Store.Entry> found = new ArrayList<>();
        for (Store.Entry e : store.inOuts()) {
            if (e.request && e.perno.equals(Store.key(call.get("perno"))) && e.begin.compareTo(begin) >= 0
                    && e.begin.compareTo(end) <= 0 && Store.inGroup(e.status, Store.number(call.get("searchKind")), false)) {
                found.add(e);
            }
        }
        found.sort((a, b) -> (b.begin + b.beginTime).compareTo(a.begin + a.beginTime));
        JSONArray rows = new JSONArray();
        for (Store.Entry e : found) {
            rows.put(obj("ClockDate", Store.shortDate(e.begin), "ClockTime", e.beginTime, "Perno", e.perno,
                    "RequestDate", Store.shortDate(e.recDate), "RequestTime", e.recTime, "ClockName", "درخواست دستی",
                    "StatusType", Store.statusLabel(e.status), "Io", direction(e.type), "Io_Type", e.type, "Status", e.status,
                    "DBKind", 1, "Id", e.pageNo, "AbleToDeleteRejectedPage", store.settings().optBoolean("AbleToDeleteRejectedPage")));
        }
        return rows.length() == 0 ? answer(ResultCode.NotExistAnyData, null) : answer(ResultCode.Ok, rows);
    }

    /** A new in/out request, or an edit of page Id. */
    JSONObject add(StandInServer.Call call) {
        Store.Entry e = new Store.Entry();
        e.perno = Store.key(call.get("Perno"));
        e.begin = e.end = Store.date(call.get("InDate"));
        e.beginTime = Store.normalize(call.get("InTime"));
        e.type = Store.number(call.get("IoKind"));
        e.description = call.get("Description");
        if (e.begin == null || Store.minutes(e.beginTime) < 0 || (e.type != 1 && e.type != 2)) {
            return answer(ResultCode.CanNotSave, "تاریخ، ساعت یا نوع تردد نامعتبر است", null);
        }
        String error = store.save(store.inOuts(), e, call.get("Id"));
        if (error != null) {
            return answer(ResultCode.CanNotSave, error, null);
        }
        return answer(ResultCode.Ok, "درخواست تردد با شماره " + e.pageNo + " ثبت شد",
                obj("Status", String.valueOf(e.pageNo), "Description", "ثبت شد"));
    }

    /** The people of the admin's sections, when he holds that permission. */
    JSONObject accessPersons(StandInServer.Call call) {
        Store.Person admin = store.person(call.get("perno"));
        JSONArray rows = new JSONArray();
        if (admin != null && admin.permissions.contains(Store.number(call.get("permissionNumber")))) {
            for (Store.Person p : store.persons().values()) {
                if (admin.admin.containsKey(p.section)) {
                    rows.put(obj("PerNo", p.perno, "PersonName", p.name + " (" + p.perno + ")", "JustName", p.name));
                }
            }
        }
        return answer(ResultCode.Ok, rows);
    }

    JSONObject adminSections(StandInServer.Call call) {
        Store.Person admin = store.person(call.get("Perno"));
        JSONArray rows = new JSONArray();
        for (String code : admin == null ? new ArrayList<String>() : admin.admin.keySet()) {
            rows.put(obj("Name", store.name("Sections", code), "Code", code));
        }
        return rows.length() == 0 ? answer(ResultCode.CanNotLoad, "بخشی برای شما تعریف نشده است", null) : answer(ResultCode.Ok, rows);
    }

    /** People of the section whose last clock record today is an entry. */
    JSONObject present(StandInServer.Call call) {
        List<Store.Person> people = section(call.get("adminPerno"), call.get("sectionCode"));
        if (people == null) {
            return answer(ResultCode.Fail, "شما به این بخش دسترسی ندارید", null);
        }
        JSONArray rows = new JSONArray();
        String today = Store.today();
        for (Store.Person p : people) {
            List<Store.Entry> punches = store.punches(p.perno, today);
            Store.Entry last = punches.isEmpty() ? null : punches.get(punches.size() - 1);
            if (last != null && last.type == 1) {
                rows.put(obj("PerNo", p.perno, "PersonName", p.name, "Description", "حاضر", "Date", Store.shortDate(today),
                        "Section", store.name("Sections", p.section), "MaxTime", last.beginTime,
                        "WorkGroup", store.name("WorkGroups", p.workGroup), "Status", 1));
            }
        }
        return answer(ResultCode.Ok, rows);
    }

    /** One person's entry/exit pairs per day, over beginDate..endDate or one date. */
    JSONObject personDays(StandInServer.Call call) {
        String begin = Store.date(call.get(call.params.containsKey("date") ? "date" : "beginDate"));
        String end = call.params.containsKey("date") ? begin : Store.date(call.get("endDate"));
        if (begin == null || end == null) {
            return answer(ResultCode.CanNotLoad, "تاریخ نامعتبر است", null);
        }
        String perno = call.get("perno");
        JSONArray rows = new JSONArray();
        for (String day = begin; day.compareTo(end) <= 0; day = Store.plusDays(day, 1)) {
            for (String[] pair : store.pairs(perno, day)) {
                boolean whole = !pair[0].isEmpty() && !pair[1].isEmpty();
                rows.put(obj("BeginTime", pair[0], "BeginDate", Store.shortDate(day), "EndTime", pair[1], "EndDate", Store.shortDate(day),
                        "EnterDayName", Store.dayName(day), "Duration", Store.duration(whole ? Store.minutes(pair[1]) - Store.minutes(pair[0]) : 0),
                        "Description", whole ? "" : "تردد ناقص", "Status", whole ? 1 : 0));
            }
        }
        if (rows.length() == 0) {
            rows.put(obj("BeginTime", "", "BeginDate", "", "EndTime", "", "EndDate", "", "EnterDayName", "",
                    "Duration", "", "Description", NO_DATA, "Status", -1));
        }
        return answer(ResultCode.Ok, rows);
    }

    /** The manager's own section when he manages it, else the first he manages. */
    JSONObject managerSection(StandInServer.Call call) {
        Store.Person admin = store.person(call.get("perno"));
        if (admin == null || admin.admin.isEmpty()) {
            return answer(ResultCode.CanNotLoad, "بخشی برای شما تعریف نشده است", null);
        }
        String code = admin.admin.containsKey(admin.section) ? admin.section : admin.admin.keySet().iterator().next();
        return answer(ResultCode.Ok, obj("Name", store.name("Sections", code), "Code", code));
    }

    /** Each person of the section on one date: first entry, last exit, presence time. */
    JSONObject sectionDay(StandInServer.Call call) {
        String day = Store.date(call.get("iDate"));
        List<Store.Person> people = section(call.get("adminPerno"), call.get("sectionCode"));
        if (day == null || people == null) {
            return answer(ResultCode.CanNotLoad, day == null ? "تاریخ نامعتبر است" : "شما به این بخش دسترسی ندارید", null);
        }
        JSONArray rows = new JSONArray();
        for (Store.Person p : people) {
            List<String[]> pairs = store.pairs(p.perno, day);
            String note = store.covered(store.leaves(), p.perno, day, null) > 0 ? "مرخصی"
                    : store.covered(store.missions(), p.perno, day, null) > 0 ? "ماموریت" : pairs.isEmpty() ? "غیبت" : "";
            rows.put(obj("BeginTime", pairs.isEmpty() ? "" : pairs.get(0)[0], "EndTime", pairs.isEmpty() ? "" : pairs.get(pairs.size() - 1)[1],
                    "Description", note, "Duration", Store.duration(store.worked(p.perno, day)), "EndDate", Store.shortDate(day),
                    "PersonName", p.name, "Perno", p.perno, "Status", pairs.isEmpty() ? 0 : 1));
        }
        return rows.length() == 0 ? answer(ResultCode.NotExistAnyData, null) : answer(ResultCode.Ok, rows);
    }

    /** The people of a section the admin manages ("-1": all he manages); null when he manages none of it. */
    private List<Store.Person> section(String adminPerno, String code) {
        Store.Person admin = store.person(adminPerno);
        if (admin == null || !(admin.admin.containsKey(code.trim()) || code.trim().equals("-1") && !admin.admin.isEmpty())) {
            return null;
        }
        List<Store.Person> people = new ArrayList<>();
        for (Store.Person p : store.persons().values()) {
            if (code.trim().equals("-1") ? admin.admin.containsKey(p.section) : p.section.equals(code.trim())) people.add(p);
        }
        return people;
    }

    static String direction(int type) {
        return type == InOutDirection.Input.getCode() ? InOutDirection.Input.getLabel() : InOutDirection.Output.getLabel();
    }
}
