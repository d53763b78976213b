package com.taltalia.eye.publico.entity;

/**
 * Where a step slider was released: the step (1 to 7) and the x position in pixels.
 */
public class SeekBarEntity {
    private int step;
    private int position;

    public SeekBarEntity(int step, int position) {
        this.step = step;
        this.position = position;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
