// Stand-in for ksoap2's KvmSerializable, written for this app: indexed access to an object's properties.
package org.ksoap2.serialization;

public interface KvmSerializable {

    int getPropertyCount();

    Object getProperty(int index);
}
