/*
 * Prepares a login post request that carries the mobile number and a password digest in place of
 * the raw password.
 */
package com.daldavex.ninety.network.login;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.util.Encryption;

public class HttpLogin extends HttpBasePost{

	public HttpLogin(String user_mobile, String user_password) {
        super();
        url = "http://203.0.113.10:8992/Login/login";
        // The salt is the mobile repeated three times, so password abc with mobile 123 becomes
        // abc123123123 before encoding.
        String pwd = user_password + user_mobile + user_mobile + user_mobile;
        pwd = Encryption.sha256Encode(pwd);
        addParams("user_mobile", user_mobile);
        addParams("user_password", pwd);
    }

}
