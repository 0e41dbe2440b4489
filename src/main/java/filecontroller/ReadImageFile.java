package filecontroller;

import general.Parameters;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
* ReadImageFile reads and converts radar weatherdata files from the disk to a BufferedImage and an int[x][y] matrix for usage.
* This also applies noise filtering and coloring of the image.
*
*/
public class ReadImageFile
{
    private int radarPics;
    /**
     * Index into the layer suffixes A to E of the current picture.
     */
    private int currentRadarPic;
    private int[] radarImageSize;
    private int[] radarBins; 
    private int[] colorPalette;

    private String dataDir;
    private double[] radarStartAzimuts;
    private double[] elevations;
    private Color colorOfCornerArea;
    private Color colorOfRadarArea;

    private int pictureWidth;
    private int pictureHeight;
    private int renderMapWidth;
    private int renderMapHeight;

    private int originX;
    private int originY;
    private int stormSensitivity;
    private int filterWhiteNoise;
    private BufferedImage offScreenImage;
    private BufferedImage mapImage;
    private int[][] mapMatrix;

    private Parameters parameters;
    private ArrayList<String> weatherFiles;
    private int weatherFilesPointer;

    private String errorMessage;
    private Boolean status;

    /**
    * Creates new ReadImageFile with given parameters and continues with initialization. These parameters include map width, map height
    * and data directory location.
    *
    * @param parameters - Parameters -class instance.
    */

