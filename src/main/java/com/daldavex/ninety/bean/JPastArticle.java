/*
 * List envelope of past articles, with a concrete element type.
 */
package com.daldavex.ninety.bean;

public class JPastArticle extends JGame<DPastArticle> {

}
