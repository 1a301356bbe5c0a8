/* Stand-in for JMSL's DimensionNameSpace (com.softsynth.jmsl), which no registry serves: names
 * the columns (dimensions) of a note or MusicShape row. */
package com.softsynth.jmsl;

public interface DimensionNameSpace {

	/** How many dimensions (values per row) there are. */
	int dimension();
}
