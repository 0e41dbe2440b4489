/*
 * Tests GraphicsEngine frames and the Graphics window on data from one real CalculationControl
 * tick over the shipped radar sample. screenX and screenY turn graph coordinates into pixels of
 * the 800 x 800 frame, and count samples small squares of it. The engine tests check the storm
 * colour, a green tree pixel, each plane drawn in its own colour, the effect of the map corner
 * settings, a saved snapshot and the text overlay toggle. The last test opens real windows and
 * paints their output pane to check the debug marks.
 */
package graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import airspace.Plane;

import calculation.CalculationControl;
import calculation.TreeNode;
import calculation.Vertex;

import general.DataCollection;
import general.Parameter;
import general.SettingsRule;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphicsEngineTest {
	@Rule
	public SettingsRule settings = new SettingsRule();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DataCollection dataCollection;

	@Before
	public void setUp() throws Exception {
		dataCollection = oneTick("StartDelay = 0");
	}

	/** One timer tick on the shipped radar sample with the given settings, with no window. */
	private DataCollection oneTick(String... lines) throws Exception {
		DataCollection collection = settings.dataCollection(settings.load(folder.getRoot(), lines));
		CalculationControl calculation = new CalculationControl(collection);
		calculation.setTestMode();
		calculation.runTimer();
		return collection;
	}

	static int screenX(double lon) {
		// 500 graph units span 800 pixels, 1.6 a unit: longitude 250 gives x 400.
		return (int) (lon * 1.6);
	}

	static int screenY(double lat) {
		// Screen y grows downward, so latitude is flipped: latitude 0 is row 800 and 250 is row
		// 400.
		return (int) (800 - lat * 1.6);
	}

	/** Counts the pixels in the square of the given radius round x, y that match. */
	static int count(BufferedImage frame, int x, int y, int radius, Color color) {
		// A radius of 0 tests a single pixel; callers keep the square inside the frame, because
		// getRGB throws outside it.
		int found = 0;
		for (int i = x - radius; i <= x + radius; i++)
			for (int j = y - radius; j <= y + radius; j++)
				if (frame.getRGB(i, j) == color.getRGB())
					found++;
		return found;
	}

	@Test
	public void frameShowsTheStormTheTreeAndThePlanes() {
		GraphicsEngine engine = new GraphicsEngine(dataCollection);
		assertTrue(engine.buildNextFrame());
		BufferedImage frame = engine.getFrame();

		// Frame pixel (296, 340) is matrix cell (370, 425), where CalculationControlTest finds the
		// storm, scaled by 0.8.
		Color storm = new Color(frame.getRGB(296, 340));	// radar01: bearing 300, range 150
		assertTrue(storm.getRed() > 200 && storm.getGreen() < 80);

		// A node 100 steps up from the first leaf is well inside the tree, and a green pixel must
		// lie within one pixel of it.
		TreeNode node = dataCollection.getTreeClass().getLeaves().get(0);
		for (int i = 0; i < 100; i++)
			node = node.getParent();
		Vertex vertex = node.getVertex();
		assertTrue(count(frame, screenX(vertex.getLon()), screenY(vertex.getLat()), 1,
				new Color(0, 180, 0)) > 0);

		for (Plane plane : dataCollection.getAirControlClass().getPlanes())
			assertEquals(plane.getColor().getRGB(),
					frame.getRGB(screenX(plane.getLon()), screenY(plane.getLat())));
	}

	@Test
	public void mapCornerSettingMovesNeitherTheTreeNorThePlanesOffTheMap() throws Exception {
		dataCollection = oneTick("StartDelay = 0",
				"LocationCornerLatitude = 20", "LocationCornerLongitude = 30");
		GraphicsEngine engine = new GraphicsEngine(dataCollection);
		engine.buildNextFrame();
		BufferedImage frame = engine.getFrame();

		// The airport stays at the frame centre (400, 400), and planes are drawn at their
		// coordinates minus the corner offsets 30 and 20, so the frame takes the corner off again.
		assertTrue(count(frame, 400, 400, 1, new Color(0, 180, 0)) > 0);	// the airport
		for (Plane plane : dataCollection.getAirControlClass().getPlanes())
			assertEquals(plane.getColor().getRGB(),
					frame.getRGB(screenX(plane.getLon() - 30), screenY(plane.getLat() - 20)));
	}

	@Test
	public void snapshotIsWrittenToTheMediaDir() throws Exception {
		GraphicsEngine engine = new GraphicsEngine(dataCollection);
		engine.buildNextFrame();
		// MediaDir is set after the frame is built and before takeSnapshot, and it ends in a slash
		// like DataDir.
		Parameter.MediaDir.setParameterValue(folder.getRoot().getPath() + "/");

		engine.takeSnapshot();

		// The name must be "Snapshot_", 8 digits, "_", 6 digits and ".png", with exactly one such
		// file in the folder.
		File[] snapshots = folder.getRoot().listFiles((dir, name) -> name.matches("Snapshot_\\d{8}_\\d{6}\\.png"));
		assertEquals(1, snapshots.length);
		assertEquals(800, ImageIO.read(snapshots[0]).getWidth());
	}

	@Test
	public void textOverlayIsToggled() {
		GraphicsEngine engine = new GraphicsEngine(dataCollection);
		engine.buildNextFrame();
		// The square 10..150 on both axes has no white pixel with the overlay off, more than 100
		// once it is toggled on, and none again after the second toggle.
		assertEquals(0, count(engine.getFrame(), 80, 80, 70, Color.white));

		engine.toggleDebugData();
		engine.buildNextFrame();
		assertTrue(count(engine.getFrame(), 80, 80, 70, Color.white) > 100);

		engine.toggleDebugData();
		engine.buildNextFrame();
		assertEquals(0, count(engine.getFrame(), 80, 80, 70, Color.white));
	}

	/** The window that the newest Graphics opened. */
	static GraphicsWindow newestWindow() {
		Frame[] frames = Frame.getFrames();
		// Takes the last entry of Frame.getFrames() to be the window that the newest Graphics
		// opened; the cast fails if it is any other frame.
		return (GraphicsWindow) frames[frames.length - 1];
	}

	/** Paints the output pane of the newest window, as the screen shows it. */
	static BufferedImage shownFrame() throws Exception {
		GraphicsWindow window = newestWindow();
		BufferedImage shown = new BufferedImage(800, 800, BufferedImage.TYPE_INT_ARGB);
		// Painting runs on the Swing event thread, and invokeAndWait returns only once it has
		// finished, so the image is complete when it is returned.
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Component component : window.getContentPane().getComponents())
				if (component instanceof OutputPane)
					component.paint(shown.createGraphics());
		});
		window.dispose();
		return shown;
	}

	@Test
	public void debugSettingDrawsTheArcPointsAndUnavailableVertices() throws Exception {
		// The marks take the colour of the plane drawn last.
		java.util.ArrayList<Plane> planes = dataCollection.getAirControlClass().getPlanes();
		Color planeColor = planes.get(planes.size() - 1).getColor();
		// The same data is drawn twice, with Debug 0 and then 1, each time through a new Graphics
		// and its window.
		for (String debug : new String[] { "0", "1" }) {
			Parameter.Debug.setParameterValue(debug);
			dataCollection.setFlagMap(true);
			new Graphics(dataCollection).update();
			BufferedImage frame = shownFrame();

			int marked = 0, unavailable = 0;
			Vertex[][] graph = dataCollection.getGraph();
			// Vertex indices are used directly as graph coordinates for screenX and screenY, and
			// only safety-band vertices that are unavailable are counted.
			for (int x = 0; x < 499; x++)
				for (int y = 0; y < 499; y++)
					if (graph[x][y].getStormSafety() && !graph[x][y].isAvailable()) {
						unavailable++;
						if (count(frame, screenX(x), screenY(y), 0, planeColor) > 0)
							marked++;
					}
			int arcMarked = 0;
			for (Vertex vertex : dataCollection.getArcPoints()[1])
				if (count(frame, screenX(vertex.getLon()), screenY(vertex.getLat()), 0, planeColor) > 0)
					arcMarked++;

			assertNotNull(frame);
			// With Debug 1, more than half of the band vertices and of the points in arc list 1
			// show the plane colour; with Debug 0, none do.
			if (debug.equals("1")) {
				assertTrue(marked > unavailable / 2);
				assertTrue(arcMarked > dataCollection.getArcPoints()[1].size() / 2);
			} else {
				assertEquals(0, marked);
				assertEquals(0, arcMarked);
			}
		}
	}
}
