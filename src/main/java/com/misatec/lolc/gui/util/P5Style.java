package com.misatec.lolc.gui.util;

/**
 * Colours and font of a Processing sketch: background, line and font colour as {r, g, b}, a font
 * name and a size. A null colour (P5Color.getColor of an unknown name) falls back to white.
 */
public class P5Style {

	private int[] bgColor;
	private int[] lineColor;
	private int[] fontColor;
	private String fontStyle;
	private int fontSize;

	public P5Style(int[] bgColor, int[] lineColor, int[] fontColor, String fontStyle, int fontSize) {
		this.bgColor = bgColor != null ? bgColor : P5Color.WHITE;
		this.lineColor = lineColor != null ? lineColor : P5Color.WHITE;
		this.fontColor = fontColor != null ? fontColor : P5Color.WHITE;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
	}

	public int[] getBgColor() {
		return bgColor;
	}

	public int[] getLineColor() {
		return lineColor;
	}

	public int[] getFontColor() {
		return fontColor;
	}

	public String getFontStyle() {
		return fontStyle;
	}

	public int getFontSize() {
		return fontSize;
	}
}
