/*
 * Stand-in for the memory persistence of the old Paho client (0.x) that mqtt.MyMqttService was written against,
 * under its old name; the work is done by Paho 1.2.5's persist.MemoryPersistence.
 */
package org.eclipse.paho.client.mqttv3.internal;

public class MemoryPersistence extends org.eclipse.paho.client.mqttv3.persist.MemoryPersistence {
}
