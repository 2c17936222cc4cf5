package com.library.baseui.utile.res;

/**
 * Called as a screen closes to free what it cached; the screens keep no shared cache of their
 * own, so there is nothing to free yet.
 */
public class ResourceManager {

    private static ResourceManager instance;

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public void clearCache() {
    }

    public void release() {
    }
}
