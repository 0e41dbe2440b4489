package calculation;

import filecontroller.WeatherMap;

import general.DataCollection;
import general.Parameters;
import general.SettingsRule;

/**
 * Test helper: the default settings, a weather map without storm, the graph
 * updated from it and a BuildTree, joined as CalculationControl joins them.
 */
public class GraphFixture {

    /**
     * No arguments: the default settings.
     */
    public final Parameters parameters = new Parameters(new String[0]);
    public final WeatherMap map = new WeatherMap();
    public final Graph graph;
    public final BuildTree buildTree;

    public GraphFixture(SettingsRule settings) {
        DataCollection dataCollection = settings.dataCollection(parameters);
        // An all-zero matrix holds no storm.
        map.apply(null, new int[1000][1000]);
        dataCollection.setWeatherMapClass(map);
        // A 500 x 500 graph over the 1000 x 1000 map: two map pixels per vertex.
        graph = new Graph(dataCollection, 500, 500);
        graph.update();
        buildTree = new BuildTree(dataCollection);
    }

    /** A 1000 x 1000 weather matrix with storm in the given map pixel block. */
    public static int[][] stormMatrix(int fromColumn, int toColumn, int fromRow, int toRow) {
        int[][] matrix = new int[1000][1000];
        for (int x = fromColumn; x <= toColumn; x++) {
            for (int y = fromRow; y <= toRow; y++) {
                matrix[x][y] = 40;
            }
        }
        return matrix;
    }

    /** Puts storm on the map round the given graph vertex and updates graph and tree. */
    public void stormAt(int graphX, int graphY, int radius) {
        // Vertex 100, 100 is column 200, row 999 - 200 = 799: map rows count from the top, graph y
        // from the bottom.
        int column = 2 * graphX;
        int row = 999 - 2 * graphY;
        // The radius is in vertices and is doubled to pixels; the block must stay inside 0..999.
        map.apply(null, stormMatrix(column - 2 * radius, column + 2 * radius,
                row - 2 * radius, row + 2 * radius));
        graph.update();
        // The graph is updated before the tree, which is built from it.
        buildTree.update(graph);
    }
}
