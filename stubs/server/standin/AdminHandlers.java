/*
 * Stand-in for the attendance server: the manager's request lists, approval degree, decisions
 * and the employees' archive deletes (AdminRequestApi).
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.obj;

import app.attendance.codes.ResultCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AdminHandlers {

    private final Store store;

    AdminHandlers(Store store) {
        this.store = store;
    }

    JSONObject sections(StandInServer.Call call) {
        Store.Person admin = store.person(call.get("adminPerno"));
        JSONArray rows = new JSONArray();
        for (String code : admin == null ? new ArrayList<String>() : admin.admin.keySet()) {
            rows.put(obj("Name", store.name("Sections", code), "Code", code));
        }
        return rows.length() == 0 ? answer(ResultCode.CanNotLoad, "بخشی برای شما تعریف نشده است", null) : answer(ResultCode.Ok, rows);
    }

    /** The admin's degree over the section, when a request in that status waits for him. */
    JSONObject degree(StandInServer.Call call) {
        Store.Person admin = store.person(call.get("adminPerNo")), owner = store.person(call.get("perno"));
        String degree = admin == null ? null : admin.admin.get(call.get("section").trim());
        int status = Store.number(call.get("status"));
        if (degree == null || owner == null || !owner.section.equals(call.get("section").trim())
                || !(status == 0 || status == 4 || status >= 6 && status < Store.number(degree))) {
            return answer(ResultCode.CanNotLoad, "شما مجاز به بررسی این درخواست نیستید", null);
        }
        return answer(ResultCode.Ok, degree);
    }

    /** Leave or mission requests of the admin's sections. */
    JSONObject list(StandInServer.Call call, List<Store.Entry> list, String types) {
        List<Store.Entry> found = select(call, list);
        if (found == null) {
            return answer(ResultCode.CanNotLoad, "بخش یا تاریخ نامعتبر است", null);
        }
        JSONArray rows = new JSONArray();
        for (Store.Entry e : found) {
            Store.Person owner = store.person(e.perno);
            rows.put(obj("Pageno", String.valueOf(e.pageNo), "Perno", e.perno, "PersonName", owner.name, "Section", owner.section,
                    "Year", String.valueOf(e.year - 1300), "BeginDate", Store.shortDate(e.begin), "EndDate", Store.shortDate(e.end),
                    "BeginTime", e.beginTime, "EndTime", e.endTime, "Name", store.type(types, e.type).optString("Name"),
                    "StatusType", Store.statusLabel(e.status), "Status", e.status, "Type", e.type));
        }
        return answer(ResultCode.Ok, rows);
    }

    /** In/out requests of the admin's sections. */
    JSONObject ioList(StandInServer.Call call) {
        List<Store.Entry> found = select(call, store.inOuts());
        if (found == null) {
            return answer(ResultCode.CanNotLoad, "بخش یا تاریخ نامعتبر است", null);
        }
        JSONArray rows = new JSONArray();
        for (Store.Entry e : found) {
            Store.Person owner = store.person(e.perno);
            rows.put(obj("PageNo", e.pageNo, "Perno", e.perno, "PersonName", owner.name, "Section", owner.section,
                    "ClockDate", Store.shortDate(e.begin), "RequestDate", Store.shortDate(e.recDate), "ClockTime", e.beginTime,
                    "RequestTime", e.recTime, "Io", IoHandlers.direction(e.type), "StatusType", Store.statusLabel(e.status),
                    "Status", e.status, "Type", e.type, "LastChangeDate", Store.shortDate(e.recDate), "Io_Type", e.type));
        }
        return answer(ResultCode.Ok, rows);
    }

    /**
     * Requests of people in the section asked for ("-1": every section the admin manages) that
     * meet the range, the status group and the two flags; newest first. null when not allowed.
     */
    private List<Store.Entry> select(StandInServer.Call call, List<Store.Entry> list) {
        Store.Person admin = store.person(call.get("adminPerno"));
        String section = call.get("section").trim(), begin = Store.date(call.get("beginDate")), end = Store.date(call.get("endDate"));
        if (admin == null || begin == null || end == null || !(section.equals("-1") || admin.admin.containsKey(section))) {
            return null;
        }
        List<Store.Entry> found = new ArrayList<>();
        for (Store.Entry e : list) {
            Store.Person owner = store.person(e.perno);
            if (e.request && owner != null && admin.admin.containsKey(owner.section) && (section.equals("-1") || owner.section.equals(section))
                    && e.begin.compareTo(end) <= 0 && e.end.compareTo(begin) >= 0
                    && Store.inGroup(e.status, Store.number(call.get("searchKind")), true)
                    && (!call.get("onlyCanApprove").equals("true") || store.canAct(admin.perno, e))
                    && (!call.get("editedByMe").equals("true") || e.admin.equals(admin.perno))) {
                found.add(e);
            }
        }
        found.sort((a, b) -> (b.begin + b.beginTime).compareTo(a.begin + a.beginTime));
        return found;
    }

    /**
     * Items {PageNo, Year, AdminPerno, ReasonOfAdmin, Status, RequestState}. A decision
     * (Approve, Reject, Return) sets the status the admin's degree gives, Refused or Return; an
     * archive Delete removes the person's own page while it is new, returned, resent or (when the
     * setting allows) refused. One {Status, Description} per item, Status "1" when done.
     */
    JSONObject operate(StandInServer.Call call, List<Store.Entry> list, boolean archive) {
        JSONArray results = new JSONArray();
        for (int i = 0; i < call.items.length(); i++) {
            JSONObject item = call.items.optJSONObject(i);
            String page = Store.normalize(item.optString("PageNo")), state = item.optString("RequestState");
            Store.Entry e = store.find(list, page, item.optString("Year"));
            String done = null, refusal;
            if (e == null) {
                refusal = "درخواست شماره " + page + " یافت نشد";
            } else if (archive) {
                boolean deletable = e.status == 0 || e.status == 2 || e.status == 4
                        || e.status == 1 && store.settings().optBoolean("AbleToDeleteRejectedPage");
                refusal = !state.equals("Delete") ? "عملیات نامعتبر است"
                        : deletable ? null : "امکان حذف درخواست شماره " + page + " وجود ندارد";
                if (refusal == null) {
                    list.remove(e);
                    done = "درخواست شماره " + page + " حذف شد";
                }
            } else {
                String admin = Store.key(item.optString("AdminPerno"));
                refusal = store.canAct(admin, e) ? null : "شما مجاز به بررسی درخواست شماره " + page + " نیستید";
                if (refusal == null) {
                    int degree = Store.number(item.optString("Status"));
                    int status = state.equals("Approve") ? (degree >= 6 && degree <= 10 ? degree : Store.number(store.degree(admin, e)))
                            : state.equals("Reject") ? 1 : state.equals("Return") ? 2 : -1;
                    if (status < 0) {
                        refusal = "عملیات نامعتبر است";
                    } else {
                        e.status = status;
                        e.admin = admin;
                        e.reason = item.optString("ReasonOfAdmin");
                        done = "درخواست شماره " + page + (status == 1 ? " رد شد" : status == 2 ? " برگشت داده شد" : " تایید شد");
                    }
                }
            }
            results.put(done != null ? obj("Status", "1", "Description", done) : obj("Status", "0", "Description", refusal));
        }
        return answer(ResultCode.Ok, results);
    }
}