    public ReadImageFile(Parameters parameters)
    {
        // When this returns early the other fields stay unset, so callers must check getStatus()
        // before update().
        if(parameters == null)
        {
            errorMessage = "Invalid Parameter -class.";
            status = false;
            return;
        }

        this.parameters = parameters;
        status       = true;

        // Starts list from first picture.

        weatherFilesPointer = 0;

        // Starts map from first layer.

        currentRadarPic = 0;
        radarPics = 0;
        radarImageSize = new int[2];
        radarBins = new int[10];

        // Parameters used in image processing and map creation.

        pictureWidth       = Integer.valueOf(parameters.getParameterValue("WeathermapWidth"));
        pictureHeight      = Integer.valueOf(parameters.getParameterValue("WeathermapHeight"));

        renderMapWidth     = Integer.valueOf(parameters.getParameterValue("WeathermapRenderWidth"));
        renderMapHeight    = Integer.valueOf(parameters.getParameterValue("WeathermapRenderHeight"));

        stormSensitivity   = Integer.valueOf(parameters.getParameterValue("DBZstormSensitivity"));
        dataDir            = parameters.getParameterValue("DataDir");

        filterWhiteNoise   = Integer.valueOf(parameters.getParameterValue("NoiseFilterSensitivity"));

        // Grey level for all three channels; Color throws IllegalArgumentException outside 0 to
        // 255.
        int tempValue = Integer.valueOf(parameters.getParameterValue("WeathermapCornerBackgroudcolor"));
        colorOfCornerArea = new Color(tempValue,tempValue,tempValue);
        tempValue = Integer.valueOf(parameters.getParameterValue("WeathermapRadarBackgroudcolor"));
        colorOfRadarArea  = new Color(tempValue,tempValue,tempValue);

        // Sets radar center and gets color-array in use.

        originX  = pictureWidth/2;
        originY  = pictureHeight/2;
        colorPalette = getPrintColorPalette();

        // Creates off-screen image.

        offScreenImage = new BufferedImage(pictureWidth, pictureHeight, BufferedImage.TYPE_INT_ARGB);
        
        weatherFiles = new ArrayList<String>();
        // Only a missing list file fails here. An empty list fails at the first update with "No
        // more weatherdata!".
        if(!loadList(parameters.getParameterValue("WeatherDataFile")))
        {
            status = false;
        }
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public BufferedImage getMap()
    {
        return mapImage;
    }

    public int[][] getMapMatrix()
    {
        return mapMatrix;
    }

    public boolean getStatus()
    {
        return status;
    }

    /**
    * Loads the next weather picture and renders it.
    */

    public boolean update()
    {
        boolean updateSucceed = loadPicture();

        if(updateSucceed)
        {
            updateSucceed = renderWeathermapToBufferedImage();
        }
        else
        {
            status = false;
        }
        
        return updateSucceed;
    }

    /**
    * Loads the list of weather data files.
    */

     private boolean loadList(String filename)
    {
        String line;
        File loadFile = new File(filename);

        try
        {
            Scanner inputFile = new Scanner(loadFile);

            /* Read file line by line. */

            while (inputFile.hasNextLine())
            {
                line = inputFile.nextLine();

                /* Ignore empty lines and comments. */

                if(line.length() > 0 && line.indexOf("#") < 0)
                {
                    weatherFiles.add(line);
                    radarPics++;
                }
            }

            inputFile.close();
        }
        catch (FileNotFoundException e)
        {
            errorMessage = "Error - file not found: " + filename;
            return false;
        }

        return true;
    }

    private boolean loadPicture()
    {
        String filename;
        double r, curSectorCorrection;
        double sectorCorrection = 0.1;

        int y=0,x=0;
        int rowCounter=0,columCounter=0,totalElevations=0;

        double filelenghth=0;

        int dBZ;
        int value;

        // Merges up to five layer files of one picture into one matrix, keeping the strongest dBZ
        // per pixel.
        mapMatrix = new int[pictureWidth][pictureHeight];
        int[][] temporaryMap = new int[pictureWidth][pictureHeight];

        // Clears last view.

        for(y=0;y<pictureHeight;y++)
        {
            for(x=0;x<pictureWidth;x++)
            {
                // Clears my weather data map array.

                mapMatrix[x][y]     = 0;
                temporaryMap[x][y] = 0;
            }
        }

        // Each call moves to the next layer; null ends the loop and the picture.
        filename = getPictureName();

        try
        {
            while(filename != null)
            {
                // Open and go through files listed.

                int headerCount = 0, mapElevation = 0;
                String headeritem = "";
                rowCounter = 0;

                BufferedInputStream readBuffer = new BufferedInputStream(new FileInputStream(new File(filename)));

                // Reading text-file, in binary format. This is because in binary stream we have same values of numbers and ascii-chars.

                filelenghth = readBuffer.available();

                while(filelenghth > 0)
                {
                    value = readBuffer.read();
                    filelenghth--;

                    // First read text-file header of 19 lines.
                    if(headerCount < 19)
                    {
                        // Header lines end at byte 10 (line feed).
                        if(value != 10)
                        {
                            headeritem = headeritem + (char)value;
                        }
                        else
                        {
                            headerCount++;
                            // headerCount is incremented first, so header lines are numbered from
                            // 1.
                            recognizeHeaderLine(headeritem, headerCount);
                            headeritem = "";
                        }
                    }
                    else
                    {
                        // Text-file header ends and binary part starts from here.

                        // This is for: multiple elevations, one elevation scan by one.

                        if(columCounter < (radarBins[mapElevation]-1))
                        {
                            columCounter++;
                        }
                        else
                        {
                          columCounter = 0;
                          rowCounter++;

                          // After 360 rows a new elevation starts.

                          if(rowCounter > 360)
                          {
                            // Scanning new elevation.

                            rowCounter = 0;

                            mapElevation++;
                            totalElevations++;

                            // If scanning no more, then stop scanning rest of weather -file and continue next image.

                            if(mapElevation >= radarBins.length) break;
                          }
                        }

                        // Converting value to dBZ.

                        dBZ = (int)(value * 0.5 - 32);

                        // Only valid values above storm sensitivity are drawn.

                        if(value < 250)
                        {
                            if(dBZ > stormSensitivity)
                            {
                                // Horizontal distance is the bin index times the cosine of the
                                // elevation, with Math.cos taking radians.
                                r = Math.cos(elevations[mapElevation]) * columCounter;

                                // Use absolute distance.

                                if(r < 0) r = r * -1.0;

                                // Ten steps of 0.1 degree cover 0.0 to 0.9 of each 1-degree row.
                                // At r = 200 adjacent rows are about 3.5 px apart (200*pi/180).
                                for (int i = 0; i < 10; i++)	
                                {
                                    // Spread the point over the sector with small angle steps.

                                    curSectorCorrection = sectorCorrection * i;

                                    // Values to (x,y) points.

                                    double angle = Math.toRadians(radarStartAzimuts[mapElevation]-90 + rowCounter + curSectorCorrection);

                                    y = (originY + (int)(r * Math.sin(angle)));
                                    x = (originX + (int)(r * Math.cos(angle)));

                                    // Store the strongest dBZ value per pixel.

                                    if(x > 0 && x < (pictureWidth) && y > 0 && y < (pictureHeight) && dBZ > temporaryMap[x][y])
                                    {
                                        temporaryMap[x][y] = dBZ;
                                    }
                                }
                            }
                        }                        
                    }
                }

                // Close the file before moving on to the next one.

                readBuffer.close();

                filename = getPictureName();
            }
        }
        catch (FileNotFoundException e)
        {
            status = false;
            errorMessage = "Error - file not found: " + filename;
            return false;
        }
        catch (IOException e)
        {
            status = false;
            errorMessage = "Error - IO Exception: " + filename;
            return false;
        }

        // Removes noise from new layer.

        mapMatrix = noiseFilter(noiseFilter(temporaryMap));
        return true;
    }

    // Removes pixels that have too few non-empty neighbours.

    private int[][] noiseFilter(int[][] temporaryMap)
    {
        int x,y;
        int[][] filterMap = new int[pictureWidth][pictureHeight];

        for(y=0;y<pictureHeight;y++)
        {
            for(x=0;x<pictureWidth;x++)
            {
                // Clears my weather data map array.

                filterMap[x][y] = 0;
            }
        }

        // If noisy pixel, delete pixel, if not - do nothing.

        for(y=1;y<pictureHeight-1;y++)
        {
            for(x=1;x<pictureWidth-1;x++)
            {
                // If pixel is something then count its non-empty neighbour pixels.

                if(temporaryMap[x][y] > 0)
                {
                    int neighbours = 0;

                    if(temporaryMap[x-1][y-1] > 0) neighbours++;
                    if(temporaryMap[x][y-1]   > 0) neighbours++;
                    if(temporaryMap[x+1][y-1] > 0) neighbours++;

                    if(temporaryMap[x-1][y]   > 0) neighbours++;
                    if(temporaryMap[x+1][y]   > 0) neighbours++;

                    if(temporaryMap[x-1][y+1] > 0) neighbours++;
                    if(temporaryMap[x][y+1]   > 0) neighbours++;
                    if(temporaryMap[x+1][y+1] > 0) neighbours++;

					/* if there are at least some amount of non-empty neighbours accept pixel */
					if(neighbours >= filterWhiteNoise)
					{
						filterMap[x][y] = temporaryMap[x][y];
					}                    
                }
            }
        }

        return filterMap;
    }
    
    /**
    * Renders the map matrix to a BufferedImage.
    *
    * @return <b>true</b>.
    */

    private boolean renderWeathermapToBufferedImage()
    {
        /* Draw Image (background).  Filling square. */

        Graphics2D g2 = offScreenImage.createGraphics();
        g2.setColor(colorOfCornerArea);
        g2.fillRect(0,0,pictureWidth,pictureHeight);

        /* Filling ellipse. */

        g2.setColor(colorOfRadarArea);
        // The inscribed ellipse marks radar coverage; the corners keep the corner colour.
        g2.fill(new Ellipse2D.Double(0,0,pictureWidth,pictureHeight));

        int x,y,dBZ;

        for(y=0;y<pictureHeight;y++)
        {
            for(x=0;x<pictureWidth;x++)
            {
                /* Get map values and color pixels according to them. */

                dBZ = mapMatrix[x][y];

                if(dBZ > 0)
                {
                    // dBZ here is at most (int)(249*0.5-32) = 92, well inside the 255-entry
                    // palette.
                    offScreenImage.setRGB(x, y, colorPalette[dBZ] + 1);
                }
            }
        }

        g2.dispose();
        // A new image per render means an image already returned by getMap() is not overwritten.
        mapImage = new BufferedImage(renderMapWidth, renderMapHeight, BufferedImage.TYPE_INT_ARGB);
        g2 = mapImage.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(offScreenImage,0,0,renderMapWidth,renderMapHeight, null);
        g2.dispose();

        offScreenImage.flush();

        return true;
    }

    /**
    * Returns the next layer file of the current weather picture, or null when none is left.
    */

    private String getPictureName()
    {
        String   currentFile = "";
        String imagefile = "";

        String[] choices = { "A", "B", "C", "D", "E" };

        // After the fifth layer this returns null once and moves to the next picture; the next
        // call starts at layer A.
        if(currentRadarPic >= choices.length)
        {
            currentRadarPic = 0;
            weatherFilesPointer++;
            return null;
        }

        if(weatherFilesPointer < radarPics)
        {
            currentFile = weatherFiles.get(weatherFilesPointer);
            imagefile   = dataDir + currentFile + choices[currentRadarPic] + ".raw.pgm";
    
            if(!new File(imagefile).exists())
            {
                // A missing layer A sets status false, but loadPicture still returns true; only
                // getStatus() reveals it.
                if(currentRadarPic == 0)
                {
                     status = false;
                     errorMessage = "First Weather map not found: " + imagefile;
                     return null;
                }
                else
                {
                     // A missing later layer just ends the picture early.
                     currentRadarPic = 0;
                     weatherFilesPointer++;
                     return null;
                }
            }
            
            currentRadarPic++;
        }
        else
        {
            // There is no wrap-around: past the end of the list status becomes false.
            status = false;
            errorMessage = "No more weatherdata!";
            return null;
        }

        return imagefile;
    }
  
   /**
    * Returns a red palette used for coloring weather data.
    */

    private int[] getPrintColorPalette()
    {
        Color pal;
        // Example: i=0 gives red 100, i=50 gives 250, and every later entry stays capped at 250.
        int[] palette = new int[255];
        int cr;

        for ( int i = 0; i < palette.length; i++ )
        {
            cr = 100 + i*3;
            if(cr > 250) cr = 250;

            pal = new Color(cr,40,40);
            palette[i] = pal.getRGB();
        }

        return palette;
    }

    /**
    * Parses one header line.
    *
    * @param headerLine - One line from text-header file.
    * @param headerNumber - Which line in array.
    */

    private boolean recognizeHeaderLine(String headerLine, int headerNumber)
    {
        int start,end;
        String value;
        String[] valueArray;

        if(headerLine.indexOf("=") != -1)
        {
            start      = (headerLine.indexOf('=') );
            end        = (headerLine.length()     );

            value      = (headerLine.substring(start+1, end));
            // Values must be separated by single spaces; a repeated space yields an empty string
            // that valueOf rejects.
            valueArray = value.split(" ");
        }
        else
        {
            valueArray = headerLine.split(" ");
         }

         switch(headerNumber)
         {
            case 13: // Elevations
                elevations = new double[valueArray.length];

                for(int i=0;i<valueArray.length;i++)
                { 
                    elevations[i] = Double.valueOf(valueArray[i]);
                }
                break;

            case 14: // Radar bins 
                radarBins = new int[valueArray.length];

                for(int i=0;i<valueArray.length;i++)
                { 
                    radarBins[i] = Integer.valueOf(valueArray[i]);
                }
                break;

            case 16: // Radar start azimuths
                radarStartAzimuts = new double[valueArray.length];

                for(int i=0;i<valueArray.length;i++)
                { 
                    radarStartAzimuts[i] = Double.valueOf(valueArray[i]);
                }
                break;

             case 18: // Image size
                radarImageSize[0] = Integer.valueOf(valueArray[0]);
                radarImageSize[1] = Integer.valueOf(valueArray[1]);
                break;
        }

        return true;
    }
}
