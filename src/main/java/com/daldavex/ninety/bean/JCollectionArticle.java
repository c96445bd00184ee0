/*
 * List envelope for collected articles, with a concrete element type.
 */
package com.daldavex.ninety.bean;

public class JCollectionArticle extends JGame<DCollectionArticle> {

}
