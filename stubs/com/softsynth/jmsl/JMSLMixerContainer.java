/* Stand-in for JMSL's JMSLMixerContainer (com.softsynth.jmsl), which no registry serves: only
 * used as a type by the project, so it has no members. */
package com.softsynth.jmsl;

public interface JMSLMixerContainer {
}
