/*
 * Ties JGame to a DGameList payload; toString prints method, result and list.
 */
package com.daldavex.ninety.bean;

public class JGameList extends JGame<DGameList>{

	@Override
	public String toString() {

		return "QuestionInfo [Method ="+getMethod()+", Result ="+getResult()+", List ="+getData().toString()+"]";
	}
}
