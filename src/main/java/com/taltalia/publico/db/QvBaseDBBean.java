/*
 * Base for beans stored through the QvDBService singleton. save asks the subclass's isExist and
 * then goes to update, which calls onUpdate, or to onInsert; delete calls onDelete.
 */
package com.taltalia.publico.db;

public abstract class QvBaseDBBean {
    public void save() {
        QvDBService service = QvDBService.getInstance();
        if (isExist(service)) {
            update();
        } else {
            onInsert(service);
        }
    }

    public void update() {
        onUpdate(QvDBService.getInstance());
    }

    public void delete() {
        onDelete(QvDBService.getInstance());
    }

    protected abstract boolean isExist(QvDBService service);

    protected abstract void onInsert(QvDBService service);

    protected abstract void onUpdate(QvDBService service);

    protected abstract void onDelete(QvDBService service);
}
