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
* ReadPGMImageFile reads and converts PGM weatherdata images from the disk to a BufferedImage and an int[x][y] matrix for usage.
* This also applies coloring of the image.
*
*/
public class ReadPGMImageFile
{
    private int radarPics;
    private int[] radarImageSize;
    private int[] colorPalette;

    private String dataDir;
    private Color colorOfCornerArea;
    private Color colorOfRadarArea;

    private int pictureWidth;
    private int pictureHeight;
    private int renderMapWidth;
    private int renderMapHeight;
    private BufferedImage offScreenImage;
    private BufferedImage mapImage;
    private int[][] mapMatrix;

    private Parameters parameters;
    private ArrayList<String> weatherFiles;
    private int weatherFilesPointer;

    private String errorMessage;
    private Boolean status;

    /**
    * Creates new ReadPGMImageFile with given parameters and continues with initialization. These parameters include map width, map height
    * and data directory location.
    *
    * @param parameters - Parameters -class instance.
    */

    public ReadPGMImageFile(Parameters parameters)
    {
        // Assigned before the null check, so the field is null when status is false.
        this.parameters = parameters;

        if(parameters == null)
        {
            status = false;
            errorMessage = "Invalid Parameter -class.";
            return;
        }

        status       = true;

        // Images in current list.

        radarPics = 0;

        // Starts list from first picture.

        weatherFilesPointer = 0;
        weatherFiles = new ArrayList<String>();

        dataDir          = parameters.getParameterValue("DataDir");

        pictureWidth     = Integer.valueOf(parameters.getParameterValue("WeathermapWidth"));
        pictureHeight    = Integer.valueOf(parameters.getParameterValue("WeathermapHeight"));

        // Fixed render size; the WeathermapRender parameters are not read for PGM.
        renderMapWidth  = 800;
        renderMapHeight = 800;

        radarImageSize   = new int[2];
        colorPalette     = getPrintColorPalette();

        int tempValue = Integer.valueOf(parameters.getParameterValue("WeathermapCornerBackgroudcolor"));
        colorOfCornerArea = new Color(tempValue,tempValue,tempValue);
        tempValue = Integer.valueOf(parameters.getParameterValue("WeathermapRadarBackgroudcolor"));
        colorOfRadarArea  = new Color(tempValue,tempValue,tempValue);

        // Creates off-screen image.

        offScreenImage = new BufferedImage(pictureWidth, pictureHeight, BufferedImage.TYPE_INT_ARGB);

        if(!loadList(parameters.getParameterValue("WeatherDataFile")))
        {
            status = false;
        }
    }

    public BufferedImage getMap()
    {
        return mapImage;
    }

