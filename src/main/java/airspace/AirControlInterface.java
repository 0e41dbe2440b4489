/*
 * Contract for an air control model: its planes, counts and an update step.
 */
package airspace;

import java.util.ArrayList;

public interface AirControlInterface {

    ArrayList<Plane> getPlanes();

    int getNumberOfPlanes();

    int getArrivedPlanes();

    void update();
}
