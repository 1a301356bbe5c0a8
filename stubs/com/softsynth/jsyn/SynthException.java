/* Stand-in for old JSyn's SynthException (com.softsynth.jsyn), which no registry serves: the engine's
 * error, unchecked because callers invoke methods declaring it without a handler. */
package com.softsynth.jsyn;

@SuppressWarnings("serial")
public class SynthException extends RuntimeException {
}
