package general;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * This class is used to read parameters from file chopper.ini, or from the file
 * given as the first program argument. During constructor phase file is read
 * through and parameters are stored to the 'Parameter' enumeration.
 * 
 * Parameter enumeration consists of 2 elements. 'Key' and 'Value'. Key is used
 * to store parameter's name and it's used to access parameter in code. Value is
 * used to store it's current value.
 */

public class Parameters {
	
	/**
	 * Reads the parameter file once; only names already known to Parameter are stored, and unknown
	 * names are ignored.
	 */
	public Parameters ( String [ ] args ){
		String	line;
		Parameter tParam = null;
		String fName, paramName, paramValue;
		File 	fileCheck;
		
		
		// ------ Find out program parameter file
		if ( args.length == 0 ){	// No arguments were given, use default file
						fName = "chopper.ini";
		} else {
			fName = args [ 0 ];
		}
		
		fileCheck = new File ( fName );
		
		// A file name given as an argument that does not exist falls back to chopper.ini rather
		// than failing.
		if ( !fileCheck.exists() ){
			fName = "chopper.ini";
		}
		
		try ( BufferedReader iniFile = new BufferedReader ( new FileReader ( fName )) ) {	// Open parameter file, closed after reading
			
			// Read file line by line...
			while (( line = iniFile.readLine ()) != null ){
				// ... skip empty lines and comments...
				if ( line.length () > 0 ){
					if ( line.charAt ( 0 ) != '#' && line.indexOf ( '=' ) > 0 ) {	// ... and store. Lines are expected as 'name = value', others are skipped.
						// Expects exactly one space on each side of '='. For example, "MediaDir =
						// media/" gives the name "MediaDir" and the value "media/".
						paramName = line.substring( 0, line.indexOf('=')-1 );
						paramValue = line.substring ( line.indexOf ('=')+2, line.length());
	
						// Check does parameter values exists and if so store value
						tParam = 
							Parameter.get ( paramName );
						if ( tParam != null ){
							tParam.setParameterValue( paramValue );
						} 
					} 
				}				
			}
		} catch ( FileNotFoundException e ){
			// If the parameter file cannot be opened or read, JarFile is set to "1".
			tParam = Parameter.get ( "JarFile" );
			tParam.setParameterValue ( "1" );				
		} catch ( IOException e ){
			tParam = Parameter.get ( "JarFile" );
			tParam.setParameterValue ( "1" );						
		}		
	}
	
	public String getParameterValue ( String pParam ){
		Parameter ePar = Parameter.get ( pParam );
		// Unknown or unset parameters return "" so callers never receive null.
		if ( (ePar == null) || (ePar.getParameterValue ()== null) )
			return "";
		else
			return ( ePar.getParameterValue () );
		
	}	
}
