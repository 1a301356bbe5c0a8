/* Stand-in for JMSL's JSynMixer (com.softsynth.jmsl.jsyn), which no registry serves: the project
 * only passes its class name to InstrumentAdapter.setMixerClassName. */
package com.softsynth.jmsl.jsyn;

public class JSynMixer {
}
