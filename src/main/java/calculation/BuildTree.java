package calculation;

import general.DataCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * Class for building the recursive tree
 */
public class BuildTree {

    private Graph graph = null;
    private Tree arrivalTree = null;
    private DataCollection dataCollection;
    private int safetyDistance;
    private boolean flagArrivalTreeUpdated;
    private boolean asked;
    /**
     * pathCounter rises with each treeRecursion call and falls as queued branches finish.
     * setSafetyDistance frees only the zones stamped with its current value.
     */
    private int pathCounter;
    /**
     * finalPathCount only rises during one calculate, and it is the stamp written on newly claimed
     * safety zones.
     */
    private int finalPathCount;
    private ArrayList<Vertex> mergePoints;

    /**
     * Constructor
     * @param dataCollection Corresponding DataCollection class
     */
    public BuildTree(DataCollection dataCollection) {

        this.dataCollection = dataCollection;
        mergePoints = new ArrayList<>();

        if(dataCollection != null) {
            if(dataCollection.getParameterClass() != null) {
                String safetyDistanceString = this.dataCollection
                        .getParameterClass()
                        .getParameterValue("MinSafeDistance");
                // Integer.valueOf throws NumberFormatException if the parameter is missing or not
                // an integer. Without a parameter class, safetyDistance stays 0.
                safetyDistance = Integer.valueOf(safetyDistanceString);
            }
        }
    }

    /**
     * Constructor with a default safety distance of 3
     */
    public BuildTree() {
        safetyDistance = 3;
        mergePoints = new ArrayList<>();
    }

    /**
     * Sets the new Tree object
     * @param tree Tree object
     */
    public void setNewTree(Tree tree) {

        // Clearing asked makes the next isChanged call report this tree as a change.
        flagArrivalTreeUpdated = true;
        asked = false;
        arrivalTree = tree;
    }

    /**
     * Gets the Graph object
     * @return Graph object
     */
    public Graph getGraph() {
        return graph;
    }

    /**
     * Sets the Graph object
     * @param graph Graph object
     */
    public void setGraph(Graph graph) {
        this.graph = graph;
    }

    /**
     * Gets the path counter
     * @return int path counter
     */
    public int getPathCounter() {
        return pathCounter;
    }

    /**
     * Gets the final path count
     * @return int final path count
     */
    public int getfinalPathCount() {
        return finalPathCount;
    }

    /**
     * Public wrapper for the tree recursion
     * @param startNode Starting Vertex object
     * @param endNodes  ArrayList of Vertex objects
     */
    public void getTreeRecursion(Vertex startNode,
                                 ArrayList<Vertex> endNodes) {

        treeRecursion(startNode, endNodes);
    }

    /**
     * Public wrapper for setting the sliding safety distance
     * @param startNode    Starting Vertex
     * @param sliding      boolean (sliding or not)
     * @param availability boolean (availability)
     */
    public void getSetSlidingSafetyDistance(Vertex startNode,
                                            boolean sliding, boolean availability) {

        setSlidingSafetyDistance(startNode, sliding, availability);
    }

    /**
     * Public wrapper for calculating a path
     * @param start Starting Vertex object
     * @param end   ArrayList of Vertex objects
     * @return ArrayList of Vertex objects
     */
    public ArrayList<Vertex> getCalculatePath(Vertex start,
                                              ArrayList<Vertex> end) {

        return calculatePath(start, end);
    }

    /**
     * Public wrapper for setting the safety distance
     * @param vertex   Vertex object
     * @param availableOrUnavailable boolean
     * @param distance int
     * @param isOnPath boolean
     */
    public void getSetSafetyDistance(Vertex vertex,
                              boolean availableOrUnavailable,
                              int distance, boolean isOnPath) {

        setSafetyDistance(vertex, availableOrUnavailable, distance,
                isOnPath);
    }

