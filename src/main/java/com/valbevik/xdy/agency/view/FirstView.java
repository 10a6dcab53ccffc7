package com.valbevik.xdy.agency.view;

public interface FirstView {
    /**
     * 0: first run, 1: no user stored, 2: a stored user
     */
    void toActivity(int type);
}
