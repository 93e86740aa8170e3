// Stand-in for the push message centre's interpreter factory: one interpreter reading the message class's static TOPIC, TYPE and UNIFY_ID fields.
package com.didi.sdk.messagecenter.interpreter;

import com.didi.sdk.messagecenter.model.PushMessage;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class InterpreterFactory {

    private static final IInterpreter FIELDS = new IInterpreter() {
        @Override
        public Set<String> explainTopic(Class<? extends PushMessage> msg) {
            Object topic = field(msg, "TOPIC");
            if (topic instanceof String) {
                return Collections.singleton((String) topic);
            }
            if (topic instanceof String[]) {
                return new HashSet<>(Arrays.asList((String[]) topic));
            }
            return Collections.emptySet();
        }

        @Override
        public String explainType(Class<? extends PushMessage> msg) {
            Object type = field(msg, "TYPE");
            return type instanceof String ? (String) type : null;
        }

        @Override
        public int explainUnifyId(Class<? extends PushMessage> msg) {
            Object id = field(msg, "UNIFY_ID");
            return id instanceof Integer ? (Integer) id : 0;
        }
    };

    public static IInterpreter getInterpreter(Class<? extends PushMessage> msg) {
        return FIELDS;
    }

    private static Object field(Class<?> cls, String name) {
        try {
            Field f = cls.getField(name);
            return f.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