    /**
     * Public wrapper for testing the side of a path
     * @param path      ArrayList of Vertex objects
     * @param endNodes  ArrayList of Vertex objects
     * @return          int
     */
    public int getTestSide(ArrayList<Vertex> path,
                          ArrayList<Vertex> endNodes) {

        return testSide(path, endNodes);
    }

    /**
     * Public wrapper for halfTable
     * @param endNodes  ArrayList of Vertex objects
     * @param side      boolean
     * @return          ArrayList of Vertex objects
     */
    public ArrayList<Vertex> getHalfTable(ArrayList<Vertex> endNodes, boolean side) {
        return halfTable(endNodes, side);
    }

    /**
     * Updates the current Tree object
     * @param graph Graph object
     * @return boolean (success)
     */
    public boolean update(Graph graph) {

        this.graph = graph;
        // The tree is rebuilt only when none exists, when it is empty, or when a storm or
        // storm-safety vertex lies on it. Otherwise the old tree is kept and isChanged stays
        // false. The result is always true.
        flagArrivalTreeUpdated = false;

        if(arrivalTree == null ||
                checkTree() || arrivalTree.getTree().isEmpty()) {

            flagArrivalTreeUpdated = true;
            asked = false;
            calculate();
        }

        return true;
    }

    /**
     * Gets the Tree object
     * @return Tree object
     */
    public Tree getTree() {
        return arrivalTree;
    }

    /**
     * Tells whether the tree has changed since the last call
     * @return boolean
     */
    public boolean isChanged() {

        // A change is reported at most once. After the first call, further calls return false
        // until the tree is rebuilt or replaced.
        if(asked) {
            return false;
        }
        asked = true;

        return flagArrivalTreeUpdated;
    }

    /** calculate
     * Creates a new Tree object and gets the
     * starting Vertex. Also adds the first
     * Vertex to mergePoints-ArrayList.
     * Then gets the outer arc and treeRecursion
     * method recursively.
     */
    public void calculate() {

        // Requires a graph from setGraph or update. Counters and merge points start over so that
        // stamps and merge points from an earlier tree do not carry into this one.
        arrivalTree = new Tree();
        pathCounter = 0;
        finalPathCount = 0;

        mergePoints.clear();

        Vertex startNode = graph.getAirport();
        // The airport is always the first merge point.
        mergePoints.add(startNode);
        ArrayList<Vertex> endNodes =
                graph.getOuterArc();

        treeRecursion(startNode, endNodes);

        arrivalTree.setTreeMergePoints(mergePoints);
    }

    /**
     * Checks whether there is a storm
     * in any vertex of the tree
     * @return boolean (tree recalculation needed)
     */
    private boolean checkTree() {

        boolean reCalculateArrivalTree = false;
        ArrayList<TreeNode> tree = arrivalTree.getTree();

        for(int i = 0; i < tree.size(); i++) {
            // A storm or storm-safety mark on any tree vertex is enough to force a full rebuild.
            if(tree.get(i).getVertex().getStorm() ||
                    tree.get(i).getVertex().getStormSafety()) {

                reCalculateArrivalTree = true;
                break;
            }
        }

        return reCalculateArrivalTree;
    }

