package com.taltalia.eye.publico.entity;

/**
 * One choice of a type list: the value it stands for and the text shown for it.
 */
public class TypeBaseItem {
    private int type;
    private String name;

    public TypeBaseItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
