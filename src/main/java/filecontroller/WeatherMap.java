package filecontroller;

import java.awt.image.BufferedImage;

public class WeatherMap
{
    private double scale, cornerLat, cornerLon;

    private BufferedImage image;
    private int[][] mapMatrix;
    
    /**
    * Creates a new WeatherMap with default corner coordinates and scale.
    */

    public WeatherMap()
    {
        cornerLat =   100.;
        cornerLon =   101.;
        scale     =    10.;
    }

    /**
    * Sets the map image and map matrix.
    *
    * @param a_map Current bitmap of weathermap.
    * @param a_mapMatrix Current value matrix of map.
    */

    public void apply(BufferedImage a_map, int[][] a_mapMatrix)
    {
        image = a_map;
        mapMatrix = a_mapMatrix; 
    }

    /**
    * Sets the corner coordinates and scale of the map.
    *
    * @param a_lat Latitude defined in map.
    * @param a_lon Longitude defined in map.
    * @param a_scale Zoom of map.
    */

    public void apply(double a_lat, double a_lon, double a_scale)
    {
        cornerLat = a_lat;
        cornerLon = a_lon;
        scale     = a_scale;
    }
 
    public BufferedImage getMap()
    {
        return image;
    }

    public int[][] getMapMatrix()
    {
        return mapMatrix;
    }

    /**
    * Scale/Zoom of map.
    */

    public double getScale()
    {
        return scale;
    }

    /**
    * Latitude of up left corner in map.
    */

    public double getLat()
    {
        return cornerLat;
    }

    /**
    * Longitude of up left corner in map.
    */

    public double getLon()
    {
        return cornerLon;
    }

}
