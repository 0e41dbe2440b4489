package calculation;

/**
 * CalculationInterface is a controller class for
 * starting the time of the actual weather calculation,
 * graphics calculation and updating the parameterized
 * values of these all in the beginning of the program.
 */

public interface CalculationInterface {

    /**
     * Runs the timer
     * @return boolean
     */
    boolean runTimer();

    /**
     * Sets flag for the timer
     * @param flag boolean
     */
    void setTimerFlag(boolean flag);
}
