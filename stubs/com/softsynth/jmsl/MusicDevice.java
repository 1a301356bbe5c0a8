/* Stand-in for JMSL's music device type (com.softsynth.jmsl), which no registry serves: the type
 * an InstrumentAdapter plays through; the project only passes one along. */
package com.softsynth.jmsl;

public interface MusicDevice {
}
