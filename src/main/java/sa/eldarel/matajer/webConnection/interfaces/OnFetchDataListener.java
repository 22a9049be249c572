/*
 * onSuccess receives the reply's text, and onFail receives an error's text.
 */
package sa.eldarel.matajer.webConnection.interfaces;

/**
 * What a WebServiceFunctions call hands the server's reply to.
 */
public interface OnFetchDataListener {

    void onSuccess(String response);

    void onFail(String error);
}
