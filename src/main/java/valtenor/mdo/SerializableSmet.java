package valtenor.mdo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A block of the device memory: written to and read from the frames at a device address.
 */
public interface SerializableSmet {

    void writeObject(int address, ByteArrayOutputStream stream) throws IOException;

    void readObject(int address, ByteArrayInputStream stream) throws IOException;
}
