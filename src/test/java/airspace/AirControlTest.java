/*
 * Tests AirControl on the storm-free 500 x 500 graph that GraphFixture builds, with the tree built
 * once in setUp before AirControl receives it. Planes appear next to tree leaves, follow a path of
 * TreeNodes that ends at the tree root, close in on the airport and leave the plane list on
 * arrival. A storm that rebuilds the tree must leave every plane on a path that ends at the new
 * root and avoids storm vertices. Two more tests cover how two planes inside each other's safety
 * zone are coloured and slowed, and how speed is clamped.
 */
package airspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import calculation.BuildTree;
import calculation.Graph;
import calculation.GraphFixture;
import calculation.TreeNode;
import calculation.Vertex;

import general.Parameters;
import general.SettingsRule;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AirControlTest {

    @Rule
    public SettingsRule settings = new SettingsRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GraphFixture fixture;
    private Parameters parameters;
    private Graph graph;
    private BuildTree buildTree;
    private AirControl airControl;

    @Before
    public void setUp() {
        fixture = new GraphFixture(settings);
        parameters = fixture.parameters;
        graph = fixture.graph;
        buildTree = fixture.buildTree;
        // The tree has to exist before AirControl is given it, because planes take their paths
        // from it and every test compares those paths with getTree().getRoot().
        buildTree.update(graph);
        airControl = new AirControl(parameters, graph.getArcPoints());
        airControl.setBuildTree(buildTree);
    }

    @Test
    public void planesStartOnLeavesFlyTowardsTheAirportAndArrive() {
        airControl.update();

        assertTrue(airControl.getNumberOfPlanes() >= 1);
        Plane first = airControl.getPlanes().get(0);
        // Starts above any distance on the 500 x 500 graph, so the first leaf distance always
        // replaces it in Math.min.
        double toLeaf = 1000;
        for (Vertex leaf : buildTree.getTree().getVertexLeaves()) {
            toLeaf = Math.min(toLeaf, first.distanceTo(leaf));
        }
        assertTrue(toLeaf < 7);     // one tick flown from the leaf
        Vertex airport = graph.getAirport();
        assertSame(buildTree.getTree().getRoot(),
                first.getPath().get(first.getPath().size() - 1));
        double startDistance = first.distanceTo(airport);
        // Leaves lie on the outer arc, far from the airport at the centre vertex (250, 250), so a
        // plane one tick out from a leaf must still be more than 240 units away.
        assertTrue(startDistance > 240);

        for (int tick = 0; tick < 5; tick++) {
            airControl.update();
        }
        // Five ticks must bring the plane at least 20 units closer, so on average it gains at
        // least 4 units a tick.
        assertTrue(first.distanceTo(airport) < startDistance - 20);

        // The loop ends as soon as the plane has been removed; the 200-tick cap makes a plane that
        // never arrives fail the assertion below instead of looping forever.
        for (int tick = 0; tick < 200 && airControl.getPlanes().contains(first); tick++) {
            airControl.update();
        }
        assertFalse(airControl.getPlanes().contains(first));
        assertTrue(airControl.getArrivedPlanes() >= 1);
        // With a tree that reaches the airport the status stays true; BuildTreeTest shows it
        // turning false once a storm ring leaves no tree.
        assertTrue(airControl.getAirportStatus());
    }

    @Test
    public void planeOffARebuiltTreeIsGivenAPathOntoIt() {
        for (int tick = 0; tick < 10; tick++) {
            airControl.update();
        }
        Plane plane = airControl.getPlanes().get(0);
        // Index 10 is ten nodes further along the path, so the path must hold at least eleven
        // nodes after ten ticks.
        TreeNode ahead = plane.getPath().get(10);
        // stormAt also updates the graph and rebuilds the tree, so the plane's path now leads
        // through a vertex that is no longer on the tree.
        fixture.stormAt(ahead.getVertex().getX(), ahead.getVertex().getY(), 5);

        airControl.update();

        TreeNode root = buildTree.getTree().getRoot();
        // Every plane is checked, not only the one whose path ran into the storm.
        for (Plane each : airControl.getPlanes()) {
            ArrayList<TreeNode> path = each.getPath();
            assertSame(root, path.get(path.size() - 1));
            for (TreeNode node : path) {
                assertFalse(node.getVertex().getStorm());
            }
        }
    }

    @Test
    public void fartherOfTwoClosePlanesGetsTheAlertAndSlowsDown() {
        // Climbing 60 parents from a leaf and then 10 more puts both planes on the same branch,
        // with the nearer one 10 nodes closer to the root.
        TreeNode leaf = buildTree.getTree().getLeaves().get(0);
        TreeNode farther = leaf;
        for (int i = 0; i < 60; i++) {
            farther = farther.getParent();
        }
        TreeNode nearer = farther;
        for (int i = 0; i < 10; i++) {
            nearer = nearer.getParent();
        }
        TreeNode root = buildTree.getTree().getRoot();
        Plane near = new Plane(nearer, graph.getArcPoints(), parameters, root);
        Plane far = new Plane(farther, graph.getArcPoints(), parameters, root);
        // The test rests on this precondition; if the tree's node spacing grew, the two planes
        // would no longer conflict.
        assertTrue(near.distanceTo(far) < near.getSafetyZone());
        airControl.getPlanes().add(near);
        airControl.getPlanes().add(far);

        // Only the safety zone check runs; no movement tick happens, so positions stay put and
        // only colour and speed change.
        airControl.testingSafetyZoneCheck();

        assertEquals(new Color(0xffffff), far.getColor());
        assertEquals(new Color(0x0000ff), near.getColor());
        // The nearer plane keeps 400, the top of the default speed range tested below, while the
        // farther one is slowed.
        assertEquals(400, near.getSpeed(), 0.001);
        assertTrue(far.getSpeed() < near.getSpeed());
    }

    @Test
    public void speedStaysWithinItsBounds() throws IOException {
        TreeNode leaf = buildTree.getTree().getLeaves().get(0);
        Plane plane = new Plane(leaf, graph.getArcPoints(), parameters, leaf);
        // With the default settings speed is clamped into 100..400: 10 becomes 100 and 1000
        // becomes 400.
        plane.setSpeed(10);
        assertEquals(100, plane.getSpeed(), 0.001);
        plane.setSpeed(1000);
        assertEquals(400, plane.getSpeed(), 0.001);

        // Loads a minimum above the maximum; the test pins the speeds the plane then takes, 2
        // after construction and 1 after setSpeed(-3).
        Parameters reversed = settings.load(folder.getRoot(),
                "PlaneMinimumSpeed = 0", "PlaneMaximumSpeed = -5");
        plane = new Plane(leaf, graph.getArcPoints(), reversed, leaf);
        assertEquals(2, plane.getSpeed(), 0.001);
        plane.setSpeed(-3);
        assertEquals(1, plane.getSpeed(), 0.001);
    }
}
