/*
 * Holds one RGBA color, with each component clamped into 0 to 255 by the constructors, and a
 * shared static table that maps the names in COLORS to RGB arrays. initColorTable must run before
 * getColor, or lookups find nothing. The setters store values as given, so a component can leave
 * that range after construction.
 */
package com.misatec.lolc.gui.util;

import java.util.Hashtable;

public class P5Color{
	
	private int alpha;
	private int red;
	private int green;
	private int blue;
	/**
	 * Upper bound for every component and the alpha used when no alpha is given, so colors are
	 * opaque by default.
	 */
	private static final int MAX_VALUE = 255;
	
	/**
	 * Keys for the named-color table; initColorTable pairs each index with one constant, so adding
	 * a name here also needs a matching put there.
	 */
	public static final String[] COLORS = {
		"Kelly",
		"Lime",
		"SkyBlue",
		"BlueGreen",
		"Periwinkle",
		"Purple",
		"Yellow",
		"Orange",
		"Guava",
		"Red",
		"Berry",
	};
	
	/**
	 * Static and shared by all callers; it stays empty until initColorTable fills it.
	 */
	private static final Hashtable<String, int[]> pColor = new Hashtable<>();
	
	public static final int[] ALICE_BLUE  			= {240,248,255},
							  AQUA              	= {0,255,255},
							  AQUAMARINE 			= {127,255,212},
							  BABY_BLUE 			= {137,207,240},
							  BONDI_BLUE 			= {0,149,182},
							  CERULEAN 				= {0, 123,167},
							  CYAN            		= {0,255,255},
							  ELECTRIC_BLUE 		= {125,249,255},
							  MIDNIGHT_GREEN 		= {0, 73, 83},
							  PINE_GREEN			= {1, 121, 111},
							  BLUE           		= {0,204,204},
							  TEAL            		= {0,128,128},
							  TURQUOISE 			= {64,224,208},
							  VIRIDIAN 				= {64, 130, 109},
							  
							  MEDIUM_SEA_GREEN 		= {60,179,113},
							  CORN_FLOWER_BLUE 		= {100,149,237},
							  LIGHT_CORAL 			= {240,128,128},
							  PALE_GREEN 			= {152,251,152},
							  LIGHT_PINK 			= {255,182,193},
							  
							  YELLOW            	= {255,255,0},
							  KHAKI					= {240,230,14},
							  
							  WHITE            		= {255,255,255},
							  KELLY					= {76,187,23},
							  
							  NAVY            		= {0,0,128},
							  ORANGE				= {255,165,0},
							  RED            		= {204,51,51},
							  PINK            	= {255,166,201},
							  SKYBLUE 				= {135,206,235},
							  
							  BLACK            		= {0,0,0},
							  
							  LIGHT_GRAY             = {225,225,225},
							  DARK_GRAY             = {50,50,50},
							  
							  PALE_YELLOW 			= {245, 241, 205},
							  
							  BLUE_GREEN			= {0,177,131},
							  LIME 					= {150, 233, 29},
							  GUAVA 				= {255, 74, 53},
							  BERRY 				= {191, 21, 117},
							  PERIWINKLE 			= {47, 87, 232},
							  SKY_BLUE				= {34, 195, 224},
							  PURPLE 				= {142, 21, 224};

	public P5Color(int red, int green, int blue, int alpha){
		// The sign is dropped and then the value is capped, so -20 becomes 20 and 300 or -300
		// becomes 255.
		this.red   = Math.abs(red) < MAX_VALUE ? Math.abs(red) : MAX_VALUE;
		this.green = Math.abs(green) < MAX_VALUE ? Math.abs(green) : MAX_VALUE;
		this.blue  = Math.abs(blue) < MAX_VALUE ? Math.abs(blue) : MAX_VALUE;
		this.alpha = Math.abs(alpha) < MAX_VALUE ? Math.abs(alpha) : MAX_VALUE;
	}
	
	public P5Color(int red, int green, int blue){
		this(red, green, blue, MAX_VALUE);
	}
	
	// RGB arrays without an alpha entry are treated as opaque
	public P5Color(int[] colors){
		// The array needs at least three entries or indexing fails; a fourth entry is taken as
		// alpha.
		this(colors[0], colors[1], colors[2], colors.length > 3 ? colors[3] : MAX_VALUE);
	}
	
	/**
	 * "SkyBlue" maps to SKY_BLUE {34,195,224}, not to SKYBLUE. Calling this again only rewrites
	 * the same eleven entries.
	 */
	public static void initColorTable(){
		pColor.put(COLORS[0], KELLY);
		pColor.put(COLORS[1], LIME);
		pColor.put(COLORS[2], SKY_BLUE);
		pColor.put(COLORS[3], BLUE_GREEN);
		pColor.put(COLORS[4], PERIWINKLE);
		pColor.put(COLORS[5], PURPLE);
		pColor.put(COLORS[6], YELLOW);
		pColor.put(COLORS[7], ORANGE);
		pColor.put(COLORS[8], GUAVA);
		pColor.put(COLORS[9], RED);
		pColor.put(COLORS[10], BERRY);
	}
	
	/**
	 * Returns null for an unknown name or before initColorTable. Otherwise it returns the public
	 * constant array itself, so changing it changes that constant.
	 */
	public static int[] getColor(String colorName){
		return pColor.get(colorName);
	}

	/**
	 * @return the alpha
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * @param alpha the alpha to set
	 */
	public void setAlpha(int alpha) {
		// Unlike the constructor, these setters do not clamp.
		this.alpha = alpha;
	}

	/**
	 * @return the red
	 */
	public int getRed() {
		return red;
	}

	/**
	 * @param red the red to set
	 */
	public void setRed(int red) {
		this.red = red;
	}

	/**
	 * @return the green
	 */
	public int getGreen() {
		return green;
	}

	/**
	 * @param green the green to set
	 */
	public void setGreen(int green) {
		this.green = green;
	}

	/**
	 * @return the blue
	 */
	public int getBlue() {
		return blue;
	}

	/**
	 * @param blue the blue to set
	 */
	public void setBlue(int blue) {
		this.blue = blue;
	}
	
}
