/*
 * Prepares a post request that sends one mobile number to the server's mobile-check endpoint.
 */
package com.daldavex.ninety.network.login;

import com.daldavex.ninety.network.base.HttpBasePost;

public class HttpCheckMobile extends HttpBasePost{

    public HttpCheckMobile(String user_mobile) {
        super();
        url = "http://203.0.113.10:8992/Login/check_mobile";
        addParams("user_mobile", user_mobile);
    }
}
