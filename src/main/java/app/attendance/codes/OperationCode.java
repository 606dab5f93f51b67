/*
 * Numeric operation identifiers, from Nothing at 0 up to IoList at 116, read through getCode.
 */
package app.attendance.codes;

public enum OperationCode
{
    /**
     * The codes are sparse and not contiguous, so resolve them by comparing getCode values rather
     * than by using ordinal().
     */
    Nothing(0),
    AddVacation(1),
    AddMission(2),
    AddInOut(3),
    EosDayWorkPerson(7),
    EosMonthWorkPerson(8),
    EosPeriodWorkPerson(9),
    EosInOutInfo(17),
    ApproveVacation(105),
    ApproveMission(107),
    ApproveInOut(109),
    InOutSpecificateDateView(111),
    PresentPersonel(112),
    IoList(116);

    public int getCode() {
        return code;
    }

    private final int code;
    OperationCode(int code) {
        this.code = code;
    }
}
