/*
 * Holds the program's named settings, each with a default text value that can be replaced at run
 * time. A static map from each setting's text name to its constant is built when the enum class
 * loads, so get can turn a name read from a settings file into the matching constant. Values are
 * read with getParameterValue and changed with setParameterValue. Each constant is a single shared
 * instance, so a value set anywhere is seen by every later reader.
 */
package general;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a enumeration to hold all parameter name and value pairs. This
 * class is used by a class Parameters to store program parameters which are read
 * from file chopper.ini.
 * 
 * Note: it is recommended to use *set* method only in Parameters class.
 */

public enum Parameter {

	/**
	 * Each constant pairs the text key used by get with a default that stays in force until
	 * setParameterValue replaces it; numeric, colour and boolean defaults are plain text that
	 * callers must parse.
	 */
	ProgramVersion						( "ProgramVersion" 					,	"1.0"),
	ProgramDate							( "ProgramDate"						,	"2008-12-12"),
	Title								( "Title" 							,	"Path Planning in Face of Uncertainty"),
	Demo								( "Demo" 							,	"0"),
	Debug								( "Debug" 							,	"0"),
	StartDelay							( "StartDelay"						,	"300"),	
	MediaDir							( "MediaDir"						,	"data/"),		
	JarFile								( "JarFile"							,	"0"),
	LocationCornerLatitude				( "LocationCornerLatitude"			,	"0"),
	LocationCornerLongitude				( "LocationCornerLongitude"			,	"0"),
	TimerInterval						( "TimerInterval"					,	"1000"),
	SectorStartDeg						( "SectorStartDeg"					,	"45"),
	SectorEndDeg						( "SectorEndDeg"					,	"135"),
	NumberOfStartPoints					( "NumberOfStartPoints"				,	"8"),
	MinSafeDistance						( "MinSafeDistance"					,	"4"),
	UpdateIntervalOfMap					( "UpdateIntervalOfMap"				,	"10"),
	UpdateIntervalOfAirspace			( "UpdateIntervalOfAirspace"		,	"1"),
	UpdateIntervalOfGraphics			( "UpdateIntervalOfGraphics"		,	"1"),
	WeatherDataType						( "WeatherDataType"					,	"radar"),
	WeatherDataFile						( "WeatherDataFile"					,	"weatherset.dat"),
	WeathermapWidth						( "WeathermapWidth"					,	"1000"),
	WeathermapHeight					( "WeathermapHeight"				,	"1000"),
	WeathermapRenderWidth				( "WeathermapRenderWidth"			,	"800"),
	WeathermapRenderHeight				( "WeathermapRenderHeight"			,	"800"),
	WeathermapCornerBackgroudcolor		( "WeathermapCornerBackgroudcolor"	,	"50"),
	WeathermapRadarBackgroudcolor		( "WeathermapRadarBackgroudcolor"	,	"190"),
	DBZstormSensitivity					( "DBZstormSensitivity"				,	"30"),
	NoiseFilterSensitivity				( "NoiseFilterSensitivity"			,	"6"),
	DataDir								( "DataDir"							,	"data/images/"),
	GraphWidth							( "GraphWidth"						,	"500"),
	GraphHeight							( "GraphHeight"						,	"500"),
	StormSafetyDistance					( "StormSafetyDistance"				,	"5"),
	WindowWidth							( "WindowWidth"						,	"1100"),
	WindowHeight						( "WindowHeight"					,	"800"),
	RenderAirspace						( "RenderAirspace"					,	"true"),
	RenderArrivalTree					( "RenderArrivalTree"				,	"true"),
	/**
	 * The key here is "RenderArcPoints" with a capital P, so get finds this constant only under
	 * that spelling, not under the constant's own name.
	 */
	RenderArcpoints						( "RenderArcPoints"					,	"true"),
	RenderPlanePath						( "RenderPlanePath"					,	"true"),
	RenderPlaneAsTriangle				( "RenderPlaneAsTriangle"			,	"false"),
	GraphicsEngineArcpointsColor		( "GraphicsEngineArcpointsColor"	,	"250"),
	GraphicsEngineArrivalTreeColor		( "GraphicsEngineArrivalTreeColor"	,	"180"),
	PlaneCreateInterval					( "PlaneCreateInterval"				,	"8"),
	PlaneMaximumSpeed					( "PlaneMaximumSpeed"				,	"400"),
	PlaneMinimumSpeed					( "PlaneMinimumSpeed"				,	"100"),
	PlaneMinSafeDistance				( "PlaneMinSafeDistance"			,	"20"),
	PlaneCreateMultiplier				( "PlaneCreateMultiplier"			,	"2"),
	ColorNormal							( "ColorNormal"						,	"0000ff"),
	ColorAlert							( "ColorAlert"						,	"ffffff")
	
	;
	
	/*
	 ********************************************************************* CONSTANTS
	 *********************************************************************/

	private static final Map<String, Parameter> LOOKUP =
		new HashMap<String, Parameter>();	
	/**
	 * The map is filled in a static block because enum constructors run before static fields are
	 * initialized and cannot use LOOKUP. Keys come from getParameterName, so if two constants
	 * shared a text name, only the later one would stay in the map.
	 */
	static
	{
		for (Parameter p: EnumSet.allOf(Parameter.class))
			LOOKUP.put(p.getParameterName(), p);
	}
	
	/*
	 ********************************************************************* VARIABLES
	 *********************************************************************/
	private String paramName;
	/**
	 * This field is not final: it starts as the default from the constructor and changes through
	 * setParameterValue.
	 */
	private String paramValue;		// All values are stored as text.

	
	/*
	 ********************************************************************* CONSTRUCTORS
	 *********************************************************************/
	
	private Parameter ( String paramName, String paramValue ) 
	{
		this.paramName = paramName;
		this.paramValue = paramValue;
		return;

	}
	
	
	/*
	 ********************************************************************* GETTERS
	 *********************************************************************/
	public String getParameterName () {
		return this.paramName;
	}
	
	public String getParameterValue () {
		return this.paramValue;
	}
	
	/**
	 * The match is exact and case-sensitive on the text name, so an unknown name returns null
	 * rather than throwing, and callers must check for it.
	 */
	public static Parameter get (String paramName) {
		return LOOKUP.get (paramName);
	}

	/*
	 ********************************************************************* SETTERS
	 *********************************************************************/
	public boolean setParameterValue ( String pValue ) {
		// The value is not checked, null included, and the result is always true. The new text
		// replaces the default for the whole program.
		this.paramValue = pValue;
		return true;
	}
	
}
