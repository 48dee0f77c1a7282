/*
 * Stand-in for the maker's Lang library (not to be had): at each language change it makes the
 * Swing parts that the JDK texts (file choosers, option panes) follow the chosen language.
 */
package Lang;

import java.util.Locale;

import javax.swing.JComponent;

public class Lang_2 {

    /**
     * @param language ISO language code
     * @param path where the library would read extra texts from; unused here
     */
    public Lang_2(String language, String path) {
        JComponent.setDefaultLocale(new Locale(language));
    }
}