    /** treeRecursion
     * A recursive method for finding
     * the shortest path between arrival points
     * in the airspace as well as between arrival
     * points and the airport.
     *
     * If the tree has already been accumulated,
     * the safety distances around the start node
     * will be freed (while they are freed it will
     * be made sure that they won't interfere with
     * existing safety distances). The safety distances
     * of the current path are then readjusted.
     *
     * A path from arrival point to airport or between
     * two arrival points is calculated. The method only
     * moves on if the path returned by the calculatePath-
     * method is not empty.
     *
     * Nodes of the currently calculated path are added
     * to a queue if they are part of an arc, but neither
     * of the outer arc nor of the arc of the path's
     * starting point.
     *
     * The setSafetyDistance-method is used to set the
     * possible path as the current path on the graph.
     *
     * While there are still nodes that need to be
     * treeRecursed upon in the queue, a new table is
     * made of neighbours based on which side the node
     * of the first specific path is on.
     *
     * The next node is fetched from the queue for being
     * the startNode of a new recursion and a new path.
     * Then the new recursion is started with the fetched
     * start node and the endNodes table corresponding
     * to its side of the graph.
     *
     * @param parStartNode  Starting Vertex object
     * @param endNodeTable  ArrayList of Vertex objects
     */
    public void treeRecursion(Vertex parStartNode,
                                    ArrayList<Vertex> endNodeTable) {

        ArrayList<Vertex> endNodes = endNodeTable;
        ArrayList<Vertex> parEndNodes = new ArrayList<>();

        Vertex startNode = parStartNode;
        ArrayList<Vertex> queue = new ArrayList<>();
        ArrayList<Vertex> path;

        // 3 means there is no table to split. It is kept when the queue is empty.
        int side = 3;

        // For later paths, the zones ahead of the start node along the tree are first freed at
        // full width. They are then blocked again with a radius growing from 1. Finally the start
        // node's direct neighbours are freed, so the new path can leave the merge point close to
        // the existing tree.
        if(!arrivalTree.getTree().isEmpty()) {
            setSlidingSafetyDistance(startNode, false, true);
            setSlidingSafetyDistance(startNode, true, false);
            setSafetyDistance(startNode, true, 1, false);
        }

        path = calculatePath(startNode, endNodes);
        // Restores the full-width block ahead of the start node once the search is done.
        setSlidingSafetyDistance(startNode, false, false);

        // Both counters rise even when no path is found, so an empty result still uses up a path
        // number.
        pathCounter++;
        finalPathCount++;

        if(path == null || path.isEmpty()) {
            return;
        }

        // Queues path vertices that lie on an inner arc other than the arc the path starts on.
        // Each of them becomes the start of a branch path.
        for(int j = 0; j < graph.getArcPoints().length; j++) {

            for(int k = 0; k < path.size(); k++) {

                if(!graph.getArcPoints()[j].contains(path.get(0))) {
                    if(graph.getArcPoints()[j].contains(path.get(k))) {

                        if(!graph.getOuterArc().contains(path.get(k))) {

                            queue.add(path.get(k));
                            j++;
                        }
                    }
                }
            }
        }

        arrivalTree.addToTree(path);

        // Starts at 1 so the start node, already on the tree, is not claimed again. Only vertices
        // with pathSafety 0 are claimed, so the zones of earlier paths stay theirs.
        for(int i = 1; i < path.size(); i++) {
            setSafetyDistance(path.get(i), false, safetyDistance, true);
        }

        while(!queue.isEmpty()) {

                // endNodes narrows on each pass, so each queued node splits what the previous one
                // left. Example: with five end nodes and the path ending at index 3, the side is
                // 1. The branch gets indices 0 to 1 and endNodes keeps 2 to 4.
                side = testSide(path, endNodes);

                // The branch gets the half the path did not end in. Side 2 leaves both tables as
                // they were.
                if(side == 0) {
                    parEndNodes = halfTable(endNodes, false);
                    endNodes = halfTable(endNodes, true);
                } else if(side == 1) {
                    parEndNodes = halfTable(endNodes, true);
                    endNodes = halfTable(endNodes, false);
                } else if(side == 3) {
                    parEndNodes = null;
                    endNodes = null;
                }

                // Queued nodes are handled in path order and recorded as merge points before their
                // branch is built.
                parStartNode = queue.get(0);
                mergePoints.add(parStartNode);
                queue.remove(0);

                if(parEndNodes != null) {
                    treeRecursion(parStartNode, parEndNodes);
                } else {
                    pathCounter--;
                }
                // Lowered once per queued node, plus once more above when no branch was started.
                pathCounter--;
        }

        return;
    }

