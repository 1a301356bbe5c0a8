/*
 * Holds the fixed text of the user-facing error and warning messages as static string constants,
 * grouped by concern. Many entries are prefixes or suffixes rather than full sentences. They end
 * or begin with a space so that callers can join the offending identifier, character or name
 * directly without adding spacing of their own.
 */
package com.misatec.lolc.util;

public class ErrorMessage {

	/* Error messages */

	// General error messages
	public static final String DOES_NOT_UNDERSTAND = "Does not understand identifier ";
			
	/**
	 * This is a complete sentence with no trailing space, so it is meant to be shown on its own
	 * rather than joined with a name.
	 */
	public static final String NO_SUCH_IDENTIFIER = "No such identifier exists";
	public static final String VARIABLE_EXISTS = "Variable already exists. Cannot overwrite existing stream.";
	public static final String VARIABLE_LOCALLY_EXISTS = "Variable already locally exists. Cannot overwrite exsing stream";
	/**
	 * This is a prefix that ends in a space, so a stream name can follow it directly, giving for
	 * example "No stream named drums".
	 */
	public static final String VARIABLE_NOT_EXIST = "No stream named ";
	public static final String SYNTAX_ERROR = "Syntax error";
	public static final String ILLIGAL_PATH_NAME = "Path name contains illegal character.";
	/**
	 * This starts with a space, so it reads as a suffix placed after a sound file name rather than
	 * before it.
	 */
	public static final String SOUND_NOT_EXIST = " <No such sound file>";
	/**
	 * This ends with a colon and a space so that the offending duration character can be appended
	 * right after it.
	 */
	public static final String INVALID_DUR_CHAR = "Encountered an invalid duration character: ";
	/**
	 * This is a prefix, and the token that wrongly opens the pattern element is meant to follow
	 * the trailing space.
	 */
	public static final String EVENT_PARAM_ORDER = "Pattern element cannot start with ";
	public static final String TOO_MANY_EVENT_PARAM = "There are too many arguments for one event";
	public static final String INVALID_PFILL_TYPE = "Invalid type.";
	public static final String PATTERN_EXISTS = "Stream already has pattern.";
	public static final String MULTIPLE_SOUND_EXIST = "Stream on rhs has more than two sounds";
	public static final String INVALID_VAR_NAME = "Variable name contains illegal character";
	public static final String METHOD_NOT_EXIST = "No such method exists";
	/**
	 * This ends with an arrow and a space so that the name of the variable that could not be
	 * created can follow it.
	 */
	public static final String CANT_CREAT_VAR = "Cannot create variable ---> ";
	public static final String INVALID_EXPRESSION = "Invalid expression found";
	public static final String INVALID_ADVANCE_SCHEDULING = "Invalid advance scheduling";
	/**
	 * The "two measures" in this text matches Constants.SLACK_MEASURE_NUM_FOR_NOTATION, which is
	 * also 2.
	 */
	public static final String NOTATION_SCHEDULE_TOO_CLOSE = "Notation scheduled too soon. Scheduling in two measures.";
	
	public static final String INVALID_PATTERN_EXPRESSION = "Invalid pattern expression";
	public static final String INVALID_PARAMETER_EXPRESSION = "Invalid paramter expression";
	public static final String INVALID_SCHEDULE_EXPRESSION = "Invalid schedule expression";
	public static final String ROUNDED_UP_TO_NEXT_MEASURE = "Rounded schedule to the nearest measure";
	public static final String NO_SUCH_SCHEDULING_METHOD = "No such scheduling method exists";
	/**
	 * This is a prefix, so the type name and any further wording are appended after the trailing
	 * space.
	 */
	public static final String TYPE_INCONSISTENCY = "Cannot assign type ";
	public static final String NO_SUCH_TIME_SIG = "No such time signature";
	public static final String INVALID_TIME_SIG = "Invalid time signature";
	public static final String INVALID_TIME_EXPRESSION = "Invalid time expression";
	public static final String INVALID_EVENT_EXPRESSION = "Invalid event expression";
	public static final String INVALID_ARG_NUM = "Invalid number of argument";
	public static final String INVALID_METHOD_EXPRESSION = "Invalid method expression";
	public static final String INVALID_DURATION_STRING_TYPE = "Invalid Duration String Type";
	
	
	public static final String PITCH_OUT_OF_RANGE = "Transposed pitch out of range.";
	public static final String PARAM_NOT_INT = "Pitch range must be an integer";
	public static final String ZOOM_LEVEL_OUT_OF_RANGE = "Zoom level out of range.";
	
	
	// Network related
	public static final String SERVER_CONNECTION_FAILED = "Cannot connect to server.";
	/**
	 * This belongs to the network group and covers a stream that arrives from a client as null.
	 */
	public static final String STREAM_NOT_EXIST = "Stream sent from client is null";
	
	
	public static final String INDEX_OUT_OF_BOUND = "Index is out of bound";
	
	public static final String REPLACE_SIZE_DOESNT_MATCH ="Patterns for Replace should have same length.";
	public static final String MERGE_NA_FOR_NOTATION = "Merge operation is not applicable for notation.";
	/**
	 * This applies when the two operands of a binary pattern operation cannot be combined.
	 */
	public static final String BIN_OPERATION_PATTERN_NOT_COMPATIBLE = "Two patterns used in binary operation are not compatible.";

	
	public static final String WARNING_PITCH_TRANSPOSED = "Warning, a note were transposed up or down one or more octaves to fit within the instrument's range";
	public static final String TRANSPOSE_USED_FOR_SOUND = "Warning : Transpose function is only for notation.";
	
	/**
	 * Unlike most entries, this field and the ones that follow are not final, so their text can be
	 * reassigned at run time.
	 */
	public static String SC_BOOT_ERROR = "scsynth could not boot. Check if scsynth is already running";
	public static String JSYN_BOOT_ERROR = "jsyn could not boot or the audio driver could not be changed";
	
	public static String KEYSIGNATURE_NOT_COMPATIBLE =  "The pattern is not compatible with the current key signature.";
	public static String TIMESIGNATURE_NOT_COMPATIBLE =  "The pattern is not compatible with the current time signature.";

}
