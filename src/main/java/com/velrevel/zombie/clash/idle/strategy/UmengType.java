/*
 * Two-constant enum mapping NORMAL to 0 and GAME to 1 through getType.
 */
package com.velrevel.zombie.clash.idle.strategy;

public enum  UmengType {
    NORMAL(0),
    GAME(1);

    private int type = 0;

    private UmengType(int num) {
        this.type = num;
    }

    public int getType() {
        return type;
    }
}
