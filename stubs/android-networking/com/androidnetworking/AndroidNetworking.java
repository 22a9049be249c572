/*
 * Stand-in for the AndroidNetworking library (com.androidnetworking), which Maven Central does not
 * serve. Only what WebServiceFunctions.verifyCodeUpdateMobile calls; the request is sent for real.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.Builder put(String url) {
        return new ANRequest.Builder("PUT", url);
    }
}
