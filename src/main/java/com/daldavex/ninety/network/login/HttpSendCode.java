/*
 * Prepares a post request to the send-code endpoint, passing the number under key mobile rather
 * than user_mobile.
 */
package com.daldavex.ninety.network.login;

import com.daldavex.ninety.network.base.HttpBasePost;

public class HttpSendCode extends HttpBasePost{

    public HttpSendCode(String user_mobile) {
        super();
        url = "http://203.0.113.10:8992/Login/sendCode";
        addParams("mobile", user_mobile);
    }
}