    /** setSlidingSafetyDistance
     * This method iterates through the nodes following
     * the current start node in the tree and sets
     * the respective safety distances for each node.
     * The number of nodes handled is then increased by
     * the safety distance and repeated until reaching
     * the limit of the set distance.
     * @param startNode         Starting Vertex object
     * @param slidingOrNot      boolean (sliding or not)
     * @param availableOrNot    boolean (availability)
     */
    private void setSlidingSafetyDistance(Vertex startNode,
                                                 boolean slidingOrNot,
                                                 boolean availableOrNot) {

        // Walks forward along the tree's vertex list from startNode. In sliding mode the radius
        // steps up: with safetyDistance 3, the first 3 vertices get radius 1, the next 6 get
        // radius 2 and the next 9 get radius 3, 18 in all. Otherwise all 18 get radius
        // safetyDistance. A safetyDistance of 0 does nothing.
        Vertex nodeNow = startNode;
        int slidingInterval = safetyDistance;

        for(int i = 1; i < safetyDistance + 1; i++) {
            for(int j = 0; j < slidingInterval; j++) {

                if(slidingOrNot) {
                    setSafetyDistance(nodeNow, availableOrNot,
                            i, false);
                } else {
                    setSafetyDistance(nodeNow, availableOrNot,
                            safetyDistance, false);
                }

                // The walk stops after handling a leaf or the last vertex of the list.
                if (arrivalTree.getVertexLeaves().contains(nodeNow)) {
                    return;
                }
                if (arrivalTree.getVertexTree().size() <=
                        arrivalTree.getVertexTree().indexOf(nodeNow) + 1) {
                    return;
                }
                // indexOf finds the first occurrence, so a vertex listed twice continues from its
                // first position.
                nodeNow = arrivalTree.getVertexTree()
                        .get(arrivalTree.getVertexTree().indexOf(nodeNow) + 1);
            }
            slidingInterval += safetyDistance;
        }
    }

    /** calculatePath
     * This method calculates a path from the
     * start node to every available end node.
     * It will always return the shortest
     * of these paths.
     * @param startNode     Starting Vertex object
     * @param endNodes      ArrayList of Vertex objects
     * @return              ArrayList of Vertex objects
     */
    private ArrayList<Vertex> calculatePath(Vertex startNode,
                                        ArrayList<Vertex> endNodes) {

        // Returns an empty list, never null, when no end node is available and reachable.
        ArrayList<Vertex> shortestPath = new ArrayList<>();
        ArrayList<Vertex> pathNow = new ArrayList<>();

        double shortestLength = 0.0;
        double pathNowLength = 0.0;
        boolean pathFound = false;

        for(int i = 0; i < endNodes.size(); i++) {

            // Unavailable end nodes are skipped without a search.
            if(endNodes.get(i).isAvailable()) {

                pathNow = aStar(startNode, endNodes.get(i));
                if(pathNow == null) {
                    continue;
                }
                pathNowLength = pathLength(pathNow);

                if(!pathFound) {
                    shortestLength = pathNowLength;
                    shortestPath = pathNow;
                    pathFound = true;
                } else {
                    // The strict comparison keeps the earlier end node when two lengths are equal.
                    if(pathNowLength < shortestLength) {
                        shortestPath = pathNow;
                        shortestLength = pathNowLength;
                    }
                }
            }
        }

        return shortestPath;
    }

