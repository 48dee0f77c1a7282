/*
 * Stand-in for the maker's Lang library (not to be had): at each language change it sets the
 * chosen language as the default locale of the Swing components made after it.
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
