/*
 * Ties JGame to a QDetail payload; toString prints method, result and detail.
 */
package com.daldavex.ninety.bean;

public class JGameDetail extends JGame<QDetail>{



	@Override
	public String toString() {

		return "QuestionInfo [Method ="+getMethod()+", Result ="+getResult()+", Detail ="+getData().toString()+"]";
	}


}
