/*
 * Holds one queued device command: the frame to write, the confirmation expected back, and flags
 * for whether it is in flight and whether it stays queued after writing. The static getTask
 * factories build the frame from an address, a one-byte length and, for WRITE only, payload bytes.
 * They pair it with Device.getConfirm for the same address and length. ThreadConnect queues these
 * tasks and writes them through tryToSend. It removes a task when a reply's command and
 * confirmation match it, using equalsConfirm.
 */
package valtenor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import valtenor.mdo.Device;
import valtenor.mdo.SerializableSmet;

public class Task {

    public static final int MAX_COMMAND = 200;
    public static final int MAX_WATCHDOG = 1;
    private byte command;   //rodzaj zgloszenia/rozkazu [0-255]
    private byte[] data;    //ramka danych generowana zgodnie ze standardowym formatem
    private byte[] dataConfirm; //ramka potwierdzenia
    private boolean send;    //czy ramka zostala wyslana/czy czeka na potwierdzenie
    /**
     * When true, the task stays queued and marked sent after writing until a matching reply
     * removes it. When false, ThreadConnect drops it right after writing and does not wait for a
     * reply.
     */
    private boolean covering;
    /**
     * Counts resend checks since the task was last written, and is reset to 0 whenever it reaches
     * MAX_WATCHDOG.
     */
    private int watchDog;

    /**
     * Konstruktor zdarzenia
     *
     * @param command rozkaz [0-255]
     * @param data ramka danych
     * @param dataConfirm ramka potwierdzenia
     */
    public Task(byte command, byte[] data, byte[] dataConfirm) {
        this(command, data, dataConfirm, true);
    }

    public Task(byte command, byte[] data, byte[] dataConfirm, boolean covering) {
        setCommand(command);
        setData(data);
        setDataConfirm(dataConfirm);
        setCovering(covering);
        setWatchDog(0);
        setSend(false);
    }

    public byte getCommand() {
        return command;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getDataConfirm() {
        return dataConfirm;
    }

    public void setDataConfirm(byte[] dataConfirm) {
        this.dataConfirm = dataConfirm;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public int getWatchDog() {
        return watchDog;
    }

    public void setWatchDog(int watchDog) {
        this.watchDog = watchDog;
    }

    /**
     * With MAX_WATCHDOG at 1, a call starting from 0 raises the count to 1, resets it to 0, clears
     * the sent flag and returns true. A sent task is therefore due for rewriting on every check.
     */
    public boolean incrementWatchDog() {
        watchDog++;
        if (watchDog >= MAX_WATCHDOG) {
            watchDog = 0;
            setSend(false);
            return true;
        }
        return false;
    }

    /**
     * Byte-by-byte comparison in which two nulls match and a single null does not. For example
     * {1,2} matches {1,2} but not {1,2,3}, whose length differs, and not {1,3}.
     */
    public boolean equalsConfirm(byte[] confirm) {
        if (dataConfirm == null && confirm == null) {
            return true;
        } else if (dataConfirm == null && confirm != null) {
            return false;
        } else if (dataConfirm != null && confirm == null) {
            return false;
        } else if (dataConfirm.length != confirm.length) {
            return false;
        } else {
            for (int i = 0; i < dataConfirm.length; i++) {
                if (dataConfirm[i] != confirm[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isCovering() {
        return covering;
    }

    public void setCovering(boolean covering) {
        this.covering = covering;
    }

    /**
     * The payload is the address bytes, one length byte, then for WRITE the object's serialized
     * data for that address. The confirmation comes from the same address and length, which the
     * reply parser rebuilds to find this task. A length of 256 or more throws, while 255 goes out
     * as the single byte 0xFF.
     */
    public static Task getTask(byte command, int address, int length, SerializableSmet smet) throws SmetException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            output.write(Device.getAddressBytes(address));
            if (length > 0xFF) {
                throw new SmetException("Inputs len>0xFF");
            }
            output.write((byte) length);
            // zapis danych tylko dla rozkazu SET
            if (command == Device.WRITE) {
                smet.writeObject(address, output);
            }
        } catch (IOException ex) {
            throw new SmetException(ex.getMessage(), ex);
        }
        byte[] confirm = Device.getConfirm(address, length);
        return new Task(command, Device.createCommand(command, output.toByteArray()), confirm);
    }

    /**
     * Same layout as the overload above, but the WRITE payload is the given bytes written as they
     * are. For other commands data is never read and may be null.
     */
    public static Task getTask(byte command, int address, int length, byte[] data) throws SmetException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            output.write(Device.getAddressBytes(address));
            if (length > 0xFF) {
                throw new SmetException("Inputs len>0xFF");
            }
            output.write((byte) length);
            // zapis danych tylko dla rozkazu SET
            if (command == Device.WRITE) {
                output.write(data);
            }
        } catch (IOException ex) {
            throw new SmetException(ex.getMessage(), ex);
        }
        byte[] confirm = Device.getConfirm(address, length);
        return new Task(command, Device.createCommand(command, output.toByteArray()), confirm);
    }

    /**
     * Builds a bare command frame. With a confirmation, a second createCommand call for the same
     * command supplies it. Otherwise the confirmation is null, which ThreadConnect.findTask
     * matches to replies that carry none.
     */
    public static Task getTask(byte command, boolean withConfirm, boolean covering) {
        if (withConfirm) {
            return new Task(command, Device.createCommand(command), Device.createCommand(command), covering);
        } else {
            return new Task(command, Device.createCommand(command), null, covering);
        }
    }

    /**
     * Tasks built here are covering, so they stay queued until a reply removes them.
     */
    public static Task getTask(byte command, boolean withConfirm) throws SmetException {
        return getTask(command, withConfirm, true);
    }
}
