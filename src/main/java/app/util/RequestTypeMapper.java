/*
 * Maps the integer operation codes sent for a user to OperationCode values, with Nothing for any
 * code it does not list.
 */
package app.util;

import app.attendance.codes.OperationCode;

/**
 * Utility and helper methods for mapping request type enum
 */
public class RequestTypeMapper {

    public static   OperationCode toRequestType(int code){
        OperationCode requestType ;
        // The listed codes are the same ones PermissionMenuBuilder turns into badges, so a new
        // code belongs in both switches.
        switch (code){
            case 1:
                requestType = OperationCode.AddVacation;
                break;
            case 2:
                requestType = OperationCode.AddMission;
                break;
            case 3:
                requestType = OperationCode.AddInOut;
                break;
            case 7:
                requestType = OperationCode.EosDayWorkPerson;
                break;
            case 8:
                requestType = OperationCode.EosMonthWorkPerson;
                break;
            case 9:
                requestType = OperationCode.EosPeriodWorkPerson;
                break;
            case 17:
                requestType = OperationCode.EosInOutInfo;
                break;
            case 105:
                requestType = OperationCode.ApproveVacation;
                break;
            case 107:
                requestType = OperationCode.ApproveMission;
                break;
            case 109:
                requestType = OperationCode.ApproveInOut;
                break;
            case 111:
                requestType = OperationCode.InOutSpecificateDateView;
                break;
            case 112:
                requestType = OperationCode.PresentPersonel;
                break;
            case 116:
                requestType = OperationCode.IoList;
                break;
            // Any unlisted value, such as 4, 0 or a negative number, gives Nothing instead of an
            // exception.
            default:
                requestType = OperationCode.Nothing;

        }
        return  requestType;
    }
}
