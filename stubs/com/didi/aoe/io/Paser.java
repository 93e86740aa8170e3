// Stand-in for the maker's on-device inference SDK (AoE): Java serialization of model inputs and outputs, sent in one message.
package com.didi.aoe.io;

import com.didi.aoe.model.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

public class Paser {
    public byte[] parse(Message message) {
        return message == null ? null : message.getData();
    }

    public static byte[] obj2Byte(Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        return bytes.toByteArray();
    }

    public static Object byte2Obj(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        }
    }

    /** The data as messages; one message holds it all here. */
    public static List<Message> split(byte[] data) {
        return Collections.singletonList(new Message(data));
    }
}
