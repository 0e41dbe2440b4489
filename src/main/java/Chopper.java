import calculation.CalculationControl;

import general.DataCollection;
import general.Parameters;

import graphics.Graphics;

/** This is the main tester class for the Airport Simulator.
 *  @structure
 *  - Creates the data collector class
 *  - Creates the class for user interface (graphics) and parameters
 *  - Creates the class for updating related to planes and objects
 *  - Starts the timer
 */
public class Chopper {  
    /**
     * Main method
     * @param args
     */
    public static void main(String[] args) {
        DataCollection dataCollection = new DataCollection();
        dataCollection.setParameterClass(new Parameters(args));
        Graphics graphics = new Graphics(dataCollection);
        dataCollection.setGraphicsClass(graphics);
        CalculationControl calculation = new CalculationControl(dataCollection);
        dataCollection.setCalculationControl(calculation);
        calculation.runTimer();
    }
}
