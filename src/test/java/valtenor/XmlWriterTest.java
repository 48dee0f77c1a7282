/*
 * Builds a device around the configuration from FrameRulesTest.config, sets one format at a time
 * and checks that XmlWriter writes that format's element with the values set here. export fills
 * the same device config, line numbers, code table and subscriber 3 for every call, so the outputs
 * differ only by format. For format 7 the test expects no deviceNumber and a simply element
 * instead.
 */
package valtenor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import valtenor.mdo.Config;
import valtenor.mdo.Device;
import valtenor.mdo.XmlWriter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The XML export of each reporting format. */
public class XmlWriterTest {

    private static String export(int format) throws Exception {
        Device device = new Device();
        Config config = FrameRulesTest.config();
        config.setFormat(format);
        // Entries 0 and 1 are expected back as deviceNumber 4 and lineNumber 6, and entry 2 as
        // testPeriod 9.
        config.setDeviceConfig(0, 4);
        config.setDeviceConfig(1, 6);
        config.setDeviceConfig(2, 9);
        config.setGprsLine(0);
        config.setEthmLine(8);
        // The last code, (byte) 255, is -1 as a Java byte, but it is expected as value 255 at code
        // 15, so it is written unsigned.
        config.setTableCode(new byte[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 70, 72, (byte) 255});
        device.setConfig(config);
        device.getSubscribersList().getSub(3).setName("ALFA");
        device.getSubscribersList().getSub(3).setIdB("ABC123");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XmlWriter().writeToXml(device, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void eachFormatWritesItsOwnElement() throws Exception {
        String tel = export(Config.FORMAT_TEL);
        assertTrue(tel, tel.contains("<tel format=\"0\"/>"));
        // the subscribers of the device written, not of the program's own device
        assertTrue(tel, tel.contains("name=\"ALFA\"") && tel.contains("ethmKey=\"ABC123\""));
        String visonic = export(Config.FORMAT_VISONIC);
        assertTrue(visonic, visonic.contains("<visonic deviceNumber=\"4\" ethmLineNumber=\"8\" gprsLineNumber=\"6\" lineNumber=\"6\"/>"));
        String surguard = export(Config.FORMAT_SURGUARD_MLR2_TCP);
        assertTrue(surguard, surguard.contains("port=\"5004\"") && surguard.contains("testPeriod=\"9\""));
        assertTrue(surguard, surguard.contains("<code code=\"15\" value=\"255\"/>"));
        String rsm = export(Config.FORMAT_RSM);
        assertTrue(rsm, rsm.contains("<rsm deviceNumber=\"4\" test=\"true\"/>"));
        String unknown = export(7);
        assertFalse(unknown, unknown.contains("deviceNumber"));
        assertTrue(unknown, unknown.contains("<simply key=\"SIMPLEKEY123\" port=\"5002\"/>"));
    }
}
