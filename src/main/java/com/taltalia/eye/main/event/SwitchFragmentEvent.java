package com.taltalia.eye.main.event;

/**
 * Asks MainActivity to switch to the tab whose fragment has this tag (its class's simple name).
 */
public class SwitchFragmentEvent {

    private final String fragmentTag;

    public SwitchFragmentEvent(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }
}
