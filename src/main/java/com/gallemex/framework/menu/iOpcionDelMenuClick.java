/*
 * Callback that receives the id of a clicked menu option.
 */
package com.gallemex.framework.menu;

public interface iOpcionDelMenuClick {
	void respuestaAlHacerClickEnUnaOpcionDelMenu(int idDeLaOpcion);
}
