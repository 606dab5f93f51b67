/*
 * Turns the list of operation codes a user holds into navigation groups, each carrying badges for
 * the screens those codes open, and keeps the pending request counts shown on the approval badges.
 * buildPermissionMenu reads the static counts and stores the context. loadRequestCounts fetches
 * counts from the server and writes them into the same static fields. Counts are copied into badge
 * descriptions only while a menu is built, so a menu built before the counts arrive shows the
 * older values until it is built again. The error toast in loadRequestCounts uses the context
 * saved by the last build.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.attendance.codes.OperationCode;
import app.attendance.codes.ReportPeriod;
import app.attendance.codes.ResponseStatus;
import app.attendance.codes.ResultCode;
import app.model.group.Badge;
import app.model.group.NavItem;
import app.net.ApiResult;
import app.profile.Counts;
import app.profile.CountsResponse;
import app.ui.ResultListener;

import com.eos.webkart.R;

import api.AccountApi;

import eos.webkart.BaseSessionActivity;
import eos.webkart.HomeActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PermissionMenuBuilder {
    /**
     * Context from the most recent buildPermissionMenu call. loadRequestCounts uses it for its
     * error toast, so it is null until a menu has been built.
     */
    private static Context appContext;
    /**
     * Pending approval counts written by loadRequestCounts and copied into the 105, 107 and 109
     * badge descriptions. They start at 0.
     */
    public static int vacationCount;
    public static int missionCount;
    public static int inOutCount;
    /**
     * Time of the last menu build, formatted with the default locale. It is written and logged at
     * the end of buildPermissionMenu.
     */
    private static String lastUpdated;

    /**
     * Each recognized code adds a badge to its group and adds the group to header when the group
     * first appears. Header order follows the first matching code in requestTypes, not the
     * setOrder values. Unknown codes are skipped, and an empty list gives an empty header.
     */
    public static  List<NavItem> buildPermissionMenu(Context context, List<OperationCode> requestTypes) {
        Log.i("=====)",  " PermissionsCalculation start ");

        // Saved before any badge is built, so a later loadRequestCounts failure has a context for
        // its toast.
        appContext= context;

        // Every NavItem, Badge and child list below is new on each call, so menus from earlier
        // calls share no objects with this one.
        List<NavItem> header = new ArrayList<NavItem>();

        NavItem inOutInfo = new NavItem();
        // getDrawable runs for every group icon on each build, even for groups that end up absent
        // from header.
        inOutInfo.setIcon(context.getResources().getDrawable(R.mipmap.io));
        inOutInfo.setTitle("ورود و خروج");
        inOutInfo.setOrder(1);

        NavItem calendar = new NavItem();
        calendar.setIcon(context.getResources().getDrawable(R.mipmap.wall_calendar));
        calendar.setTitle("کارکرد");
        calendar.setOrder(2);

        NavItem RequestMy = new NavItem();
        RequestMy.setIcon(context.getResources().getDrawable(R.mipmap.my));
        RequestMy.setTitle("درخواست های من");
        RequestMy.setOrder(3);

        NavItem Report = new NavItem();
        Report.setIcon(context.getResources().getDrawable(R.mipmap.report));
        Report.setTitle("گزارشات و عملیات پرسنل");
        // Report is declared fourth but carries order 6, after RequestManagement at 4 and
        // reqArchive at 5.
        Report.setOrder(6);


        NavItem RequestManagement = new NavItem();
        RequestManagement.setIcon(context.getResources().getDrawable(R.mipmap.user));
        RequestManagement.setTitle("مدیریت درخواست ها");
        RequestManagement.setOrder(4);

        NavItem reqArchive = new NavItem();
        reqArchive.setIcon(context.getResources().getDrawable(R.mipmap.archive));
        reqArchive.setTitle("آرشیو درخواست های من");
        reqArchive.setOrder(5);

        // One-element scratch list. Each case adds the current code, reads it back with get(0) as
        // the badge source and clears it before break, so get(0) is always the code being handled.
        List<OperationCode> permissions = new ArrayList<OperationCode>();
        // The child lists live for the whole loop, so every badge of a group accumulates in one
        // list, and setChildren hands the group that same list each time.
        List<Badge> inOutInfoChild = new ArrayList<Badge>();
        List<Badge> calendarChild = new ArrayList<Badge>();
        List<Badge> RequestMyChild = new ArrayList<Badge>();
        List<Badge> ReportChild = new ArrayList<Badge>();
        List<Badge> managementChild = new ArrayList<Badge>();
        List<Badge> reqArchiveChild = new ArrayList<Badge>();

        // A code repeated in requestTypes adds a second identical badge to its group. Only code 17
        // also repeats the group itself.
        for (int i = 0; i < requestTypes.size(); i++) {
            // The case values are the codes RequestTypeMapper maps to OperationCode values. A code
            // added there needs its own case here to get a badge.
            switch (requestTypes.get(i).getCode()) {
                case 1:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge myVacation = new Badge();
                    myVacation.setSource(permissions.get(0));
                    // setCode receives the operation code number itself. Archive badges use 201,
                    // 202 and 203 so they can be told apart from request badges.
                    myVacation.setCode(1);
                    myVacation.setName("درخواست مرخصی");
                    // Icons are resolved through the context argument, which at this point is the
                    // same object as appContext.
                    myVacation.setIcon(context.getResources().getDrawable(R.mipmap.vacation));
                    RequestMyChild.add(myVacation);/*المنت زير دستي*/
                    RequestMy.setChildren(RequestMyChild);
                    // contains matches this same NavItem instance once it has been added, so codes
                    // 1, 2 and 3 together add RequestMy once with three badges.
                    if (!header.contains(RequestMy)) {
                        header.add(RequestMy);
                    }
                    //add badge
                    Badge archiveVacation = new Badge();
                    // Archive badges get no source. Only their name, icon and code are set.
                    archiveVacation.setName("آرشیو برگه های مرخصی");
                    archiveVacation.setIcon(context.getResources().getDrawable(R.mipmap.varchive));
                    archiveVacation.setCode(201);
                    reqArchiveChild.add(archiveVacation);
                    reqArchive.setChildren(reqArchiveChild);
                    // A request code always adds both groups, so holding only code 2 still gives
                    // RequestMy followed by reqArchive, each with one badge.
                    if (!header.contains(reqArchive)) {
                        header.add(reqArchive);
                    }
                    permissions.clear();
                    break;
                case 2:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge myMission = new Badge();
                    myMission.setSource(permissions.get(0));
                    myMission.setCode(2);
                    myMission.setName("درخواست ماموریت");
                    myMission.setIcon(context.getResources().getDrawable(R.mipmap.mission));
                    RequestMyChild.add(myMission);/*المنت زير دستي*/
                    RequestMy.setChildren(RequestMyChild);
                    if (!header.contains(RequestMy)) {
                        header.add(RequestMy);
                    }

                    Badge archiveMission = new Badge();
                    archiveMission.setName("آرشیو برگه های ماموریت");
                    archiveMission.setIcon(context.getResources().getDrawable(R.mipmap.marchive));
                    archiveMission.setCode(202);
                    reqArchiveChild.add(archiveMission);
                    reqArchive.setChildren(reqArchiveChild);

                    if (!header.contains(reqArchive)) {
                        header.add(reqArchive);
                    }
                    permissions.clear();
                    break;
                case 3:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge myInOut = new Badge();
                    myInOut.setSource(permissions.get(0));
                    myInOut.setCode(3);
                    myInOut.setName("درخواست ورود و خروج");
                    myInOut.setIcon(context.getResources().getDrawable(R.mipmap.inout));

                    RequestMyChild.add(myInOut);/*المنت زير دستي*/
                    RequestMy.setChildren(RequestMyChild);

                    if (!header.contains(RequestMy)) {
                        header.add(RequestMy);
                    }

                    //add badge
                    Badge archiveInOut = new Badge();
                    archiveInOut.setName("آرشیو برگه های ورود و خروج");
                    archiveInOut.setIcon(context.getResources().getDrawable(R.mipmap.ioarchive));
                    archiveInOut.setCode(203);
                    reqArchiveChild.add(archiveInOut);
                    reqArchive.setChildren(reqArchiveChild);
                    // Codes 1, 2 and 3 give archive badges 201, 202 and 203 in reqArchive, in the
                    // order the codes appear in requestTypes.
                    if (!header.contains(reqArchive)) {
                        header.add(reqArchive);
                    }
                    permissions.clear();
                    break;
                case 7:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge EosDayWorkPerson = new Badge();
                    EosDayWorkPerson.setSource(permissions.get(0));
                    // Codes 7, 8 and 9 all land in the calendar group, in the order they appear in
                    // requestTypes.
                    EosDayWorkPerson.setCode(7);
                    EosDayWorkPerson.setName("مشاهده کارکرد روزانه");
                    EosDayWorkPerson.setIcon(context.getResources().getDrawable(R.mipmap.calendar));

                    calendarChild.add(EosDayWorkPerson);/*المنت زير دستي*/
                    calendar.setChildren(calendarChild);

                    if (!header.contains(calendar)) {
                        header.add(calendar);
                    }
                    permissions.clear();
                    break;
                case 8:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge EosMonthWorkPerson = new Badge();
                    EosMonthWorkPerson.setSource(permissions.get(0));
                    EosMonthWorkPerson.setCode(8);
                    EosMonthWorkPerson.setName("مشاهده کارکرد ماهانه");

                    EosMonthWorkPerson.setIcon(context.getResources().getDrawable(R.mipmap.calendar_clock));


                    calendarChild.add(EosMonthWorkPerson);/*المنت زير دستي*/
                    calendar.setChildren(calendarChild);
                    if (!header.contains(calendar)) {
                        header.add(calendar);
                    }
                    permissions.clear();
                    break;
                case 9:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge EosPeriodWorkPerson = new Badge();
                    EosPeriodWorkPerson.setSource(permissions.get(0));
                    EosPeriodWorkPerson.setCode(9);
                    EosPeriodWorkPerson.setName("مشاهده کارکرد دوره ای");

                    EosPeriodWorkPerson.setIcon(context.getResources().getDrawable(R.mipmap.calendar_clock));

                    calendarChild.add(EosPeriodWorkPerson);/*المنت زير دستي*/
                    calendar.setChildren(calendarChild);
                    if (!header.contains(calendar)) {
                        header.add(calendar);
                    }
                    permissions.clear();
                    break;
                case 17:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge EosInOutInfo = new Badge();
                    EosInOutInfo.setSource(permissions.get(0));
                    EosInOutInfo.setCode(17);
                    // The label is fixed from HomeActivity.periodType when the menu is built, so a
                    // later change of period type shows only after a rebuild.
                    if (HomeActivity.periodType == ReportPeriod.Monthly) {
                        EosInOutInfo.setName("ورود و خروج در ماه");
                    } else
                        EosInOutInfo.setName("ورود و خروج در دوره");
                    EosInOutInfo.setIcon(context.getResources().getDrawable(R.mipmap.history));
                    inOutInfoChild.add(EosInOutInfo);

                    inOutInfo.setChildren(inOutInfoChild);
                    // This group is added without a contains check, so each code 17 in
                    // requestTypes adds inOutInfo to header again.
                    header.add(inOutInfo);
                    permissions.clear();
                    break;
                case 105:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    // Management badges, unlike request badges, also carry a description holding
                    // the pending count for their type.
                    Badge RequestManagementVacation = new Badge();
                    RequestManagementVacation.setSource(permissions.get(0));
                    RequestManagementVacation.setCode(105);
                    RequestManagementVacation.setName("مرخصی ها");
                    RequestManagementVacation.setIcon(context.getResources().getDrawable(R.mipmap.req));
                    // The count is turned into text at build time. An update from
                    // loadRequestCounts that arrives later does not reach this badge.
                    RequestManagementVacation.setDescription(String.valueOf(vacationCount));
                    managementChild.add(RequestManagementVacation);/*المنت زير دستي*/
                    RequestManagement.setChildren(managementChild);
                    // The management group takes the header position of whichever of codes 105,
                    // 107 and 109 is found first.
                    if (!header.contains(RequestManagement)) {
                        header.add(RequestManagement);
                    }
                    permissions.clear();
                    break;
                case 107:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge RequestManagementMission = new Badge();
                    RequestManagementMission.setSource(permissions.get(0));
                    RequestManagementMission.setCode(107);

                    RequestManagementMission.setName("ماموریت ها");
                    RequestManagementMission.setIcon(context.getResources().getDrawable(R.mipmap.req));
                    // missionCount follows the same snapshot rule as vacationCount: it is read
                    // once here and is 0 before any successful load.
                    RequestManagementMission.setDescription(String.valueOf(missionCount));
                    managementChild.add(RequestManagementMission);/*المنت زير دستي*/
                    RequestManagement.setChildren(managementChild);
                    if (!header.contains(RequestManagement)) {
                        header.add(RequestManagement);
                        // Only this management case logs when it adds the group.
                        Log.i("=====)",  " header.add(RequestManagement) ");
                    }
                    permissions.clear();
                    break;
                case 109:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge RequestManagementInOut = new Badge();
                    RequestManagementInOut.setSource(permissions.get(0));
                    RequestManagementInOut.setCode(109);
                    RequestManagementInOut.setName("ورود و خروج ها");
                    RequestManagementInOut.setIcon(context.getResources().getDrawable(R.mipmap.ioreq));
                    // inOutCount is read at build time, like the two counts above.
                    RequestManagementInOut.setDescription(String.valueOf(inOutCount));
                    managementChild.add(RequestManagementInOut);/*المنت زير دستي*/
                    RequestManagement.setChildren(managementChild);
                    if (!header.contains(RequestManagement)) {
                        header.add(RequestManagement);
                    }
                    permissions.clear();
                    break;
                case 111:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge InOutSpecificateDateView = new Badge();
                    InOutSpecificateDateView.setSource(permissions.get(0));
                    InOutSpecificateDateView.setCode(111);
                    InOutSpecificateDateView.setName("ورود و خروج در تاریخ خاص");
                    InOutSpecificateDateView.setIcon(context.getResources().getDrawable(R.mipmap.iodate));

                    // Codes 111, 112 and 116 share the Report group and its single child list.
                    ReportChild.add(InOutSpecificateDateView);/*المنت زير دستي*/
                    Report.setChildren(ReportChild);
                    if (!header.contains(Report)) {
                        header.add(Report);
                    }
                    permissions.clear();
                    break;
                case 112:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge PresentPersonel = new Badge();
                    PresentPersonel.setSource(permissions.get(0));
                    PresentPersonel.setCode(112);
                    PresentPersonel.setName("اسامی حاضرین");
                    PresentPersonel.setIcon(context.getResources().getDrawable(R.mipmap.iopresent));

                    ReportChild.add(PresentPersonel);/*المنت زير دستي*/
                    Report.setChildren(ReportChild);
                    if (!header.contains(Report)) {
                        header.add(Report);
                    }
                    permissions.clear();
                    break;
                case 116:
                    permissions.add(requestTypes.get(i)); /*افزدون دسترسي*/
                    Badge IoList = new Badge();
                    IoList.setSource(permissions.get(0));
                    IoList.setCode(116);
                    IoList.setName("ورود و خروج پرسنل");
                    IoList.setIcon(context.getResources().getDrawable(R.mipmap.ioper));

                    ReportChild.add(IoList);/*المنت زير دستي*/
                    Report.setChildren(ReportChild);
                    if (!header.contains(Report)) {
                        header.add(Report);
                    }
                    permissions.clear();
                    break;
            }
        }
        // Set only after the loop finishes, so it records completed builds.
        lastUpdated = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        Log.i("===>", "permission calc  " + lastUpdated);
        // The returned list may be empty but is never null, and inOutInfo can appear in it more
        // than once.
        return header;

    }

    /**
     * Runs asynchronously and only updates the static counts, so it does not rebuild the menu.
     * BaseSessionActivity.currentUser must be set before calling.
     */
    public static void loadRequestCounts() {

        // AccountApi calls the listener later. Until then the counts keep their previous values.
        AccountApi.loadAllStateForAdmin(BaseSessionActivity.currentUser.getPerno(),

                new ResultListener() {
                    @Override
                    public void onResult(ApiResult result) {
                        // A transport or parse failure leaves the counts as they are.
                        if (result.code != ResponseStatus.OK) {
                            return;
                        }
                        // The body is cast to CountsResponse without a type check.
                        CountsResponse response = (CountsResponse) result.body;

                        // Only Ok writes the counts and Fail shows a toast. Any other result type
                        // is ignored.
                        if (response.getResultType() == ResultCode.Ok.getCode()) {
                            Counts count = response.getCounts();
                            // The three counts are written together, so a menu built afterwards
                            // shows values from one response.
                            vacationCount = count.getVacationNum();
                            missionCount = count.getMissionNum();
                            inOutCount = count.getIoNum();
                        } else if (response.getResultType() == ResultCode.Fail.getCode()) {
                            // appContext comes from the last buildPermissionMenu call and is null
                            // if no menu has been built yet.
                            ToastUtils.showErrorMessage(appContext, R.string.unhandled_error_from_server);
                        }
                    }
                }
        );
    }
}
