/*
 * Stand-in for the attendance server: daily, monthly and periodic work computed from the stored
 * clock records, approved leaves and missions and the holidays (WorkSummaryApi).
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.obj;

import app.attendance.codes.ResultCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.TreeSet;

class WorkSummaryHandlers {

    private final Store store;

    WorkSummaryHandlers(Store store) {
        this.store = store;
    }

    /** Years with clock records, and this year; named as the year less 1300. */
    JSONObject years(StandInServer.Call call) {
        TreeSet<Integer> years = new TreeSet<>();
        years.add(Integer.parseInt(Store.today().substring(0, 4)));
        for (Store.Entry e : store.inOuts()) {
            years.add(e.year);
        }
        JSONArray rows = new JSONArray();
        for (int y : years) {
            rows.put(obj("Name", String.valueOf(y - 1300), "Code", y - 1300));
        }
        return answer(ResultCode.Ok, rows);
    }

    /** The months (periods) of the year that have begun, under the key the caller reads. */
    JSONObject periods(StandInServer.Call call, String key) {
        int year = Store.number(call.get("year"));
        String today = Store.today();
        int now = Integer.parseInt(today.substring(0, 4)), last = year < 0 ? 0 : Store.fullYear(year) < now ? 12
                : Store.fullYear(year) == now ? Integer.parseInt(today.substring(5, 7)) : 0;
        JSONArray rows = new JSONArray();
        for (int n = 1; n <= last; n++) {
            rows.put(obj(key, n));
        }
        return rows.length() == 0 ? answer(ResultCode.NotExistAnyData, null) : answer(ResultCode.Ok, rows);
    }

    /** Totals of one month or period, up to today; not computed ("null") before it begins. */
    JSONObject personWork(StandInServer.Call call, String periodKey) {
        int n = Store.number(call.get(periodKey)), year = Store.number(call.get("year"));
        String perno = call.get("perno");
        if (store.person(perno) == null || n < 1 || n > 12 || year < 0) {
            return answer(ResultCode.CanNotLoad, "اطلاعات کارکرد قابل بارگذاری نیست", null);
        }
        String[] period = Store.period(Store.fullYear(year), n);
        int[] sum = new int[8];
        int days = 0;
        for (String day = period[0]; day.compareTo(period[1]) <= 0 && day.compareTo(Store.today()) <= 0; day = Store.plusDays(day, 1)) {
            int[] d = day(perno, day);
            for (int i = 0; i < sum.length; i++) sum[i] += d[i];
            if (d[0] > 0) days++;
        }
        boolean begun = period[0].compareTo(Store.today()) <= 0;
        return answer(ResultCode.Ok, new JSONArray().put(obj("EzafekariMojaz", begun ? Store.duration(sum[1]) : "null",
                "KasreKar", Store.duration(sum[2]), "RozKarKard", Store.persian(String.valueOf(days)), "SaatKarkard", Store.duration(sum[0]),
                "Mamoriat", Store.duration(sum[3]), "MorakhasiBedoneHoghogh", Store.duration(sum[5]),
                "MorakhasiEstehghaghi", Store.duration(sum[4]), "Description", "", "Status", "1")));
    }

    /** Each day of beginDate..endDate with its totals, and the totals of the range. */
    JSONObject dayWorks(StandInServer.Call call) {
        String begin = Store.date(call.get("beginDate")), end = Store.date(call.get("endDate")), perno = call.get("perno");
        if (store.person(perno) == null || begin == null || end == null || end.compareTo(begin) < 0) {
            return answer(ResultCode.CanNotLoad, "کاربر یا بازه تاریخ نامعتبر است", null);
        }
        JSONArray rows = new JSONArray();
        int[] sum = new int[8];
        for (String day = begin; day.compareTo(end) <= 0; day = Store.plusDays(day, 1)) {
            int[] d = day(perno, day);
            for (int i = 0; i < sum.length; i++) sum[i] += d[i];
            rows.put(obj("totalKasrKar", Store.duration(d[2]), "DayName", Store.dayName(day), "EXTRAWORKTOTAL", Store.duration(d[1]),
                    "WORKTOTAL", Store.duration(d[0]), "MISSION", Store.duration(d[3]), "Morakhasi", Store.duration(d[4] + d[5]),
                    "Status", "1", "Description", d[6] == 1 ? "غیبت" : d[7] == 2 ? "تعطیل رسمی" : "", "DDATE", Store.shortDate(day),
                    "PERNO", Store.key(perno), "DAILYABSENCE", d[6], "HOLIDAY", d[7]));
        }
        JSONObject total = obj("Description", "", "SelectedDay", Store.persian(String.valueOf(rows.length())), "Status", "1",
                "TotalKasrKar", Store.duration(sum[2]), "TotalEzafeKar", Store.duration(sum[1]), "TotalWork", Store.duration(sum[0]),
                "TotalMission", Store.duration(sum[3]), "TotalMorakhasi", Store.duration(sum[4] + sum[5]));
        return answer(ResultCode.Ok, obj("WebPersonDayWorks", obj("WebWorkDayList", rows), "TotallPersonDayWork", total));
    }

    /**
     * Minutes of one day: {work, overtime, shortage, mission, paid leave, unpaid leave} then the
     * absence flag and the holiday kind. Shortage and absence count only for past days of employment.
     */
    private int[] day(String perno, String day) {
        int work = store.worked(perno, day), mission = store.covered(store.missions(), perno, day, null);
        int paid = store.covered(store.leaves(), perno, day, false), unpaid = store.covered(store.leaves(), perno, day, true);
        int holiday = store.holiday(day), norm = holiday > 0 ? 0 : store.dailyMinutes();
        boolean past = day.compareTo(Store.today()) < 0 && day.compareTo(store.person(perno).employment) >= 0;
        int shortage = past ? Math.max(0, norm - work - mission - paid - unpaid) : 0;
        boolean absent = past && holiday == 0 && work + mission + paid + unpaid == 0;
        return new int[]{work, Math.max(0, work + mission - norm), shortage, mission, paid, unpaid, absent ? 1 : 0, holiday};
    }
}
