/*
 * onSuccess receives the response body, and onFail receives the errorText result.
 */
package sa.eldarel.matajer.webConnection.interfaces;

/**
 * What UserOperations hands a finished request to.
 */
public interface OnLoadFinished {

    void onSuccess(String response);

    void onFail(String error);
}
