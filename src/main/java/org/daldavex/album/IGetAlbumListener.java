/*
 * Callback through which a caller receives a list of album entities.
 */
package org.daldavex.album;

import java.util.List;

public interface IGetAlbumListener {

	void albums(List<AlbumEntity> albums);
	
}
