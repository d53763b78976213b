package com.taltalia.publico.entity;

/**
 * Result handed to LoadListener callbacks: a code (0 for success, otherwise an error code) and,
 * on success, the value the call produced.
 */
public class QvResult<T> {
    public static final int SUCCESS = 0;

    private int code;
    private T result;

    public QvResult() {
        this.code = SUCCESS;
    }

    /** A result with only a code, for failures or calls that produce nothing. */
    public QvResult(int code) {
        this.code = code;
    }

    /** A successful result carrying its value. */
    public QvResult(T result) {
        this.code = SUCCESS;
        this.result = result;
    }

    public QvResult(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean retSuccess() {
        return code == SUCCESS;
    }

    @Override
    public String toString() {
        return "QvResult{code=" + code + ", result=" + result + '}';
    }
}
