/*
 * Callback interface that receives one ApiResult through onResult.
 */
package app.ui;

import app.net.ApiResult;

public interface ResultListener {
    void onResult(ApiResult result);
}
