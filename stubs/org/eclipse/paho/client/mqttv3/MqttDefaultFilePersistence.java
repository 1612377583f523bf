/*
 * Stand-in for the file persistence of the old Paho client (0.x) that mqtt.MyMqttService was written against,
 * under its old name; the work is done by Paho 1.2.5's persist.MqttDefaultFilePersistence.
 */
package org.eclipse.paho.client.mqttv3;

public class MqttDefaultFilePersistence extends org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence {
    public MqttDefaultFilePersistence(String directory) throws MqttPersistenceException {
        super(directory);
    }
}
