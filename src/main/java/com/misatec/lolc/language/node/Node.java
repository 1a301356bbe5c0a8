package com.misatec.lolc.language.node;

/**
 * Base class of all syntax tree nodes.
 */
public abstract class Node {

}
