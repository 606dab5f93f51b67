/*
 * Pairs each result number the server sends, 1 to 10, with a fixed Persian message for the user.
 * getCode gives the number and getMessage the text. The tests compare shown toasts with
 * getMessage.
 */
package app.attendance.codes;

/**
 * The ResponseResultType numbers the attendance server answers with.
 */
public enum ResultCode {
    Ok(1, "عملیات با موفقیت انجام شد"),
    Fail(2, "عملیات با خطا مواجه شد"),
    CanNotLoad(3, "امکان بارگذاری اطلاعات وجود ندارد"),
    NotExistAnyData(4, "اطلاعاتی برای نمایش وجود ندارد"),
    CanNotSave(5, "امکان ذخیره اطلاعات وجود ندارد"),
    CanNotFindUser(6, "کاربر یافت نشد"),
    CanNotFindPermission(7, "برای این کاربر دسترسی تعریف نشده است"),
    LoginSuccess(8, "ورود با موفقیت انجام شد"),
    InvalidUserNameOrPassword(9, "نام کاربری یا رمز عبور اشتباه است"),
    LockOfMobkartHaveError(10, "قفل نرم افزار با خطا مواجه شد");

    /**
     * Codes run from 1 to 10 in declaration order, so each constant's code equals its ordinal()
     * plus one.
     */
    private final int code;
    private final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
