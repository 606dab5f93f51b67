/*
 * Stand-in for the attendance server: leave (vacation) types, requests and balance (VacationApi).
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.obj;

import app.attendance.codes.ResultCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class LeaveHandlers {

    private final Store store;

    LeaveHandlers(Store store) {
        this.store = store;
    }

    JSONObject types(StandInServer.Call call) {
        return answer(ResultCode.Ok, store.data().optJSONArray("LeaveTypes"));
    }

    JSONObject detail(StandInServer.Call call) {
        Store.Entry e = store.find(store.leaves(), call.get("pageno"), call.get("year"));
        if (e == null) {
            return answer(ResultCode.NotExistAnyData, null);
        }
        return answer(ResultCode.Ok, new JSONArray().put(obj("BeginDate", e.begin.substring(5), "EndDate", e.end.substring(5),
                "BeginTime", e.beginTime, "EndTime", e.endTime, "IsDaily", e.daily, "Type", e.type, "UserDescription", e.description)));
    }

    /** Entitled leave accrues by month; finally approved paid leave of this year is taken from it. */
    JSONObject remain(StandInServer.Call call) {
        Store.Person p = store.person(call.get("perno"));
        if (p == null) {
            return answer(ResultCode.CanNotLoad, ResultCode.CanNotFindUser.getMessage(), null);
        }
        String today = Store.today();
        int daily = store.dailyMinutes(), year = store.settings().optInt("YearlyLeaveDays", 26) * daily, used = 0;
        for (Store.Entry e : store.leaves()) {
            if (e.perno.equals(p.perno) && e.status == 10 && e.begin.startsWith(today.substring(0, 5))
                    && !store.type("LeaveTypes", e.type).optBoolean("Unpaid")) {
                for (String day = e.begin; day.compareTo(e.end) <= 0; day = Store.plusDays(day, 1)) {
                    used += store.covered(List.of(e), p.perno, day, false);
                }
            }
        }
        int month = Integer.parseInt(today.substring(5, 7));
        return answer(ResultCode.Ok, new JSONArray().put(obj("Status", "1",
                "RemainUptoMonthOrPeriod", balance(year * month / 12 - used, daily), "RemainUptoYearbyMonthOrPeriod", balance(year - used, daily))));
    }

    private static String balance(int minutes, int daily) {
        int m = Math.abs(minutes);
        return (minutes < 0 ? "-" : "") + Store.persian(String.valueOf(m / daily)) + " روز و " + Store.duration(m % daily) + " ساعت";
    }

    /** The person's leaves on one date, or over a range filtered by status group, newest first. */
    JSONObject list(StandInServer.Call call) {
        List<Store.Entry> found = select(store, store.leaves(), call);
        if (found == null) {
            return answer(ResultCode.CanNotLoad, "تاریخ نامعتبر است", null);
        }
        JSONArray rows = new JSONArray();
        for (Store.Entry e : found) {
            rows.put(obj("BeginDate", Store.shortDate(e.begin), "BeginTime", e.beginTime, "EndDate", Store.shortDate(e.end),
                    "EndTime", e.endTime, "Pageno", String.valueOf(e.pageNo), "StatusType", Store.statusLabel(e.status),
                    "Status", e.status, "RecDate", e.recDate.substring(5), "DBKind", 1,
                    "Name", store.type("LeaveTypes", e.type).optString("Name"), "Year", e.year - 1300, "IsDaily", e.daily ? 1 : 0,
                    "AbleToDeleteRejectedPage", store.settings().optBoolean("AbleToDeleteRejectedPage")));
        }
        return rows.length() == 0 ? answer(ResultCode.NotExistAnyData, null) : answer(ResultCode.Ok, rows);
    }

    /** Shared by the leave and mission lists: date=, or beginDate=, endDate=, searchKind=. null on a bad date. */
    static List<Store.Entry> select(Store store, List<Store.Entry> list, StandInServer.Call call) {
        boolean oneDay = call.params.containsKey("date");
        String begin = Store.date(call.get(oneDay ? "date" : "beginDate")), end = oneDay ? begin : Store.date(call.get("endDate"));
        if (begin == null || end == null) {
            return null;
        }
        List<Store.Entry> found = new ArrayList<>();
        for (Store.Entry e : list) {
            if (e.perno.equals(Store.key(call.get("perno"))) && e.begin.compareTo(end) <= 0 && e.end.compareTo(begin) >= 0
                    && (oneDay || Store.inGroup(e.status, Store.number(call.get("searchKind")), false))) {
                found.add(e);
            }
        }
        found.sort((a, b) -> (b.begin + b.beginTime).compareTo(a.begin + a.beginTime));
        return found;
    }

    /** A new leave, or an edit of page PageNo. Daily types send the times "n" and "m". */
    JSONObject add(StandInServer.Call call) {
        Store.Entry e = new Store.Entry();
        e.type = Store.number(call.get("VacationType"));
        JSONObject type = store.type("LeaveTypes", e.type);
        String error = fill(e, type, call, call.get("PersonnelNo"));
        if (error == null) {
            error = store.save(store.leaves(), e, call.get("PageNo"));
        }
        if (error != null) {
            return answer(ResultCode.CanNotSave, error, null);
        }
        return answer(ResultCode.Ok, "درخواست مرخصی با شماره " + e.pageNo + " ثبت شد",
                obj("Status", String.valueOf(e.pageNo), "Description", "ثبت شد"));
    }

    /** Shared by leave and mission: dates, times and daily-ness from the form; the error text or null. */
    static String fill(Store.Entry e, JSONObject type, StandInServer.Call call, String perno) {
        if (type.length() == 0) {
            return "نوع درخواست نامعتبر است";
        }
        e.perno = Store.key(perno);
        e.begin = Store.date(call.get("BeginDate"));
        e.end = Store.date(call.get("EndDate"));
        e.daily = type.optInt("IsDaily") == 1;
        e.description = call.get("Description");
        if (e.begin == null || e.end == null) {
            return "تاریخ نامعتبر است";
        }
        if (!e.daily) {
            e.beginTime = Store.normalize(call.get("BeginTime"));
            e.endTime = Store.normalize(call.get("EndTime"));
            if (!e.begin.equals(e.end) || Store.minutes(e.beginTime) < 0 || Store.minutes(e.endTime) <= Store.minutes(e.beginTime)) {
                return "درخواست ساعتی باید در یک روز و با ساعت پایان بعد از ساعت شروع باشد";
            }
        }
        return null;
    }

    JSONObject hideBalance(StandInServer.Call call) {
        return answer(ResultCode.Ok, store.settings().optBoolean("HideLeaveBalance"));
    }
}
