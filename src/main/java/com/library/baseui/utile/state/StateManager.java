package com.library.baseui.utile.state;

import com.library.baseui.utile.media.MediaPlayerManager;

/**
 * What plays on a tab and must end when the user leaves it.
 */
public class StateManager {

    private static StateManager instance;

    public static synchronized StateManager getInstance() {
        if (instance == null) {
            instance = new StateManager();
        }
        return instance;
    }

    /**
     * Ends the voice playing on the tab being left.
     */
    public void reset() {
        MediaPlayerManager.getInstance().stop();
    }
}
