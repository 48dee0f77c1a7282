/*
 * Builds and shows the main window. The title comes from the software version array, the icon is
 * loaded only if the resource exists, and the global Factory flags are set from user properties
 * before the main panel is added. A window listener turns on automatic reconnect when the window
 * opens with both TCP and debug enabled, and stores the properties when it closes. The language is
 * read once the window is visible, and the frame registers itself with Factory as the last step.
 */
package valtenor.gui;

import Graphics.Frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Locale;

import valtenor.CommunicatorLayer;
import valtenor.Factory;

/**
 * Klasa ramki widzianej przez użytkownika
 *
 */
public class FrameMain extends Frame {

    private static final long serialVersionUID = 1L;
    protected int DEFAULT_WIDTH = 1000;
    protected int DEFAULT_HEIGHT = 800;

    public FrameMain(CommunicatorLayer comm) {
        super(String.format("SMET-256 Soft. v%d.%d.%d",
                Factory.SOFTWARE_VERSION[0],
                Factory.SOFTWARE_VERSION[1],
                Factory.SOFTWARE_VERSION[2]) /* wersja softu programu */);

        URL url = getClass().getResource("/Icon/konfiguracja.png");

        if (url != null) {
            setIconImage(getToolkit().getImage(url));
        } else {
            setIconImage(null);
        }
        
        // A missing property parses to false, so debug and TCP stay off unless the property is set
        // to "true".
        Factory.setDebug(Boolean.parseBoolean(Factory.getUserProperties().getProperty("smet.debug")));
        Factory.setTcpEnabled(Boolean.parseBoolean(Factory.getUserProperties().getProperty("smet.tcp")));
        Factory.setApplet(false);
        Factory.setCommunicator(comm);
        add(Factory.getPanelMain());

        pack();

        // The fixed size is set after pack, so 1000 by 800 replaces the packed preferred size.
        setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent evt) {
                if (Factory.isTcpEnabled() && Factory.isDebug()) {
                    /*
                    * Ustaw automatyczny reconnect
                    */
                    Factory.reconnect(true);
                }
            }            
            
            @Override
            public void windowClosing(WindowEvent evt) {                
                /*
                 * Zapisz parametry
                 */
                Factory.storeProperties();                
            }
        });
        setVisible(true);
        String lang = Factory.getUserProperties().getProperty("smet.lang");

        if (lang == null) {
            Factory.setLang(Locale.getDefault());
        } else {
            try {
                // Expects a value such as pl_PL, where characters 0-1 are the language and 3-4 the
                // country. A shorter string throws, and the default locale is used instead.
                Factory.setLang(new Locale(lang.substring(0, 2), lang.substring(3, 5)));
            } catch (Exception ex) {
                Factory.setLang(Locale.getDefault());
            }
        }

        Factory.setFrameMain(this);
    }
}