    public boolean getStatus()
    {
        return status;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public int[][] getMapMatrix()
    {
        return mapMatrix;
    }

    /**
    * Loads the next PGM image from the list and renders it to a BufferedImage.
    *
    * @return <b>true</b> or <b>false</b>.
    */

    public boolean update()
    {
        boolean updateSucceed = loadPicture();

        if (updateSucceed)
        {
            updateSucceed = renderWeathermapToBufferedImage();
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

        if(!loadFile.exists())
        {
            errorMessage = "Error - file not found: " + filename;
            return false;
        }

        try
        {
            Scanner inputFile = new Scanner(loadFile);

            /* Read file line by line. */

            while (inputFile.hasNextLine())
            {
                line = inputFile.nextLine();

                /* Ignore comments. */

                if(line.indexOf("#") < 0)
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

        // Rejecting an empty list keeps weatherFiles.get() in getPictureName within range.
        if(radarPics == 0)
        {
            errorMessage = "Error - no weather data files listed in: " + filename;
            return false;
        }

        return true;
    }

    private boolean loadPicture()
    {
        String filename;

        int x=0,y=0;
        String headeritem;

        double filelenghth=0;

        int value;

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

        filename = getPictureName();

        try
        {
            int headerCount = 0;
            headeritem = "";

            if(!new File(filename).exists())
            {
                errorMessage = "Error - file not found: " + filename;
                status = false;
                return false;
            }

            BufferedInputStream readBuffer = new BufferedInputStream(new FileInputStream(new File(filename)));

            // Reading text-file, in binary format. This is because in binary stream we have same values of numbers and ascii-chars.

            y=0;
            x=0;

            filelenghth = readBuffer.available();

            while (filelenghth > 0)
            {
                filelenghth--;
                value = readBuffer.read();

                // Exactly three lines split at byte 10 form the header; a PGM comment line would
                // be counted as one of them. Dimensions come from the parameters, not the header.
                if(headerCount < 3) // Header has 3 rows in pgm.
                {
                    if(value != 10)
                    {
                        headeritem = headeritem + (char)value;
                    }
                    else
                    {
                        headerCount++;
                        recognizeHeaderLine(headeritem, headerCount);
                        headeritem = "";
                    }
                }
                else
                {
                    // Store non-zero values.

                    if(value > 0)
                    {
                        /* Clamp 255 to 254 so it stays inside the color palette. */
                        if(value == 255)
                        {
                            value = 254;
                        }

                        // Here y is the column: it runs 0 to pictureWidth-1 along one row, then x
                        // moves to the next row. This keeps the [column][row] order of mapMatrix.
                        temporaryMap[y][x] = value;
                    }

                    y++;

                    if(y == pictureWidth)
                    {
                        y = 0;
                        x++;
                    }
                }
            }

            readBuffer.close();
        }
        catch (FileNotFoundException e)
        {
            errorMessage = "Error - file not found: " + filename;
            return false;
        }
        catch (IOException e)
        {
            errorMessage = "Error - IO Exception: " + filename;
            return false;
        }

        // Zero bytes are skipped, but the matrix starts at 0, so they stay 0.
        mapMatrix = temporaryMap;

        return true;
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
                    offScreenImage.setRGB(x, y, colorPalette[dBZ] + 1);
                }
            }
        }

        g2.dispose();
        mapImage = new BufferedImage(renderMapWidth, renderMapHeight, BufferedImage.TYPE_INT_ARGB);
        g2 = mapImage.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(offScreenImage,0,0,renderMapWidth,renderMapHeight, null);
        g2.dispose();

        offScreenImage.flush();

        return true;
    }

    /**
    * Returns the next PGM file name, starting over at the end of the list.
    */

    private String getPictureName()
    {
        String   currentFile = "";
        String   imagefile   = "";

        // The list wraps around. With three files the order is 0, 1, 2, 0, ...
        currentFile = weatherFiles.get(weatherFilesPointer++);

        if(weatherFilesPointer >= radarPics) weatherFilesPointer = 0;

        imagefile   = dataDir + currentFile + ".pgm";

        return imagefile;
    }

   /**
    * Returns a red palette used for coloring weather data.
    */

    private int[] getPrintColorPalette()
    {
        Color pal;
        int cr;
        int[] palette = new int[255];

        int bgColor  = 50;                                 // Background color.

        pal = new Color(bgColor,bgColor,bgColor);          // Setup background color.
        palette[0] = pal.getRGB();

        // Example: i=1 gives red 103 and i=16 gives 148. From i=17, 51 is capped to 50, so every
        // higher value is red 150. Entry 0 is never drawn because only values above 0 are
        // coloured.
        for ( int i = 1; i < palette.length; i++ )
        {
            cr = i*3;

            if(cr > bgColor)
            {
                cr = bgColor;
            }

            pal = new Color(100+cr,40,40);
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
        String[] valueArray;

        valueArray = headerLine.split(" ");

         switch(headerNumber)
         {
             case 2: // Image size
                radarImageSize[0] = Integer.valueOf(valueArray[0]);
                radarImageSize[1] = Integer.valueOf(valueArray[1]);
                break;
        }

        return true;
    }
}
