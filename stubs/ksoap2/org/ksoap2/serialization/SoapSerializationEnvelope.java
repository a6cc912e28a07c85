// Stand-in for ksoap2's SoapSerializationEnvelope, written for this app: writes a SOAP 1.1 request from a SoapObject
// and reads a reply into SoapObject/SoapPrimitive values (or a SoapFault).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * Null for no reply element or an empty one, its only child for one, a Vector of the children for more.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        KvmSerializable ks = (KvmSerializable) bodyIn;
        if (ks == null || ks.getPropertyCount() == 0) {
            return null;
        } else if (ks.getPropertyCount() == 1) {
            return ks.getProperty(0);
        }
        Vector<Object> ret = new Vector<Object>();
        for (int i = 0; i < ks.getPropertyCount(); i++) {
            ret.add(ks.getProperty(i));
        }
        return ret;
    }

    public void write(XmlSerializer writer) throws IOException {
        SoapObject method = (SoapObject) bodyOut;
        writer.setPrefix("i", XSI);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writeObject(writer, method);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.flush();
    }

    // With dotNet the children carry the method's namespace as the default one; otherwise they have none.
    private void writeObject(XmlSerializer writer, SoapObject so) throws IOException {
        writer.setPrefix(dotNet ? "" : "n0", so.getNamespace());
        writer.startTag(so.getNamespace(), so.getName());
        String childNs = dotNet ? so.getNamespace() : "";
        for (int i = 0; i < so.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            so.getPropertyInfo(i, info);
            if (info.value instanceof SoapObject) {
                writeObject(writer, (SoapObject) info.value);
                continue;
            }
            writer.startTag(childNs, info.name);
            if (info.value == null) {
                writer.attribute(XSI, "nil", "true");
            } else {
                writer.text(info.value.toString());
            }
            writer.endTag(childNs, info.name);
        }
        writer.endTag(so.getNamespace(), so.getName());
    }

    /**
     * Reads Envelope, skips any Header, and sets bodyIn from the first Body element.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.nextTag();
        if (localName(parser).equals("Header")) {
            readElement(parser, true);
            parser.nextTag();
        }
        bodyIn = null;
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if (localName(parser).equals("Fault")) {
            SoapObject fault = (SoapObject) readElement(parser, true);
            bodyIn = new SoapFault(text(fault.getProperty("faultcode")), text(fault.getProperty("faultstring")));
        } else {
            bodyIn = readElement(parser, true);
        }
    }

    // Parser on a START_TAG; returns with it on the matching END_TAG.
    private Object readElement(XmlPullParser parser, boolean asObject) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = localName(parser);
        SoapObject so = asObject ? new SoapObject(namespace, name) : null;
        StringBuilder text = new StringBuilder();
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                if (so == null) {
                    so = new SoapObject(namespace, name);
                }
                String childName = localName(parser);
                so.addProperty(childName, readElement(parser, false));
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document in " + name);
            }
        }
        return so != null ? so : new SoapPrimitive(namespace, name, text.toString());
    }

    private static String localName(XmlPullParser parser) {
        String name = parser.getName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }
}
