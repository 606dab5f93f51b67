/*
 * Stand-in for the attendance server: mission types, cities, requests and their daily hours
 * (MissionApi).
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.obj;

import app.attendance.codes.ResultCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

class MissionHandlers {

    /** The message that sends the app on to the hour page. */
    static final String GO_TO_HOURS = "Successfully Completed. Now Go To AddMissionHour Page Because SaveMissionTime In WebKartSetting Is 1";

    private final Store store;

    MissionHandlers(Store store) {
        this.store = store;
    }

    JSONObject types(StandInServer.Call call) {
        return answer(ResultCode.Ok, store.data().optJSONArray("MissionTypes"));
    }

    JSONObject cities(StandInServer.Call call) {
        return answer(ResultCode.Ok, store.data().optJSONArray("Cities"));
    }

    JSONObject defaultCity(StandInServer.Call call) {
        int code = store.settings().optInt("DefaultCity");
        return answer(ResultCode.Ok, obj("Status", String.valueOf(code), "Description", store.type("Cities", code).optString("Name")));
    }

    JSONObject detail(StandInServer.Call call) {
        Store.Entry e = store.find(store.missions(), call.get("pageno"), call.get("year"));
        if (e == null) {
            return answer(ResultCode.NotExistAnyData, null);
        }
        return answer(ResultCode.Ok, new JSONArray().put(obj("BeginDate", e.begin.substring(5), "EndDate", e.end.substring(5),
                "BeginTime", e.beginTime, "EndTime", e.endTime, "IsDaily", e.daily, "PageNo", String.valueOf(e.pageNo),
                "Location", e.place, "Status", e.status, "UserDescription", e.description, "Type", e.type,
                "City", e.city, "CityName", store.type("Cities", e.city).optString("Name"))));
    }

    /** One row per day of the mission with the hours stored for it. */
    JSONObject hours(StandInServer.Call call) {
        Store.Entry e = store.find(store.missions(), call.get("pageNo"), call.get("year"));
        if (e == null) {
            return answer(ResultCode.NotExistAnyData, "ماموریت یافت نشد", null);
        }
        JSONArray rows = new JSONArray();
        for (String day = e.begin; day.compareTo(e.end) <= 0; day = Store.plusDays(day, 1)) {
            String[] h = e.hours.getOrDefault(day, new String[]{"", ""});
            rows.put(obj("PageNo", String.valueOf(e.pageNo), "PerNo", e.perno, "BeginTime", h[0], "EndTime", h[1],
                    "DayName", Store.dayName(day), "DayDate", Store.shortDate(day)));
        }
        return answer(ResultCode.Ok, rows);
    }

    /** The page of the person's latest mission with these dates and type. */
    JSONObject pageNo(StandInServer.Call call) {
        String begin = Store.date(call.get("beginDate")), end = Store.date(call.get("endDate"));
        Store.Entry found = null;
        for (Store.Entry e : store.missions()) {
            if (e.perno.equals(Store.key(call.get("perno"))) && e.begin.equals(begin) && e.end.equals(end)
                    && e.type == Store.number(call.get("missionType")) && (found == null || e.pageNo > found.pageNo)) {
                found = e;
            }
        }
        if (found == null) {
            return answer(ResultCode.CanNotSave, "ماموریت یافت نشد", null);
        }
        return answer(ResultCode.Ok, obj("Status", String.valueOf(found.pageNo), "Description", ""));
    }

    JSONObject list(StandInServer.Call call) {
        List<Store.Entry> found = LeaveHandlers.select(store, store.missions(), call);
        if (found == null) {
            return answer(ResultCode.CanNotLoad, "تاریخ نامعتبر است", null);
        }
        JSONArray rows = new JSONArray();
        for (Store.Entry e : found) {
            rows.put(obj("BeginDate", Store.shortDate(e.begin), "EndDate", Store.shortDate(e.end), "BeginTime", e.beginTime,
                    "EndTime", e.endTime, "StatusType", Store.statusLabel(e.status), "Status", e.status, "DBKind", 1,
                    "Year", e.year - 1300, "Pageno", String.valueOf(e.pageNo), "IssueDate", e.recDate.substring(5),
                    "Type", e.type, "Name", store.type("MissionTypes", e.type).optString("Name"), "IsDaily", e.daily ? 1 : 0,
                    "AbleToDeleteRejectedPage", store.settings().optBoolean("AbleToDeleteRejectedPage")));
        }
        return rows.length() == 0 ? answer(ResultCode.NotExistAnyData, null) : answer(ResultCode.Ok, rows);
    }

    /** A new mission, or an edit of page PageNo. */
    JSONObject add(StandInServer.Call call) {
        Store.Entry e = new Store.Entry();
        e.type = Store.number(call.get("MissionType"));
        e.city = Store.number(call.get("CityCode"));
        e.place = call.get("Place");
        String error = LeaveHandlers.fill(e, store.type("MissionTypes", e.type), call, call.get("Perno"));
        if (error == null && store.type("Cities", e.city).length() == 0) {
            error = "شهر ماموریت نامعتبر است";
        }
        if (error == null) {
            error = store.save(store.missions(), e, call.get("PageNo"));
        }
        if (error != null) {
            return answer(ResultCode.CanNotSave, error, null);
        }
        String message = store.settings().optBoolean("SaveMissionTime") ? GO_TO_HOURS : "درخواست ماموریت با شماره " + e.pageNo + " ثبت شد";
        return answer(ResultCode.Ok, message, obj("Status", String.valueOf(e.pageNo), "Description", "ثبت شد"));
    }

    /** Stores the hours of one mission day, or clears them when both times are empty. */
    JSONObject addHour(StandInServer.Call call) {
        Store.Entry e = store.find(store.missions(), call.get("PageNo"), null);
        if (e == null || !e.perno.equals(Store.key(call.get("Perno")))) {
            return answer(ResultCode.NotExistAnyData, "ماموریت یافت نشد", null);
        }
        String day = Store.date(call.get("BeginDate"));
        String begin = Store.normalize(call.get("BeginTime")), end = Store.normalize(call.get("EndTime"));
        if (day == null || day.compareTo(e.begin) < 0 || day.compareTo(e.end) > 0) {
            return answer(ResultCode.CanNotSave, "تاریخ خارج از بازه ماموریت است", null);
        }
        if (begin.isEmpty() && end.isEmpty()) {
            e.hours.remove(day);
            return answer(ResultCode.Ok, new JSONArray().put(obj("Status", "1", "Description", "ساعت حذف شد")));
        }
        if (Store.minutes(begin) < 0 || Store.minutes(end) <= Store.minutes(begin)) {
            return answer(ResultCode.CanNotSave, "ساعت پایان باید بعد از ساعت شروع باشد", null);
        }
        e.hours.put(day, new String[]{begin, end});
        return answer(ResultCode.Ok, new JSONArray().put(obj("Status", "1", "Description", "ساعت ثبت شد")));
    }
}
