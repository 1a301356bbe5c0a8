/* Stand-in for JMSL's Composable (com.softsynth.jmsl), which no registry serves: the marker type
 * of everything that can be put in a collection and played (jobs, measures). */
package com.softsynth.jmsl;

public interface Composable {
}
