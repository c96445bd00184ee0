/*
 * Turns JSON text into an object of the given class with Gson, logging and returning null if the
 * text is malformed.
 */
package com.daldavex.ninety.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.daldavex.util.Logger;

public class Data<T>{

	public T parse(String data, Class<T>classOfT){
		Gson gson=new Gson();
		T t=null;
		try{
			t=gson.fromJson(data, classOfT);
		}catch(JsonSyntaxException e){
			e.printStackTrace();
			Logger.e("Data.trans()", "data parse exception");
		}
		return t;
	}
}
