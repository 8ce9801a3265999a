package com.zenratra.ads;

import java.io.Serializable;

/**
 * One ad file of the house ad SDK and its state.
 */
public class Assets implements Serializable {
    private boolean stauts = true;
    private boolean error;
    private boolean exists;
    private String filePath;

    public boolean isStauts() {
        return stauts;
    }

    public boolean isError() {
        return error;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }
}
