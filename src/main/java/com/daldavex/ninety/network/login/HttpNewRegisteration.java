/*
 * Prepares a registration post request whose body is a JSON object holding a fixed access key and
 * an action name, with no caller input at all.
 */
package com.daldavex.ninety.network.login;

import com.daldavex.ninety.network.base.HttpBasePostNew;

import org.json.JSONObject;

public class HttpNewRegisteration extends HttpBasePostNew{

    public HttpNewRegisteration() {
        super();
        url = "http://api-server.example/api/register";
        JSONObject jsonObject = new JSONObject();
        // If building the JSON throws, the stack trace is printed and addParams is skipped, so the
        // constructor still returns normally.
        try {
            jsonObject.put("access_key", "YOUR_ACCESS_KEY");
            jsonObject.put("action","new_registeration");
            addParams(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
