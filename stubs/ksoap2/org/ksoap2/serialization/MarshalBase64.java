// Stand-in for ksoap2's MarshalBase64, written for this app: no request of this app carries bytes, so register does nothing.
package org.ksoap2.serialization;

public class MarshalBase64 {

    public void register(SoapSerializationEnvelope envelope) {
    }
}
