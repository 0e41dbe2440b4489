/*
 * Runs CalculationControl timer ticks in test mode on the sample radar data that the default
 * settings point at, with only StartDelay changed. One tick must fill DataCollection with the
 * clock, weather matrix, graph, tree, map flag and planes. A paused tick leaves the clock and the
 * plane's position unchanged, and an unpaused tick after it advances the clock by another 30.
 */
package calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import airspace.Plane;

import general.DataCollection;
import general.SettingsRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CalculationControlTest {

    @Rule
    public SettingsRule settings = new SettingsRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void oneTickOnTheSampleDataFillsDataCollectionAndPauseStopsIt() throws Exception {
        DataCollection dataCollection = settings.dataCollection(settings.load(folder.getRoot(),
                "StartDelay = 0"));
        CalculationControl calculation = new CalculationControl(dataCollection);
        // CalculationControl and DataCollection refer to each other, and both links are set before
        // the first runTimer call.
        dataCollection.setCalculationControl(calculation);
        calculation.setTestMode();

        assertTrue(calculation.runTimer());

        assertEquals(30, dataCollection.getInternalClock());
        int[][] matrix = dataCollection.getWeatherMapClass().getMapMatrix();
        assertTrue(matrix[370][425] > 30);      // radar01: storm at bearing 300, range 150
        assertNotNull(dataCollection.getGraph());
        // Graph vertex (185, 287) is map pixel (370, 425) from the line above: 370 / 2 = 185 and
        // (999 - 425) / 2 = 287.
        assertTrue(dataCollection.getGraph()[185][287].getStorm());
        assertNotNull(dataCollection.getTreeClass().getRoot());
        assertTrue(dataCollection.getFlagMap());
        assertTrue(dataCollection.getAirControlClass().getNumberOfPlanes() >= 1);
        Plane plane = dataCollection.getAirControlClass().getPlanes().get(0);
        double lat = plane.getLat();
        double lon = plane.getLon();

        dataCollection.setFlagPause(true);
        // Each further runTimer call is preceded by setTimerFlag(true).
        calculation.setTimerFlag(true);
        calculation.runTimer();
        assertEquals(30, dataCollection.getInternalClock());
        assertEquals(lat, plane.getLat(), 0);
        assertEquals(lon, plane.getLon(), 0);

        dataCollection.setFlagPause(false);
        calculation.setTimerFlag(true);
        calculation.runTimer();
        assertEquals(60, dataCollection.getInternalClock());
        // The delta of 1 means latitude must now differ from the paused value by more than 1.
        assertNotEquals(lat, plane.getLat(), 1);
    }
}
