package valtenor;

import java.io.IOException;
import java.util.Map;

/**
 * The link to the device that ThreadConnect drives.
 */
public interface CommunicatorLayer {

    /**
     * Opens the link. With the "initComboBox" key the layer only fills that combo box.
     */
    void init(Map<String, Object> param) throws SmetException;

    /**
     * Missed replies tolerated before the connection counts as lost.
     */
    int getMaxError();

    int availableToRead() throws IOException;

    /**
     * One whole frame.
     */
    byte[] readData() throws IOException;

    boolean writeData(byte[] data) throws IOException;

    /**
     * True when at least lenMinimum bytes wait within timeout ms.
     */
    boolean waitForData(int lenMinimum, int timeout) throws IOException, InterruptedException;

    void close();
}
