/* Stand-in for JMSL's AttributeBuildable (com.softsynth.jmsl.util), which no registry serves: an
 * object that builds itself (e.g. its sound circuit) once its attributes are set. */
package com.softsynth.jmsl.util;

public interface AttributeBuildable {

	void buildFromAttributes() throws Exception;
}
