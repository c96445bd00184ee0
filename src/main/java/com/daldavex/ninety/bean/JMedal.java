/*
 * List envelope of medals; MeMedalActivity passes this class to the parser.
 */
package com.daldavex.ninety.bean;

public class JMedal extends JGame<DMedal> {
}
