/*
 * List envelope of leaderboard rows, with a concrete class for the parser.
 */
package com.daldavex.ninety.bean;

public class JLeaderbroad extends JGame<DLeaderbroad> {

}
