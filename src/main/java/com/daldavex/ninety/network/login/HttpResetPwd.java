/*
 * Prepares a password reset post request that sends the mobile, a code and the new password,
 * salted with the mobile and then encoded.
 */
package com.daldavex.ninety.network.login;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.util.Encryption;

public class HttpResetPwd extends HttpBasePost{

	public HttpResetPwd(String user_mobile, String user_password, String code) {
        super();
        url = "http://203.0.113.10:8992/Login/reset";
        // Same derivation as the login request, so the login request later sends this same digest:
        // abc with mobile 123 gives abc123123123.
        String pwd = user_password + user_mobile + user_mobile + user_mobile;
        pwd = Encryption.sha256Encode(pwd);
        addParams("user_mobile", user_mobile);
        addParams("user_password", pwd);
        addParams("code", code);
    }
}
