/*
 * Checks, under Robolectric, that this package's app_name id equals the eye package's id, and that
 * the eye and p2pv2 app_name ids resolve to the same text.
 */
package com.taltalia.compaths;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void sdkResourceIdsNameTheAppsLinkedString() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(com.taltalia.eye.R.string.app_name, R.string.app_name);
        // Compares the resolved strings rather than the ids, so the p2pv2 id need not equal the
        // eye id.
        assertEquals(context.getString(com.taltalia.eye.R.string.app_name),
                context.getString(com.taltalia.p2pv2.R.string.app_name));
    }
}
