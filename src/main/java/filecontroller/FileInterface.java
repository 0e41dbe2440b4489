package filecontroller;

/**
* FileInterface -interface.
*/

public interface FileInterface
{

	/**
	* Returns error message, if something failed.
	*/

	public String getErrorMessage();

	/**
	* Returns status, false if something failed.
	*/

	public boolean getStatus();

	/**
	* Returns WeatherMap -class.
	*
	* @return Returns WeatherMap -class instance.
	*/

	public WeatherMap getWeatherMap();

	/**
	* Updates weather map data.
	*/

	public boolean update();

	/**
	* Loads weather data file.
	*/

	public boolean prepare();
}
