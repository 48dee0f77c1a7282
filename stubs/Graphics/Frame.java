/*
 * Stand-in for the maker's Graphics library (not to be had): the program's top-level window.
 */
package Graphics;

import javax.swing.JFrame;

public class Frame extends JFrame {

    private static final long serialVersionUID = 1L;

    public Frame() {
        super();
    }

    public Frame(String title) {
        super(title);
    }
}
