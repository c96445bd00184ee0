/*
 * List envelope of notices, giving the parser a concrete element type.
 */
package com.daldavex.ninety.bean;

public class JNotice extends JGame<DNotice> {

}
