package com.daldavex.ninety.bean;

/**
 * 题目详情
 */
public class QDetail {

}
