package airspace;

import calculation.BuildTree;
import calculation.Tree;
import calculation.TreeNode;
import calculation.Vertex;

import general.Parameters;

import java.awt.Color;
import java.util.ArrayList;

/**
 *
 * AirControl controls the planes on the tree.
 *
 */
public class AirControl implements AirControlInterface {

    /**
     * Static, so all AirControl instances share the creation countdown and the leaf rotation.
     */
    private static int planeCreateCounter = 0;
    private static int leafNumber = 0;
    private ArrayList<Plane> planes = new ArrayList<Plane>();
    private int planeCreateInterval;
    private Parameters parameters;
    private ArrayList[] arcPoints;
    private BuildTree buildTree;
    private Tree tree;
    private int numberOfPlanes;
    private int arrivedPlanes;
    private int minSafeDistance;
    private final int createmultiplier;
    private final Color colorNormal;
    private final Color colorAlert;
    /** How often program timer runs. */
    double interval;

    /**
     * The constructor.
     * @param parameters
     * @param arcPoints
     */
    public AirControl(Parameters parameters, ArrayList[] arcPoints) {

        this.parameters = parameters;
        this.arcPoints = arcPoints;

        this.planeCreateInterval = Integer.valueOf(parameters.getParameterValue("PlaneCreateInterval"));
        this.buildTree = null;
        this.tree = null;

        this.numberOfPlanes = 0;
        this.arrivedPlanes = 0;
        this.minSafeDistance = Integer.valueOf(parameters.getParameterValue("MinSafeDistance"));

        this.createmultiplier = Integer.valueOf(parameters.getParameterValue("PlaneCreateMultiplier"));

        // Colours are hexadecimal RGB strings.
        this.colorNormal = new Color(Integer.parseInt(parameters.getParameterValue("ColorNormal"), 16));
        this.colorAlert = new Color(Integer.parseInt(parameters.getParameterValue("ColorAlert"), 16));

        this.interval = Double.valueOf(parameters.getParameterValue("TimerInterval"));
    }

    /**
     * The update method.
     */
    @Override
    public final void update() {
        controlPlanes();
    }

    /**
     * Sets the build tree.
     * @param buildTree
     */
    public void setBuildTree(BuildTree buildTree) {
        this.buildTree = buildTree;
    }

    /**
     * Sets the arrival tree.
     * @param tree
     */
    public void setTree(Tree tree) {
        this.tree = tree;
    }

