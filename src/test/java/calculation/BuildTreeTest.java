/*
 * Tests BuildTree and Tree on two kinds of graph. On the fixture graph it checks a full tree from
 * the airport to the 8 outer-arc vertices, the change flag, a rebuild that clears a storm lying on
 * the tree, an untouched tree when the storm stays off it, and an empty tree with a closed airport
 * when a storm ring encloses the airport. On bare graphs made with a null DataCollection it checks
 * the A* search, the choice among end nodes, the split of end nodes into halves, the side codes,
 * and how Tree.addToTree joins or refuses a path.
 */
package calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import airspace.AirControl;

import general.SettingsRule;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class BuildTreeTest {

    @Rule
    public SettingsRule settings = new SettingsRule();

    private GraphFixture fixture;
    private Graph graph;
    private BuildTree buildTree;

    @Before
    public void setUp() {
        fixture = new GraphFixture(settings);
        graph = fixture.graph;
        buildTree = fixture.buildTree;
    }

    @Test
    public void treeRunsFromTheAirportToTheOuterArc() {
        assertTrue(buildTree.update(graph));
        Tree tree = buildTree.getTree();

        assertSame(graph.getAirport(), tree.getRoot().getVertex());
        ArrayList<Vertex> leaves = tree.getVertexLeaves();
        assertEquals(8, leaves.size());
        assertTrue(graph.getOuterArc().containsAll(leaves));
        // Reading isChanged clears it: the first call after a build reports true and the next one
        // reports false.
        assertTrue(buildTree.isChanged());
        assertFalse(buildTree.isChanged());
    }

    @Test
    public void stormOnTheTreeMakesTheNextUpdateRebuildItClearOfTheStorm() {
        buildTree.update(graph);
        Tree first = buildTree.getTree();
        // Consumes the change flag from the first build, so the assertion after the rebuild sees
        // only the rebuild.
        buildTree.isChanged();
        Vertex onTree = null;
        // Picks a tree vertex 75 to 85 units from the airport, so the storm sits on the tree away
        // from both root and leaves; if none were found, onTree would stay null and the next line
        // would throw.
        for (TreeNode node : first.getTree()) {
            double distance = node.getVertex().distanceTo(graph.getAirport());
            if (distance > 75 && distance < 85) {
                onTree = node.getVertex();
                break;
            }
        }

        // stormAt runs graph.update and buildTree.update, so getTree already returns the rebuilt
        // tree.
        fixture.stormAt(onTree.getX(), onTree.getY(), 6);

        Tree second = buildTree.getTree();
        assertNotSame(first, second);
        assertTrue(buildTree.isChanged());
        assertSame(graph.getAirport(), second.getRoot().getVertex());
        assertFalse(second.getVertexTree().contains(onTree));
        // The rebuilt tree avoids both storm vertices and the safety band round them.
        for (TreeNode node : second.getTree()) {
            assertFalse(node.getVertex().getStorm());
            assertFalse(node.getVertex().getStormSafety());
        }
        assertTrue(graph.getOuterArc().containsAll(second.getVertexLeaves()));

        // A storm that stays clear of the tree leaves it as it is.
        fixture.stormAt(250, 100, 4);
        // The storm at graph point (250, 100) with radius 4 does not touch the tree, so the same
        // Tree object is kept and no change is flagged.
        assertSame(second, buildTree.getTree());
        assertFalse(buildTree.isChanged());
    }

    @Test
    public void stormRingRoundTheAirportLeavesNoPathAndClosesTheAirport() {
        int[][] matrix = new int[1000][1000];
        for (int x = 0; x < 1000; x++) {
            for (int y = 0; y < 1000; y++) {
                // Map pixels map onto graph units as in stormAt, halved and with y flipped; with
                // integer division, pixel (560, 499) gives (280 - 250, 250 - 250) = (30, 0),
                // distance 30, so it is storm and part of the ring round the airport at (250,
                // 250).
                double distance = Math.hypot(x / 2 - 250, (999 - y) / 2 - 250);
                if (distance >= 30 && distance <= 34) {
                    matrix[x][y] = 40;
                }
            }
        }
        // Same order as stormAt: the map first, then the graph reads it, then the tree is built
        // from the graph.
        fixture.map.apply(null, matrix);
        graph.update();
        buildTree.update(graph);

        assertTrue(buildTree.getTree().getTree().isEmpty());
        assertNull(buildTree.getTree().getRoot());
        // A fresh AirControl on the empty tree reports the airport closed after one update.
        AirControl airControl = new AirControl(fixture.parameters, graph.getArcPoints());
        airControl.setBuildTree(buildTree);
        airControl.update();
        assertFalse(airControl.getAirportStatus());
    }

    @Test
    public void aStarGoesRoundAWallAndFindsNoPathToAWalledInGoal() {
        // A bare 41 x 41 vertex net with no DataCollection; the no-argument BuildTree is used only
        // for its search methods.
        Vertex[][] net = new Graph(null, 41, 41).getGraph();
        BuildTree search = new BuildTree();
        Vertex start = net[20][8];
        Vertex goal = net[20][32];
        // The wall runs across row 20 from x 12 to 28, straight across the line from (20, 8) to
        // (20, 32).
        for (int x = 12; x <= 28; x++) {
            net[x][20].setAvailable(false);
        }

        ArrayList<Vertex> path = search.aStar(start, goal);

        assertSame(start, path.get(0));
        assertSame(goal, path.get(path.size() - 1));
        for (int i = 1; i < path.size(); i++) {
            assertTrue(path.get(i).isAvailable());
            // Each consecutive pair of path vertices must give getAdjacentNumber a result below 8,
            // and every vertex after the start must be available.
            assertTrue(path.get(i - 1).getAdjacentNumber(path.get(i)) < 8);
        }
        // The straight route would be 24 long, so a longer path shows it went round the wall.
        assertTrue(search.pathLength(path) > 24);

        // With every neighbour of the goal unavailable there is no way in, and aStar returns null.
        for (Vertex around : goal.getAdjacents()) {
            around.setAvailable(false);
        }
        assertNull(search.aStar(start, goal));
    }

    @Test
    public void shortestPathPassesOverAnEndNodeThatCannotBeReached() {
        Vertex[][] net = new Graph(null, 41, 41).getGraph();
        BuildTree search = new BuildTree();
        Vertex walledIn = net[20][32];
        for (Vertex around : walledIn.getAdjacents()) {
            around.setAvailable(false);
        }

        // The first end node is walled in, so the result must pass over it and end at the second
        // one, net[32][20].
        ArrayList<Vertex> path = search.getCalculatePath(net[20][8],
                new ArrayList<>(Arrays.asList(walledIn, net[32][20])));

        assertSame(net[20][8], path.get(0));
        assertSame(net[32][20], path.get(path.size() - 1));
    }

    @Test
    public void endNodesAreSplitBySide() {
        Vertex[][] net = new Graph(null, 11, 11).getGraph();
        ArrayList<Vertex> ends = new ArrayList<>(Arrays.asList(
                net[5][1], net[5][2], net[5][3], net[5][4], net[5][5]));
        BuildTree search = new BuildTree();

        // Five end nodes split into 2 and 3, so with an odd count the false half receives the
        // extra node.
        assertEquals(Arrays.asList(net[5][1], net[5][2]), search.getHalfTable(ends, true));
        assertEquals(Arrays.asList(net[5][3], net[5][4], net[5][5]),
                search.getHalfTable(ends, false));

        ArrayList<Vertex> path = new ArrayList<>(Arrays.asList(net[5][5], net[5][2]));
        // The end list stays the same while the path grows; adding net[5][4] and then the non-end
        // net[1][1] moves the code from 0 to 1 to 2, and a list holding only net[5][5] gives 3.
        assertEquals(0, search.getTestSide(path, ends));
        path.add(net[5][4]);
        assertEquals(1, search.getTestSide(path, ends));
        path.add(net[1][1]);
        assertEquals(2, search.getTestSide(path, ends));
        assertEquals(3, search.getTestSide(path, new ArrayList<>(Arrays.asList(net[5][5]))));
    }

    @Test
    public void treeJoinsABranchAtItsHeadAndRefusesAPathOffTheTree() {
        Vertex[][] net = new Graph(null, 11, 11).getGraph();
        Tree tree = new Tree();
        tree.addToTree(new ArrayList<>(Arrays.asList(net[5][5], net[6][5], net[7][5])));

        // The new path starts at net[6][5], which is already on the tree, so it branches there
        // instead of adding a second copy of that vertex.
        assertTrue(tree.addToTree(new ArrayList<>(Arrays.asList(net[6][5], net[7][6], net[8][7]))));
        assertEquals(Arrays.asList(net[7][5], net[8][7]), tree.getVertexLeaves());
        // Node 1 is net[6][5]: its left child continues the first path and its right child starts
        // the new branch.
        TreeNode branch = tree.getTree().get(1);
        assertSame(net[7][5], branch.getLeft().getVertex());
        assertSame(net[7][6], branch.getRight().getVertex());

        // A path whose first vertex is not on the tree is refused, and the node count stays at 5:
        // three from the first path plus two from the branch.
        assertFalse(tree.addToTree(new ArrayList<>(Arrays.asList(net[1][1], net[2][2]))));
        assertEquals(5, tree.getTree().size());
    }
}