    /** setSafetyDistance
     * This method sets the safety distances of a
     * given path/a given node. While some of the
     * actions of this method differ based on a
     * true/false flags, the basic process of
     * the method is the same:
     * <br><br>
     * When a vertex is encountered, neighbouring vertices
     * are tested to be free of storms. If they are, then
     * they will have their availability set and have their
     * adjacency path safetyState set to the current
     * path number in the case of set=true. In the case
     * of set=false, the availability will be set,
     * if their pathSafety is currently equal to six or
     * the current path number.
     * <br><br>
     * This process is possibly looped through again, if the
     * current distance is greater than 1. From this we get
     * a safety distance of "distanceToSet" -amount away
     * from the testable vertex.
     * @param vertex        Starting Vertex object
     * @param availableOrNot    boolean (availability)
     * @param distance      int (distance to set)
     * @param set           boolean (set or free)
     */
    private void setSafetyDistance(Vertex vertex,
                                          boolean availableOrNot,
                                          int distance,
                                          boolean set) {

        // Each step goes to one of up to eight neighbours, so all vertices within distance steps
        // are reached. Vertices are revisited along many routes, and calls grow about 8 to the
        // power of distance: up to 8 + 64 + 512 for distance 3. A distance of 0 or 1 touches only
        // direct neighbours.
        for (int j = 0; j < 8; j++) {

            Vertex parAdj = vertex.getAdjacent(j);

            if(parAdj != null) {

                // Storm and storm-safety vertices never change availability, but the recursion
                // still passes through them.
                if(!parAdj.getStorm() && !parAdj.getStormSafety()) {
                    if (set) {
                        // Claims only unowned vertices and stamps them with finalPathCount, so an
                        // earlier path's zone is never taken over.
                        if (parAdj.getPathSafety() == 0) {

                            parAdj.setPathSafety(finalPathCount);
                            parAdj.setAvailable(availableOrNot);
                        }
                    } else if(parAdj.getPathSafety() == pathCounter ||
                            parAdj.getPathSafety() == 6) {

                        // Free mode changes only vertices stamped with the current pathCounter or
                        // with 6.
                        parAdj.setAvailable(availableOrNot);
                    }
                }

                if(distance > 1) {
                    setSafetyDistance(parAdj, availableOrNot,
                            distance - 1, set);
                }
            }
        }
    }

    /** setSafetyDistanceAirPlanes
     * This method sets the availability of a
     * given node's (aircraft's) neighbours
     * (unavailable: can't send aircraft over them)
     * @param vertex        Starting Vertex object
     * @param availableOrNot boolean (availability)
     * @param distance      distance to set
     */
    public void setSafetyDistanceAirPlanes(Vertex vertex,
                                   boolean availableOrNot,
                                   int distance) {


        // Unlike setSafetyDistance, this ignores pathSafety. It overrides the availability of any
        // non-storm vertex within distance steps, including zones owned by tree paths.
        for (int j = 0; j < 8; j++) {

            Vertex parAdj = vertex.getAdjacent(j);

            if(parAdj != null) {

                if(!parAdj.getStorm() && !parAdj.getStormSafety()) {
                    parAdj.setAvailable(availableOrNot);
                }

                if(distance > 1) {
                    setSafetyDistanceAirPlanes(parAdj, availableOrNot,
                            distance - 1);
                }
            }
        }
    }

    /** testSide
     * This method calculates the half of a given
     * table of endNodes and tests whether the
     * parPath is on the left or right side of
     * the airplanes graph.
     * @param path      ArrayList of Vertex objects
     * @param endNodes  ArrayList of Vertex objects
     * @return          int (0 left, 1 right, 2 not found, 3 no table)
     */
    private int testSide(ArrayList<Vertex> path,
                               ArrayList<Vertex> endNodes) {

        if(endNodes == null) {
            return 3;
        }
        // Fewer than two end nodes cannot be split, so this is treated like a missing table.
        if(endNodes.size() == 0 || endNodes.size() == 1) {
            return 3;
        }

        int halfTableSize = endNodes.size() / 2;
        // Only the path's last vertex is compared, so path must not be empty. The split matches
        // halfTable: with five end nodes, indices 0 to 1 give 0 and indices 2 to 4 give 1.
        int last = path.size() - 1;

        for(int i = 0; i < halfTableSize; i++) {
            if(endNodes.get(i).equals(path.get(last))) {
                return 0;
            }
        }
        for(int i = halfTableSize; i < endNodes.size(); i++) {
            if(endNodes.get(i).equals(path.get(last))) {
                return 1;
            }
        }

        return 2;
    }

