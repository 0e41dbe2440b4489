/*
 * Checks that Graph.update turns storm pixels of the weather map into unavailable storm vertices,
 * surrounded by a band of unavailable safety vertices that are not storm themselves. A following
 * storm-free map must clear both flags on the same vertex array. It also checks that the airport
 * sits at the centre vertex, that there are four arc-point lists with 8 vertices on the outer arc,
 * and that the corner settings offset vertex latitude and longitude.
 */
package calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filecontroller.WeatherMap;

import general.DataCollection;
import general.Parameter;
import general.Parameters;
import general.SettingsRule;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;

public class GraphTest {

    @Rule
    public SettingsRule settings = new SettingsRule();

    @Test
    public void stormAndItsSafetyBandAreUnavailableAndTheNextMapClearsThem() {
        DataCollection dataCollection =
                settings.dataCollection(new Parameters(new String[0]));
        WeatherMap map = new WeatherMap();
        // Map columns 600..619 and rows 380..399 are graph x and y 300..309.
        map.apply(null, GraphFixture.stormMatrix(600, 619, 380, 399));
        dataCollection.setWeatherMapClass(map);
        Graph graph = new Graph(dataCollection, 500, 500);

        assertTrue(graph.update());
        Vertex[][] net = graph.getGraph();

        // The storm covers graph x and y 300..309; vertices 299, 310 and y 311 are just outside it
        // and fall in the safety band.
        assertFalse(net[305][305].isAvailable());
        assertTrue(net[305][305].getStorm());
        for (Vertex band : new Vertex[] { net[299][305], net[310][305], net[305][311] }) {
            assertFalse(band.isAvailable());
            assertTrue(band.getStormSafety());
            assertFalse(band.getStorm());
        }
        // Ten vertices past the storm edge, x 320 is available again, so the band is narrower than
        // that.
        assertTrue(net[320][305].isAvailable());
        assertTrue(graph.getAirport().isAvailable());
        assertEquals(net[250][250], graph.getAirport());

        ArrayList<Vertex>[] arcPoints = graph.getArcPoints();
        assertEquals(4, arcPoints.length);
        assertEquals(8, graph.getOuterArc().size());

        // The same net array is reused, so the flags must be cleared on the existing vertices, not
        // on new ones.
        map.apply(null, new int[1000][1000]);
        assertTrue(graph.update());
        assertTrue(net[305][305].isAvailable());
        assertFalse(net[305][305].getStorm());
        assertFalse(net[310][305].getStormSafety());
    }

    @Test
    public void verticesAreCountedFromTheMapCorner() {
        // The corner is set before the Graph is built; SettingsRule puts the old values back after
        // the test.
        Parameter.LocationCornerLatitude.setParameterValue("20");
        Parameter.LocationCornerLongitude.setParameterValue("30");
        Graph graph = new Graph(settings.dataCollection(new Parameters(new String[0])), 500, 500);

        // The airport at vertex (250, 250) gets latitude 250 + 20 = 270 and longitude 250 + 30 =
        // 280.
        assertEquals(270.0, graph.getAirport().getLat(), 0.0);
        assertEquals(280.0, graph.getAirport().getLon(), 0.0);
    }
}
