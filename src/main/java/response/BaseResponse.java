package response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * کلاس پایه برای تمام پاسخ‌های API
 * این کلاس متدهای مشترکی که تمام نوع پاسخ‌ها نیاز دارند رو ارائه میده
 * مثل ResponseResultType، Message و RealMessage
 */
public abstract class BaseResponse<T> {
    
    // نوع نتیجه پاسخ
    private int resultType;
    
    // پیام پاسخ
    private String message;
    
    // مقدار RealMessage پاسخ
    private String realMessage;
    
    // لیست آیتم‌های پاسخ
    private ArrayList<T> items;

    /**
     * تنظیم نوع نتیجه
     */
    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    /**
     * تنظیم پیام
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * گرفتن نوع نتیجه
     */
    public int getResultType() {
        return resultType;
    }

    public int getResultCode() {
        return resultType;
    }

    /**
     * تنظیم مقدار RealMessage
     */
    public void setRealMessage(String realMessage) {
        this.realMessage = realMessage;
    }

    /**
     * پارس کردن فیلدهای پایه JSON پاسخ
     */
    public void parse(JSONObject response) {
        // Keys are read in this order, and the first missing or mistyped key stops the rest, so
        // later fields keep their previous values. The exception is caught here, so subclasses
        // still go on to read their own keys.
        try {
            // استخراج اطلاعات پایه از JSON
            setResultType(response.getInt("ResponseResultType"));
            setMessage(response.getString("Message"));
            setRealMessage(response.getString("RealMessage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * گرفتن پیام
     */
    public String getMessage() {
        return message;
    }

    /**
     * گرفتن لیست آیتم‌های پاسخ
     * برای کلاس‌های مختلف این متد متفاوت عمل میکنه
     */
    public ArrayList<T> getItems() {
        // Subclasses override this to return the list they fill in parseResponse.
        return items;
    }
}