    /**
     * Checks if the airport is available.
     */
    public boolean getAirportStatus() {
        boolean returnValue = false;
        if (tree != null) {
            if (tree.getRoot() != null) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Gets the build tree.
     * @return BuildTree
     */
    public final BuildTree getBuildTree() {
        return buildTree;
    }

    /**
     * Gets a list of the planes.
     * @return List of planes.
     */
    @Override
    public final ArrayList<Plane> getPlanes() {
        return planes;
    }

    /**
     * Gets the number of planes.
     * @return number of planes.
     */
    @Override
    public int getNumberOfPlanes() {
        return this.numberOfPlanes;
    }

    /**
     * Gets the number of planes that has arrived.
     * @return number of arrived planes.
     */
    @Override
    public int getArrivedPlanes() {
        return this.arrivedPlanes;
    }

    /**
     * Testing method for addPlane. Adds new planes to the leaves in turn.
     *
     */
    public void testingAddPlane() {
        addPlane();
    }

    /**
     * Adds an amount of planes.
     * 
     */
    private void addPlane() {
        // The batch size is 1..createmultiplier, capped at the leaf count. With a multiplier of 3
        // it is 1, 2 or 3, and with 2 leaves at most 2. With no leaves nothing is added. Leaves
        // are taken in turn through the static leafNumber, so the next call continues where this
        // one stopped.
        ArrayList<TreeNode> leaves = tree.getLeaves();
        int lsize = leaves.size();
        int multiplier = (int) (Math.random() * this.createmultiplier) + 1;

        if (lsize < multiplier) {
            multiplier = lsize;
        }
        for (int i = 0; i < multiplier; i++) {
            // Checked on every pass because the leaf list may have shrunk since the last call.
            if (leafNumber >= lsize) {
                leafNumber = 0;
            }
            TreeNode startLeaf = leaves.get(leafNumber);
            leafNumber++;
            Plane plane = new Plane(startLeaf, this.arcPoints, this.parameters, tree.getRoot());
            planes.add(plane);
            numberOfPlanes++;
        }
    }

    /**
     * Controls all planes and flies them.
     * 
     */
    private void controlPlanes() {

        // The tree is refreshed from buildTree every tick, replacing any value from setTree.
        // setBuildTree must be called before the first update.
        this.tree = buildTree.getTree();
        
        
        // With no root no planes are created. Existing planes fly their stored paths and are
        // counted as arrived when their path ends.
        if (tree.getRoot() == null) {       // if airport is unavailable, fly all planes out of map
            for (int i = 0; i < this.getNumberOfPlanes(); i++) {
                boolean atAirport = flyPlane(getPlanes().get(i));
                if (!atAirport) {
                    planes.remove(i);
                    numberOfPlanes--;
                    arrivedPlanes++;
                    // Step back after removing so the element shifted into index i is not skipped.
                    // The loop bound re-reads numberOfPlanes, which must stay equal to
                    // planes.size().
                    i--;
                }
            }
        } else {

            // A plane batch is created every planeCreateInterval + 1 ticks, or immediately when
            // there are no planes. With interval 4, the counter runs 0..4 and creation happens
            // every fifth tick.
            if (planeCreateCounter == planeCreateInterval || numberOfPlanes == 0) {
                addPlane();
                planeCreateCounter = 0;
            } else {
                planeCreateCounter++;
            }

            // Read once so every plane sees the same value this tick. Only planes whose current
            // node has left the tree are rerouted.
            boolean isChanged = buildTree.isChanged();
            for (int i = 0; i < this.getNumberOfPlanes(); i++) {
                if (isChanged) {
                    boolean onTree = getPlanes().get(i).isOnArrivalTree(tree.getRoot(), getPlanes().get(i).getCurrentNode().hashCode());
                    if (!onTree) {
                        newPath(getPlanes().get(i));
                    }
                }
                boolean atAirport = flyPlane(getPlanes().get(i));
                if (!atAirport) {
                    planes.remove(i);
                    numberOfPlanes--;
                    arrivedPlanes++;
                    i--;
                }
            }
        }
        // Runs after all moves so alerts reflect the new positions.
        safetyZoneCheck();
    }

    /**
     * Testing method for closestMergePoint.
     *
     * @param plane
     * @param arc
     * @return
     */
    public TreeNode testingclosestMergePoint(Plane plane, int arc) {
        return closestMergePoint(plane, arc);
    }

    /**
     * Finds the closest merge point in a given arc.
     * 
     * @param plane
     * @param arc
     * @return
     */
    private TreeNode closestMergePoint(Plane plane, int arc) {
        // A distance of -1 means nothing has been found yet. The method returns null if the arc's
        // list is empty.
        double distance = -1;
        double tmpDist = 0d;
        TreeNode closest = null;

        if (tree.getRoot() == null) {
            return null;
        }

        // Requires the root to have a left child with its own left child.
        if (arc == 0) {
            return tree.getRoot().getLeft().getLeft();
        }

        ArrayList[] mergePoints = sort(tree.getTreeMergePoints());
        for (int i = 0; i < mergePoints[arc].size(); i++) {
            TreeNode tntmp = (TreeNode) mergePoints[arc].get(i);
            Vertex vtmp = tntmp.getVertex();
            tmpDist = vtmp.distanceTo(plane.getCurrentNode().getVertex());
            if (distance < 0 || tmpDist < distance) {
                distance = tmpDist;
                closest = (TreeNode) mergePoints[arc].get(i);
            }
        }
        return closest;
    }

    /**
     * Testing method for closestTNToPlane.
     *
     * @param plane
     * @return
     */
    public TreeNode testingClosestTNToPlane(Plane plane) {
        return closestTNToPlane(plane);
    }

    /**
     * Finds the closest tree node to a given plane.
     *
     * @param plane
     * @return
     */
    private TreeNode closestTNToPlane(Plane plane) {
        double distance = -1;
        double tmpDist = 0d;
        TreeNode closest = null;

        if (plane.getNextArc() == 0) {      // if plane is in the final arc default to first point after airport.
            return tree.getRoot().getLeft();
        }

        for (int i = 0; i < tree.getTree().size(); i++) {
            tmpDist = plane.distanceTo(tree.getTree().get(i).getVertex());
            if (distance < 0 || distance > tmpDist) {
                distance = tmpDist;
                closest = tree.getTree().get(i);
            }
        }
        // move up to five nodes towards the airport
        int parents = 5;
        // Climbs at most five parents and stops at the root's child. A nearest node three levels
        // below the root climbs two steps. The tree list must not be empty, since closest is
        // dereferenced here.
        for (int j = 0; j < parents && (closest != tree.getRoot() && closest.getParent() != tree.getRoot()); j++) {
            closest = closest.getParent();
        }
        return closest;
    }

    /**
     * Testing method for safetyZoneCheck.
     */
    public void testingSafetyZoneCheck() {
        safetyZoneCheck();
    }

    /**
     * Checks if planes are too close and if so sets an alert.
     */
    private void safetyZoneCheck() {
        // The first point of arc 0 is the reference for each plane's distance to the airport;
        // arcPoints[0] must not be empty.
        Vertex arcp = (Vertex) this.arcPoints[0].get(0);

        if (!planes.isEmpty()) {
            for (int i = 0; i < planes.size(); i++) {
                boolean clear = true;
                Plane plane = planes.get(i);
                double toApi = plane.distanceTo(arcp);
                plane.setDistToAirport(toApi);
                // For each close pair, the plane farther from the reference point is slowed by 20%
                // and given the alert colour. This happens in both passes over the pair, so each
                // conflict costs it 0.64 per tick; at equal distances both planes are slowed. A
                // plane with no conflict where it was the farther one gets 1.5 times its speed and
                // the normal colour. setSpeed clamps both, so with a maximum of 250 a speed of 200
                // becomes 250.
                for (int j = 0; j < planes.size(); j++) {
                    Plane other = planes.get(j);
                    double toApj = other.distanceTo(arcp);
                    other.setDistToAirport(toApj);
                    if (plane.distanceTo(other) < plane.getSafetyZone() && plane != other) {

                        if (toApi < toApj) {
                            other.setColor(this.colorAlert);
                            other.setSpeed(other.getSpeed() * 0.8d);
                        }
                        else {
                            plane.setColor(this.colorAlert);
                            plane.setSpeed(plane.getSpeed() * 0.8d);
                            clear = false;
                        }
                    }

                }
                if (clear) {
                    plane.setSpeed(plane.getSpeed() * 1.5d);
                    plane.setColor(this.colorNormal);
                }
            }
        }
    }

    /**
     * Testing method for flyPlane.
     *
     * @param plane
     * @return
     */
    public boolean testingFlyPlane(Plane plane) {
        return flyPlane(plane);
    }

    /**
     * Moves a given plane closer to its goal on its path.
     * 
     * @param plane
     * @return boolean true while the plane has not reached the end of its path
     */
    private boolean flyPlane(Plane plane) {

        // speed is in knots, i.e. nautical miles per hour
        double nmiPerInterval = ((plane.getSpeed() / 3600d) * (30000d / this.interval)); // 30 seconds real time = 30 000ms,

        // With speed 240 and interval 1000: 240/3600 × 30 = 2 nmi per tick, which is 3.704 km.
        double travelDistance = 1.852d * nmiPerInterval;   // nautical miles to kilometres

        double startLon = plane.getLon();
        double startLat = plane.getLat();

        boolean atAirport = plane.fly(travelDistance);

        double goalLon = plane.getLon();
        double goalLat = plane.getLat();

        // If the plane did not move, setDir stores its sentinel direction.
        plane.setDir(startLon, startLat, goalLon, goalLat);

        return atAirport;
    }

    /**
     * Testing method for new path.
     * 
     * @param plane
     */
    public void testingNewPath(Plane plane) {
        newPath(plane);
    }

    /**
     * Tries to find a new path to the arrival tree when crossed paths are found or at the start of an arc.
     *
     * @param plane
     */
    private void newPath(Plane plane) {
        Vertex planeLocation = plane.getCurrentNode().getVertex();
        TreeNode closestMergePoint = closestTNToPlane(plane);// get closest arrival point as backup plan
        double planeToAp = plane.distanceTo(tree.getRoot().getVertex());

        // The plane is never sent to a node farther from the root than itself. If the backup node
        // is farther, the closest merge point on its next arc is tried. If that is also farther,
        // the root's left child is used instead.
        if (planeToAp < closestMergePoint.getVertex().distanceTo(tree.getRoot().getVertex())) {
            TreeNode closestMergePointTmp = closestMergePoint(plane, plane.getNextArc());
            if (closestMergePointTmp != null) {
                closestMergePoint = closestMergePointTmp;
                if (planeToAp < closestMergePoint.getVertex().distanceTo(tree.getRoot().getVertex())) {
                    closestMergePoint = tree.getRoot().getLeft();
                }
            }
        }

        // Vertices are compared by hashCode; when they are equal, the plane is already at the
        // target and nothing changes.
        if (closestMergePoint.getVertex().hashCode() != plane.getCurrentNode().getVertex().hashCode()) {
            if (planeLocation.isAvailable()) {
                for (int t = 0; t < tree.getTree().size(); t++) {
                    this.buildTree.setSafetyDistanceAirPlanes(tree.getTree().get(t).getVertex(), true, minSafeDistance);
                }

                ArrayList<Vertex> mergeList = buildTree.aStar(plane.getCurrentNode().getVertex(), closestMergePoint.getVertex());
                Tree tmpTree = new Tree();
                ArrayList<TreeNode> tmpPath = tmpTree.treeNodePath(mergeList);
                // With fewer than two path nodes there is no usable route. setPath then appends
                // the merge point's chain to the existing path without clearing it.
                if (tmpPath.size() > 1) {
                    plane.addToPath(tmpPath, closestMergePoint);
                    return;
                } else {
                    plane.setPath(closestMergePoint);
                    return;
                }

            } else {
                // Here the old path is dropped, so the new path begins at the merge point.
                plane.clearPath();
                plane.setPath(closestMergePoint);
            }
        }
    }

    /**
     * Testing method for sort.
     *
     * @param al
     * @return
     */
    public ArrayList[] testingSorted(ArrayList<TreeNode> al) {
        return sort(al);

    }

    /**
     * Sorts the list of merge points into four lists corresponding to the arcs where they are.
     * @param al
     * @return
     */
    private ArrayList[] sort(ArrayList<TreeNode> al) {
        // The lists are indexed by arc. A merge point goes to arc 3 between 107 and 115 from the
        // root, arc 2 between 50 and 60, arc 1 between 15 and 22, and arc 0 below 1. The bounds
        // are exclusive and other nodes are dropped. For example, 55 goes to arc 2 and exactly 60
        // goes nowhere.
        ArrayList[] sorted = new ArrayList[4];  // 1st dim is arc# (0,1,2,3)
        sorted[3] = new ArrayList<TreeNode>();
        sorted[2] = new ArrayList<TreeNode>();
        sorted[1] = new ArrayList<TreeNode>();
        sorted[0] = new ArrayList<TreeNode>();

        for (int i = 0; i < al.size(); i++) {
            TreeNode mptmp = al.get(i);
			
            double distance = mptmp.getVertex().distanceTo(tree.getRoot().getVertex());
            if (distance < 115 && distance > 107) {
                sorted[3].add(mptmp);
            }
            if (distance < 60 && distance > 50) {
                sorted[2].add(mptmp);
            }
            if (distance < 22 && distance > 15) {
                sorted[1].add(mptmp);
            }
            if (distance < 1) {
                sorted[0].add(mptmp);
            }
        }
        return sorted;
    }
}
