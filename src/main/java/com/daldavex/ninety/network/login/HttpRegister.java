/*
 * Prepares an account registration post request. The password is salted with the mobile and then
 * encoded, and every field is sent as a parameter, including an empty email.
 */
package com.daldavex.ninety.network.login;

import com.daldavex.ninety.network.base.HttpBasePost;
import com.daldavex.ninety.util.Encryption;

import org.daldavex.util.Logger;

public class HttpRegister extends HttpBasePost{

	public HttpRegister(String user_name, String user_password, String user_mobile, String user_avatar, String user_area_id, String code) {
        super();
        url = "http://203.0.113.10:8992/Login/register";
        // Password abc with mobile 123 is encoded from abc123123123, the same derivation the login
        // request uses.
        String pwd = user_password + user_mobile + user_mobile + user_mobile;
        pwd = Encryption.sha256Encode(pwd);

        addParams("user_name", user_name);
        addParams("user_password", pwd);
        addParams("user_mobile", user_mobile);
        addParams("user_email", "");
        addParams("user_avatar", user_avatar);
        
        // A null area id is replaced by 010, while an empty string passes through unchanged.
        addParams("user_area_id", user_area_id == null ? "010" : user_area_id);
        addParams("code", code);
        // Logs the argument rather than the value sent, so a null area id shows as null, not 010.
        Logger.i("==user_area_id==", "" + user_area_id);
    }
}
