/*
 * Holds one candidate table key and its two mismatch counts, which lolBOT's nearest-neighbour
 * search builds for each key it checks.
 */
package com.misatec.lolc.lolBOT;

public class nnObj {
private String binCode;
private int accentCounter;
private int offCounter;
private int rank;

/**
 * Lower counts rank first; ties fall back to the off count.
 */
public int getAccentCounter()
{
	return accentCounter;
}

public int getOffCounter()
{
	
	return offCounter;
}

public nnObj(String binCode, int accentCounter, int offCounter)
{
	this.binCode = binCode;
	this.accentCounter = accentCounter;
	this.offCounter = offCounter;
	
	
}

public String getBinCode()
{
	return binCode;
}
}
