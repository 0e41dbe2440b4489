/*
 * Tests FileController on radar layer files, the type used when no WeatherDataType is set.
 * writeLayer builds a one-elevation layer with a 19-line text header and a body of 361 rays of
 * BINS bytes each. A strong cell must appear at its bearing and range round the centre (500, 500)
 * of the 1000 x 1000 matrix, while a weaker echo and a single isolated bin are dropped. The error
 * tests cover a used-up list, a missing first layer and a missing list file.
 */
package filecontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import general.SettingsRule;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RadarFileControllerTest
{
    private static final int BINS = 120;

    @Rule
    public SettingsRule settings = new SettingsRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FileController controller(String... pictures) throws IOException
    {
        File list = new File(folder.getRoot(), "list.dat");
        Files.write(list.toPath(), Arrays.asList(pictures));
        return new FileController(settings.load(folder.getRoot(),
                "WeatherDataFile = " + list.getPath(),
                "DataDir = " + folder.getRoot().getPath() + "/"));
    }

    /** Writes a one-elevation layer file; each cell is {first ray, last ray, first bin, last bin, byte}. */
    private void writeLayer(String name, int[]... cells) throws IOException
    {
        StringBuilder header = new StringBuilder();
        for (int line = 1; line <= 19; line++)
        {
            switch (line)
            {
                case 13: header.append("Elevations=0"); break;
                case 14: header.append("Bins=" + BINS); break;
                case 16: header.append("StartAzimuths=0"); break;
                case 18: header.append("Size=" + BINS + " 361"); break;
                default: header.append("Line" + line);
            }
            header.append('\n');
        }
        // One row of BINS bytes for each of 361 rays, ray after ray.
        byte[] body = new byte[BINS * 361];
        for (int[] cell : cells)
        {
            for (int ray = cell[0]; ray <= cell[1]; ray++)
            {
                for (int bin = cell[2]; bin <= cell[3]; bin++)
                {
                    // Ray-major offset: ray 90, bin 100 is byte 90 * 120 + 100 = 10900.
                    body[ray * BINS + bin] = (byte) cell[4];
                }
            }
        }
        // The layer file name is the list entry plus "A.raw.pgm", matching the path in the
        // missing-map message below.
        FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name + "A.raw.pgm"));
        out.write(header.toString().getBytes("US-ASCII"));
        out.write(body);
        out.close();
    }

    @Test
    public void stormCellLandsAtItsBearingAndRangeWeakEchoAndNoiseAreDropped() throws IOException
    {
        writeLayer("pic",
                new int[] { 80, 100, 90, 110, 154 },     // 45 dBZ cell, east, range 90..110
                new int[] { 260, 280, 90, 110, 124 },    // 30 dBZ, not above the sensitivity
                new int[] { 180, 180, 60, 60, 154 });    // one lone bin, south
        FileController controller = controller("pic");

        assertTrue(controller.update());
        int[][] matrix = controller.getWeatherMap().getMapMatrix();

        // Bin 100 on the east ray lands at x 600 from the centre 500, so one bin is one matrix
        // cell and east is +x.
        assertEquals(45, matrix[600][500]);
        // 95 cells east and 10 cells off the axis is about 6 degrees from east, inside the ray
        // span 80..100 and the range span 90..110.
        assertEquals(45, matrix[500 + 95][500 - 10]);
        // Range 130 lies past the last filled bin, 110.
        assertEquals(0, matrix[500 + 130][500]);
        // Range 100 to the west is where the 30 dBZ echo was written, and it is dropped.
        assertEquals(0, matrix[400][500]);
        // The lone bin at ray 180, range 60 would sit near (500, 560); the whole 21 x 21 square
        // round it must stay 0.
        for (int x = 490; x <= 510; x++)
        {
            for (int y = 550; y <= 570; y++)
            {
                assertEquals("noise at " + x + "," + y, 0, matrix[x][y]);
            }
        }

        // The map image is drawn at the render size, 800 x 800.
        assertEquals(800, controller.getWeatherMap().getMap().getWidth());
        // Render pixel (480, 400) is matrix cell (600, 500) scaled by 800 / 1000 = 0.8, the centre
        // of the storm cell.
        Color storm = new Color(controller.getWeatherMap().getMap().getRGB(480, 400));
        assertTrue(storm.getRed() > storm.getGreen() + 50);
    }

    @Test
    public void errorPaths() throws IOException
    {
        writeLayer("pic");
        // The comment line is skipped, so the list holds only "pic"; once it has been used,
        // prepare finds no more data and stops the controller.
        FileController controller = controller("# comment", "pic");
        assertTrue(controller.update());
        assertFalse(controller.prepare());
        assertFalse(controller.getStatus());
        assertEquals("No more weatherdata!", controller.getErrorMessage());
        assertFalse(controller.update());

        controller = controller("ghost");
        assertFalse(controller.update());
        // When the first map is missing, the matrix is never created and stays null.
        assertNull(controller.getWeatherMap().getMapMatrix());
        assertEquals("First Weather map not found: " + folder.getRoot().getPath() + "/ghostA.raw.pgm",
                controller.getErrorMessage());

        String missing = new File(folder.getRoot(), "missing.dat").getPath();
        // A missing list file stops the controller as soon as it is constructed, before any
        // update.
        controller = new FileController(settings.load(folder.getRoot(), "WeatherDataFile = " + missing));
        assertFalse(controller.getStatus());
        assertEquals("Error - file not found: " + missing, controller.getErrorMessage());
    }
}
