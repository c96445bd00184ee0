/*
 * Prepares a third-party login post request that carries the registration fields plus a
 * third-party id, with the password salted with the mobile and then encoded.
 */
package com.daldavex.ninety.network.login;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.util.Encryption;

public class OpenLogin extends HttpBasePost{


    public OpenLogin(String user_name, String user_password, String user_mobile, String user_avatar, String user_area_id, String code, String third_id) {
        super();
        url = "http://203.0.113.10:8992/Login/login_third";
        // Password abc with mobile 123 is encoded from abc123123123, matching the plain login and
        // registration requests.
        String pwd = user_password + user_mobile + user_mobile + user_mobile;
        pwd = Encryption.sha256Encode(pwd);

        addParams("user_name", user_name);
        addParams("user_password", pwd);
        addParams("user_mobile", user_mobile);
        // Unlike registration, the email is a fixed non-empty value rather than an empty string.
        addParams("user_email", "test@qq.com");
        addParams("user_avatar", user_avatar);
        // A null area id defaults to 010. The parameter is reassigned, so the default is the value
        // that gets sent.
        if (user_area_id == null) {
            user_area_id = "010";
        }
        addParams("user_area_id", user_area_id);
        addParams("code", code);
        addParams("third_id", third_id);
    }

}
