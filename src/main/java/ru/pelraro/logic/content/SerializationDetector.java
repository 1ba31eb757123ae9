/*
 * Serializable flag that turns true when Java serialization writes the object. It is set before
 * defaultWriteObject, so both the written form and the original object afterwards carry true.
 */
package ru.pelraro.logic.content;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationDetector implements Serializable {
    private static final long serialVersionUID = -3136782155779601583L;
    private boolean mWasSerialized;

    private void writeObject(ObjectOutputStream s) throws IOException {
        this.mWasSerialized = true;
        s.defaultWriteObject();
    }

    public boolean wasSerialized() {
        return this.mWasSerialized;
    }
}
