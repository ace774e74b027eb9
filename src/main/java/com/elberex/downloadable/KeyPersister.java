/*
 * ORMLite persister that stores a Key in one string column as "className id order" and parses it
 * back into a Key when read.
 */
package com.elberex.downloadable;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

public class KeyPersister extends StringType {

    private static KeyPersister sInstance = new KeyPersister();

    public static KeyPersister getSingleton() {
        return sInstance;
    }

    public KeyPersister() {
        super(SqlType.STRING, new Class[]{Key.class});
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        Key key = (Key) javaObject;
        // Null keys are stored as null, and null columns read back as null.
        return key != null ? getStringFromKey(key) : null;
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        return sqlArg != null ? getKeyFromString((String) sqlArg) : null;
    }

    private String getStringFromKey(Key key) {
        // The binary name is read back with Class.forName, which expects nested classes
        // as Outer$Inner rather than Outer.Inner.
        return key.dataClass.getName() + " " + key.id + " " + key.order;
    }

    private Key getKeyFromString(String str) {
        // For example, "com.x.Foo 7 -1" splits into three parts and becomes Key(Foo, 7, -1); Java
        // class names cannot contain spaces, so the split is unambiguous.
        String[] strArr = str.split(" ");
        return Key.of(strArr[0], Integer.valueOf(strArr[1]), Integer.valueOf(strArr[2]));
    }
}
