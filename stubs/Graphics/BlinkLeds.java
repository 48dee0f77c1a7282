/*
 * Stand-in for the maker's Graphics library (not to be had): steps each added Led through its
 * blink schema every delay ms until interrupted.
 */
package Graphics;

import java.util.ArrayList;
import java.util.List;

public class BlinkLeds extends Thread {

    private final List<Led> leds = new ArrayList<Led>();
    private int delay = 500;

    public BlinkLeds() {
        setDaemon(true);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public synchronized void addLed(Led led) {
        leds.add(led);
    }

    @Override
    public void run() {
        int step = 0;
        try {
            while (!isInterrupted()) {
                synchronized (this) {
                    for (Led led : leds) {
                        led.step(step);
                    }
                }
                step++;
                Thread.sleep(delay);
            }
        } catch (InterruptedException ex) {
            // interrupted: the blinking ends
        }
    }
}
