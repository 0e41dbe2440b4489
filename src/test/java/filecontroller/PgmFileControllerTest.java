/*
 * Tests FileController on PGM weather images named in a list file. Each test writes small 20 x 20
 * binary images and a list into a temporary folder, then loads settings that point the controller
 * at them. Pixel values must land in the matrix indexed by column and then row, the map image must
 * be drawn at 800 x 800, the list must start over after its last entry, and a missing image must
 * stop the controller with an error message.
 */
package filecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import general.SettingsRule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PgmFileControllerTest
{
    @Rule
    public SettingsRule settings = new SettingsRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a 20 x 20 P5 image; each pixel is {column, row, value}. */
    private void writeImage(String name, int[]... pixels) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The P5 header gives width 20, height 20 and maximum value 255; the raw bytes follow
        // straight after it, row by row.
        out.write("P5\n20 20\n255\n".getBytes("US-ASCII"));
        byte[] body = new byte[20 * 20];
        for (int[] pixel : pixels)
        {
            // Row-major offset: pixel {3, 5, 200} goes to byte 5 * 20 + 3 = 103; casting 255 to a
            // byte stores -1, whose bits are 0xFF.
            body[pixel[1] * 20 + pixel[0]] = (byte) pixel[2];
        }
        out.write(body);
        Files.write(new File(folder.getRoot(), name + ".pgm").toPath(), out.toByteArray());
    }

    private FileController controller(String... names) throws IOException
    {
        File list = new File(folder.getRoot(), "list.dat");
        // One image name per line, without the .pgm suffix, which the controller appends as the
        // error message shows.
        Files.write(list.toPath(), Arrays.asList(names));
        // DataDir ends in a slash because the controller puts the file name straight after it, as
        // in ".../ghost.pgm" below.
        return new FileController(settings.load(folder.getRoot(),
                "WeatherDataType = PGM",
                "WeatherDataFile = " + list.getPath(),
                "DataDir = " + folder.getRoot().getPath() + "/",
                "WeathermapWidth = 20",
                "WeathermapHeight = 20"));
    }

    @Test
    public void pixelsLandInTheMatrixAndTheListStartsOver() throws IOException
    {
        writeImage("one", new int[] { 3, 5, 200 }, new int[] { 7, 2, 255 });
        writeImage("two", new int[] { 1, 1, 9 });
        FileController controller = controller("one", "two");

        assertTrue(controller.update());
        int[][] matrix = controller.getWeatherMap().getMapMatrix();
        assertEquals(200, matrix[3][5]);
        // The 255 pixel is expected back as 254.
        assertEquals(254, matrix[7][2]);
        // The transposed cell stays 0, which shows the matrix is indexed column first.
        assertEquals(0, matrix[5][3]);
        // The 20 x 20 picture is drawn at the render size, 800 x 800: 40 pixels a cell.
        assertEquals(800, controller.getWeatherMap().getMap().getWidth());
        // At 40 pixels a cell, (140, 220) is cell (3, 5), which holds the 200 pixel, and the
        // mirrored (220, 140) is the empty cell (5, 3), so their colours must differ.
        assertTrue(controller.getWeatherMap().getMap().getRGB(140, 220)
                != controller.getWeatherMap().getMap().getRGB(220, 140));

        // The second image replaces the whole matrix, so the pixel from the first image is 0
        // again.
        assertTrue(controller.update());
        assertEquals(9, controller.getWeatherMap().getMapMatrix()[1][1]);
        assertEquals(0, controller.getWeatherMap().getMapMatrix()[3][5]);

        // After the last name the list starts over at "one".
        assertTrue(controller.update());
        assertEquals(200, controller.getWeatherMap().getMapMatrix()[3][5]);
    }

    @Test
    public void missingImageStopsTheController() throws IOException
    {
        FileController controller = controller("ghost");
        assertFalse(controller.update());
        assertFalse(controller.getStatus());
        assertEquals("Error - file not found: " + folder.getRoot().getPath() + "/ghost.pgm",
                controller.getErrorMessage());
    }
}
