package com.daldavex.ninety.bean;

/**
 *
@ClassName:DCollectionArticle.java
@Description: 我收藏的文章
 */
public class DCollectionArticle extends DArticle {

}
