package com.taltalia.compaths.web.respond;

/**
 * Reply of the compat alarm service that carries only the "h" block. h.e is the status: 200 means
 * success, any other value is the server's error code. h may be null when the reply had none.
 */
public class HsCommonResp {

    private HBean h;

    public HBean getH() {
        return h;
    }

    public void setH(HBean h) {
        this.h = h;
    }

    public static class HBean {

        private int e;
        private int i;

        public int getE() {
            return e;
        }

        public void setE(int e) {
            this.e = e;
        }

        public int getI() {
            return i;
        }

        public void setI(int i) {
            this.i = i;
        }
    }
}
