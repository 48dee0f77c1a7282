/*
 * Builds an XML document from a Device's subscriber list and its Config, then writes it to a
 * stream the caller supplies. Each writeToXml call creates a fresh DOM Document and stores it in
 * the doc field. It fills a root "smet256" element with a "config" branch and a "subscribers"
 * branch. addAttr reads that same field, so it only works once writeToXml has created the
 * document. Config.getFormat picks the format-specific part of the config, and an indenting UTF-8
 * Transformer writes out the finished tree.
 */
package valtenor.mdo;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import valtenor.Factory;

/**
 * Преобразует данные из полей объекта Device в xml- файл
 */
public class XmlWriter {

    /**
     * Created once per writer and reused by every writeToXml call to obtain a new builder.
     */
    private DocumentBuilderFactory docFactory;
    private DocumentBuilder docBuilder;
    /**
     * Replaced at the start of each writeToXml call. addAttr creates its attributes from this
     * document, and a DOM attribute must belong to the same document as the element it is set on.
     */
    private Document doc;

    //Конструктор
    public XmlWriter() {
        docFactory = DocumentBuilderFactory.newInstance();
    }

    /**
     * The whole tree is built in memory first, and outputStream is only touched in the final
     * transform step. A failure while building the tree therefore leaves the stream unwritten.
     */
    public void writeToXml(Device device, OutputStream outputStream) throws IOException, ParserConfigurationException, TransformerConfigurationException, TransformerException {

        docBuilder = docFactory.newDocumentBuilder();
        doc = docBuilder.newDocument();

        Config config = device.getConfig();

        Element root = doc.createElement("smet256");
        // Version joins the three SOFTWARE_VERSION numbers with dots, e.g. {1, 2, 3} gives
        // "1.2.3". created is the local date at save time in year-month-day form.
        addAttr(root, "version", String.format("%d.%d.%d", Factory.SOFTWARE_VERSION[0],
                Factory.SOFTWARE_VERSION[1], Factory.SOFTWARE_VERSION[2]));
        addAttr(root, "created", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        doc.appendChild(root);

        Element configElement = doc.createElement("config");
        Element subscribersElement = doc.createElement("subscribers");

        // Both containers are attached to root before they are filled. Because DOM children are
        // live, config is still serialized before subscribers, even though the subscribers are
        // filled in first.
        root.appendChild(configElement);
        root.appendChild(subscribersElement);

        //
        //  СОХРАНЕНИЕ УСТРОЙСТВ
        //
        for (int i = 0; i < SubscribersList.MAX; i++) {
            // Every slot from 0 to SubscribersList.MAX - 1 is visited and empty slots are skipped.
            // The number attribute therefore comes from getNumber, not from the slot index.
            Subscriber sub = device.getSubscribersList().getSub(i);
            if (!sub.isEmpty()) {
                //create new subscriber
                Element subscriberElement = doc.createElement("subscriber");
                addAttr(subscriberElement, "number", Integer.toString(sub.getNumber()));
                addAttr(subscriberElement, "name", sub.getName());
                // Integer.toHexString gives lowercase digits with no prefix or padding, e.g. 255
                // becomes "ff", and a negative value becomes eight hex digits in two's complement.
                addAttr(subscriberElement, "systemId", Integer.toHexString(sub.getIdA()));
                addAttr(subscriberElement, "ethmKey", sub.getIdB());
                addAttr(subscriberElement, "testPeriod", Integer.toString(sub.getPeriod()));
                addAttr(subscriberElement, "test", Integer.toString(sub.getCount()));
                addAttr(subscriberElement, "format", Integer.toString(sub.getFormat()));
                addAttr(subscriberElement, "codeX1", Integer.toHexString(sub.getCodeX1()));
                addAttr(subscriberElement, "decodeX1", Integer.toHexString(sub.getDecodeX1()));
                addAttr(subscriberElement, "codeX2", Integer.toHexString(sub.getCodeX2()));
                addAttr(subscriberElement, "decodeX2", Integer.toHexString(sub.getDecodeX2()));
                //append subscribers to subscribersElement
                subscribersElement.appendChild(subscriberElement);
            }
        }

        //
        //  СОХРАНЕНИЕ КОНФИГУРАЦИИ
        //

        //Порты мониторинга
        Element monitoringElement = doc.createElement("monitoring");
        configElement.appendChild(monitoringElement);
        //create simple
        Element simplyElement = doc.createElement("simply");
        addAttr(simplyElement, "key", config.getSimpleKey());
        addAttr(simplyElement, "port", Integer.toString(config.getSimplePort()));
        monitoringElement.appendChild(simplyElement);
        //create extended
        Element extendedElement = doc.createElement("extended");
        addAttr(extendedElement, "key", config.getExtendedKey());
        addAttr(extendedElement, "port", Integer.toString(config.getExtendedPort()));
        monitoringElement.appendChild(extendedElement);
        //create format
        Element formatElement = doc.createElement("format");
        // Both flags are written as the literal strings "true" or "false".
        addAttr(formatElement, "convertIdentifier", Boolean.toString(config.isConvertIdA()));
        addAttr(formatElement, "convertEvent", Boolean.toString(config.isConvertEventA()));
        monitoringElement.appendChild(formatElement);

        // Индексы getDeviceConfig: 0 - номер устройства, 1 - номер линии, 2 - период теста
        int gprsLine = (config.getGprsLine() == 0)
                ? config.getDeviceConfig(1)
                :config.getGprsLine();
        int ethmLine = (config.getEthmLine() == 0)
                ? config.getDeviceConfig(1)
                :config.getEthmLine();
        //Проверка формата выходных данных
        switch(config.getFormat()) {
            // Exactly one child describing the output format is added to the format element. Any
            // format not listed goes to default, which leaves format with only its two attributes.
            case Config.FORMAT_TEL:
                {
                    Element telElement = doc.createElement("tel");
                    addAttr(telElement, "format", Integer.toString(config.getFormatTel()));
                    formatElement.appendChild(telElement);
                }
                break;
            case Config.FORMAT_VISONIC:
                {
                    Element visonicElement = doc.createElement("visonic");
                    addAttr(visonicElement, "deviceNumber", Integer.toString(config.getDeviceConfig(0)));
                    addAttr(visonicElement, "lineNumber", Integer.toString(config.getDeviceConfig(1)));
                    addAttr(visonicElement, "gprsLineNumber", Integer.toString(gprsLine));
                    addAttr(visonicElement, "ethmLineNumber", Integer.toString(ethmLine));
                    formatElement.appendChild(visonicElement);
                }
                break;
            // These four case labels share one branch and produce the same surguard element.
            case Config.FORMAT_SURGUARD_MLR2:
            case Config.FORMAT_SURGUARD_MLR2E:
            case Config.FORMAT_SURGUARD_MLR2_TCP:
            case Config.FORMAT_SURGUARD_MLR2E_TCP:
                {
                    Element surguardElement = doc.createElement("surguard");
                    addAttr(surguardElement, "deviceNumber", Integer.toString(config.getDeviceConfig(0)));
                    addAttr(surguardElement, "lineNumber", Integer.toString(config.getDeviceConfig(1)));
                    addAttr(surguardElement, "gprsLineNumber", Integer.toString(gprsLine));
                    addAttr(surguardElement, "ethmLineNumber", Integer.toString(ethmLine));
                    addAttr(surguardElement, "testPeriod", Integer.toString(config.getDeviceConfig(2)));
                    addAttr(surguardElement, "port", Integer.toString(config.getPortSurgard()));

                    Element codesElement = doc.createElement("codes");

                    byte[]tableCode = config.getTableCode();
                    for (int i = 0; i < tableCode.length; i++) {
                        // Masking with 0xFF turns the signed byte into 0..255, so byte -1 is
                        // written as 255. The code attribute is just the array index, so an empty
                        // table yields an empty codes element.
                        int codeValue = (tableCode[i] & 0xFF);
                        Element codeElement = doc.createElement("code");
                        addAttr(codeElement, "code", Integer.toString(i));
                        addAttr(codeElement, "value", Integer.toString(codeValue));
                        codesElement.appendChild(codeElement);
                    }

                    surguardElement.appendChild(codesElement);
                    formatElement.appendChild(surguardElement);
                }
                break;
            case Config.FORMAT_RSM:
                {
                    Element rsmElement = doc.createElement("rsm");
                    addAttr(rsmElement, "deviceNumber", Integer.toString(config.getDeviceConfig(0)));
                    // The test period is reduced to a boolean: 0 gives "false" and any other value
                    // gives "true".
                    addAttr(rsmElement, "test", Boolean.toString(config.getDeviceConfig(2) != 0));
                    formatElement.appendChild(rsmElement);
                }
                break;
            default:
                break;
        }

        //Запись файла
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // OutputKeys.INDENT alone does not set the indent width. The xml.apache.org indent-amount
        // property asks for one space per nesting level.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "1");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

        DOMSource source = new DOMSource(doc);
        StreamResult stream = new StreamResult(outputStream);

        // The tree is serialized in one pass, and this is the only place outputStream is written.
        transformer.transform(source, stream);
        System.out.println("File saved!");
    }

    private void addAttr(Element el, String attrName, String attrVal) {
        // setValue stores the value as plain text, so the serializer escapes characters such as &
        // and quotes. setAttributeNode replaces any earlier attribute of the same name on the
        // element.
        Attr attribute = this.doc.createAttribute(attrName);
        attribute.setValue(attrVal);
        el.setAttributeNode(attribute);
    }


}
