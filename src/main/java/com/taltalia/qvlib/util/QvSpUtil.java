/*
 * Abstract base for typed key-value storage over one SharedPreferences file per subclass, whose
 * name comes from getSharePreferencesName. Every read goes through getSP and every write through
 * getEditor, which share one cached Editor; each setter puts a value and then commits, so the
 * write reaches disk before the setter returns. Objects can be stored as Base64 text of their Java
 * serialization, and strings can pass through QvEncryptKeyStoreUtil on the way in and out.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taltalia.qvlib.base.QvBaseApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 描述: 封装SharedPreferences的类,提供了对数值型、String、更复杂的Object类型的SharedPreferences的存储和读取
 */
public abstract class QvSpUtil {

    /**
     * sp and editor are created on first use and then reused while the application stays the same.
     */
    private SharedPreferences sp;
    /**
     * Cached editor tied to sp; getSP resets it to null whenever sp is replaced, so edits never go
     * to a file that is no longer read.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * Name of the preferences file; two subclasses returning the same name share storage.
     */
    protected abstract String getSharePreferencesName();

    protected SharedPreferences getSP() {
        // context is only assigned here, so preferences always come from the application
        // instance; a new one (each Robolectric test creates its App) gets its own preferences.
        Context app = QvBaseApp.getInstance();
        // A null application instance keeps the existing sp rather than replacing it.
        if(sp == null || (app != null && app != context)) {
            context = app;
            String spName = getSharePreferencesName();
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            editor = null;
        }

        return sp;
    }

    protected SharedPreferences.Editor getEditor() {
        SharedPreferences current = getSP();
        if(editor == null) {
            // One editor is reused for every write, so a getEditor().put call followed by
            // getEditor().commit() commits the same editor that holds the put.
            editor = current.edit();
        }

        return editor;
    }

    public void setValue(String key, String value) {
        // commit writes synchronously and its boolean result is ignored here and in every setter
        // below.
        getEditor().putString(key, value);
        getEditor().commit();
    }

    public void clear() {
        getEditor().clear();
        getEditor().commit();
    }

    /**
     * 移除指定key的数据
     */
    public void remove(String key){
        getEditor().remove(key);
        getEditor().commit();
    }

    /**
     * 布尔型数据的存储操作
     */
    protected void setBooleanValue(String key, boolean value) {
        getEditor().putBoolean(key, value);
        getEditor().commit();
    }

    protected boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    protected boolean getBooleanValue(String key, boolean defaultValue) {
        return getSP().getBoolean(key, defaultValue);
    }

    /**
     * int型数据的存储操作
     */
    protected void setIntValue(String key, int value) {
        getEditor().putInt(key, value);
        getEditor().commit();
    }

    protected int getIntValue(String key) {
        // A missing key reads as -1, which cannot be told apart from a stored -1.
        return getIntValue(key, -1);
    }

    protected int getIntValue(String key, int defaultValue) {
        return getSP().getInt(key, defaultValue);
    }

    /**
     * 字符串的读取操作
     */
    public String getValue(String key) {
        // A missing key reads as an empty string, never null.
        return getSP().getString(key, "");
    }

    protected Long getLongValue(String key) {
        return getLongValue(key, -1);
    }

    protected Long getLongValue(String key, long defaultValue) {
        // getLong returns a primitive that is boxed to Long here, so the result is never null.
        return getSP().getLong(key, defaultValue);
    }

    protected void setLongValue(String key, Long value) {
        // value is unboxed here, so passing null throws a NullPointerException.
        getEditor().putLong(key, value);
        getEditor().commit();
    }

    /**
     * 存储一个加密后的value
     */
    protected void setEncryptValue(String key, String value) {
        // Whatever encodeWithAes returns is stored as a plain string under key.
        setValue(key, QvEncryptKeyStoreUtil.encodeWithAes(value));
    }

    /**
     * 获取一个解密的value
     */
    protected String getEncryptValue(String key) {
        return QvEncryptKeyStoreUtil.decodeWithAes(getValue(key));
    }

    /**
     * SharedPreferences存储更加复杂的类型数据,序列化
     */
    public String serialize(Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        String serStr = "";
        try {
            // The object and everything it references must be Serializable; otherwise writeObject
            // throws an IOException and the method returns an empty string.
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64.DEFAULT wraps long output into lines; deSerialize decodes with the same flag.
            serStr = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            oos.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serStr;
    }

    /**
     * SharedPreferences存储更加复杂的类型数据,反序列化
     */
    public Object deSerialize(String str) {
        Object obj = null;
        // Any failure, from bad Base64 to an unknown class, is caught and yields null, so callers
        // must check for null and cast the result themselves.
        try {
            byte[] mobileBytes = Base64.decode(str,
                    Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
            ois.close();
            bais.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

}
