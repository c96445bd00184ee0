/*
 * Wraps an Answer one level down under a data field.
 */
package com.daldavex.ninety.activity;

class AnswerDetail {
	public Answer data;
}
