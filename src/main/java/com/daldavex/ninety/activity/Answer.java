/*
 * Groups an answer's detail with a list of related articles.
 */
package com.daldavex.ninety.activity;

import java.util.List;

class Answer {
	public Detail answer_detail;
	public List<Article> articles;
}
