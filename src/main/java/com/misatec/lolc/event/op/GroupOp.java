/*
 * Declares a public class with no fields or methods.
 */
package com.misatec.lolc.event.op;

public class GroupOp {

}
