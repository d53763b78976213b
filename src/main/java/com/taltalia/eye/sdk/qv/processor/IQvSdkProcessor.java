/*
 * Declares one lookup for the preset directory path, implemented by the package's singleton
 * processor.
 */
package com.taltalia.eye.sdk.qv.processor;

interface IQvSdkProcessor {
    String getPresetPath();
}
