package airspace;

import calculation.TreeNode;
import calculation.Vertex;

import general.Parameters;

import java.awt.Color;
import java.util.ArrayList;

/**
 * 
 * A class for planes.
 * 
 */
public class Plane implements Comparable<Plane> {

    private double lat; //latitude
    private double lon; //longitude
    private double speed; //plane speed
    private double safetyZone; //distance between planes
    private double distToAirport;
    private TreeNode currentNode;
    private int nextArc;
    private ArrayList<TreeNode> path; //desired path
    private int planeId;
    private Color color;
    private double direction;
    private TreeNode root;
    private double minspeed;
    private double maxspeed;
    /**
     * Ids start at 1 and are shared by every plane in the JVM.
     */
    private static int planeIdCounter = 1;

    /**
     * The constructor.
     *
     * @param startNode TreeNode
     * @param arcPoints points corresponding to arcs from airport
     * @param parameters user defined parameters
     * @param root root node of the arrival tree
     */
    public Plane(TreeNode startNode, ArrayList[] arcPoints, Parameters parameters, TreeNode root) {

        this.minspeed = Integer.valueOf(parameters.getParameterValue("PlaneMinimumSpeed")).intValue();
        this.maxspeed = Integer.valueOf(parameters.getParameterValue("PlaneMaximumSpeed")).intValue();

        // Must run before setSpeed, which clamps against these limits.
        checkSpeeds();

        this.currentNode = startNode;
        this.lat = currentNode.getVertex().getLat();
        this.lon = currentNode.getVertex().getLon();
        this.safetyZone = Integer.valueOf(parameters.getParameterValue("PlaneMinSafeDistance")).intValue();

        this.setSpeed(maxspeed);

        nextArc = arcPoints.length - 1; // highest numbered arc is farthest from airport

        this.path = new ArrayList<TreeNode>();
        // The path starts as the start node followed by all its ancestors.
        this.setPath(currentNode);

        this.color = new Color(Integer.parseInt(parameters.getParameterValue("ColorNormal"), 16));

        this.distToAirport = 0;

        this.root = root;

        this.planeId = Plane.planeIdCounter;
        Plane.planeIdCounter++;
    }

    /**
     * Flies the plane towards where it wants to go.
     *
     * @param travelDistance
     * @return false if the plane is at the end of its path, otherwise true
     */
    public boolean fly(double travelDistance) {
        // check path size > 1, ie. path should contain 1st node plus next node
        if (path.size() == 1) {
            // false tells AirControl to remove the plane as arrived.
            return false;
        }

        double currLat = this.getLat();                         // current latitude
        double currLon = this.getLon();                         // current longitude
        double targLat = path.get(1).getVertex().getLat();      // latitude of next treenode on path
        double targLon = path.get(1).getVertex().getLon();      // longitude of next treenode on path

        double distanceToTreeNode = distanceOfPoints(currLat, currLon, targLat, targLon);

        // Moves the fraction travel/distance along the straight line; travel 1 toward a node 4
        // away covers a quarter.
        if (travelDistance < distanceToTreeNode) {              // plane hasn't reached next treenode yet
            // calculate relative deltas
            double xDelta = targLon - currLon;
            double yDelta = targLat - currLat;
            // set new plane position, divide distances to normalize
            this.setLon(currLon + (travelDistance / distanceToTreeNode) * xDelta);
            this.setLat(currLat + (travelDistance / distanceToTreeNode) * yDelta);
            // The arc is only updated on partial moves, not when landing exactly on a node.
            checkArc();

        } else {                                                // plane passes next treenode, travel remaining distance with next 
            // treenode as source
            this.setCurrentTreeNode(path.get(1));
            // The reached node becomes current and the first path entry, and the leftover distance
            // is flown from there. The recursive result is ignored, so reaching the end is
            // reported on the next call.
            path.remove(0);                                     // previous node no longer in path, remove it
            double newTravel = travelDistance - distanceToTreeNode; 
            fly(newTravel);
        }
        return true;
    }

    /**
     * Sets a color.
     *
     * @param color
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Removes all nodes from the path.
     *
     */
    public void clearPath() {
        path.clear();
    }

    /**
     * Sets new currentNode and its lat and lon.
     *
     * @param node
     */
    public void setCurrentTreeNode(TreeNode node) {
        currentNode = node;
        setLat(node.getVertex().getLat());
        setLon(node.getVertex().getLon());
    }

