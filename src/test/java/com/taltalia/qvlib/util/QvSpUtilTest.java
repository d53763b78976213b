/*
 * Round-trips a serialised list through QvSpUtil's preference storage and checks the fallbacks for
 * absent keys and for values that cannot be serialised or read.
 */
package com.taltalia.qvlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taltalia.qvlib.base.QvBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = QvBaseApp.class)
public class QvSpUtilTest {

    /**
     * An anonymous subclass gives the store its own preferences file name, keeping test data out
     * of any other file.
     */
    private final QvSpUtil sp = new QvSpUtil() {
        @Override
        protected String getSharePreferencesName() {
            return "qv_sp_test";
        }
    };

    @Test
    public void serialisedObjectIsStoredAndReadBack() {
        ArrayList<String> uids = new ArrayList<>(Arrays.asList("uid-1", "uid-2"));
        sp.setValue("uids", sp.serialize(uids));
        assertEquals(uids, sp.deSerialize(sp.getValue("uids")));
    }

    @Test
    public void missingOrBrokenValuesGiveEmptyAndNull() {
        // A plain Object is not Serializable, so serialize yields ""; text that isn't serialised
        // data reads back as null.
        assertEquals("", sp.getValue("absent"));
        assertEquals("", sp.serialize(new Object()));
        assertNull(sp.deSerialize("not serialised data"));
    }
}
