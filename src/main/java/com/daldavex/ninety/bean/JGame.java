/*
 * Generic list envelope; subclasses fix T so that a concrete class can be passed to the parser.
 */
package com.daldavex.ninety.bean;

import java.util.List;

/**
 * 返回数据为列表的接口结构 {method, result, data:[...]}
 */
public class JGame<T> {

	private String method;
	private int result;
	private List<T> data;

	public String getMethod() {
		return method;
	}

	public int getResult() {
		return result;
	}

	public List<T> getData() {
		return data;
	}
}
