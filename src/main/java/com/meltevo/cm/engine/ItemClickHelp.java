/*
 * Click callback that carries an int id and a text reason.
 */
package com.meltevo.cm.engine;

public interface ItemClickHelp {
	public void onClick(int id, String reason);
}
