/*
 * List envelope of reward tickets, with a concrete element type.
 */
package com.daldavex.ninety.bean;

public class JReward extends JGame<DReward> {

}