    /** halfTable
     * This method returns a new ArrayList of
     * half the size of the original ArrayList
     * @param endNodes ArrayList of Vertex objects to resize
     * @param side Left or right side of the ArrayList
     * @return The adjusted ArrayList
     */
    private ArrayList<Vertex> halfTable(ArrayList<Vertex> endNodes,
                                               boolean side) {
        ArrayList<Vertex> halfTable = new ArrayList<>();
        // true returns the first n/2 entries, rounded down. false returns the rest, which includes
        // the middle entry when n is odd. pairless is n % 2. Example: for n=5, true gives indices
        // 0 to 1 and false gives 2 to 4.
        int halfSize = endNodes.size() / 2;
        int pairless = (endNodes.size() - halfSize - halfSize);

        if(side) {
            for(int i = 0; i < halfSize; i++) {
                halfTable.add(endNodes.get(i));
            }
            return halfTable;
        } else if(pairless == 1) {
            for(int i = 0; i < halfSize + 1; i++) {
                halfTable.add(endNodes.get(halfSize + i));
            }
            return halfTable;
        } else {
            for(int i = 0; i < halfSize; i++) {
                halfTable.add(endNodes.get(halfSize + i));
            }
            return halfTable;
        }
    }

    /** aStar
     * A graph traversal method for finding the shortest path between two
     * points.
     *
     * The algorithm works by two important components:
     * g-costing, which means comparing the paths from different points to
     * the same path and displaying the lowest route toll, and h-costing,
     * which means comparing a path with another using a heuristic. The
     * "cost" attached to each path allows the method to follow multiple
     * paths at the same time, unlike depth-first-search methods.
     * @param start the start point
     * @param goal the goal point
     * @return lowest cost ArrayList of path between points
     */
    public ArrayList<Vertex> aStar(Vertex start, Vertex goal) {

        if(start == null || goal == null) {
            throw new IllegalArgumentException("Null");
        }

        PriorityQueue<Vertex> openSet = new PriorityQueue<>();
        // The capacity is only a size hint taken from the straight-line distance.
        ArrayList<Vertex> closedSet =
                new ArrayList<>((int)start.distanceTo(goal));
        Vertex current = start;
        current.setHCost(goal);
        openSet.add(current);
        // Vertex state and costs are kept on the vertices themselves, so every exit resets the
        // vertices this search touched.
        current.setState(Vertex.ON_OPEN_SET);

        Vertex dirStart = start;
        Vertex bestDirVertex = goal;
        double bestDirValue = 10;
        double rightDir = dirStart.calculateDir(goal);

        while(!openSet.isEmpty()) {

            current = openSet.poll();

            // Unless the polled vertex carries the best-direction flag, the direction reference
            // restarts from it.
            if(current.getBestDir() != 1) {
                dirStart = current;
                rightDir = dirStart.calculateDir(goal);
            }

            closedSet.add(current);
            current.setState(Vertex.ON_CLOSED_SET);

            if(current == goal) {
                return resultPath(start, current, openSet, closedSet);
            }

            Vertex neighbour;
            Vertex[] adjacents = current.getAdjacents();

            for(int i = 0; i < adjacents.length; i++) {
                neighbour = adjacents[i];

                if(neighbour.isAvailable() && neighbour.getState() != Vertex.ON_CLOSED_SET) {
                    if (!(neighbour.getState() == Vertex.ON_OPEN_SET)) {

                        // Even adjacency indices cost 1 and odd ones cost 1.4142, about √2, so odd
                        // indices are treated as diagonal steps.
                        neighbour.setGCost(current.getGCost()
                                + (i % 2 == 0 ? 1.0 : 1.4142));
                        neighbour.setHCost(goal);
                        neighbour.setDistCost(goal);

                        openSet.add(neighbour);
                        neighbour.setState(Vertex.ON_OPEN_SET);
                        neighbour.setParent(current);

                    } else {

                        double possibleNewGCost = current.getGCost() +
                                (i % 2 == 0 ? 1.0 : 1.4142);

                        if(possibleNewGCost < neighbour.getGCost()) {
                            // PriorityQueue does not reorder an element whose key changes, so the
                            // vertex is removed and added again.
                            openSet.remove(neighbour);
                            neighbour.setGCost(possibleNewGCost);
                            neighbour.setParent(current);
                            openSet.add(neighbour);
                        }
                    }
                }

                // Every neighbour is scored, including unavailable or closed ones. Only neighbours
                // closer to the goal than current can become the best direction.
                double tempDirValue = neighbour.calculateDirCost(dirStart,
                        rightDir);
                if(tempDirValue < bestDirValue) {
                    if(neighbour.distanceTo(goal) < current.distanceTo(goal)) {
                        bestDirValue = tempDirValue;
                        bestDirVertex = neighbour;
                    }
                }
            }

            // If no neighbour qualified, the goal gets the flag. Removing and re-adding lets the
            // queue place the flagged vertex again.
            bestDirVertex.setBestDir(true);
            if(openSet.remove(bestDirVertex)) {
                openSet.add(bestDirVertex);
            }

            // The direction choice starts over for each expanded vertex.
            bestDirVertex = goal;
            bestDirValue = 10;
        }

        // Reached when the goal cannot be reached through available vertices.
        resetVertices(openSet, closedSet);
        return null;
    }