    /**
     * Sets latitude.
     *
     * @param latitude
     */
    public void setLat(double latitude) {
        lat = latitude;
    }

    /**
     * Sets longitude.
     *
     * @param longitude
     */
    public void setLon(double longitude) {
        lon = longitude;
    }

    /**
     * Checks if a plane is still inside the tree.
     *
     * @param node
     * @param hashCode
     * @return plane is on the merging tree
     */
    public boolean isOnArrivalTree(TreeNode node, int hashCode) {
        TreeNode left = node.getLeft();
        TreeNode right = node.getRight();
        // Matches by hashCode rather than identity. The search is depth-first and the right
        // subtree is skipped once the left one matches.
        if (node.hashCode() == hashCode) {
            return true;
        }
        boolean btmp = false;
        if (left != null) {
            if (!btmp) {
                btmp = isOnArrivalTree(left, hashCode);
            }
        }
        if (right != null) {
            if (!btmp) {
                btmp = isOnArrivalTree(right, hashCode);
            }
        }
        return btmp;
    }

    /**
     * Adds a plane to its path and to a point where the path meets the current merging-tree.
     * 
     * @param pathToAdd
     * @param joinPoint
     */
    public void addToPath(ArrayList<TreeNode> pathToAdd, TreeNode joinPoint) {
        // The current path is discarded. Only the first node of pathToAdd is kept, followed by
        // joinPoint's parent chain up to the root.
        path.clear();
        setPath(pathToAdd.get(0));
        if (joinPoint.getParent() != null) {
           setPath(joinPoint.getParent());
        }
        // The plane jumps to the position of that first node.
        this.setCurrentTreeNode(getPath().get(0));

    }
    
    /**
     * Appends the given node and all its parents to the path.
     *
     * @param currentNode
     */
    public void setPath(TreeNode currentNode)
    { 
    	// Appends without clearing; a null node adds nothing.
    	if (currentNode != null)
    	{
    		path.add(currentNode);
   
    		if (currentNode.getParent() != null)
    		{
    			setPath(currentNode.getParent());
    		} 
    	}
    }

    /**
     * Sets a speed.
     *
     * @param speed
     */
    public void setSpeed(double speed) {
        // Speeds at or below the minimum become the minimum, and those above the maximum become
        // the maximum. With limits 100 and 300, 50 becomes 100 and 400 becomes 300.
        if (speed <= this.minspeed) {
            this.speed = this.minspeed;
        } else {
            if (speed > this.maxspeed) {
                this.speed = this.maxspeed;
            } else {
                this.speed = speed;
            }
        }
    }

    /**
     * Sets a distance to the airport.
     *
     * @param dist
     */
    public void setDistToAirport(double dist) {
        this.distToAirport = dist;
    }

    /**
     * Sets the direction a plane is facing.
     *
     * @param startLon
     * @param startLat
     * @param goalLon
     * @param goalLat
     */
    public void setDir(double startLon, double startLat, double goalLon, double goalLat) {
        double xDelta = goalLon - startLon;
        double yDelta = goalLat - startLat;
        if (xDelta == 0) {
            if (yDelta == 0) {
                // 999.99 marks no movement between the two positions.
                direction = 999.99; 
                return;
            } else {
                // The tiny positive substitute gives about 90 for a rise and about 270 for a fall.
                xDelta = 0.00001; // exactly 0 not allowed, causes tan(90) = INF
            }

        }
        double tan = yDelta / xDelta;
        double temp = Math.toDegrees(Math.atan(tan));
        // atan gives -90..90, and the quadrant correction maps this to 0..360 counterclockwise
        // from the longitude axis. For example, deltas (1, -1) give 315 and (-1, -1) give 225.
        if (xDelta > 0 && yDelta < 0) {     // fourth quadrant
            temp += 360;
        } else if (xDelta < 0 && yDelta <= 0) {	 // third quadrant
            temp += 180;
        } else if (xDelta < 0 && yDelta > 0) {		// second quadrant
            temp += 180;
        }

        direction = temp;
    }

    /**
     * Gets the distance to the airport.
     *
     * @return distance to airport
     */
    public double getDistToAirport() {
        return this.distToAirport;
    }

    /**
     * Gets the direction the plane is facing.
     *
     * @return direction
     */
    public double getDir() {
        return this.direction;
    }

    /**
     * Gets the color of a plane.
     *
     * @return color
     */
    public final Color getColor() {
        return color;
    }

