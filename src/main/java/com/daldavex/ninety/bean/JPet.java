/*
 * List envelope of pet entries, with a concrete element type.
 */
package com.daldavex.ninety.bean;

public class JPet extends JGame<DPet> {

}
