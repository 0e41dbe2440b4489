package filecontroller;

import general.Parameters;

/**
* FileController implements the backend for this program. It is responsible of handling weather data
* files. One FileController -class instance has one WeatherMap -class instance, which holds the
* current map image and map matrix. Radar data is loaded using the ReadImageFile -class and PGM data
* using the ReadPGMImageFile -class, depending on the "WeatherDataType" parameter.
*
*/
public class FileController implements FileInterface
{
    private WeatherMap weatherMap;

    private boolean status;
    private String errorMessage;

    private String mode;
    private Parameters parameters;
    private ReadImageFile readImageFile;
    private ReadPGMImageFile readPGMImageFile;

    /**
    * Creates a new, initialized FileController.
    *
    * @param a_param A Parameters- class instance.
    */

    public FileController(Parameters a_param)
    {
        boolean succeed = true;
        parameters = a_param;
        weatherMap = new WeatherMap();

        // mode is never read when the Parameters instance is null. update() returns early because
        // status is false, and weatherMap is still created so getWeatherMap() never returns null.
        if(parameters == null)
        {
            status = false;
            errorMessage = "Invalid Parameter -class.";
            return;
        }

        // A WeatherDataType other than "radar" or "PGM" creates no reader and leaves status true.
        // update() and prepare() then do nothing and return true.
        mode = parameters.getParameterValue("WeatherDataType");

        // Create the reader for the selected data type.

        if (mode.equals("radar"))
        {
            readImageFile = new ReadImageFile(a_param);

            if (!readImageFile.getStatus())
            { 
                errorMessage = readImageFile.getErrorMessage();
                succeed = false;
            }
        }
        else
        if (mode.equals("PGM"))
        {
            readPGMImageFile = new ReadPGMImageFile(a_param);

            if (!readPGMImageFile.getStatus())
            { 
                errorMessage = readPGMImageFile.getErrorMessage();
                succeed = false;
            }        
        }

        status = succeed;
    }

    @Override
    public String getErrorMessage()
    {
        return errorMessage;
    }

    @Override
    public boolean getStatus()
    {
        return status;
    }

    @Override
    public WeatherMap getWeatherMap()
    {
        return weatherMap;
    }

    /**
    * Updates the weather map from the current data source.
    */

    @Override
    public boolean update()
    {
        boolean succeed = true;

        // After construction status is only ever set to false, so one failure makes every later
        // update() return false.
        if(status == false) return false;

        if (mode.equals("radar"))
        {
            // If no file in buffer, load first.
            if (readImageFile.getMap() == null)
            {
                if (!prepare()) return false;
            }

            // Apply map image and matrix to weatherMap.
            weatherMap.apply(readImageFile.getMap(), readImageFile.getMapMatrix());
        }
        else
        if (mode.equals("PGM"))
        {
            // Load and render the next PGM file.
            readPGMImageFile.update();

            // apply still runs after a failure. It then gets the previous image (null on the first
            // call) with the zeroed matrix allocated before the load failed.
            if (!readPGMImageFile.getStatus())
            { 
                errorMessage = readPGMImageFile.getErrorMessage(); 
                status = false;
                succeed = false;
            }

            // Apply map image and matrix to weatherMap.
            weatherMap.apply(readPGMImageFile.getMap(), readPGMImageFile.getMapMatrix());
        }

        return succeed;
    }

    /**
    * Loads and renders the next radar image.
    *
    * @return <b>true</b> if succeeded, <b>false</b> otherwise.
    */

    @Override
    public boolean prepare()
    {
        boolean succeed = true;
        
        // In PGM mode prepare() does nothing and returns true, because PGM update() loads on its
        // own.
        if (mode.equals("radar"))
        {
            readImageFile.update();
            if (!readImageFile.getStatus())
            { 
                status = false;
                succeed = false;
                errorMessage = readImageFile.getErrorMessage();
            }
        }
 
        return succeed;
    }
}
