/*
 * Stand-in for the attendance server: licence lock, login, profile, permissions and the
 * manager's pending counts (AccountApi).
 */
package standin;

import static standin.StandInServer.answer;
import static standin.StandInServer.obj;

import app.attendance.codes.ResultCode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Each method serves one call: it reads its parameters from the Call, looks them up in the shared
 * Store, and returns the JSON built by StandInServer.answer with a ResultCode.
 */
class AccountHandlers {

    private final Store store;

    AccountHandlers(Store store) {
        this.store = store;
    }

    /** The licence for the mobile module is never granted. */
    JSONObject checkLock(StandInServer.Call call) {
        return answer(ResultCode.Ok, "مجوز استفاده از نسخه موبایل وجود ندارد", false);
    }

    JSONObject customerName(StandInServer.Call call) {
        // A missing CustomerName and an empty one both give NotExistAnyData rather than an empty
        // name.
        String name = store.data().optString("CustomerName", "");
        return name.isEmpty() ? answer(ResultCode.NotExistAnyData, null) : answer(ResultCode.Ok, name);
    }

    /** UserName and Password arrive URL-encoded by the app, inside the form encoding. */
    JSONObject login(StandInServer.Call call) {
        Store.Person p = store.person(call.twice("UserName"));
        // An unknown user and a wrong password get the same code; the typed password goes through
        // Store.normalize before it is compared with the stored one.
        if (p == null || !p.password.equals(Store.normalize(call.twice("Password")))) {
            return answer(ResultCode.InvalidUserNameOrPassword, null);
        }
        return answer(ResultCode.LoginSuccess, null);
    }

    JSONObject personDetail(StandInServer.Call call) {
        Store.Person p = store.person(call.get("perno"));
        if (p == null) {
            return answer(ResultCode.CanNotFindUser, null);
        }
        JSONArray table = new JSONArray();
        // One Table row per entry of the person's admin map; Permission is "1" as soon as that map
        // has any entry.
        for (Map.Entry<String, String> row : p.admin.entrySet()) {
            table.put(obj("sectionCode", row.getKey(), "adminPermission", row.getValue()));
        }
        return answer(ResultCode.Ok, obj("Perno", p.perno, "PersonName", p.name, "PersonImage", p.picture,
                "Permission", p.admin.isEmpty() ? "0" : "1", "SectionName", store.name("Sections", p.section),
                "WorkGroup", store.name("WorkGroups", p.workGroup), "Sex", p.sex, "Section", p.section,
                "AdminPermission", obj("Table", table)));
    }

    JSONObject permissions(StandInServer.Call call) {
        Store.Person p = store.person(call.get("perno"));
        // A known person with no permissions gets the same code as an unknown one.
        if (p == null || p.permissions.isEmpty()) {
            return answer(ResultCode.CanNotFindPermission, null);
        }
        return answer(ResultCode.Ok, new JSONArray(p.permissions));
    }

    /** Requests of the manager's sections that wait for his decision. */
    JSONObject pendingCounts(StandInServer.Call call) {
        String admin = call.get("perno");
        // Each count is the number of entries in that list for which Store.canAct allows this
        // perno to act.
        return answer(ResultCode.Ok, obj("MissionNum", count(admin, store.missions()),
                "VactionNum", count(admin, store.leaves()), "IoNum", count(admin, store.inOuts())));
    }

    /** New requests may be registered once the employment date has come. */
    JSONObject employmentDate(StandInServer.Call call) {
        Store.Person p = store.person(call.get("perno"));
        if (p == null) {
            // Here the code is Fail, and the CanNotFindUser message goes in the message argument.
            return answer(ResultCode.Fail, ResultCode.CanNotFindUser.getMessage(), null);
        }
        // True when the employment date sorts at or before today, so a date equal to today already
        // allows requests.
        return answer(ResultCode.Ok, p.employment.compareTo(Store.today()) <= 0);
    }

    private int count(String admin, Iterable<Store.Entry> list) {
        int n = 0;
        for (Store.Entry e : list) {
            if (store.canAct(admin, e)) n++;
        }
        return n;
    }
}
