/*
 * List envelope of prop entries, with a concrete element type.
 */
package com.daldavex.ninety.bean;

public class JProps extends JGame<DProps> {

}