    /**
     * Gets the current TreeNode of a plane.
     *
     * @return current TreeNode
     */
    public final TreeNode getCurrentNode() {
        return currentNode;
    }

    /**
     * Gets the ID of a plane.
     *
     * @return ID
     */
    public final int getId() {
        return planeId;
    }

    /**
     * Gets a plane's latitude.
     *
     * @return latitude
     */
    public final double getLat() {
        return lat;
    }

    /**
     * Gets a plane's longitude.
     *
     * @return longitude
     */
    public final double getLon() {
        return lon;
    }

    /**
     * Gets a plane's path.
     *
     * @return plane's path
     */
    public final ArrayList<TreeNode> getPath() {
        return path;
    }

    /**
     * Gets a plane's speed.
     *
     * @return plane's speed
     */
    public final double getSpeed() {
        return speed;
    }

    /**
     * Gets a plane's safety zone.
     *
     * @return safety zone
     */
    public final double getSafetyZone() {
        return safetyZone;
    }

    /**
     * Gets a plane's next arc.
     *
     * @return next arc
     */
    public final int getNextArc() {
        return nextArc;
    }

    /**
     * Gets a string description of the plane containing its ID and location.
     *
     * @return plane description string
     */
    @Override
    public final String toString() {

        String description = "Plane: " + this.planeId + ". Location: (" + (float) this.lon + ", " + (float) this.lat + ")";
        return description;
    }

    /**
     * Calculates the distance of two points.
     * @param currLat
     * @param currLon
     * @param targLat
     * @param targLon
     * @return
     */
    public double distanceOfPoints(double currLat, double currLon, double targLat, double targLon) {
        // Planar Euclidean distance on latitude and longitude, in degrees; the distanceTo
        // overloads work the same way.
        double x = targLat - currLat;
        double y = targLon - currLon;
        double distance = Math.sqrt(x * x + y * y);

        return distance;
    }

    /**
     * Gets the distance from a plane to another plane.
     *
     * @param other
     * @return distance
     */
    public double distanceTo(Plane other) {
        double x = other.lat - this.lat;
        double y = other.lon - this.lon;
        double distance = Math.sqrt(x * x + y * y);

        return distance;
    }

    /**
     * Gets the distance from a plane to some point.
     *
     * @param targlat
     * @param targlon
     * @return double distance
     */
    public double distanceTo(double targlat, double targlon) {
        double x = targlat - this.lat;
        double y = targlon - this.lon;
        double distance = Math.sqrt(x * x + y * y);

        return distance;
    }

    /**
     * Gets the distance from a plane to a vertex.
     *
     * @param other
     * @return double distance
     */
    public double distanceTo(Vertex other) {
        double x = other.getLat() - this.lat;
        double y = other.getLon() - this.lon;
        double distance = Math.sqrt(x * x + y * y);
        return distance;
    }

    /**
     * Compares planes, implements Comparable.
     *
     * @param other
     * @return comparison result
     */
    @Override
    public final int compareTo(Plane other) {
        // Orders by distToAirport, which is only as current as the last setDistToAirport call.
        if (this.distToAirport < other.distToAirport) {
            return -1;
        }
        if (this.distToAirport > other.distToAirport) {
            return 1;
        }
        return 0;
    }
    
    public void testingCheckArc()
    {
    	checkArc();
    }

    /**
     * Checks which arc it is on and sets a new one.
     */
    private void checkArc() {
        double distance = distanceTo(root.getVertex());

        // Thresholds are checked in sequence, so one call can drop several arcs. A plane at
        // distance 20 on arc 3 goes straight to 0. The arc never increases.
        if (nextArc > 0) {
            if (this.getNextArc() == 3 && distance < 133d) {
                nextArc = 2;
            }
            if (this.getNextArc() == 2 && distance < 65d) {
                nextArc = 1;
            }
            if (this.getNextArc() == 1 && distance < 22d) {
                nextArc = 0;
            }
        }
    }
	
    //JUNIT TEST
    public void testingCheckSpeeds()
    {
    	checkSpeeds();
    }
    
    /**
     * Checks validity of plane speeds.
     */
    private void checkSpeeds() {
        // Minimum speed is at least 1, and maximum is raised to minimum + 1 if lower. Limits 0 and
        // 0 become 1 and 2.
        if (minspeed < 1) {
            minspeed = 1;
        }

        if (maxspeed < minspeed) {
            maxspeed = minspeed + 1;
        }
    }
}