    /**
     * A method for reforming and inserting the lowest cost path between points
     * into an ArrayList
     *
     * Private method called by aStar -method.
     *
     * @param start the start point of the search
     * @param goal the endpoint of the search
     * @param openSet the set of edge nodes
     * @param closedSet the set of nodes to be reset
     * @return the final path as an ArrayList
     */
    private ArrayList<Vertex> resultPath(Vertex start, Vertex goal,
                                PriorityQueue<Vertex> openSet,
                                ArrayList<Vertex> closedSet) {

        Vertex current = goal;
        ArrayList<Vertex> reversePath = new ArrayList<>();
        ArrayList<Vertex> path = new ArrayList<>();

        // Follows parent links back to start. When start is the goal, the path has one vertex.
        while (current != start) {
            reversePath.add(current);
            current = current.getParent();
        }
        reversePath.add(current);

        path.ensureCapacity(reversePath.size());
        for(int i = reversePath.size() - 1; i >= 0; i--){
            path.add(reversePath.get(i));
        }

        // Runs after the walk so the parent links are read before the vertices are reset.
        resetVertices(openSet, closedSet);

        return path;
    }

    /**
     * A method for resetting state decisions in all graph Vertexes
     *
     * Private method called by aStar -method.
     *
     * @param openSet the set of edge nodes
     * @param closedSet the set of nodes to be reset
     */
    private void resetVertices(PriorityQueue<Vertex> openSet,
                               ArrayList<Vertex> closedSet) {

        Iterator<Vertex> iter = openSet.iterator();
        while(iter.hasNext()) {
            iter.next().reset();
        }

        Iterator<Vertex> iter1 = closedSet.iterator();
        while(iter1.hasNext()) {
            iter1.next().reset();
        }
    }

    /**
     * A method for calculating the length of a path
     * based on its distances between Vertexes
     * @param path ArrayList of Vertexes forming the path
     * @return the length of the path as double
     */
    public double pathLength(ArrayList<Vertex> path) {

        // Null, empty and one-vertex paths have length 0.
        double result = 0;

        if(path != null) {
            for (int i = 0; i < path.size() - 1; i++) {
                result = result + (path.get(i).distanceTo(path.get(i + 1)));
            }

            return result;
        }

        return result;
    }
}
